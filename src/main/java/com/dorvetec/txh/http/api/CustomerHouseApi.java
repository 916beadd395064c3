/*
 * Manages links between customers and houses under the "customer-house" path. Each call packs
 * customer_id and house_id into JSON under the "data" parameter. Lookup sends only the customer
 * id, creation sends a one-element array, and deletion sends the record id in the path plus the
 * pair in the body.
 */
package com.dorvetec.txh.http.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class CustomerHouseApi extends BaseApi {
    /**
     * Candidate values for addCustomerHouse's from argument, which becomes the from query
     * parameter.
     */
    public static final String FROM_CUSTOMER = "customer";
    public static final String FROM_HOUSE = "house";

    private static final String CUSTOMER_HOUSE = "customer-house";

    public void getCustomerHouse(long customerid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();

        // The customer filter travels as a JSON string param on a get, not as a path segment.
        JsonObject json = new JsonObject();
        json.addProperty("customer_id", customerid);

        params.put("data", json.toString());
        get(CUSTOMER_HOUSE, params, responseHandler);


    }

    /**
     * The single pair is wrapped in a JSON array. from="house", customerid 5 and houseid 9 give
     * path "customer-house?from=house" and data [{"customer_id":5,"house_id":9}]. from is
     * formatted in without URL encoding.
     */
    public void addCustomerHouse(String from, long customerid, long houseid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();

        JsonObject json = new JsonObject();
        json.addProperty("customer_id", customerid);
        json.addProperty("house_id", houseid);

        JsonArray array = new JsonArray();
        array.add(json);

        params.put("data", array.toString());
        post(String.format("%s?from=%s", CUSTOMER_HOUSE, from), params, responseHandler);
    }

    /**
     * id picks the link record in the path, and the customer and house ids are also sent in the
     * body.
     */
    public void deleteCustomerHouse(long customerid, long houseid, long id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        JsonObject json = new JsonObject();
        json.addProperty("customer_id", customerid);
        json.addProperty("house_id", houseid);

        params.put("data", json.toString());
        delete(String.format("%s/%s", CUSTOMER_HOUSE, id), params, responseHandler);
    }
}
