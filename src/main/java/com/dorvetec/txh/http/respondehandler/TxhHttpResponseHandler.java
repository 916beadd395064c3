/*
 * Turns failed loopj text responses into a single failure callback with a readable message.
 * failUreStatusHandler runs first. A 403 cancels all pending requests through BaseApi, broadcasts
 * an auth-error intent through the application context and skips the subclass callback. For every
 * other status, the message comes from the JSON "message" field, then from
 * HttpConstant.getDefault. Only if both are empty is the raw body passed to onFailureMessage.
 * Subclasses supply onFailureMessage and the success callbacks.
 */
package com.dorvetec.txh.http.respondehandler;

import android.content.Intent;
import android.util.Log;

import com.dorvetec.txh.TXHApplication;
import com.dorvetec.txh.http.api.BaseApi;
import com.dorvetec.txh.http.constant.HttpConstant;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorvetec.txh.tool.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TxhHttpResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = TxhHttpResponseHandler.class.getName();

    public abstract void onFailureMessage(int statusCode, String message, Throwable throwable);

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        Log.v(TAG, String.format("[onFailure]status:%s,responseStr:%s", statusCode, responseString));
        if(e != null){
            e.printStackTrace();
        }
        // flag is true only for 403, so that status never reaches onFailureMessage.
        boolean flag = failUreStatusHandler(statusCode);
        String message = "";
        if(!flag){
            if(responseString != null) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    if (json.has("message")) {
                        message = json.getString("message");
                    }
                } catch (JSONException e1) {
                    // not JSON: fall back to the default message below
                } finally {
                    // The finally block runs whether parsing succeeded or threw, so a body that
                    // isn't JSON still gets a callback. Example: status 500 with body "oops" gets
                    // the default message. Status 502 with body "oops" has no default, so "oops"
                    // itself is passed.
                    if (TextUtil.isEmptyString(message)) {
                        message = HttpConstant.getDefault(statusCode);
                    }
                    if (!TextUtil.isEmptyString(message)) {
                        onFailureMessage(statusCode,message, e);
                    } else {
                        onFailureMessage(statusCode,responseString, e);
                    }
                }
            }else {
                // The body is null on this branch. For a status with no default message, such as
                // 502, null is passed as the message.
                if (TextUtil.isEmptyString(message)) {
                    message = HttpConstant.getDefault(statusCode);
                }
                if (!TextUtil.isEmptyString(message)) {
                    onFailureMessage(statusCode,message, e);
                } else {
                    onFailureMessage(statusCode,responseString, e);
                }
            }
        }

    }

    /**
     * Returns the JSON "message" field, or an empty string when the body is null, isn't JSON or
     * has no such field.
     */
    public String getResponseMessage(String responseString){
        String message = "";
        if(responseString != null) {
            try {
                JSONObject json = new JSONObject(responseString);
                if (json.has("message")) {
                    message = json.getString("message");
                }else{
                    message = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    public boolean failUreStatusHandler(int statusCode){
        boolean flag = false;
        // 403: authorization expired, drop pending requests and notify the app
        if(statusCode == 403){
            BaseApi.cancelAllRequests();
            Intent intent = new Intent("com.dorvetec.txh.receive.autherror");
            // Relies on the static TXHApplication.mContext being set before any response arrives.
            TXHApplication.mContext.sendBroadcast(intent);
            flag = true ;
        }
        return flag ;
    }
}
