/*
 * Base activity for the SDK screens: stops them from closing on an outside touch, offers a
 * keyboard-hiding helper, and provides empty progress hooks.
 */
package com.alnelor.gamecenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

public class HRGBaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
	}
	
	/**
	 * 收起键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view with a window
		// token exists, since hiding needs that token.
		if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Empty by default; subclasses override these to show their own progress state.
	 */
	public void showProgress() {} 
	public void dismissProgress() {}
	
	public void showProgress(int tag) {}
	public void dismissProgress(int tag) {}
}
