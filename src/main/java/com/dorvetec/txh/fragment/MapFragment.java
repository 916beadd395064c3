/*
 * Base for fragments that show an AMap map. A subclass calls initMapView with its inflated view
 * and creates geocoderSearch with this fragment as its listener. getLatlon then starts an
 * asynchronous address lookup, and onGeocodeSearched places a marker and centres the camera there.
 * The lifecycle overrides forward to mMapView without a null check, so initMapView must have run
 * before onResume. Only one title is held at a time, so a second lookup before the first answers
 * gives both markers the newer title.
 */
package com.dorvetec.txh.fragment;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.dorvetec.txh.R;
import com.dorvetec.txh.adapter.ImagesAdapter;

/**
 * Base of fragments showing a map: subclasses create geocoderSearch with this as its listener, and
 * getLatlon puts a marker titled with the given title where the address is found.
 */
public abstract class MapFragment extends BaseFragment implements GeocodeSearch.OnGeocodeSearchListener {
	protected MapView mMapView;
	protected GeocodeSearch geocoderSearch;
	protected ImagesAdapter mImageAdapter;
	private String mMarkerTitle;

	protected void initMapView(View view) {
		mMapView = (MapView) view.findViewById(R.id.map);
	}

	protected void getLatlon(String address, String city, String title) {
		// Stored for onGeocodeSearched, which runs later when the lookup answers.
		mMarkerTitle = title;
		// Returns at once; the result comes back through onGeocodeSearched on the listener set by
		// the subclass.
		geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(address, city));
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first address found is marked; nothing happens when none was found.
		if (rCode == 0 && !result.getGeocodeAddressList().isEmpty()) {
			LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
			LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
			AMap aMap = mMapView.getMap();
			aMap.addMarker(new MarkerOptions().position(latLng).title(mMarkerTitle));
			// Moves without animation to the marker at zoom level 15.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// AMap's MapView needs the host's lifecycle calls forwarded to it to pause, resume and
		// release its rendering.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
