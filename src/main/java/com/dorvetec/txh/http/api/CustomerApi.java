/*
 * Wraps the customer endpoints, covering listing, creating, updating, deleting and starring
 * customers. Each method builds a path from the "customers" root and passes it to an inherited
 * get, post, put, delete or patch helper. Every write sends its payload as a single JSON string
 * under the "data" request parameter.
 */
package com.dorvetec.txh.http.api;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class CustomerApi extends BaseApi {
    public static final String CUSTOMERS = "customers";
    public static final String CUSTOMERS_PATCH = "customers/%s/star";

    /**
     * Passes the isAsyn flag straight to BaseApi; the no-arg form uses BaseApi's default.
     */
    public CustomerApi(boolean isAsyn) {
        super(isAsyn);
    }

    public CustomerApi() {
        super();
    }

    public void getCustomers(ResponseHandlerInterface responseHandler) {
        get(CUSTOMERS, responseHandler);
    }

    /**
     * Sends with post to the collection path, while modifyCustomer uses put on customers/{id};
     * customerStr is expected to already be a JSON string.
     */
    public void putCustomer(String customerStr, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("data", customerStr);
        post(CUSTOMERS, params, responseHandler);
    }

    public void modifyCustomer(long id, String customerStr, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("data", customerStr);

        put(String.format("%s/%s", CUSTOMERS, id), params, responseHandler);
    }

    public void deleteCustomer(long id, ResponseHandlerInterface responseHandler) {
        delete(String.format("%s/%s", CUSTOMERS, id), responseHandler);
    }

    /**
     * Wraps the rating in a JSON object, so customerid 42 and star 3 send data {"stars":3} to
     * "customers/42/star".
     */
    public void patchStar(long customerid, int star, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        JsonObject json = new JsonObject();
        json.addProperty("stars", star);
        params.put("data", json.toString());
        patch(String.format(CUSTOMERS_PATCH, customerid), params, responseHandler);
    }
}
