/*
 * Runs two-step password recovery by email. Send validates the address and posts
 * GETVERIFYCODE_START with the FORGET_PASSWORD type. Confirm validates the typed code and posts
 * VALIVERCODE_STRAT with the email, the code as an int and the same type. A 60-second
 * CountDownTimer throttles the Send button: it is created on the first valid send click, started
 * only by changeSendState(1), and the counting flag records whether it is running. showProgress
 * and dismissProgress take 0 for the send step and 1 for the confirm step, and lock or unlock the
 * controls to match.
 */
package com.alnelor.gamecenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.constants.VerifyCodeType;
import com.alnelor.gamecenter.utils.ActivityManager;
import com.alnelor.gamecenter.utils.HRGTools;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.utils.StringUtil;

import java.util.Locale;

public class HRGForgotPasswordActivity extends HRGBaseActivity implements View.OnClickListener {
	
	private ImageView imgBack;
	private EditText edtEmail, edtCode;
	private Button btnSend, btnConfirm;
	private ProgressBar pbSend, pbConfirm;
	private TextView txtHelp;
	
	/**
	 * Cooldown in seconds; being static it is shared by every instance, and it is read only when
	 * the timer is first built.
	 */
	private static long cooldownTime = 60;
	private TimeCount timer;
	/**
	 * True from changeSendState(1) until changeSendState(0); dismissProgress(1) reads it so that
	 * finishing a confirm request leaves Send disabled while the cooldown runs.
	 */
	private boolean counting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "hrg_activity_forgot_password"));
		
		initView();
		initListener();
	}
	
	private void initView() {
		imgBack = findViewById(ResUtil.getId(this, "hrg_forgotpwd_img_back"));
		edtEmail = findViewById(ResUtil.getId(this, "hrg_forgotpwd_edt_email"));
		btnSend = findViewById(ResUtil.getId(this, "hrg_forgotpwd_btn_send"));
		pbSend = findViewById(ResUtil.getId(this, "hrg_forgotpwd_pb_send"));
		edtCode = findViewById(ResUtil.getId(this, "hrg_forgotpwd_edt_code"));
		btnConfirm = findViewById(ResUtil.getId(this, "hrg_forgotpwd_btn_confirm"));
		pbConfirm = findViewById(ResUtil.getId(this, "hrg_forgotpwd_pb_confirm"));
		txtHelp = findViewById(ResUtil.getId(this, "hrg_forgotpwd_txt_help"));
		
		// For Arabic locales the email field takes its text direction from the locale.
		if (Locale.getDefault().getLanguage().equals("ar"))
			edtEmail.setTextDirection(View.TEXT_DIRECTION_LOCALE);
	}
	
	private void initListener() {
		imgBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResUtil.getId(this, "hrg_forgotpwd_img_back")) {
			ActivityManager.startActivity(this, HRGLoginActivity.class);
		
		} else if (id == ResUtil.getId(this, "hrg_forgotpwd_btn_send")) {
			hideKeyboard();
			
			String email = edtEmail.getText().toString();
			// StringUtil.isEmail decides validity; on failure nothing is posted and the timer is
			// left as it was.
			if (!StringUtil.isEmail(email)) {
				SnackbarUtil.show(this, "hrg_toast_email_invalid");
			} else {
				Message msg = Message.obtain();
				msg.what = MSGConst.GETVERIFYCODE_START;
				// Built once per activity, 60 * 1000 ms long with 1000 ms ticks, but not started
				// here. changeSendState(1) calls timer.start() without a null check, so it relies
				// on a valid send click having created the timer first.
				if (timer == null)
					timer = new TimeCount(cooldownTime * 1000, 1000);
				msg.obj = new Object[] { email, VerifyCodeType.FORGET_PASSWORD, this };
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		} else if (id == ResUtil.getId(this, "hrg_forgotpwd_btn_confirm")) {
			hideKeyboard();
			
			String email = edtEmail.getText().toString();
			String verifyCode = edtCode.getText().toString().trim();
			// Accepts 4 to 6 characters that StringUtil.isNumeric allows, so Integer.parseInt
			// below stays within int range (at most 999999); leading zeros are dropped, e.g.
			// "0123" is sent as 123.
			if (verifyCode.length() < 4 || verifyCode.length() > 6 || !StringUtil.isNumeric(verifyCode)) {
				SnackbarUtil.show(this, "hrg_toast_code_invalid");
			} else {
				Message msg = Message.obtain();
				msg.what = MSGConst.VALIVERCODE_STRAT;
				msg.obj = new Object[] { email, Integer.parseInt(verifyCode), VerifyCodeType.FORGET_PASSWORD, this };
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		} else if (id == ResUtil.getId(this, "hrg_forgotpwd_txt_help")) {
			HRGTools.contactCustomerService(this);
		}
	}
	
	/**
	 * Counts down the Send cooldown: each tick shows the whole seconds left on the button, and the
	 * finish restores the button through changeSendState(0).
	 */
	public class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			changeSendState(0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45800 ms left shows "45S".
			btnSend.setText(new StringBuilder().append(millisUntilFinished / 1000).append("S").toString());
		}
	}
	
	/**
	 * State 0 ends the cooldown: it clears counting, re-enables Send and restores its label. State
	 * 1 begins it: it sets counting, disables Send and starts the timer. Other values do nothing,
	 * and the work is posted to the UI thread so callers on any thread may use it.
	 */
	public void changeSendState(final int state) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (state == 0) {
					counting = false;
					btnSend.setEnabled(true);
					btnSend.setText(ResUtil.getString(HRGForgotPasswordActivity.this, "hrg_forgotpwd_sendbtn_text"));
				} else if (state == 1) {
					counting = true;
					btnSend.setEnabled(false);
					timer.start();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		ActivityManager.startActivity(this, HRGLoginActivity.class);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels the countdown so no tick or finish callback touches this activity's views after
		// it is destroyed.
		if (timer != null)
			timer.cancel();
	}
	
	@Override
	public void showProgress(final int id) {
		super.showProgress();
		
		runOnUiThread(new Runnable() {
			public void run() {
				// With id 0, Send is hidden behind its spinner and the back arrow, both fields and
				// Confirm are disabled. With id 1, Confirm is hidden behind its spinner and the
				// back arrow, Send and both fields are disabled. Help stays clickable in both
				// cases.
				if (id == 0) {
					btnSend.setVisibility(View.INVISIBLE);
					pbSend.setVisibility(View.VISIBLE);
					imgBack.setEnabled(false);
					edtEmail.setEnabled(false);
					edtCode.setEnabled(false);
					btnConfirm.setEnabled(false);
				} else if (id == 1) {
					btnConfirm.setVisibility(View.INVISIBLE);
					pbConfirm.setVisibility(View.VISIBLE);
					imgBack.setEnabled(false);
					btnSend.setEnabled(false);
					edtEmail.setEnabled(false);
					edtCode.setEnabled(false);
				}
			}
		});
	}
	
	@Override
	public void dismissProgress(final int id) {
		super.dismissProgress(id);
		
		runOnUiThread(new Runnable() {
			public void run() {
				// Each branch undoes the matching showProgress branch; in branch 0 Send only needs
				// to be visible again, because showProgress(0) never disabled it.
				if (id == 0) {
					pbSend.setVisibility(View.INVISIBLE);
					btnSend.setVisibility(View.VISIBLE);
					imgBack.setEnabled(true);
					edtEmail.setEnabled(true);
					edtCode.setEnabled(true);
					btnConfirm.setEnabled(true);
				} else if (id == 1) {
					pbConfirm.setVisibility(View.INVISIBLE);
					btnConfirm.setVisibility(View.VISIBLE);
					imgBack.setEnabled(true);
					edtEmail.setEnabled(true);
					btnSend.setEnabled(!counting); // the send cooldown may still run
					edtCode.setEnabled(true);
				}
			}
		});
	}

}
