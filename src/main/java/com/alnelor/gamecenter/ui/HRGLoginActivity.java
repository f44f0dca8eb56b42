/*
 * Shows the email login form, checks the input locally and, if it passes, sends a LOGIN_START
 * message to the SDK handler. The message carries this activity, the email, a pair of password
 * digests and the account type. The other links open the home, forgot-password and register
 * screens, or contact customer service. While a request runs, showProgress and dismissProgress
 * swap the login button for a spinner and disable or re-enable the inputs. Both make their view
 * changes through runOnUiThread, so they can be called from a non-UI thread.
 */
package com.alnelor.gamecenter.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.constants.AccountType;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.utils.ActivityManager;
import com.alnelor.gamecenter.utils.HRGTools;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.utils.StringUtil;

import java.util.Locale;

public class HRGLoginActivity extends HRGBaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private EditText edtEmail, edtPwd;
	private TextView txtForgotPwd;
	private Button btnLogin;
	private ProgressBar pb;
	private TextView txtSignup, txtHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by resource name through ResUtil, so these strings
		// must match the names used in the layout.
		setContentView(ResUtil.getLayoutId(this, "hrg_activity_login"));
		initView();
		initListener();
	}

	private void initView() {
		imgBack = findViewById(ResUtil.getId(this, "hrg_login_img_back"));
		edtEmail = findViewById(ResUtil.getId(this, "hrg_login_edt_email"));
		edtPwd = findViewById(ResUtil.getId(this, "hrg_login_edt_pwd"));
		edtPwd.setTypeface(Typeface.DEFAULT);
		// In an Arabic locale the email text follows the locale's direction and the password text
		// is aligned to the end edge, centered vertically.
		if (Locale.getDefault().getLanguage().equals("ar")) {
			edtEmail.setTextDirection(View.TEXT_DIRECTION_LOCALE);
			edtPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		}
		txtForgotPwd = findViewById(ResUtil.getId(this, "hrg_login_txt_forget_pwd"));
		btnLogin = findViewById(ResUtil.getId(this, "hrg_login_btn_login"));
		pb = findViewById(ResUtil.getId(this, "hrg_login_pb_login"));
		txtSignup = findViewById(ResUtil.getId(this, "hrg_login_txt_signup"));
		txtHelp = findViewById(ResUtil.getId(this, "hrg_login_txt_help"));
	}

	private void initListener() {
		imgBack.setOnClickListener(this);
		txtForgotPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txtSignup.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The ids come from ResUtil at runtime rather than from compile-time constants, so they
		// are compared with an if chain instead of a switch.
		int id = view.getId();
		if (id == ResUtil.getId(this, "hrg_login_img_back")) {
			ActivityManager.startActivity(this, HRGHomeActivity.class);
		} else if (id == ResUtil.getId(this, "hrg_login_txt_forget_pwd")) {
			ActivityManager.startActivity(this, HRGForgotPasswordActivity.class);
		} else if (id == ResUtil.getId(this, "hrg_login_btn_login")) {
			hideKeyboard();
			String email = edtEmail.getText().toString();
			String pwd = edtPwd.getText().toString();
			// Only the first failing rule is reported: a bad email hides any password problem.
			if (!StringUtil.isEmail(email)) {
				SnackbarUtil.show(this, "hrg_toast_email_invalid");
			} else if (pwd.length() < 6 || pwd.length() > 20 || !StringUtil.isLetterOrNumber(pwd)) {
				SnackbarUtil.show(this, "hrg_toast_pwd_invalid");
			} else {
				Message msg = Message.obtain();
				msg.what = MSGConst.LOGIN_START;
				// The raw password is not placed in the message. The receiver must unpack the
				// array in this order: activity, email, then two MD5 digests joined by "|" (one of
				// the password, one of the password prefixed with "kick9:"), then
				// AccountType.EMAIL.
				msg.obj = new Object[] { this, email, MD5Util.encode(pwd) + "|" + MD5Util.encode("kick9:" + pwd), AccountType.EMAIL };
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		} else if (id == ResUtil.getId(this, "hrg_login_txt_signup")) {
			ActivityManager.startActivity(this, HRGRegisterActivity.class);
		} else if (id == ResUtil.getId(this, "hrg_login_txt_help")) {
			HRGTools.contactCustomerService(this);
		}
	}

	@Override
	public void onBackPressed() {
		// Super runs first and the home screen is started after it, so back from login always
		// lands on home.
		super.onBackPressed();
		ActivityManager.startActivity(this, HRGHomeActivity.class);
	}
	
	@Override
	public void showProgress() {
		super.showProgress();
		runOnUiThread(new Runnable() {
			public void run() {
				btnLogin.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				imgBack.setEnabled(false);
				edtEmail.setEnabled(false);
				edtPwd.setEnabled(false);
				txtForgotPwd.setEnabled(false);
				txtSignup.setEnabled(false);
			}
		});
	}

	@Override
	public void dismissProgress() {
		super.dismissProgress();
		runOnUiThread(new Runnable() {
			public void run() {
				pb.setVisibility(View.INVISIBLE);
				btnLogin.setVisibility(View.VISIBLE);
				imgBack.setEnabled(true);
				edtEmail.setEnabled(true);
				edtPwd.setEnabled(true);
				txtForgotPwd.setEnabled(true);
				txtSignup.setEnabled(true);
			}
		});
	}
}
