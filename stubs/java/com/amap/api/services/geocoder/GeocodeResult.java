// Stand-in for the AMap search SDK's geocode answer (com.amap.api.services.geocoder).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private final GeocodeQuery mQuery;
	private final List<GeocodeAddress> mAddresses;

	public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
		mQuery = query;
		mAddresses = addresses;
	}

	public GeocodeQuery getGeocodeQuery() {
		return mQuery;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return mAddresses;
	}
}
