/*
 * Starts activities from a context and does nothing when the context or target class is null. The
 * image viewer gets the tapped url and the full url array as the "url" and "urls" extras.
 */
package com.dorvetec.txh.tool;

import android.content.Context;
import android.content.Intent;

import com.dorvetec.txh.activies.ImageViewPagerActivity;

public class ActivityUtils {
	public static void toActivity(Context context,Class activity) {
		if (context != null && activity != null) {
			Intent intent = new Intent(context,activity);
			context.startActivity(intent);
		}
	} 
	
	public static void toSeeImageUrlsActivity(Context context,String url,String[] urls){
		if (context != null) {
			Intent intent = new Intent(context,ImageViewPagerActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("urls", urls);
			context.startActivity(intent);
		}
	} 
}
