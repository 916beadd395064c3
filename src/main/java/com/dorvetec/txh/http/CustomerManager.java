/*
 * Fetches the customer list into memory and announces it with REFRESH_CUSTOMERS_SUCCEE on the
 * EventBus. The static runnging flag drops calls made while a request is still out. The static
 * stop flag, set by clear and reset when a load starts, suppresses the success-path event for a
 * load that finishes after clear. A failed request posts the same event, so listeners re-read
 * getList, which then still holds the previous list.
 */
package com.dorvetec.txh.http;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.TXHApplication;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.http.api.CustomerApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerManager {
	protected static final String TAG = CustomerManager.class.getName();
	
	public static AtomicBoolean runnging = new AtomicBoolean(false);

	private static CustomerManager instance = null;

	/**
	 * Built by Gson as a CopyOnWriteArrayList. It stays null until the first successful parse.
	 */
	private List<Customer> mList = null;

	public static CustomerManager getInatance() {
		if (instance == null) {
			synchronized (CustomerManager.class) {
				instance = new CustomerManager();
			}
		}

		return instance;
	}

	private CustomerManager() {
		
	}

	public List<Customer> getList() {
		return mList;
	}
	
	/**
	 * Checked only in the success path. The failure callback posts its event regardless.
	 */
	public static boolean stop = false;
	public void clear() {
		stop = true;
	}

	public void initCustomer(final Activity context) {
		if(runnging.get()){
			return;
		}
		
		runnging.set(true);
		// Clearing stop here means a new load announces its result even after an earlier clear.
		stop = false;
		
		new CustomerApi().getCustomers(new TxhHttpResponseHandler(){

			@Override
			public void onFailureMessage(int statusCode, String message,
					Throwable throwable) {
				// Failure reuses the success event so that waiting screens still stop loading.
				// mList is not changed.
				EventBus.getDefault().post(EventConstant.REFRESH_CUSTOMERS_SUCCEE);
				
				runnging.set(false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				Log.v(TAG, String.format("responseStr=%s", responseStr));
				
				try {
					// 解析data
					JSONObject json = new JSONObject(responseStr);
					JSONObject listJson = json.getJSONObject("list");
					
					String data = JsonHepler.getString(listJson, "data");
					Type listType =  new TypeToken<CopyOnWriteArrayList<Customer>>(){}.getType();
					Gson gson = new Gson();
					mList = gson.fromJson(data, listType);

				} catch (JSONException e1) {
					e1.printStackTrace();
				} finally{
					// Skips the event when clear was called while this request was out, but mList
					// has already been replaced above.
					if(!stop){
						EventBus.getDefault().post(EventConstant.REFRESH_CUSTOMERS_SUCCEE);
					}
					
					// Reset last, in finally, so a parse failure cannot leave later loads blocked.
					runnging.set(false);
				}
			}
			
		});
	}
	
	private void decodePhone(){
		TXHApplication.mExecutorService.execute(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
}
