/*
 * Reads and updates the bank record through BaseApi, returning the request handle, which is null
 * if sending fails.
 */
package com.dorvetec.txh.http.api;

import com.dorvetec.txh.bean.Bank;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class BankApi extends BaseApi {

	private static final String BANK = "bank";

	public RequestHandle getBank(ResponseHandlerInterface responseHandler) {
		return get(BANK, responseHandler);
	}

	public RequestHandle putBank(Bank bank,
			ResponseHandlerInterface responseHandler) {
		RequestParams params = new RequestParams();
		// The bank goes up as the JSON text from toJSon in a form field named data.
		params.put("data", bank.toJSon());
		return put(BANK, params, responseHandler);
	}
}
