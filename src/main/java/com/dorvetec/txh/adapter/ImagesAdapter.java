/*
 * Pages through a set of image paths with one ImageView per page, loading each from
 * HttpConstant.imageServerUrl plus the path. Tapping a page opens the image viewer through
 * ActivityUtils with the tapped path and the whole array. viewMap records the view made for each
 * position so that destroyItem can remove it from the container.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvetec.txh.http.constant.HttpConstant;
import com.dorvetec.txh.tool.ActivityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ImagesAdapter extends PagerAdapter {
	protected Context mContext;
	private LayoutInflater inflater;
	protected String[] urls;
	HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

	public ImagesAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * The array is cloned, so later changes to the caller's array do not affect the pages. A null
	 * argument keeps the previous paths. The pager is not told about the change here.
	 */
	public void setUrls(String[] urls){
		if(urls != null){
			this.urls = urls.clone();
		}
	}
	
	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ImageView imageView = new ImageView(mContext);
		final String url = urls[position];

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setTag(url);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures url and the urls field, so the viewer gets the tapped path
				// and the current array.
				ActivityUtils.toSeeImageUrlsActivity(mContext, url, urls);
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(HttpConstant.imageServerUrl + url, imageView);
		container.addView(imageView);
		// Instantiating a position again overwrites its entry, so the map holds the latest view
		// for each position.
		viewMap.put(position, imageView);
		return imageView;

	}

	/**
	 * The map entry stays after the view is removed. It is replaced when the pager instantiates
	 * that position again.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(viewMap.containsKey(position)){
			container.removeView(viewMap.get(position));
		}
	}

}
