/*
 * Sets up process-wide state once, when the application starts: it publishes the application
 * context and a shared thread pool as static fields, then configures the image loader and the
 * MCClient library. Other code can read these statics only after onCreate has run.
 */
package com.dorvetec.txh;

import android.app.Application;
import android.content.Context;

import com.dorvetec.txh.tool.ImageUtil;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.callback.OnInitCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TXHApplication extends Application{
	public static Context mContext;
	public static ExecutorService mExecutorService;
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is stored, not the Application itself, so it stays valid for the
		// whole process.
		mContext = getApplicationContext();
		init();
	}
	protected void init(){
		ImageUtil.initImageLoader(mContext);
		// The pool is fixed at ten threads, so any further submitted tasks queue rather than spawn
		// threads.
		mExecutorService = Executors.newFixedThreadPool(10);
		//mechat init
		MCClient.init(this, "YOUR_MECHAT_APP_KEY", new OnInitCallback() {

			@Override
			public void onSuccess(String message) {
				
			}

			@Override
			public void onFailed(String reason) {
				
			}
		});
	}
}
