/*
 * Shared base for the API classes: it holds the HTTP clients, sets the request headers and sends
 * GET, POST, PUT, PATCH and DELETE calls to HttpConstant.serverApiUrl plus a relative path. The
 * clients are static, so every subclass instance shares them. The most recent constructor call
 * decides whether mHttpClient is the async client or the sync one. Every send method first calls
 * getDefaultHttpClient, which applies the common headers and the signed-in account's identity
 * headers, and then issues the request. An exception while sending becomes a failure callback on
 * the given handler instead of being thrown.
 */
package com.dorvetec.txh.http.api;

import android.content.pm.PackageManager;

import com.dorvetec.txh.TXHApplication;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.http.constant.HttpConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

public class BaseApi {

	/**
	 * Created once, by the first constructor call, and shared by every API class.
	 */
	protected static AsyncHttpClient mAsyncHttpClient = null;
	protected static SyncHttpClient mSyncHttpClient = null;

	/**
	 * Reapplies the fixed headers before each request and, when GlobalVarData has an account, adds
	 * its user id, token and role id, so each request carries the current login.
	 */
	protected AsyncHttpClient getDefaultHttpClient() {
		if (mHttpClient == null) {
			mHttpClient = new AsyncHttpClient();
		}
		initHeaderParams(mHttpClient);

		Account account = GlobalVarData.getInstance().getAccount();
		if (account != null) {
			initHeader(account.userid, account.token, account.roleid);
		}
		return mHttpClient;
	}

	/**
	 * Passing true lets requests that are already running be interrupted as well as cancelling
	 * queued ones, on both clients.
	 */
	public static void cancelAllRequests() {
		if (mAsyncHttpClient != null)
			mAsyncHttpClient.cancelAllRequests(true);
		if (mSyncHttpClient!=null)
			mSyncHttpClient.cancelAllRequests(true);
	}

	protected static AsyncHttpClient mHttpClient = null;
	public static final String DEFAULT_APP_VERSION = "1.0beta";

	public BaseApi() {
		this(true);
	}

	/**
	 * Each shared client is created only once; asyn true selects the async client, false the sync
	 * one, which runs requests on the calling thread.
	 */
	public BaseApi(boolean asyn) {
		if (mAsyncHttpClient == null) {
			mAsyncHttpClient = new AsyncHttpClient();
		}
		if (mSyncHttpClient == null) {
			mSyncHttpClient = new SyncHttpClient();
		}
		if (asyn) {
			mHttpClient = mAsyncHttpClient;
		} else {
			mHttpClient = mSyncHttpClient;
		}
	}

	protected void initHeaderParams(AsyncHttpClient asyncHttpClient) {

		// 20 * 1000 ms gives a 20-second connect timeout.
		asyncHttpClient.setConnectTimeout(20 * 1000);
		asyncHttpClient.setMaxConnections(20);

		asyncHttpClient.addHeader("User-Agent", "android");
		asyncHttpClient.addHeader("Authorization", "");
		asyncHttpClient.addHeader("Accept", "application/json");
		// The app version comes from the package manager and falls back to DEFAULT_APP_VERSION
		// when the package cannot be found.
		asyncHttpClient.addHeader("X-TXH-App-Version", getPackAgeVersion());
		asyncHttpClient.addHeader("X-TXH-API-Version", "1.0");
	}

	protected void submit(Runnable runnable) {
		// Does nothing if there is no client or thread pool, in which case the runnable is never
		// run.
		if (mHttpClient != null && mHttpClient.getThreadPool() != null) {
			mHttpClient.getThreadPool().submit(runnable);
		}
	}

	protected void initHeader(String userid, String token, int roleid) {
		mHttpClient.addHeader("X-TXH-User-ID", userid);
		mHttpClient.addHeader("X-TXH-Auth-Token", token);
		// Header values are strings, so the role id is converted; for example, 3 becomes "3".
		mHttpClient.addHeader("X-TXH-Role-ID", roleid + "");
	}

	protected static String getPackAgeVersion() {
		String ver = DEFAULT_APP_VERSION;
		try {
			ver = TXHApplication.mContext.getPackageManager()
					.getPackageInfo(TXHApplication.mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}

	protected RequestHandle post(String apiUrl, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		// Any exception is reported to the handler as a failure and the method returns null, so
		// callers must allow a null handle.
		try {
			RequestHandle requestHandle = null;
			getDefaultHttpClient();
			requestHandle = mHttpClient.post(HttpConstant.serverApiUrl + apiUrl,
					params, responseHandler);
			return requestHandle;
		} catch (Exception e) {
			// Status 0 with no headers and no body marks a failure that produced no HTTP response.
			responseHandler.sendFailureMessage(0, null, null, e);
		}

		return null;
	}
	
	
	protected RequestHandle put(String apiUrl, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		try {
			RequestHandle requestHandle = null;
			getDefaultHttpClient();
			requestHandle = mHttpClient.put(HttpConstant.serverApiUrl + apiUrl,
					params, responseHandler);
			return requestHandle;
		} catch (Exception e) {
			responseHandler.sendFailureMessage(0, null, null, e);
		}

		return null;
	}

	protected RequestHandle get(String apiUrl,
			ResponseHandlerInterface responseHandler) {
		try {
			RequestHandle requestHandle = null;
			getDefaultHttpClient();
			// URL encoding is turned off so query strings that callers already encoded are not
			// encoded again; the setting stays on the shared client after this call.
			mHttpClient.setURLEncodingEnabled(false);
			requestHandle = mHttpClient.get(HttpConstant.serverApiUrl + apiUrl,
					responseHandler);
			return requestHandle;
		} catch (Exception e) {
			responseHandler.sendFailureMessage(0, null, null, e);
		}
		return null;
	}

	protected RequestHandle get(String apiUrl, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		try {
			RequestHandle requestHandle = null;
			getDefaultHttpClient();
			mHttpClient.setURLEncodingEnabled(false);
			requestHandle = mHttpClient.get(HttpConstant.serverApiUrl + apiUrl,
					params, responseHandler);
			return requestHandle;
		} catch (Exception e) {
			responseHandler.sendFailureMessage(0, null, null, e);
		}
		return null;
	}

	protected RequestHandle patch(String apiUrl, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		RequestHandle requestHandle = null;
		try {
			getDefaultHttpClient();
			// The patch call and the delete call that takes parameters pass the application
			// context as the library's context argument.
			requestHandle = mHttpClient.patch(TXHApplication.mContext,
					HttpConstant.serverApiUrl + apiUrl, params, responseHandler);
			return requestHandle;
		} catch (Exception e) {
			responseHandler.sendFailureMessage(0, null, null, e);
		}
		return requestHandle;
	}

	protected RequestHandle delete(String apiUrl,
			ResponseHandlerInterface responseHandler) {
		RequestHandle requestHandle = null;
		try {
			getDefaultHttpClient();
			mHttpClient.setURLEncodingEnabled(false);
			requestHandle = mHttpClient.delete(HttpConstant.serverApiUrl + apiUrl,
					responseHandler);
			return requestHandle;
		} catch (Exception e) {
			responseHandler.sendFailureMessage(0, null, null, e);
		}

		return requestHandle;
	}

	protected RequestHandle delete(String apiUrl, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		RequestHandle requestHandle = null;
		try {
			getDefaultHttpClient();
			mHttpClient.setURLEncodingEnabled(false);
			requestHandle = mHttpClient.delete(TXHApplication.mContext,
					HttpConstant.serverApiUrl + apiUrl, null, params, responseHandler);
			return requestHandle;
		} catch (Exception e) {
			responseHandler.sendFailureMessage(0, null, null, e);
		}
		return requestHandle;
	}
}
