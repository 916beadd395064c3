/*
 * Shows a confirm-before-calling dialog with cancel and OK buttons, where OK dismisses it and
 * passes a number to TeleteUtil.callPhone. The public path first decrypts the number with
 * AESUtil.asynDecode. It builds the dialog's text and shows it only from the decode callback, once
 * a non-empty number has come back. An empty result gives a toast and no dialog.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;

import com.dorvetec.txh.R;
import com.dorvetec.txh.tool.AESUtil;
import com.dorvetec.txh.tool.TeleteUtil;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

/**
 * 拨打电话的弹出dialog
 */
public class CallPhoneDailog {
	/**
	 * Holds the decoded number. The decode callback writes it before the dialog is shown, and OK
	 * reads it when pressed, so one instance keeps the last number decoded.
	 */
	String number;
	
	private void showDialog(final Context context, String des, final String phone) {
		final NiftyDialogBuilder builder = new NiftyDialogBuilder(context);
		
		builder.withDialogColor(context.getResources().getColor(R.color.theme_color));
		builder.withTitle(des);
		builder.setButton1Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.setButton2Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
				TeleteUtil.callPhone(context, phone);
			}
		});
		builder.withButton1Text(context.getString(R.string.cancle));
		builder.withButton2Text(context.getString(R.string.ok));
		builder.withMessage(String.format("你确定要拔打\"%s\"?", phone));
		builder.show();
	}
	public void showDialogDecode(final Context context, String des, String phone) {
		final NiftyDialogBuilder builder = new NiftyDialogBuilder(context);
		builder.withDialogColor(context.getResources().getColor(R.color.theme_color));
		builder.withTitle(des);
		builder.setButton1Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.setButton2Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
				TeleteUtil.callPhone(context, number);
			}
		});
		builder.withButton1Text(context.getString(R.string.cancle));
		builder.withButton2Text(context.getString(R.string.ok));
		// The message and show call sit inside the callback, so nothing appears until decoding
		// ends. A null context ends the callback without any message.
		AESUtil.asynDecode(phone, new AESUtil.DecodeListener() {
			
			@Override
			public void handlerResult(String result) {
				if (context == null) {
					return;
				}
				if (TextUtil.isEmptyString(result)) {
					ToastUtil.show(context, "拔打的电话号码不能为空！");
				}else {
					try {
						number = result;
						builder.withButton1Enable(true);
						builder.withButton2Enable(true);
						builder.withMessage(String.format("你确定要拔打\"%s\"?", result));
						builder.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
	}
}
