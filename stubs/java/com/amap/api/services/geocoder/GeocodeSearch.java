// Stand-in for the AMap search SDK's geocoder (com.amap.api.services.geocoder). There is no
// geocoding service: every search answers, on the main thread, that no address was found.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		/** rCode 0 means the search ran; the result's address list holds what was found. */
		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener mListener;

	/**
	 * Ignores the context, which the AMap SDK's geocoder uses to reach its online service.
	 */
	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final OnGeocodeSearchListener listener = mListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(query, new ArrayList<GeocodeAddress>()), 0);
				}
			}
		});
	}
}
