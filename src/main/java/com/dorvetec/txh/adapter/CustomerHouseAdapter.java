/*
 * Lists the houses for one customer, mixing header rows with house rows. getItemViewType sorts
 * each entry into three view types so reused views keep the right layout. Headers use the title
 * layout, and both house kinds share the house layout, differing only in whether the relate button
 * shows. Tapping that button asks the server to relate the house to mCustomerid, and on success
 * the row is removed and ATTENTION_SUCCEE is posted.
 */
package com.dorvetec.txh.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.CustomerHouse;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.http.api.CustomerHouseApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CustomerHouseAdapter extends BaseAdapter {
    protected List<CustomerHouse> mList = null;

    protected Context mContext;

    private LayoutInflater inflater;

    /**
     * The customer every relate request is sent for. It is fixed when the adapter is built.
     */
    public long mCustomerid;

    public CustomerHouseAdapter(Context context, long customerid) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mCustomerid = customerid;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Copies the entries into a list the adapter owns. It does not notify the view, so the caller
     * must trigger a redraw.
     */
    public void setList(List<CustomerHouse> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    public Object getItem(int position) {
        return mList != null && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is a related house (type 0, isRelated), type 1 is an unrelated house (type 0, not
     * related), and any other type value is a header, type 2. For example, type 0 with isRelated
     * false gives 1, a house row with the button showing. It reads mList directly, so it is only
     * valid for positions below getCount.
     */
    @Override
    public int getItemViewType(int pos) {
        CustomerHouse ch = mList.get(pos);
        return ch.type == 0 && ch.isRelated ? 0 : ch.type == 0 && !ch.isRelated ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, so that ListView recycles views
        // only among rows of the same type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerHouse customerHouse = mList.get(position);

        int type = getItemViewType(position);
        // A reused convertView is only inflated when missing. Because types differ per layout, a
        // recycled view here is always a title view.
        if (type == 2) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_customerhouse_title, parent, false);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.customerhouse_text_name);
            // The header text depends only on whether the header's type is 1.
            if (customerHouse.type == 1) {
                nameText.setText("已关联房源列表");
            } else {
                nameText.setText("未关联房源列表");
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_customerhouse, parent, false);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.customerhouse_text_name);
            // Shows the project name, then the building and room numbers, in one line.
            nameText.setText(String.format("%s    %s栋%s", customerHouse.project_name, customerHouse.building_number, customerHouse.room_number));
            TextView relatedText = (TextView) convertView.findViewById(R.id.customer_item_text_attention);
            // Related houses hide the relate button and unrelated ones show it. The listener below
            // is attached either way.
            if (type == 0) {
                relatedText.setVisibility(View.GONE);
            } else {
                relatedText.setVisibility(View.VISIBLE);
            }
            relatedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加关联
                    final Dialog mDialog = new ProgressNiftyDialogBuilder(mContext);
                    mDialog.show();
                    CustomerHouseApi api = new CustomerHouseApi();
                    // The first argument is the fixed kind "house", followed by this adapter's
                    // customer id and the row's house id.
                    api.addCustomerHouse("house", mCustomerid, customerHouse.house_id, new TxhHttpResponseHandler() {
                        @Override
                        public void onFailureMessage(int status, String message, Throwable throwable) {
                            // On failure the toast only appears when the server sent a message,
                            // and the progress dialog is closed either way.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(mContext, message);
                            }
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }

                            // The row is removed by equals and the list redrawn only if it is
                            // still present. The success event is posted in either case.
                            if (mList.contains(customerHouse)) {
                                mList.remove(customerHouse);
                                notifyDataSetChanged();
                            }
                            EventBus.getDefault().post(EventConstant.ATTENTION_SUCCEE);
                        }
                    });
                }
            });
        }
        return convertView;
    }
}
