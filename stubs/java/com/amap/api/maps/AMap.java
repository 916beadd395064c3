// Stand-in for the AMap map SDK's map object (com.amap.api.maps): holds the markers and camera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView mView;
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private LatLng mCameraTarget;
	private float mCameraZoom;

	AMap(MapView view) {
		mView = view;
	}

	/**
	 * Returns void in this stub, whereas the AMap SDK returns the added Marker.
	 */
	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
		mView.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		mCameraTarget = update.target;
		mCameraZoom = update.zoom;
		mView.invalidate();
	}

	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}

	public LatLng getCameraTarget() {
		return mCameraTarget;
	}

	public float getCameraZoom() {
		return mCameraZoom;
	}
}
