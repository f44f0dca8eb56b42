/*
 * Home screen of the login flow. It offers guest quick start, Facebook and Google sign-in, a link
 * to the email login screen, and a way back to the account menu when an account is stored. Each
 * successful login path ends with a LOGIN_START message posted to the HRGGameSDK handler, with
 * this activity first in its array. Third-party logins go through FacebookSDK or GoogleSDK, which
 * report back via onThirdLoginCallback. loginType remembers which provider was started so that
 * onActivityResult hands the result to that SDK.
 */
package com.alnelor.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.constants.AccountType;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookSDK;
import com.alnelor.gamecenter.thirdparty.google.GoogleSDK;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.ActivityManager;
import com.alnelor.gamecenter.utils.HRGTools;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;

public class HRGHomeActivity extends HRGBaseActivity implements View.OnClickListener {
	
	private ImageView imgBack, imgFacebook, imgGoogle;
	private Button btnLoginSignup, btnQuickStart;
	private ProgressBar pb;
	private TextView txtHelp;
	/**
	 * 0 means Facebook and 1 means Google; as an int field it starts at 0, so a result arriving
	 * before any provider click is passed to FacebookSDK.
	 */
	private int loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "hrg_activity_home"));
		
		initView();
		initListener();
	}
	
	private void initView() {
		imgBack = findViewById(ResUtil.getId(this, "hrg_home_img_back"));
		btnLoginSignup = findViewById(ResUtil.getId(this, "hrg_home_btn_login_signup"));
		btnQuickStart = findViewById(ResUtil.getId(this, "hrg_home_btn_quick_start"));
		pb = findViewById(ResUtil.getId(this, "hrg_home_pb_quick_start"));
		imgFacebook = findViewById(ResUtil.getId(this, "hrg_home_img_fb"));
		imgGoogle = findViewById(ResUtil.getId(this, "hrg_home_img_google"));
		txtHelp = findViewById(ResUtil.getId(this, "hrg_home_txt_help"));
		
		// With no stored account the back arrow is hidden; onBackPressed applies the same check.
		if (!AccountUtil.getInstance().existAccount())
			imgBack.setVisibility(View.INVISIBLE);
	}
	
	private void initListener() {
		imgBack.setOnClickListener(this);
		btnLoginSignup.setOnClickListener(this);
		btnQuickStart.setOnClickListener(this);
		imgFacebook.setOnClickListener(this);
		imgGoogle.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResUtil.getId(this, "hrg_home_img_back")) {
			ActivityManager.startActivity(this, HRGAccountMenuActivity.class);
			
		} else if (id == ResUtil.getId(this, "hrg_home_btn_login_signup")) {
			ActivityManager.startActivity(this, HRGLoginActivity.class);
			
		} else if (id == ResUtil.getId(this, "hrg_home_btn_quick_start")) {
			Message msg = Message.obtain();
			msg.what = MSGConst.LOGIN_START;
			// Guest login sends empty strings in place of the user id and name and carries 4
			// entries, against 6 for the third-party logins below.
			msg.obj = new Object[] { this, "", "", AccountType.GUEST };
			HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			
		} else if (id == ResUtil.getId(this, "hrg_home_img_fb")) {
			// Set before the login call so the activity result that follows is routed to
			// FacebookSDK; unlike the Google path, no progress is shown here.
			loginType = 0;
			FacebookSDK.login(this, new EventCallback() {
				@Override
				public void onThirdLoginCallback(ErrorCode code, String thirdUserId, String thirdPlatformType, String thirdUserName, String thirdUserEmail) {
					if (code == ErrorCode.SUCCESS) {
						Message msg = Message.obtain();
						msg.what = MSGConst.LOGIN_START;
						msg.obj = new Object[] { HRGHomeActivity.this, thirdUserId, thirdUserName, AccountType.FACEBOOK, thirdPlatformType, thirdUserEmail };
						HRGGameSDK.getInstance().getHandler().sendMessage(msg);
					} else {
						SnackbarUtil.show(HRGHomeActivity.this, "hrg_toast_login_fail");
					}
				}
			});
			
		} else if (id == ResUtil.getId(this, "hrg_home_img_google")) {
			// The spinner covers the Google sign-in itself; the callback dismisses it first,
			// whether the login succeeded or not.
			showProgress();
			
			loginType = 1;
			GoogleSDK.login(this, new EventCallback() {
				@Override
				public void onThirdLoginCallback(ErrorCode code, String thirdUserId, String thirdPlatformType, String thirdUserName, String thirdUserEmail) {
					HRGHomeActivity.this.dismissProgress();
					
					if (code == ErrorCode.SUCCESS) {
						Message msg = Message.obtain();
						msg.what = MSGConst.LOGIN_START;
						msg.obj = new Object[] { HRGHomeActivity.this, thirdUserId, thirdUserName, AccountType.GOOGLE, thirdPlatformType, thirdUserEmail };
						HRGGameSDK.getInstance().getHandler().sendMessage(msg);
					} else {
						SnackbarUtil.show(HRGHomeActivity.this, "hrg_toast_login_fail");
					}
				}
			});
			
		} else if (id == ResUtil.getId(this, "hrg_home_txt_help")) {
			HRGTools.contactCustomerService(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// GoogleSDK is told on every destroy, even when Google login was never used on this
		// screen.
		GoogleSDK.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Without a stored account the back key does nothing, so the user stays here until
		// choosing a login path.
		if (AccountUtil.getInstance().existAccount()) {
			ActivityManager.startActivity(this, HRGAccountMenuActivity.class);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each result goes to only one SDK, chosen by the last provider clicked.
		if (loginType == 0) {
			FacebookSDK.onActivityResult(requestCode, resultCode, data);
		} else if (loginType == 1) {
			GoogleSDK.onActivityResult(requestCode, resultCode, data);
		}
    }
	
	@Override
	public void showProgress() {
		// Hides quick start behind the spinner and disables the back arrow and Login/Sign-up; the
		// work is posted to the UI thread so any thread may call it.
		super.showProgress();
		
		runOnUiThread(new Runnable() {
			public void run() {
				btnQuickStart.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				imgBack.setEnabled(false);
				btnLoginSignup.setEnabled(false);
			}
		});
	}
	
	@Override
	public void dismissProgress() {
		// Reverses showProgress; the Google callback calls it before checking the result code.
		super.dismissProgress();
		
		runOnUiThread(new Runnable() {
			public void run() {
				pb.setVisibility(View.INVISIBLE);
				btnQuickStart.setVisibility(View.VISIBLE);
				imgBack.setEnabled(true);
				btnLoginSignup.setEnabled(true);
			}
		});
	}

}
