/*
 * Loads the commission data into GlobalVarData and then posts REFRESH_COMMISSION_SUCCEE on the
 * EventBus so listeners can read it. The static runnging flag makes a call return early while an
 * earlier request is still out, and both callbacks clear the flag first so a later call can run
 * again.
 */
package com.dorvetec.txh.http;

import com.google.gson.Gson;
import com.dorvetec.txh.bean.Commission;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.api.CommissionApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionManager {
	private static CommissionManager instance = null;

	/**
	 * Static and shared by every caller. It is true from the start of a request until either
	 * callback runs.
	 */
	public static AtomicBoolean runnging = new AtomicBoolean(false);
	
	public static CommissionManager getInstance() {
		if (instance == null) {
			synchronized (CommissionManager.class) {
				instance = new CommissionManager();
			}
		}
		return instance;
	}

	private CommissionManager() {
	}
	
	public void initCommission() {
		if(runnging.get()){
			return;
		}
		runnging.set(true);
		new CommissionApi().getCommission(new TxhHttpResponseHandler() {

			@Override
			public void onFailureMessage(int statusCode, String responseBody,
					Throwable error) {
				runnging.set(false);
				return;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				runnging.set(false);
				
				// A null body ends the call with no event and leaves the stored commission
				// unchanged.
				if (responseStr == null) {
					return;
				}

				Gson gson = new Gson();
				try {
					// Only the "data" field of the response is decoded into a Commission.
					String data = JsonHepler.getString(new JSONObject(responseStr), "data");

					Commission commision = gson.fromJson(data,
							Commission.class);

					GlobalVarData.getInstance().setCommission(commision);
					EventBus.getDefault().post(EventConstant.REFRESH_COMMISSION_SUCCEE);
					
				} catch (JSONException e1) {
					// On a parse failure no event is posted, and GlobalVarData keeps its earlier
					// commission.
					e1.printStackTrace();
				}
			}
		});
	}
}
