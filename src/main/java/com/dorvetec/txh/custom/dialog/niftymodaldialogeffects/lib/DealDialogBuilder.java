/*
 * Dialog for recording how a booking was paid: a payment type picked from a wheel list, a deal
 * amount and a down payment. init loads the type names, builds and shows the view, wires the
 * buttons, then applies the default type. Confirm sends the inputs for the held Deal to DealApi as
 * a one-element JSON array and refreshes the shared deal list on success. The field type is the
 * single selection, read by both the layout switch and the request.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Deal;
import com.dorvetec.txh.http.DealPageQuery;
import com.dorvetec.txh.http.api.DealApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import org.apache.http.Header;

public class DealDialogBuilder extends NiftyDialogBuilder{

	FrameLayout mDealAmountLayout;
	FrameLayout mDownPaymentLayout;
	TextView mPaymentText;
	EditText mDownPaymentText;
	EditText mDealAmountText;
	
	protected String[] paymentArray;
	/**
	 * Index into paymentArray: 0 shows only the deal amount, while 1 and 2 also show the down
	 * payment.
	 */
	protected int type = 0;
	protected Context mContext;
	protected Deal mDeal;
	
	
	public DealDialogBuilder(Context context, Deal deal) {
		super(context);
		mDeal = deal;
		
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		mContext = context;
		// Loaded before setPaymentType and the type picker read it.
		paymentArray = context.getResources().getStringArray(R.array.payment_type);
		initView(context);
		initEvent();
		setPaymentType();
	}
	
	/**
	 * Replaces the booking used on confirm. The request reads mDeal at click time, so a change
	 * made after showing still applies.
	 */
	public void whthDeal(Deal deal) {
		mDeal = deal;
	}
	
	public void setPaymentType() {
		mPaymentText.setText(paymentArray[type]);
		switch (type) {
		case 0:
			mDealAmountLayout.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the hidden down payment row keeps its space.
			mDownPaymentLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
		case 2:
			mDealAmountLayout.setVisibility(View.VISIBLE);
			mDownPaymentLayout.setVisibility(View.VISIBLE);
			break;

		// Any other index changes only the label and leaves the rows as they were.
		default:
			break;
		}
	}
	
	protected void initView(Context context) {
		withDialogColor(context.getResources().getColor(R.color.white));
		setCustomView(R.layout.dialog_custom_deal,context);
		mLinearLayoutMsgView.setVisibility(View.GONE);
		mDealAmountLayout = (FrameLayout) mFrameLayoutCustomView.findViewById(R.id.layout_deal_amount);
		mDownPaymentLayout = (FrameLayout) mFrameLayoutCustomView.findViewById(R.id.layout_down_payment);
		mPaymentText = (TextView) mFrameLayoutCustomView.findViewById(R.id.text_payment_type);
		mDownPaymentText = (EditText) mFrameLayoutCustomView.findViewById(R.id.text_down_payment);
		mDealAmountText = (EditText) mFrameLayoutCustomView.findViewById(R.id.text_deal_amount);
		withEffect(Effectstype.Fliph);
		withTitle("请选择付款方式");
		isCancelable(false);
		isCancelableOnTouchOutside(false);
		// The dialog shows as part of init, before events are wired and the type is applied.
		show();
	}
	protected void initEvent() {
		mPaymentText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SimpleArrayDialog dialog = new SimpleArrayDialog(mContext, "选择付款方式", paymentArray);
				dialog.setListener(new SimpleArrayDialog.OnDialogDismissListener() {
					
					@Override
					public void onDismiss(int index, String item) {
						type = index;
						setPaymentType();
					}
				});
				dialog.setCurrentId(type);
				dialog.show();
			}
		});
		withButton1Text(mContext.getResources().getString(R.string.cancle));
		withButton2Text(mContext.getResources().getString(R.string.sure));
		setButton1Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DealDialogBuilder.this.dismiss();
			}
		});
		
		setButton2Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DealDialogBuilder.this.dismiss();
				// The dialog is dismissed before this check, so confirming with no deal just
				// closes it.
				if (mDeal == null) {
					return;
				}
				JsonArray array = new JsonArray();
				JsonObject json = new JsonObject();
				json.addProperty("booking_id", mDeal.id + "");
				json.addProperty("payment_type", type + "");
				// The down payment is sent even for type 0, where its row is hidden. Example: deal
				// 12, type 1, inputs 5000 and 20000 give
				// [{"booking_id":"12","payment_type":"1","down_payment":"5000","deal_amount":"20000"}].
				json.addProperty("down_payment", mDownPaymentText.getText().toString() + "");
				json.addProperty("deal_amount", mDealAmountText.getText().toString() + "");
				array.add(json);
				new DealApi().deal(array.toString(), new TxhHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseStr) {
						String result = getResponseMessage(responseStr);
						// The toast needs the raw response to be non-empty and then shows the
						// message parsed from it. The list refresh runs either way.
						if (!TextUtil.isEmptyString(responseStr)) {
							ToastUtil.show(mContext, result);
						}
						DealPageQuery.getInstance().onPullToRefresh();
					}
					
					@Override
					public void onFailureMessage(int status, String message,
							Throwable throwable) {
						if (!TextUtil.isEmptyString(message)) {
							ToastUtil.show(mContext, message);
						}
					}
				});
			}
		});
	}

}
