/*
 * Keeps the in-memory state for a paged booking list and a separate paged booking search, shared
 * through one instance. Pull-down calls reset a Page to 0, fetch that page and replace the list
 * with the "data" array under "list". Pull-up calls fetch current_page + 1 only while that Page
 * reports more pages, and append the results. Every network callback updates the shared fields and
 * then posts a BookingEvent on the default EventBus, which tells screens to re-read getList or
 * getSearchList. The chosen status is sent as its value, or -1 when none is set, and the choices
 * come from "dicts" in the plain list response.
 */
package com.dorvetec.txh.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.bean.Booking;
import com.dorvetec.txh.bean.Page;
import com.dorvetec.txh.bean.Status;
import com.dorvetec.txh.bean.event.BookingEvent;
import com.dorvetec.txh.http.api.BookingApi;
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

public class BookingPageQuery {
	private static BookingPageQuery instance = null;
	public static String TAG = BookingPageQuery.class.getName();

	/**
	 * Each Page is overwritten by the one parsed from every response, so the next request uses the
	 * server's current_page and per_page.
	 */
	Page page = new Page();
	Page searchPage = new Page();
	
	/**
	 * Null until the first successful pull-down. Pull-ups append to this list.
	 */
	protected List<Booking> mList = null;
	protected List<Booking> mSearchList = null;
	/**
	 * Set only by onPullToRefresh() when "dicts" is present. setStatus reads it by position.
	 */
	protected List<Status> mStatusList = null;

	protected boolean refresh = false;

	protected Status status = null;
	
	public static BookingPageQuery getInstance() {
		if (instance == null) {
			synchronized (BookingPageQuery.class) {
				instance = new BookingPageQuery();
			}
		}
		return instance;
	}

	private BookingPageQuery() {
		
	}

	/**
	 * Empties the list in place, so adapters sharing the object see no rows, and clears the status
	 * filter. The search results, the status choices and both Page objects are left as they are.
	 */
	public void clear() {
        if (mList != null) {
        	mList.clear();
        }
        
		status = null;
	}

	
	/**
	 * Reads mStatusList directly, so it needs a completed list refresh that returned "dicts"
	 * first, and a position inside that list.
	 */
	public void setStatus(int position) {
		status = mStatusList.get(position);
	}

	public String getStatusText(){
		return status != null ? status.text : "";
	}
	
	public List<Booking> getList() {
		return mList;
	}
	
	public List<Status> getStatusList() {
		return mStatusList;
	}

	public void clearStatus(){
		status = null;
	}
	
	/**
	 * Runs the query from the first page and replaces mSearchList with the results.
	 */
	public void onPullToRefresh(String query) {
		int statusValue = -1;
		if(status!=null){
			statusValue = status.value;
		}
		
		searchPage.current_page = 0;
		
		new BookingApi().searchBookings(searchPage.current_page, searchPage.per_page, statusValue, query, new TxhHttpResponseHandler(){

			@Override
			public void onFailureMessage(int statusCode, String message,
					Throwable throwable) {
				EventBus.getDefault().post(new BookingEvent(BookingEvent.SEARCH_PULL_DOWN_ERROR, message));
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
					
					// 解析list
			    	JSONObject listJson = json.getJSONObject("list");
			    	
			    	// Storing the server's Page here is what searchHasNextPage and the next search
			    	// pull-up depend on.
			    	searchPage = gson.fromJson(listJson.toString(), Page.class);
			    	
			    	
			    	String datas = JsonHepler.getString(listJson, "data");
					Type listType =  new TypeToken<ArrayList<Booking>>(){}.getType();
					mSearchList = gson.fromJson(datas, listType);
				} catch (JSONException  jsonE) {
					jsonE.printStackTrace();
				} finally{
					refresh = true;
					
					EventBus.getDefault().post(new BookingEvent(BookingEvent.SEARCH_PULL_DOWN_SUCCEE));
				}
			}});
	}
	
	// 上拉加载更多
	public void onPullUpToRefresh(String query) {
		int value = -1;
		if(status!=null){
			value = status.value;
		}

		// No request and no event when the search has no further page.
		if(searchPage.hasNextPage()){
			// For example, a search left at current_page 0 asks for page 1 here.
			new BookingApi().searchBookings(searchPage.current_page + 1, searchPage.per_page, value, query, new TxhHttpResponseHandler(){

				@Override
				public void onFailureMessage(int statusCode, String message,
						Throwable throwable) {
					EventBus.getDefault().post(new BookingEvent(BookingEvent.SEARCH_PULL_UP_ERROR, message));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseStr) {
					try {
						JSONObject json = new JSONObject(responseStr);
						Gson gson = new Gson();
						
						// 解析list
				    	JSONObject listJson = json.getJSONObject("list");
				    	
				    	searchPage = gson.fromJson(listJson.toString(), Page.class);
				    	
				    	
				    	String datas = JsonHepler.getString(listJson, "data");
						Type listType =  new TypeToken<ArrayList<Booking>>(){}.getType();
						List<Booking> list = gson.fromJson(datas, listType);
						
						if (list != null) {
							// Appends to the results of the earlier search pull-down. The general
							// catch below handles any other failure.
							mSearchList.addAll(list);
						}
					} catch (JSONException  jsonE) {
						jsonE.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						// Posted whether or not the parse succeeded, so the loading state always
						// ends once a request was sent.
						EventBus.getDefault().post(new BookingEvent(BookingEvent.SEARCH_PULL_UP_SUCCEE));
					}
				}});
		}
	}
	
	/**
	 * Reloads the first page of the unfiltered list, and picks up new status choices when the
	 * response carries "dicts".
	 */
	public void onPullToRefresh() {
		int value = -1;
		if(status!=null){
			value = status.value;
		}

		page.current_page = 0;
		
		new BookingApi().getBookings(page.current_page, page.per_page, value, new TxhHttpResponseHandler(){

			@Override
			public void onFailureMessage(int statusCode, String message,
					Throwable throwable) {
				EventBus.getDefault().post(new BookingEvent(BookingEvent.PULL_DOWN_ERROR, message));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				Log.v(TAG, String.format("responseStr=%s", responseStr));

				try {
					JSONObject json = new JSONObject(responseStr);
					Gson gson = new Gson();

					// Without "dicts", the status list and the positions that setStatus uses stay
					// unchanged.
					if(json.has("dicts")){
						JSONObject dictJson = JsonHepler.getJSONObject(json, "dicts");
						String statuStr = JsonHepler.getString(dictJson, "booking_status");
						
				    	Type listType =  new TypeToken<CopyOnWriteArrayList<Status>>(){}.getType();
				    	mStatusList = gson.fromJson(statuStr, listType);
					}

					// 解析list
			    	JSONObject listJson = json.getJSONObject("list");
			    	
			    	page = gson.fromJson(listJson.toString(), Page.class);
			    	
			    	String datas = JsonHepler.getString(listJson, "data");
					Type listType =  new TypeToken<ArrayList<Booking>>(){}.getType();
					mList = gson.fromJson(datas, listType);					
					
				} catch (JSONException  jsonE) {
					jsonE.printStackTrace();
				} finally{
					refresh = true;

					EventBus.getDefault().post(new BookingEvent(BookingEvent.PULL_DOWN_SUCCEE));
				}
			}
			
		});
	}
	
	public void onPullUpToRefresh() {
		int value = -1;
		if(status!=null){
			value = status.value;
		}

		// Requests page current_page + 1 only while the last parsed Page says more remain.
		// Otherwise nothing is posted.
		if(page.hasNextPage()){
			new BookingApi().getBookings(page.current_page + 1, page.per_page, value, new TxhHttpResponseHandler(){

				@Override
				public void onFailureMessage(int statusCode, String message,
						Throwable throwable) {
					EventBus.getDefault().post(new BookingEvent(BookingEvent.PULL_UP_ERROR, message));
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
				    	
				    	// Replacing page moves current_page to what the server reports, so
				    	// repeated pull-ups walk through the pages in order.
				    	page = gson.fromJson(listJson.toString(), Page.class);
				    	
				    	String datas = JsonHepler.getString(listJson, "data");
						Type listType =  new TypeToken<ArrayList<Booking>>(){}.getType();
						List<Booking> list = gson.fromJson(datas, listType);
						
						if (list != null) {
							// Adds the new bookings after those already loaded. A null "data"
							// value adds nothing.
							mList.addAll(list);
						}
					} catch (JSONException  jsonE) {
						jsonE.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						EventBus.getDefault().post(new BookingEvent(BookingEvent.PULL_UP_SUCCEE));
					}
				}
				
			});
		}
	}
	
	/**
	 * Answers from the last Page parsed for the unfiltered list.
	 */
	public boolean hasNextPage(){
		return page.hasNextPage();
	}

	public Status getStatus() {
		return status;
	}

	public boolean isRefresh() {
		return false;
	}

	public void setRefresh(boolean value) {
		refresh = value;
	}
	
	public List<Booking> getSearchList(){
		return mSearchList;
	}
	
	public boolean searchHasNextPage() {
		return searchPage.hasNextPage();
	}
}
