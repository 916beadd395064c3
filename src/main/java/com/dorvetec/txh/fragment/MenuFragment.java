/*
 * Drives a side menu that shows the current account's name, phone and commission and turns list
 * taps into screen changes, the last of which signs out. onCreateView injects the views and then,
 * in order, sets the list adapter, the tap listener and the account values; onResume and two
 * integer events fill those values again. Signing out clears the global data, shows a progress
 * dialog and calls the sign-out API; dialog dismissal, API success and API failure all end in
 * toLoginActivity, whose body the logout flag lets run only once.
 */
package com.dorvetec.txh.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.ChangePasswordActivity;
import com.dorvetec.txh.activies.CommissionActivity;
import com.dorvetec.txh.activies.LoginActivity;
import com.dorvetec.txh.activies.MyBankActivity;
import com.dorvetec.txh.activies.ResultActivity;
import com.dorvetec.txh.adapter.MenuAdapter;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.http.api.UserApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.ActivityUtils;
import com.dorvetec.txh.tool.MCUtil;
import com.dorvetec.txh.tool.PushMsgTagManager;
import com.dorvetec.txh.tool.TextUtil;
import com.mechat.mechatlibrary.callback.UpdateUserInfoCallback;
import com.umeng.message.PushAgent;

import org.apache.http.Header;

public class MenuFragment extends BaseFragment {
	@InjectView(R.id.menu_listview)
	ListView mMenuListView;
	@InjectView(R.id.menu_text_phone)
	TextView mPhoneText;
	@InjectView(R.id.menu_text_name)
	TextView mUserNameText;
	@InjectView(R.id.menu_text_commission)
	TextView mCommissonText;
	
    protected Dialog mDialog = null;
    /**
     * Set by the first toLoginActivity call and never reset, so later calls from the other
     * callbacks do nothing.
     */
    private boolean logout = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_menu, container,
				false);
		// Must come before the init calls below, since they use the injected list and text views.
		ButterKnife.inject(this, view);
		initView();
		initEvent();
		initViewValue();
		return view;
	}
	
	protected void initView(){
		MenuAdapter adapter = new MenuAdapter(getActivity());
		mMenuListView.setAdapter(adapter);
	}
	
    /**
     * Both handled codes refresh the account values the same way; null and any other code are
     * ignored.
     */
    public void onEventMainThread(Integer event) {
        if (event != null) {
        	if(event == EventConstant.REFRESH_APPOINTMENT_SUCCEE) {
        		initViewValue();
        	}else if(event == EventConstant.REFRESH_COMMISSION_SUCCEE) {
        		initViewValue();
        	}
        }
    }
	
	protected void initEvent() {
		mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each position opens one screen, so these cases must match the row order of
				// MenuAdapter; position 4 opens the chat, 5 signs out, and any other position does
				// nothing.
				switch (position) {
				case 0:
					ActivityUtils.toActivity(getActivity(), MyBankActivity.class);
					break;
				case 1:
					ActivityUtils.toActivity(getActivity(), ResultActivity.class);
					break;
				case 2:
					ActivityUtils.toActivity(getActivity(), CommissionActivity.class);
					break;
				case 3:
					ActivityUtils.toActivity(getActivity(), ChangePasswordActivity.class);
					break;
				case 4:
					// Both callbacks are empty, so the chat opens right away without waiting for
					// the user info update to finish or succeed.
					MCUtil.updateUserInfo(getActivity(), new UpdateUserInfoCallback() {
						
						@Override
						public void onSuccess() {
							
						}
						
						@Override
						public void onFailure(String error) {
							
						}
					});
					MCUtil.openChatActivity(getActivity());
					break;
				case 5:
					logout();
					break;
				default:
					break;
				}
			}
		});
	}

    protected void logout() {
		GlobalVarData.getInstance().clear();
    	// The dismiss listener is set before show so that closing the dialog by any path still
    	// leads to the login screen.
    	mDialog = new ProgressNiftyDialogBuilder(getActivity());
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				toLoginActivity();
			}
		});
		mDialog.show();
		new UserApi().signout(new TxhHttpResponseHandler() {
			
			@Override
			public void onFailureMessage(int status, String message,
					Throwable throwable) {
				toLoginActivity();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				toLoginActivity();
			}
		});
	}
	
    /**
     * Uses the current account, else the last logged-in one, clears its remember flag and saves
     * it, removes the push tag, then opens LoginActivity in logout mode and finishes the host
     * activity.
     */
    protected void toLoginActivity() {
    	if(logout == false) {
    		// Set before dismissDialog: dismissing fires the dialog's listener, which calls this
    		// method again and must find the flag already true.
    		logout = true;
            dismissDialog();
	    	Account account = GlobalVarData.getInstance().getAccount();
			if(account == null){
				account = GlobalVarData.getInstance().getLastLoginAccount();
			}
			if(account!= null){
				account.setRemerber(false);
				CommonDaoFactory.getInstance().getAccountDao().update(account);
			}	
			PushAgent pushAgent = PushAgent.getInstance(getActivity());
			PushMsgTagManager.removeTag(pushAgent);
    		Intent intent = new Intent(getActivity(), LoginActivity.class);
    		intent.putExtra(LoginActivity.PARAM_TYPE, LoginActivity.LOGOUT_TYPE);
	        startActivity(intent);
            getActivity().finish();
    	}
	}

	protected void dismissDialog() {
        // mDialog is only made in logout, so it is null until then.
        if (mDialog != null) {
            mDialog.dismiss();
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initViewValue();
	}

	/**
	 * Reads the current account, falling back to the last logged-in one, and writes it into
	 * whichever views are already injected; the view fields are null before onCreateView, so an
	 * early event changes nothing.
	 */
	public void initViewValue(){
		Account account = GlobalVarData.getInstance().getAccount();
		if(account == null){
			account = GlobalVarData.getInstance().getLastLoginAccount();
		}
		if(account!= null){
			if(mUserNameText != null){
				mUserNameText.setText(TextUtil.getFilter(account.getName()));
			}
			if(mPhoneText != null){
				mPhoneText.setText(TextUtil.getFilter(account.getCellphone()));
			}
			if(mCommissonText != null){
				// The commission gets a yuan sign in front, e.g. a filtered value of 120 is shown
				// as ￥120.
				mCommissonText.setText(String.format("￥%s", TextUtil.getFilter(account.commission)));
			}
		}
	}
}
