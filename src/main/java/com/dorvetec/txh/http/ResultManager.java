/*
 * Fetches result and commission figures through ResultApi and delivers them to the rest of the app
 * on the default EventBus. Each method sends its request with its own TxhHttpResponseHandler. On
 * success that handler reads the reply's data field as text and converts it with Gson into a
 * Result, a list of Result, a Commission or a list of Commission. It then posts a ResultEvent
 * whose status constant says what arrived. getResult differs: it stores its single Result in
 * GlobalVarData, posts a plain constant, and is guarded by the shared runnging flag so that only
 * one such request is pending at a time. A null response body posts nothing from any method.
 */
package com.dorvetec.txh.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.bean.Commission;
import com.dorvetec.txh.bean.Result;
import com.dorvetec.txh.bean.event.ResultEvent;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.api.ResultApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultManager {
	private ResultManager() {

	}

	/**
	 * True while a getResult request is pending; both of its callbacks clear it so that a later
	 * call can start a new one. The other methods here ignore it.
	 */
	public static AtomicBoolean runnging = new AtomicBoolean(false);

	private static ResultManager instance = null;

	/**
	 * Returns the one shared instance, creating it on first use; the instance holds no fields of
	 * its own.
	 */
	public static ResultManager getInstance() {
		if (instance == null) {
			synchronized (ResultManager.class) {
				instance = new ResultManager();
			}
		}

		return instance;
	}

	public void getResult() {

		// A call made while a request is pending returns without doing anything, so the caller
		// gets no second event.
		if (!runnging.get()) {
			runnging.set(true);

			new ResultApi().getResult(new TxhHttpResponseHandler() {

				@Override
				public void onFailureMessage(int statusCode, String response,
						Throwable throwable) {
					runnging.set(false);

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					// Cleared before parsing so that a null body or a parse error cannot leave the
					// flag stuck at true.
					runnging.set(false);

					JSONObject json;
					if (responseString != null) {
						Gson gson = new Gson();
						try {
							json = new JSONObject(responseString);
							String data = JsonHepler.getString(json, "data");

							// Only JSONException is caught below; an error that Gson throws for
							// malformed data is a different exception type and is not handled by
							// that catch.
							Result result = gson.fromJson(data, Result.class);
							GlobalVarData.getInstance().setResult(result);
							// Subscribers receive the constant itself, not a ResultEvent, and read
							// the new Result from GlobalVarData.
							EventBus.getDefault().post(
									EventConstant.REFRESH_RESULT_SUCCEE);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}

			});
		}

	}

	public void initResults() {

		new ResultApi().getResult(new TxhHttpResponseHandler() {

			@Override
			public void onFailureMessage(int statusCode, String response,
					Throwable throwable) {

				// The cast picks the list constructor of ResultEvent; the null list with the
				// failure status tells subscribers there is nothing to show.
				EventBus.getDefault().post(new ResultEvent((List<Result>) null, ResultEvent.RESULT_LIST_FAILER));

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				JSONObject json;
				if (responseString != null) {
					Gson gson = new Gson();
					try {
						json = new JSONObject(responseString);
						String data = JsonHepler.getString(json, "data");

						// The TypeToken carries the generic element type, so Gson builds a list of
						// Result objects from the JSON array in data.
						List<Result> resultList = gson.fromJson(data,
								new TypeToken<ArrayList<Result>>() {
								}.getType());

						EventBus.getDefault().post(
								new ResultEvent(resultList, ResultEvent.RESULT_LIST_SUCCEE));
					} catch (JSONException e) {
						e.printStackTrace();
						EventBus.getDefault().post(new ResultEvent((List<Result>) null, ResultEvent.RESULT_LIST_FAILER));
					}

				}

			}

		});
	}

	/**
	 * Same flow as initResults but against the project results endpoint, and it posts the same
	 * list statuses, so subscribers cannot tell the two apart by status alone.
	 */
	public void initProjectResult() {

		new ResultApi().getResultProject(new TxhHttpResponseHandler() {

			@Override
			public void onFailureMessage(int statusCode, String response,
					Throwable throwable) {

				EventBus.getDefault().post(new ResultEvent((List<Result>) null, ResultEvent.RESULT_LIST_FAILER));

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				JSONObject json;
				if (responseString != null) {
					Gson gson = new Gson();
					try {
						json = new JSONObject(responseString);
						String data = JsonHepler.getString(json, "data");

						List<Result> resultList = gson.fromJson(data,
								new TypeToken<ArrayList<Result>>() {
								}.getType());

						EventBus.getDefault().post(
								new ResultEvent(resultList, ResultEvent.RESULT_LIST_SUCCEE));
					} catch (JSONException e) {
						e.printStackTrace();
						EventBus.getDefault().post(new ResultEvent((List<Result>) null, ResultEvent.RESULT_LIST_FAILER));
					}

				}

			}

		});

	}

	/**
	 * Single-Result variant: posts RESULT_SUCCEE with the parsed object, or RESULT_FAILER with
	 * null.
	 */
	public void initProjectSumResult() {

		new ResultApi().getResultProjectSum(new TxhHttpResponseHandler() {

			@Override
			public void onFailureMessage(int statusCode, String response,
					Throwable throwable) {
				EventBus.getDefault().post(new ResultEvent((Result) null, ResultEvent.RESULT_FAILER));

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				JSONObject json;
				if (responseString != null) {
					Gson gson = new Gson();
					try {
						json = new JSONObject(responseString);
						String data = JsonHepler.getString(json, "data");

						Result result = gson.fromJson(data, Result.class);
						EventBus.getDefault().post(new ResultEvent(result, ResultEvent.RESULT_SUCCEE));
					} catch (JSONException e) {
						e.printStackTrace();
						EventBus.getDefault().post(new ResultEvent((Result) null, ResultEvent.RESULT_FAILER));
					}

				}
			}

		});
	}

	/**
	 * Parses one Commission and posts it with COMMISSION_SUCCEE; failures post a null Commission
	 * with COMMISSION_FAILER.
	 */
	public void initCommissionSum() {

		new ResultApi().getResultCommissionSum(new TxhHttpResponseHandler() {

			@Override
			public void onFailureMessage(int statusCode, String response,
					Throwable throwable) {
				EventBus.getDefault()
						.post(new ResultEvent((Commission) null, ResultEvent.COMMISSION_FAILER));

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				JSONObject json;
				if (responseString != null) {
					Gson gson = new Gson();
					try {
						json = new JSONObject(responseString);
						String data = JsonHepler.getString(json, "data");

						Commission commission = gson.fromJson(data,
								Commission.class);
						EventBus.getDefault().post(
								new ResultEvent(commission, ResultEvent.COMMISSION_SUCCEE));
					} catch (JSONException e) {
						e.printStackTrace();
						EventBus.getDefault().post(new ResultEvent((Commission) null, ResultEvent.COMMISSION_FAILER));
					}

				}

			}

		});

	}

	public void initProjectCommission() {

		new ResultApi().getResultProjectsCommission(new TxhHttpResponseHandler() {

			@Override
			public void onFailureMessage(int statusCode, String response,
					Throwable throwable) {
				// Uses the status-only constructor; on success the list is attached afterwards by
				// setCommissionList instead of being passed in.
				ResultEvent event = new ResultEvent(ResultEvent.COMMISSION_LIST_FAILER);
				EventBus.getDefault().post(event);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				JSONObject json;
				if (responseString != null) {
					Gson gson = new Gson();
					try {
						json = new JSONObject(responseString);
						String data = JsonHepler.getString(json, "data");

						ArrayList<Commission> commissionList = gson.fromJson(data,
								new TypeToken<ArrayList<Commission>>() {
								}.getType());

						ResultEvent event = new ResultEvent(ResultEvent.COMMISSION_LIST_SUCCEE);
						event.setCommissionList(commissionList);
						EventBus.getDefault().post(event);
					} catch (JSONException e) {
						e.printStackTrace();
						EventBus.getDefault().post(new ResultEvent(ResultEvent.COMMISSION_LIST_FAILER));
					}

				}

			}

		});

	}
}
