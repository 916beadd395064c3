/*
 * Builds deal list, search and update requests on the "deals" path. The paged and status overloads
 * fall back to simpler forms when their arguments are out of range. A status of -1 means no status
 * filter in both listing and search. Creating a deal posts a JSON string under "data", and the id
 * form sends a patch with no params.
 */
package com.dorvetec.txh.http.api;

import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;

public class DealApi extends BaseApi {
    private static final String DEALS = "deals";
    /**
     * Query templates are filled in order with page, per_page, then status and keyword where
     * present.
     */
    private static final String DEALS_PAGE = "deals?page=%s&per_page=%s";
    private static final String DEALS_PAGE_STATUS = "deals?page=%s&per_page=%s&status=%s";

    private final static String DEALS_SEARCH_KEY = "deals?page=%s&per_page=%s&keyword=%s";
    private final static String DEALS_SEARCH_STATUS_KEY = "deals?page=%s&per_page=%s&status=%s&keyword=%s";

    public void getDeals(ResponseHandlerInterface responseHandler) {
        get(DEALS, responseHandler);
    }

    /**
     * Paging is added only when page >= 0 and per_page > 0. page 0 and per_page 20 give
     * "deals?page=0&per_page=20", while page -1 falls back to plain "deals".
     */
    public void getDeals(int page, int per_page, ResponseHandlerInterface responseHandler) {
        if (page >= 0 && per_page > 0) {
            get(String.format(DEALS_PAGE, page, per_page), responseHandler);
        } else {
            get(DEALS, responseHandler);
        }
    }

    /**
     * @param status -1 全部
     */
    public void getDeals(int page, int per_page, int status, ResponseHandlerInterface responseHandler) {
        // Status -1 skips the filter and defers to the paged overload, including its range check.
        if(status == -1) {
            getDeals(page, per_page, responseHandler);
            return;
        }
        // If the page values are out of range, the status is dropped as well and the unpaged,
        // unfiltered list is requested. Status 2, page 1 and per_page 10 give
        // "deals?page=1&per_page=10&status=2".
        if (page >= 0 && per_page > 0) {
            get(String.format(DEALS_PAGE_STATUS, page, per_page, status), responseHandler);
        } else {
            getDeals(responseHandler);
        }
    }

    /**
     * @param statusValue    -1 全部
     * @param keyword        搜索关键字
     */
    public void searchDeals(int current_page, int per_page, int statusValue, String keyword, TxhHttpResponseHandler responseHandler) {
        // Unlike getDeals, page values are not range-checked here. The keyword is passed through
        // Uri.encode so characters like spaces or & do not split the query string.
        if(statusValue == -1) {
            get(String.format(DEALS_SEARCH_KEY, current_page, per_page, Uri.encode(keyword)), responseHandler);
        }else {
            get(String.format(DEALS_SEARCH_STATUS_KEY, current_page, per_page, statusValue, Uri.encode(keyword)), responseHandler);
        }

    }

    public void deal(long id, ResponseHandlerInterface responseHandler) {
        // Patches "deals/{id}" with null params, so no body data is attached.
        patch(String.format("%s/%s", DEALS, id), null, responseHandler);
    }

    /**
     * dealJson is posted as-is under "data" to the collection path.
     */
    public void deal(String dealJson, TxhHttpResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", dealJson);
        post(DEALS, requestParams, responseHandler);
    }
}
