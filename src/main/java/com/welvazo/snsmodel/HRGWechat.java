package com.welvazo.snsmodel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Shares pictures with WeChat through its own share screens, by an Android share intent.
 */
public class HRGWechat {
	private static final String LOG_TAG = "HRGWechat";

	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	/** Share screens by scene: 0 a friend, 1 the moments. */
	private static final String[] SCENE_UIS = {
			"com.tencent.mm.ui.tools.ShareImgUI",
			"com.tencent.mm.ui.tools.ShareToTimeLineUI"};

	private static HRGWechat instance;

	public static synchronized HRGWechat getInstance() {
		if (instance == null) {
			instance = new HRGWechat();
		}
		return instance;
	}

	/**
	 * Runs on the main thread. The image goes as a content URI of the FileProvider that UserAvatar
	 * uses, so the file must lie under its paths. Failures are logged and shown, never thrown.
	 */
	public void sendImageToWX(Activity activity, int scene, String imagePath) {
		if (activity == null) {
			Log.e(LOG_TAG, "sendImageToWX: no activity");
			return;
		}
		if (scene < 0 || scene >= SCENE_UIS.length) {
			fail(activity, "Unknown WeChat scene: " + scene);
			return;
		}
		File file = imagePath == null ? null : new File(imagePath);
		if (file == null || !file.isFile()) {
			fail(activity, "Image not found: " + imagePath);
			return;
		}
		try {
			Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
					activity.getPackageName() + ".alnelor.sdk.fileprovider", file);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setClassName(WECHAT_PACKAGE, SCENE_UIS[scene]);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			fail(activity, "WeChat is not installed");
		} catch (IllegalArgumentException e) {
			// the file lies outside the provider's paths
			fail(activity, "Image cannot be shared: " + imagePath);
		}
	}

	private void fail(Activity activity, String msg) {
		Log.e(LOG_TAG, "sendImageToWX: " + msg);
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
