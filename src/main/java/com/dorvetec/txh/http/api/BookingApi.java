/*
 * Builds the booking endpoint URLs and sends them through BaseApi, in the same pattern as the
 * appointment API: a paged listing with an optional status, keyword search, creating a booking and
 * confirming one.
 */
package com.dorvetec.txh.http.api;

import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;

public class BookingApi extends BaseApi {

	private static final String BOOKINGS = "bookings";
	private static final String BOOKINGS_PAGE = "bookings?page=%s&per_page=%s";
	private static final String BOOKINGS_PAGE_STATUS = "bookings?page=%s&per_page=%s&status=%s";
	private static final String BOOKINGS_SEARCH_STATUS_KEY = "bookings?page=%s&per_page=%s&status=%s&keyword=%s";
	private static final String BOOKINGS_SEARCH_KEY = "bookings?page=%s&per_page=%s&keyword=%s";

	public void getBookings(ResponseHandlerInterface responseHandler) {
		get(BOOKINGS, responseHandler);
	}

	public void getBookings(int page, int per_page,
			ResponseHandlerInterface responseHandler) {
		if (page < 0 || per_page <= 0) {
			get(BOOKINGS, responseHandler);
		} else {
			get(String.format(BOOKINGS_PAGE, page, per_page), responseHandler);
		}
	}

	/**
	 * -1 means no status filter. With a status but a negative page or a per_page of 0 or less, the
	 * status is dropped and the plain bookings list is requested; (1, 10, 2) gives
	 * bookings?page=1&per_page=10&status=2.
	 */
	public void getBookings(int page, int per_page, int status,
			ResponseHandlerInterface responseHandler) {

		if (status == -1) {
			getBookings(page, per_page, responseHandler);
		} else {
			if (page < 0 || per_page <= 0) {
				getBookings(responseHandler);
			} else {
				get(String.format(BOOKINGS_PAGE_STATUS, page, per_page, status),
						responseHandler);
			}

		}

	}

	public void searchBookings(int current_page, int per_page,
			int statusValue, String keyword,
			TxhHttpResponseHandler txhHttpResponseHandler) {

		// Search has no paging check. The keyword is URL-encoded into the query string.
		if (statusValue == -1) {
			get(String.format(BOOKINGS_SEARCH_KEY, current_page, per_page,
					Uri.encode(keyword)), txhHttpResponseHandler);
		} else {
			get(String.format(BOOKINGS_SEARCH_STATUS_KEY, current_page,
					per_page, statusValue, Uri.encode(keyword)), txhHttpResponseHandler);
		}

	}

	public void booking(String json, TxhHttpResponseHandler txhHttpResponseHandler) {
		RequestParams params = new RequestParams();
		// The booking goes up as one JSON string in a form field named data, posted to the
		// bookings collection.
		params.put("data", json);
		post(BOOKINGS, params, txhHttpResponseHandler);
	}

	public void confirm(long id, ResponseHandlerInterface responseHandler) {
		// A PATCH with no parameters on the item path; for example, id 7 gives bookings/7.
		patch(String.format("%s/%s", BOOKINGS, id), null, responseHandler);
	}
}
