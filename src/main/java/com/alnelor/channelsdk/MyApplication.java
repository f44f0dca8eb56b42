/*
 * Application subclass that hands itself to HRGGameApplication.initialize right after the base
 * onCreate runs.
 */
package com.alnelor.channelsdk;

import android.app.Application;

import com.alnelor.gamecenter.HRGGameApplication;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		HRGGameApplication.initialize(this);
	}
}
