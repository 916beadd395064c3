/*
 * Checks how TxhHttpResponseHandler picks the message it passes to onFailureMessage. It uses the
 * JSON body's message field first, then the status code's default text, then the raw body.
 * getResponseMessage gives the message field, or an empty string when the field is missing.
 */
package com.dorvetec.txh.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvetec.txh.http.constant.HttpConstant;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The failure messages that every screen toasts come from TxhHttpResponseHandler. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	@Test
	public void failureMessageIsTheServersThenTheStatusDefaultThenTheBody() {
		final List<String> messages = new ArrayList<String>();
		TxhHttpResponseHandler handler = new TxhHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}

			@Override
			public void onFailureMessage(int statusCode, String message, Throwable throwable) {
				messages.add(message);
			}
		};
		// A JSON body with a message gives that message.
		handler.onFailure(409, null, "{\"message\":\"状态不符\"}", null);
		// An HTML body falls back to the 404 default, and a null body on 500 gives the 500
		// default.
		handler.onFailure(404, null, "<html>not found</html>", null);
		handler.onFailure(500, null, (String) null, null);
		// 502 has no default here, so the raw body is passed through.
		handler.onFailure(502, null, "Bad Gateway", null);
		assertEquals("[状态不符, " + HttpConstant.HTTP_ERROR_404 + ", " + HttpConstant.HTTP_ERROR_500
				+ ", Bad Gateway]", messages.toString());
		assertEquals("状态不符", handler.getResponseMessage("{\"message\":\"状态不符\"}"));
		assertTrue(handler.getResponseMessage("{}").isEmpty());
	}
}
