/*
 * Builds the user centre screen: header, account name and user id, a list of report entries chosen
 * by role, a change-password row and a logout button. onCreateView binds the views, then runs
 * initView, initViewValue, initEvent and initData in that order; initView must come first because
 * it creates the adapter that the row click handler reads. Each report entry carries a listener
 * that swaps a prebuilt ResultFragment into MainActivity. Logout clears global data, shows a
 * progress dialog and sends a sign-out request. The dialog's dismissal and both HTTP replies all
 * lead into toLoginActivity, which a flag limits to one run.
 */
package com.dorvetec.txh.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.ChangePasswordActivity;
import com.dorvetec.txh.activies.LoginActivity;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.ReportItemAdapter;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.http.api.UserApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.ActivityUtils;
import com.dorvetec.txh.tool.PushMsgTagManager;
import com.dorvetec.txh.tool.TextUtil;
import com.umeng.message.PushAgent;

import org.apache.http.Header;

public class UserFragment extends BaseFragment{

	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	@InjectView(R.id.text_account)
	TextView mAccountText;
	@InjectView(R.id.user_layout_change_password)
	RelativeLayout mChangePasswordLayout;
	@InjectView(R.id.listview)
	ListView mListView;
	@InjectView(R.id.header_img_right_icon)
	ImageView mHeaderRightImg;
	@InjectView(R.id.text_name)
	TextView mNameText;
    @InjectView(R.id.header_img_left_icon)
    ImageView mHeaderLeftImg;
	
	protected Dialog mDialog = null;
	/**
	 * Set on the first toLoginActivity call so that later calls from the other paths do nothing.
	 */
	private boolean logout = false;
    protected ReportItemAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container,
				false);
		ButterKnife.inject(this, view);
		initView();
		initViewValue();
		initEvent();
		initData();
		return view;
	}

	@OnClick(R.id.user_layout_change_password)
	public void changePassWord() {
		ActivityUtils.toActivity(getActivity(), ChangePasswordActivity.class);
	}

	@OnClick(R.id.btn_exit_login)
	protected void logout() {
		// Global data is cleared before sign-out, so the later account lookup may need its
		// fallback.
		GlobalVarData.getInstance().clear();
		mDialog = new ProgressNiftyDialogBuilder(getActivity());
		// Dismissing the dialog also leads to the login screen, even if no HTTP reply has arrived
		// yet.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				toLoginActivity();
			}
		});
		mDialog.show();
		new UserApi().signout(new TxhHttpResponseHandler() {

			@Override
			public void onFailureMessage(int statusCode, String responseString,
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
	 * Trace: the HTTP reply calls this, sets the flag and dismisses the dialog. The dismissal
	 * fires onDismiss, which calls this again and returns at once because the flag is already
	 * true.
	 */
	protected void toLoginActivity() {
		if (!logout) {
			logout = true;
			dismissDialog();
			Account account = GlobalVarData
					.getInstance().getAccount();
			// Falls back to the last login account when the current one is null.
			if (account == null) {
				account = GlobalVarData.getInstance().getLastLoginAccount();
			}
			if (account != null) {
				// Clears the account's remember flag and writes it back through the account DAO.
				account.setRemerber(false);
				CommonDaoFactory.getInstance().getAccountDao().update(account);
			}
			PushAgent pushAgent = PushAgent.getInstance(getActivity());
			PushMsgTagManager.removeTag(pushAgent);
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			// Tells LoginActivity it was opened by a logout, then finishing this activity takes it
			// out of the back stack.
			intent.putExtra(LoginActivity.PARAM_TYPE, LoginActivity.LOGOUT_TYPE);
			startActivity(intent);
			getActivity().finish();
		}
		
	}

	protected void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Only the first matching role adds entries: developer gets one report, area manager and
	 * finance two each, executive four. Any other role leaves the list empty.
	 */
	protected void initView(){
		mHeaderLeftImg.setImageResource(R.drawable.icon_user);
		// The icon is set but the view is hidden right away, so the header shows no left image.
		mHeaderLeftImg.setVisibility(View.GONE);
        mAdapter = new ReportItemAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        if(GlobalVarData.getInstance().isDeveloperRole()){
            adapterAddResultImte("报表", new ResultFragment(ResultFragment.RESULT, "报表"));
        } else if(GlobalVarData.getInstance().isAreaManagerRole()){
            adapterAddResultImte("楼盘报表", new ResultFragment(ResultFragment.RESULT_PROJECT, "楼盘报表"));
            adapterAddResultImte("汇总报表", new ResultFragment(ResultFragment.RESULT_PROJECT_SUM, "汇总报表"));
        } else if(GlobalVarData.getInstance().isExecutiveRole()){
            adapterAddResultImte("楼盘报表", new ResultFragment(ResultFragment.RESULT_PROJECT, "楼盘报表"));
            adapterAddResultImte("汇总报表", new ResultFragment(ResultFragment.RESULT_PROJECT_SUM, "汇总报表"));
            adapterAddResultImte("楼盘佣金报表", new ResultFragment(ResultFragment.COMMISSION_PROJECT, "楼盘佣金报表"));
            adapterAddResultImte("佣金汇总报表", new ResultFragment(ResultFragment.COMMISSION_SUM, "佣金汇总报表"));
        } else if(GlobalVarData.getInstance().isFinanceRole()){
            adapterAddResultImte("楼盘佣金报表", new ResultFragment(ResultFragment.COMMISSION_PROJECT, "楼盘佣金报表"));
            adapterAddResultImte("佣金汇总报表", new ResultFragment(ResultFragment.COMMISSION_SUM, "佣金汇总报表"));
        }
	}

    /**
     * The fragment is created once in initView, and every click reuses that same instance. The
     * host activity must be a MainActivity, or the cast throws on click.
     */
    public void adapterAddResultImte(String text, final Fragment fragment){
        mAdapter.addItem(text, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).switchFragment(fragment, R.id.main_contain6,
                        R.id.main_check_user);
            }
        });
    }
	
	protected void initViewValue() {
		// With no account, the name and id texts keep whatever the layout gave them; getFilter is
		// applied to both values.
		if (GlobalVarData.getInstance().getAccount() != null) {
			mAccountText.setText(TextUtil.getFilter(GlobalVarData.getInstance()
					.getAccount().name));
			mNameText.setText(TextUtil.getFilter(GlobalVarData.getInstance().getAccount().userid));
		}
		mTitleText.setText(R.string.user_center);
	}

	protected void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A row click runs the entry's own listener with a null view, so that listener
                // must not use its view argument.
                Object obj = mAdapter.getItem(position);
                if(obj != null){
                    ReportItemAdapter.ReportItem item = (ReportItemAdapter.ReportItem)obj;
                    if(item.mListener != null){
                        item.mListener.onClick(null);
                    }
                }
            }
        });
	}

	/**
	 * Empty hook that runs last in onCreateView.
	 */
	protected void initData() {

    }
}
