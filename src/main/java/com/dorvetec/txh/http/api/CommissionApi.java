/*
 * Asks for commission data by passing a fixed path and the caller's handler to the inherited get
 * helper.
 */
package com.dorvetec.txh.http.api;

import com.loopj.android.http.ResponseHandlerInterface;

public class CommissionApi extends BaseApi {
    public final static String COMMISSION = "commission";

    public void getCommission(ResponseHandlerInterface responseHandler) {
        get(COMMISSION, responseHandler);
    }

}
