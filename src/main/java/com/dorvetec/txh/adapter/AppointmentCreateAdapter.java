/*
 * List adapter for appointment-create rows. It owns its list, reuses row views through Holder, and
 * shows each item's name and location. The call icon is visible only for the broker role. Tapping
 * a row's create text opens a time picker, then saves the appointment with the chosen date. On
 * success it shows the server message, refreshes the shared appointment query, posts a success
 * event, and removes that item from mList.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.AppointmentCreate;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.CallPhoneDailog;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.TimeSelectDialog;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.AppointmentPageQuery;
import com.dorvetec.txh.http.api.AppointmentsApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentCreateAdapter extends BaseAdapter {

  /**
   * Stays null until setList runs; getCount and getItem treat null as empty.
   */
  protected List<AppointmentCreate> mList = null;
  protected Context mContext;
  private LayoutInflater inflater;

  public AppointmentCreateAdapter(Context context) {
    this.mContext = context;
    inflater = LayoutInflater.from(this.mContext);
  }

  @Override
  public int getCount() {
    return mList == null ? 0 : mList.size();

  }

  public List<AppointmentCreate> getList() {
    return mList;
  }

  /**
   * The caller's entries are copied into the adapter's own list, so later edits to the argument
   * list do not affect it. This method does not notify; callers must call notifyDataSetChanged.
   */
  public void setList(List<AppointmentCreate> list) {
    if (mList == null) {
      mList = new ArrayList<AppointmentCreate>();
    } else
      mList.clear();

    if (list != null)
      mList.addAll(list);
  }

  @Override
  public Object getItem(int position) {
    // A position at or past the end returns null instead of throwing.
    return mList != null && mList.size() > position ? mList.get(position) : null;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so an item's id shifts after an earlier row is removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    // Rows are inflated only when none can be recycled; a reused row carries its Holder in the
    // tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_appointmentcreate, parent, false);
      holder = new Holder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    AppointmentCreate item = mList.get(position);

    // Rebinding on each call makes the click handlers act on the item now shown, not the row's
    // earlier one.
    holder.setAppointmentCreate(item);

    if (item != null) {

      holder.mNameText.setText(item.name);
      // Joins project, building and room with no spaces and 栋 after the building number, for
      // example A, 3 and 101 give A3栋101.
      holder.mProjectNameText
              .setText(String.format("%s%s栋%s", TextUtil.getFilter(item.project_name), TextUtil.getFilter(item.building_number), TextUtil.getFilter(item.room_number)));
    }
    // Visibility is set in both branches because a recycled row keeps whatever state it had
    // before.
    if (GlobalVarData.getInstance().isBrokerRole()) {
      holder.mCallImage.setVisibility(View.VISIBLE);
    } else {
      holder.mCallImage.setVisibility(View.GONE);
    }

    return convertView;
  }

  public void clear() {
    if (mList != null) {
      mList.clear();
    }
    notifyDataSetChanged();
  }

  /**
   * View holder for one list item.
   */
  class Holder {

    public AppointmentCreate appointmentCreate;

    @InjectView(R.id.appointment_img_call)
    ImageView mCallImage;

    @InjectView(R.id.appointment_text_projectname)
    TextView mProjectNameText;

    @InjectView(R.id.appointment_text_create)
    TextView mAppointmentCreateText;

    @InjectView(R.id.appointment_text_name)
    TextView mNameText;

    public Holder(View view) {
      ButterKnife.inject(this, view);
    }

    public void setAppointmentCreate(AppointmentCreate item) {
      this.appointmentCreate = item;
    }

    @OnClick(R.id.appointment_img_call)
    public void onCallPhone() {
      (new CallPhoneDailog()).showDialogDecode(mContext, appointmentCreate.name,
              appointmentCreate.getCustomerPhone());
    }

    //预约
    @OnClick(R.id.appointment_text_create)
    public void createAppointment() {
      // The row may be rebound to another item before the answer comes: keep this one.
      final AppointmentCreate appointmentCreate = this.appointmentCreate;
      // Rows whose bound item is null ignore the tap.
      if (appointmentCreate != null) {
        TimeSelectDialog timeSelectDialog = new TimeSelectDialog(mContext, "选择预约时间");
        timeSelectDialog.setListener(new TimeSelectDialog.OnTimeSelectListener() {
          @Override
          public void onDismiss(Date date) {
            // The chosen date is written onto the shared item before it is serialized for the
            // request.
            appointmentCreate.date = date;
            AppointmentsApi api = new AppointmentsApi();
            api.saveAppointmentsCreate(appointmentCreate.toJson(), new TxhHttpResponseHandler() {
              @Override
              public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                if (responseStr != null) {
                  try {
                    JSONObject json = new JSONObject(responseStr);
                    String message = JsonHepler.getString(json, "message");
                    if (message != null) {
                      ToastUtil.show(mContext, message);
                    }
                    // The shared query's status is cleared before the pull-to-refresh is
                    // triggered.
                    AppointmentPageQuery.getInstance().clearStatus();
                    AppointmentPageQuery.getInstance().onPullToRefresh();
                    EventBus.getDefault().post(EventConstant.APPOINTMENT_CREATE_SUCCEE);
                  } catch (JSONException e) {
                    // A parse failure skips the toast, the refresh and the event, but the item is
                    // still removed below.
                    e.printStackTrace();
                  } catch (Exception e) {
                    e.printStackTrace();
                  }

                }
                // Any success response removes the item, even a null body. The contains check
                // covers a list that was cleared or replaced while the request was pending.
                if (mList != null && mList.contains(appointmentCreate)) {
                  mList.remove(appointmentCreate);
                  notifyDataSetChanged();
                }
              }


              @Override
              public void onFailureMessage(int statusCode, String responseStr, Throwable throwable) {
                // On failure the item stays in the list, and the toast shows only when the server
                // sent a body.
                if (responseStr != null) {
                  ToastUtil.show(mContext, responseStr);
                }
              }

            });
          }
        });
        timeSelectDialog.show();
      }
    }

  }
}
