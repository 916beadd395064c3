/*
 * Backs a swipeable customer list. generateView inflates each row and fillValues binds it through
 * a Holder, which sends star changes and delete requests to the server. The shown rows come from
 * mList, set with setList. A separate CustomerFilter holds its own copy of the full data, given
 * through setData. filter() only runs that filter, and the matches reach whoever registered
 * through setOnPublishFilterResultsListener. Deletes go through a confirm dialog and then the
 * server, and on success the customer is removed locally, the listener is told and an event is
 * posted.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.bean.event.CustomerHouseEvent;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.CallPhoneDailog;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.custom.swipe.SwipeLayout;
import com.dorvetec.txh.custom.swipe.adapters.BaseSwipeAdapter;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.CustomerManager;
import com.dorvetec.txh.http.api.CustomerApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CustomerAdapter extends BaseSwipeAdapter {

    /**
     * The rows on screen. It stays null until setList or a caller fills it, and getCount reports 0
     * while it is null.
     */
    protected List<Customer> mList = null;

    protected Context mContext;

    private CustomerFilter mFilter;

    public DeleteCustomerListener listener;

    public void setListener(DeleteCustomerListener listener) {
        this.listener = listener;
    }

    public CustomerAdapter(Context context) {
        this.mContext = context;
        // The filter starts with no data, so filtering before setData publishes null values.
        mFilter = new CustomerFilter(null);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<Customer> getList() {
        return mList;
    }

    /**
     * Copies the entries into a list the adapter owns, so later changes to the caller's list do
     * not alter the rows. It does not notify the view, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setList(List<Customer> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Feeds only the filter's copy. The rows on screen do not change until the filter's results
     * are passed back through setList.
     */
    public void setData(List<Customer> list) {
        mFilter.setList(list);
    }

    public void filter(String text) {
        mFilter.filter(text);
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null rather than throwing.
        return mList != null && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {// getItemId方法必须重写
        return position;
    }

    /**
     * The filter never touches mList itself. This listener is the only place its matches arrive.
     */
    public void setOnPublishFilterResultsListener(
            CustomerFilter.OnPublishFilterResultsListener onPublishDataListener) {
        mFilter.setOnPublishFilterResultsListener(onPublishDataListener);
    }

    /**
     * Unlike setList, this redraws the list right away.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same swipe container id, which BaseSwipeAdapter uses to find the
        // SwipeLayout in each row.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int i, ViewGroup viewGroup) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer, viewGroup, false);
        return v;
    }

    /**
     * Deletion happens in two steps: a confirm dialog, then a progress dialog while the server
     * call runs. The confirm dialog is dismissed before the request goes out, so at most one
     * dialog is shown at a time.
     */
    public void deleteCustomer(final Customer customer) {
        final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
        builder.withTitle(mContext.getString(R.string.delete_customer));
        // The customer's name fills the format placeholder in the sure_delete_customer string.
        builder.withMessage(String.format(mContext.getString(R.string.sure_delete_customer), customer.name));
        builder.withButton1Text(mContext.getString(R.string.cancle));
        builder.withButton2Text(mContext.getString(R.string.ok));
        builder.withDialogColor(mContext.getResources().getColor(R.color.theme_color));
        builder.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Redrawing after cancelling resets the row, even though nothing was removed.
                CustomerAdapter.this.notifyDataSetChanged();
            }
        });
        builder.setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressNiftyDialogBuilder mDialog = new ProgressNiftyDialogBuilder(
                        mContext);
                mDialog.isCancelable(true);
                mDialog.isCancelableOnTouchOutside(true);
                mDialog.show();
                builder.dismiss();
                //删除客户接口
                new CustomerApi().deleteCustomer(customer.id, new TxhHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                        // Removal matches by equals, from the shown list and CustomerManager's;
                        // the filter's copy from setData still holds the customer.
                        if (mList != null && mList.contains(customer)) {
                            mList.remove(customer);
                        }
                        if (CustomerManager.getInatance().getList() != null) {
                            CustomerManager.getInatance().getList().remove(customer);
                        }
                        // Both lists are updated before the redraw, and the redraw happens before
                        // the listener and the DELETE_CUSTOMER_SUCCEE event fire, so anything
                        // reacting to them sees the customer already gone.
                        notifyDataSetChanged();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (listener != null) {
                            listener.deleteCustomer(customer);
                        }
                        EventBus.getDefault().post(EventConstant.DELETE_CUSTOMER_SUCCEE);
                    }

                    @Override
                    public void onFailureMessage(int status, String message, Throwable throwable) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // A message from the server takes precedence over the generic
                        // delete_customer_failur text.
                        if (!TextUtil.isEmptyString(message)) {
                            ToastUtil.show(mContext, message);
                        } else {
                            ToastUtil.show(mContext, R.string.delete_customer_failur);
                        }
                    }
                });
            }
        });
        builder.show();
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // A new Holder is built on every bind. Injecting again replaces the rating listener on the
        // reused view, so only the customer bound last is ever updated.
        Holder holder = new Holder(convertView);
        final Customer customer = mList.get(position);
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        // The click handler reads mList at the captured position when the tap happens, not when
        // the row was bound. The swipe is closed first so the row does not stay open behind the
        // dialog.
        convertView.findViewById(R.id.swipl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                Customer customer = mList.get(position);
                if (customer != null) {
                    deleteCustomer(customer);
                }
            }
        });
        // Setting the rating here is no change by the user, so the listener sends nothing.
        holder.setCustomer(customer);
        if (customer != null) {
            holder.mNameText.setText(customer.name);
            holder.mAttentionText.setText(R.string.attention_house);
            holder.mRatingBar.setRating((float) customer.stars);
        }
        // Only the broker role can see the call icon. Other roles get GONE, so the icon takes up
        // no space in the row.
        if (GlobalVarData.getInstance().isBrokerRole()) {
            holder.mCallImage.setVisibility(View.VISIBLE);
        } else {
            holder.mCallImage.setVisibility(View.GONE);
        }
    }

    /**
     * Removes by equals and, unlike clear, does not redraw. The caller must call
     * notifyDataSetChanged.
     */
    public void removeCustomer(Customer customer) {
        if (customer != null && mList != null && mList.contains(customer)) {
            mList.remove(customer);
        }
    }

    class Holder {
        @InjectView(R.id.customer_text_attention)
        TextView mAttentionText;
        @InjectView(R.id.customer_text_name)
        TextView mNameText;
        @InjectView(R.id.customer_ratingbar)
        RatingBar mRatingBar;
        @InjectView(R.id.customer_img_call)
        ImageView mCallImage;

        /**
         * Never read or written in the code shown.
         */
        String phone = null;

        public Customer customer;

        public Holder(View view) {
            ButterKnife.inject(this, view);
            mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Only the user's own changes count: rows being filled send nothing. A user's
                    // rating below 1 is raised to 1; setRating(1) fires this listener again, not
                    // from the user.
                    if (fromUser && rating < 1) {
                        rating = 1;
                        ratingBar.setRating(1);
                    }
                    // The star count changes in memory before the request is sent and is put back
                    // if the request fails. The float rating is truncated, so 4.5 stars is stored
                    // as 4 (old 3 becomes 4 and goes back to 3 on failure).
                    if (fromUser && customer != null) {
                        final int old = customer.stars;
                        customer.stars = (int) rating;
                        CustomerApi api = new CustomerApi();
                        api.patchStar(customer.id, customer.stars, new TxhHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseStr) {

                            }

                            @Override
                            public void onFailureMessage(int status, String message, Throwable throwable) {
                            // Only the model's value is restored here. The bar itself is not set
                            // back.
                            customer.stars = old;
                                ToastUtil.show(mContext, getResponseMessage(message));
                            }
                        });
                    }
                }
            });
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        /**
         * Reached through the click handler that the view injector attaches to the call image. It
         * passes the bound customer's name and cellphone to the call dialog.
         */
        @OnClick(R.id.customer_img_call)
        public void onCallPhone() {
            CallPhoneDailog callPhoneDailog = new CallPhoneDailog();
            callPhoneDailog.showDialogDecode(mContext, customer.name, customer.getCellphone());
        }

        @OnClick(R.id.customer_text_attention)
        public void attention() {

            // Rows bound with a null customer post nothing.
            if (customer != null) {
                EventBus.getDefault().post(new CustomerHouseEvent(customer));
            }
        }
    }

    /**
     * Callback the adapter fires after a customer has been deleted on the server and removed
     * locally.
     */
    public interface DeleteCustomerListener {
        void deleteCustomer(Customer customer);
    }
}
