/*
 * Signs a user in and turns the server's reply into the stored account. login records the listener
 * and a fresh Account holding the phone number and password, then hands the credentials to UserApi
 * with the one response handler built in init. On success the handler fills that Account from the
 * JSON body and the response headers, publishes it through GlobalVarData and saves it before
 * telling the listener. On failure it only passes a status code and a message to the listener.
 */
package com.dorvetec.txh.http;

import android.util.Log;

import com.dorvetec.txh.R;
import com.dorvetec.txh.TXHApplication;
import com.dorvetec.txh.bean.HouseDistrict;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.http.api.UserApi;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	protected static final String TAG = LoginManager.class.getName();
	private UserApi userApi = null;
	/**
	 * Replaced on every login call, so the handler fills whichever Account is current when the
	 * reply arrives.
	 */
	private Account mAccount = null;
	protected LoginListener mLoginLostener;
	private TextHttpResponseHandler mSigninResponseHandler;

	public LoginManager() {
		userApi = new UserApi();
		init();
	}

	protected void init() {
		// One handler serves every login made through this instance, so it reads the listener and
		// account fields when the reply arrives; two overlapping logins both report to the newest
		// listener and write into the newest account.
		mSigninResponseHandler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				Log.i(TAG, "responseStr:" + responseStr);

				// Parsing comes first so the account is already global and saved by the time the
				// listener's onSuccess runs.
				parseLoginParam(statusCode, headers, responseStr);
				if (mLoginLostener != null) {
					mLoginLostener.onSuccess();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (mLoginLostener != null) {
					// A null body, or one that is not valid JSON, gets the generic localized
					// message.
					if (null != responseString) {
						try {
							JSONObject json = new JSONObject(responseString);
							mLoginLostener.onFailureMessage(statusCode,
									JsonHepler.getString(json, "message"));
						} catch (JSONException e) {
							e.printStackTrace();
							mLoginLostener.onFailureMessage(statusCode, TXHApplication.mContext
									.getString(R.string.login_failure));
						}
					} else {
						mLoginLostener
								.onFailureMessage(statusCode,
										TXHApplication.mContext
												.getString(R.string.login_failure));

					}
				}
			}
		};
	}

	public void login(String username, String password,
			LoginListener loginListener) {
		mLoginLostener = loginListener;
		mAccount = new Account();
		mAccount.setCellphone(username);
		mAccount.setPassword(password);
		userApi.signin(username, password, mSigninResponseHandler);
	}

	private void parseLoginParam(int statusCode, Header[] headers,
			String responseStr) {
		JSONObject json;
		// A body that is null or not valid JSON leaves name, commission and districts unset, but
		// the header step and the saving below still run.
		if (responseStr != null) {
			try {
				json = new JSONObject(responseStr);
				JSONObject datajson = JsonHepler.getJSONObject(json, "data");
				if (datajson != null) {
					String userName = JsonHepler.getString(datajson, "name");
					String commission = JsonHepler.getString(datajson,
							"commission");

					mAccount.setName(userName);
					mAccount.commission = commission;

					JSONArray array = JsonHepler.getJsonArray(datajson,
							"districts");
					if (array != null && array.length() > 0) {
						// The district list is only reset when the reply carries at least one
						// district; an absent or empty array leaves the Account's districts
						// untouched.
						mAccount.initHouseDistricts();

						for (int i = 0; i < array.length(); i++) {

							JSONObject temp = JsonHepler.getJSONObject(array, i);
							int id = JsonHepler.getInt(temp, "id");
							String name = JsonHepler.getString(temp, "name");
							int defaultid = JsonHepler.getInt(temp, "default");

							// Entries whose id reads as 0 are skipped; for example
							// {"id":4,"name":"A","default":1} is added, while an entry with id 0
							// is not.
							if (id != 0) {
								HouseDistrict hd = new HouseDistrict();
								hd.id = id;
								hd.name = name;
								hd.defaultid = defaultid;
								mAccount.addHouseDistrict(hd);
							}
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// With no headers, the account keeps the userid, token and roleid the new Account started
		// with.
		if (headers != null) {
			String userid = null;
			String token = null;
			int roleid = 0;
			for (Header header : headers) {
				String headerName = header.getName();
				// The null checks keep the first User-ID and Auth-Token headers seen, while a
				// repeated Role-ID header overwrites the earlier one; a Role-ID that is not a
				// number leaves the previous value, which starts at 0.
				if ("X-TXH-User-ID".equals(headerName) && userid == null) {
					userid = header.getValue();
				} else if ("X-TXH-Auth-Token".equals(headerName)
						&& token == null) {
					token = header.getValue();

				} else if ("X-TXH-Role-ID".equals(headerName)) {
					try {
						roleid = Integer.valueOf(header.getValue());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			Log.i(TAG, "roleid:" + roleid);
			mAccount.setUserid(userid);
			mAccount.roleid = roleid;
			mAccount.token = token;
		}
		mAccount.setRemerber(true);

		// The login time is set after publishing, but on the same object, so the global account
		// carries it too; insertOrReplace then stores the finished account.
		GlobalVarData.getInstance().setAccount(mAccount);
		mAccount.setLogintime(Calendar.getInstance().getTime());
		CommonDaoFactory.getInstance().getAccountDao()
				.insertOrReplace(mAccount);
	}

	public static interface LoginListener {
		public void onSuccess();

		public void onFailureMessage(int statusCode, String errorMessage);
	}

}
