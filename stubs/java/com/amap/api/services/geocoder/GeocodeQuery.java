// Stand-in for the AMap search SDK's geocode query (com.amap.api.services.geocoder).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private final String mLocationName;
	private final String mCity;

	public GeocodeQuery(String locationName, String city) {
		mLocationName = locationName;
		mCity = city;
	}

	public String getLocationName() {
		return mLocationName;
	}

	public String getCity() {
		return mCity;
	}
}
