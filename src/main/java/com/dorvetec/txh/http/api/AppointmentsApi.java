/*
 * Builds the relative URLs of the appointment endpoints and sends them through BaseApi's shared
 * client. Listing falls back to the bare path when paging is invalid, search always sends paging
 * and an encoded keyword, and saving, deleting and confirming use POST, DELETE and PATCH.
 */
package com.dorvetec.txh.http.api;

import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class AppointmentsApi extends BaseApi {

    private static final String APPOINTMENTS = "appointments";
    /**
     * The %s slots are filled by String.format. BaseApi.get turns URL encoding off, so the keyword
     * is URL-encoded before it goes in.
     */
    private static final String APPOINTMENTS_PAGE = "appointments?page=%s&per_page=%s";
    private static final String APPOINTMENTS_PAGE_STATUS = "appointments?page=%s&per_page=%s&status=%s";
    private static final String APPOINTMENTS_SEARCH_STATUS_KEY = "appointments?page=%s&per_page=%s&status=%s&keyword=%s";
    private static final String APPOINTMENTS_SEARCH_KEY = "appointments?page=%s&per_page=%s&keyword=%s";
    private static final String APPOINTMENTS_CREATE = APPOINTMENTS + "/create?page=%s&per_page=%s&keyword=%s";

    public void getAppointments(ResponseHandlerInterface responseHandler) {
        get(APPOINTMENTS, responseHandler);
    }

    /**
     * Page 0 counts as valid, and only a negative page or a per_page of 0 or less drops the query:
     * (2, 20) asks for appointments?page=2&per_page=20, while (-1, 20) asks for appointments.
     */
    public void getAppointments(int page, int per_page, ResponseHandlerInterface responseHandler) {
        if (page < 0 || per_page <= 0) {
            get(APPOINTMENTS, responseHandler);
        } else {
            get(String.format(APPOINTMENTS_PAGE, page, per_page), responseHandler);
        }
    }

    /**
     * A status of -1 means no status filter; with invalid paging the status is dropped too, so
     * (-1, 10, 3) requests just appointments.
     */
    public void getAppointments(int page, int per_page, int status, ResponseHandlerInterface responseHandler) {
        if (status == -1) {
            getAppointments(page, per_page, responseHandler);
        } else {
            if (page < 0 || per_page <= 0) {
                get(APPOINTMENTS, responseHandler);
            } else {
                get(String.format(APPOINTMENTS_PAGE_STATUS, page, per_page, status), responseHandler);
            }
        }
    }

    /**
     * Search does not check paging, so page and per_page go into the query exactly as given.
     */
    public void searchAppointments(int page, int per_page, int status, String keyword, ResponseHandlerInterface responseHandler) {
        if (status == -1) {
            get(String.format(APPOINTMENTS_SEARCH_KEY, page, per_page, Uri.encode(keyword)), responseHandler);
        } else {
            get(String.format(APPOINTMENTS_SEARCH_STATUS_KEY, page, per_page, status, Uri.encode(keyword)),
                    responseHandler);
        }
    }

    /**
     * Requests the listing under appointments/create with the same page, per_page and encoded
     * keyword query.
     */
    public void getAppointmentsCreate(int page, int per_page, String keywords, ResponseHandlerInterface responseHandler) {
        get(String.format(APPOINTMENTS_CREATE, page, per_page, Uri.encode(keywords)), responseHandler);
    }

    public void saveAppointmentsCreate(String json, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        // The whole record travels as one JSON string in a single form field named data.
        params.put("data", json);
        post(APPOINTMENTS, params, responseHandler);
    }

    public void delete(long id, ResponseHandlerInterface responseHandler) {
        // Builds the item path; for example, id 42 gives appointments/42.
        delete(String.format("%s/%s", APPOINTMENTS, id), responseHandler);
    }

    public void confirm(long id, ResponseHandlerInterface responseHandler) {
        // Sends a PATCH with no body parameters, so only the id in the path selects the
        // appointment.
        patch(String.format("%s/%s", APPOINTMENTS, id), null, responseHandler);
    }

}
