/*
 * Parses a successful response body as JSON and passes its "message" field to the two-argument
 * onSuccess as status. If the body isn't valid JSON, the exception is printed and status stays
 * null.
 */
package com.dorvetec.txh.http.respondehandler;

import com.dorvetec.txh.tool.JsonHepler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VerificationCodeResponseHandler extends TxhHttpResponseHandler {
    public abstract void onSuccess(int statusCode, String status);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseStr) {
        String status = null;
        try {
            status = JsonHepler.getString(new JSONObject(responseStr), "message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onSuccess(statusCode, status);
    }
}
