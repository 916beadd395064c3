/*
 * Keeps the in-memory state for a paged appointment list and a separate paged appointment search,
 * shared across the app through one instance. Pull-down calls reset the matching Page to 0,
 * request that page and replace the list with the "data" array inside the response's "list"
 * object. Pull-up calls request current_page + 1 only while that Page reports more pages, and
 * append the results. Each callback writes the shared fields and then posts an AppointmentEvent on
 * the default EventBus, so screens read getList or getSearchList after the event arrives. The
 * chosen status is sent as its value, or -1 when none is chosen, and the status choices come from
 * the "dicts" object returned by the plain list refresh.
 */
package com.dorvetec.txh.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.bean.Appointment;
import com.dorvetec.txh.bean.Page;
import com.dorvetec.txh.bean.Status;
import com.dorvetec.txh.bean.event.AppointmentEvent;
import com.dorvetec.txh.http.api.AppointmentsApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentPageQuery {
	private static AppointmentPageQuery instance = null;
	public static String TAG = AppointmentPageQuery.class.getName();

	/**
	 * page drives the unfiltered list and searchPage drives query results. Each is replaced by the
	 * Page parsed from a response, so the per_page sent by the next request is the value the
	 * server last returned.
	 */
	Page page = new Page();
	Page searchPage = new Page();
	
	/**
	 * Null until a pull-down succeeds. A pull-up appends into whatever list this field holds at
	 * that moment.
	 */
	protected List<Appointment> mList = null;
	protected List<Appointment> mSearchList = null;
	/**
	 * Filled only by onPullToRefresh() when the response has "dicts". setStatus indexes into it,
	 * so its order must match the positions the caller shows.
	 */
	protected List<Status> mStatusList = null;

	protected boolean refresh = false;

	protected Status status = null;
	
	public static AppointmentPageQuery getInstance() {
		if (instance == null) {
			synchronized (AppointmentPageQuery.class) {
				instance = new AppointmentPageQuery();
			}
		}
		return instance;
	}

	private AppointmentPageQuery() {
		
	}

	/**
	 * The list object is emptied before the reference is dropped, so any adapter still holding
	 * that object also sees it empty. The status filter is reset, but mStatusList and both Page
	 * objects keep their values.
	 */
	public void clear() {
        if (mList != null) {
        	mList.clear();
        }
        
		mList = null;
		mSearchList = null;
		
		status = null;
	}
	
	/**
	 * Keeps the same list object, so holders of it see it empty and a later pull-up appends to it.
	 */
	public void clearList() {
		if(mList!=null){
			mList.clear();
		}
	}
	
	/**
	 * Does nothing before the status list has loaded. A position outside the list throws
	 * IndexOutOfBoundsException from List.get.
	 */
	public void setStatus(int position) {
		if(mStatusList!=null){
			status = mStatusList.get(position);
		}
	}

	/**
	 * Returns 1 when no status is chosen, while the request methods send -1 in that case.
	 */
	public int getCurrentStatusValue() {
		return status != null ? status.value : 1;
	}

	public String getStatusText(){
		return status != null ? status.text : "";
	}
	
	public List<Appointment> getList() {
		return mList;
	}
	
	public List<Status> getStatusList() {
		return mStatusList;
	}

	public void clearStatus(){
		status = null;
	}
	
	/**
	 * Searches with the given query from the first page, and replaces the search results rather
	 * than adding to them.
	 */
	public void onPullToRefresh(String query) {
		int statusValue = -1;
		if(status!=null){
			statusValue = status.value;
		}
		
		searchPage.current_page = 0;
		
		new AppointmentsApi().searchAppointments(searchPage.current_page, searchPage.per_page, statusValue, query, new TxhHttpResponseHandler(){

			@Override
			public void onFailureMessage(int statusCode, String message,
					Throwable throwable) {
				EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.SEARCH_PULL_DOWN_ERROR, message));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				if(responseStr!=null){
					Log.i(TAG, "responseStr:" + responseStr);
				}

				try {
					JSONObject json = new JSONObject(responseStr);
					Gson gson = new Gson();
					
					JSONObject listJson = json.getJSONObject("list");
			    	
			    	// Taking the server's paging fields here is what lets searchHasNextPage and
			    	// the next pull-up see the real page position.
			    	searchPage = gson.fromJson(listJson.toString(), Page.class);
			    	
			    	
			    	String datas = JsonHepler.getString(listJson, "data");
					Type listType =  new TypeToken<ArrayList<Appointment>>(){}.getType();
					mSearchList = gson.fromJson(datas, listType);
				} catch (JSONException  jsonE) {
					jsonE.printStackTrace();
				} finally{
					refresh = true;
					
					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.SEARCH_PULL_DOWN_SUCCEE));
				}
			}});
	}
	
	// 上拉加载更多
	public void onPullUpToRefresh(String query) {
		int value = -1;
		if(status!=null){
			value = status.value;
		}

		// When there is no next page, nothing is requested and no event is posted, so a caller
		// waiting on an event should check searchHasNextPage first.
		if(searchPage.hasNextPage()){
			// For example, after a pull-down that left current_page at 0, this asks for page 1.
			// The parsed Page then advances current_page for the following call.
			new AppointmentsApi().searchAppointments(searchPage.current_page + 1, searchPage.per_page, value, query, new TxhHttpResponseHandler(){

				@Override
				public void onFailureMessage(int statusCode, String message,
						Throwable throwable) {
					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.SEARCH_PULL_UP_ERROR, message));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseStr) {
					try {
						JSONObject json = new JSONObject(responseStr);
						Gson gson = new Gson();
						
						JSONObject listJson = json.getJSONObject("list");
				    	
				    	searchPage = gson.fromJson(listJson.toString(), Page.class);
				    	
				    	
				    	String datas = JsonHepler.getString(listJson, "data");
						Type listType =  new TypeToken<ArrayList<Appointment>>(){}.getType();
						List<Appointment> list = gson.fromJson(datas, listType);
						
						if (list != null) {
							// Adds the new page after the results already loaded by the pull-down.
							// The broad catch below also handles Gson and list errors here.
							mSearchList.addAll(list);
						}
					} catch (JSONException  jsonE) {
						jsonE.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						// Posted after success or failure alike, so the listener stops loading
						// even when nothing was added.
						EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.SEARCH_PULL_UP_SUCCEE));
					}
				}});
		}
	}
	
	/**
	 * Reloads the first page of the unfiltered list with the current status filter, and also
	 * refreshes the status choices when the server sends them.
	 */
	public void onPullToRefresh() {
		int value = -1;
		if(status!=null){
			value = status.value;
		}

		page.current_page = 0;
		
		new AppointmentsApi().getAppointments(page.current_page, page.per_page, value, new TxhHttpResponseHandler(){

			@Override
			public void onFailureMessage(int statusCode, String message,
					Throwable throwable) {
				EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.PULL_DOWN_ERROR, message));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				Log.v(TAG, String.format("responseStr=%s", responseStr));

				try {
					JSONObject json = new JSONObject(responseStr);
					Gson gson = new Gson();
					
					// "dicts" is optional. When it is absent, mStatusList keeps its previous
					// contents, and so do the positions that setStatus relies on.
					if(json.has("dicts")){
						JSONObject dictJson = json.getJSONObject("dicts");
						
						String statuStr = JsonHepler.getString(dictJson, "appointment_status");
						
				    	// The TypeToken makes Gson build a CopyOnWriteArrayList, so the stored
				    	// status list is that type.
				    	Type listType =  new TypeToken<CopyOnWriteArrayList<Status>>(){}.getType();
				    	mStatusList = gson.fromJson(statuStr, listType);
					}

					// When "list" is missing, both page and mList keep their earlier values, but
					// the success event is still posted.
					if(json.has("list")){
						// 解析list
						JSONObject listJson = json.getJSONObject("list");
						
				    	page = gson.fromJson(listJson.toString(), Page.class);
				    	
				    	String datas = JsonHepler.getString(listJson, "data");
						Type listType =  new TypeToken<ArrayList<Appointment>>(){}.getType();
						mList = gson.fromJson(datas, listType);	
					}
				} catch (JSONException  jsonE) {
					jsonE.printStackTrace();
				} finally{
					refresh = true;

					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.PULL_DOWN_SUCCEE));
				}
			}
			
		});
	}
	
	public void onPullUpToRefresh() {
		int value = -1;
		if(status!=null){
			value = status.value;
		}

		// Loads the next page of the unfiltered list only if the last parsed Page says one exists.
		// With no next page, no event is posted.
		if(page.hasNextPage()){
			new AppointmentsApi().getAppointments(page.current_page + 1, page.per_page, value, new TxhHttpResponseHandler(){

				@Override
				public void onFailureMessage(int statusCode, String message,
						Throwable throwable) {
					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.PULL_UP_ERROR, message));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseStr) {
					Log.v(TAG, String.format("responseStr=%s", responseStr));

					try {
						JSONObject json = new JSONObject(responseStr);
						Gson gson = new Gson();
						
						// 解析list
						JSONObject listJson = json.getJSONObject("list");
				    	
				    	// The parsed Page replaces the old one, so each successful pull-up moves
				    	// current_page forward by what the server reports.
				    	page = gson.fromJson(listJson.toString(), Page.class);
				    	
				    	String datas = JsonHepler.getString(listJson, "data");
						Type listType =  new TypeToken<ArrayList<Appointment>>(){}.getType();
						List<Appointment> list = gson.fromJson(datas, listType);
						
						if (list != null) {
							// Appends to the list from the last pull-down. A null "data" value
							// adds nothing.
							mList.addAll(list);
						}
					} catch (JSONException  jsonE) {
						jsonE.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.PULL_UP_SUCCEE));
					}
				}
				
			});
		}
	}
	
	/**
	 * Reflects the last Page parsed for the unfiltered list, or a fresh Page before any response
	 * arrives.
	 */
	public boolean hasNextPage(){
		return page.hasNextPage();
	}

	/**
	 * Null means no filter, and requests then send -1.
	 */
	public Status getStatus() {
		return status;
	}

	public boolean isRefresh() {
		return false;
	}

	public void setRefresh(boolean value) {
		refresh = value;
	}
	
	public List<Appointment> getSearchList(){
		return mSearchList;
	}
	
	public boolean searchHasNextPage() {
		return searchPage.hasNextPage();
	}
}
