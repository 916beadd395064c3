/*
 * Fetches result summaries from five fixed paths, covering overall results, per-project results,
 * project sums, per-project commission and the commission total. Each method takes no arguments
 * beyond the handler and passes its constant path to the inherited get.
 */
package com.dorvetec.txh.http.api;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The constants are private, so callers reach these paths only through the matching getter.
 */
public class ResultApi extends BaseApi {
    private static final String RESULT = "result";
    private static final String RESULT_PROJECT = "result-projects";
    private static final String RESULT_PROJECT_SUM = "result-projects-sum";
    private static final String RESULT_PROJECT_COMMISSION = "result-projects-commission";
    private static final String RESULT_COMMISSION_SUM = "result-commission-sum";

    public void getResult(ResponseHandlerInterface responseHandler) {
        get(RESULT, responseHandler);
    }

    public void getResultProject(ResponseHandlerInterface responseHandler) {
        get(RESULT_PROJECT, responseHandler);
    }

    public void getResultProjectSum(ResponseHandlerInterface responseHandler) {
        get(RESULT_PROJECT_SUM, responseHandler);
    }

    public void getResultProjectsCommission(ResponseHandlerInterface responseHandler) {
        get(RESULT_PROJECT_COMMISSION, responseHandler);
    }

    public void getResultCommissionSum(ResponseHandlerInterface responseHandler) {
        get(RESULT_COMMISSION_SUM, responseHandler);
    }
}
