/*
 * Lets a signed-in user change the account password. The form checks the three fields locally. It
 * then posts a CHANGE_START message to the HRGGameSDK handler, carrying the user id, both
 * passwords passed through MD5Util.encode, and this activity. The showProgress and dismissProgress
 * overrides lock and unlock the form, and both hop onto the UI thread so any thread may call them.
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
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.utils.ActivityManager;
import com.alnelor.gamecenter.utils.HRGTools;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.utils.StringUtil;

import java.util.Locale;

public class HRGChangePasswordActivity extends HRGBaseActivity implements View.OnClickListener {
	
	private ImageView imgBack;
	private EditText edtOldPwd, edtNewPwd, edtConfirmPwd;
	private Button btnChange;
	private ProgressBar pb;
	private TextView txtHelp;
	private String uid = "-1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "hrg_activity_change_password"));
		
		initView();
		initListener();
		
		// Replaces the "-1" default; getStringExtra returns null when the launching intent carries
		// no "uid" extra, and that null is what gets sent.
		uid = getIntent().getStringExtra("uid");
	}
	
	private void initView() {
		imgBack = findViewById(ResUtil.getId(this, "hrg_changepwd_img_back"));
		edtOldPwd = findViewById(ResUtil.getId(this, "hrg_changepwd_edt_old_pwd"));
		// Replaces whatever typeface the layout or a password input type assigned with the default
		// one; the same is done for all three fields.
		edtOldPwd.setTypeface(Typeface.DEFAULT);
		edtNewPwd = findViewById(ResUtil.getId(this, "hrg_changepwd_edt_new_pwd"));
		edtNewPwd.setTypeface(Typeface.DEFAULT);
		edtConfirmPwd = findViewById(ResUtil.getId(this, "hrg_changepwd_edt_confirm_pwd"));
		edtConfirmPwd.setTypeface(Typeface.DEFAULT);
		// When the device language is Arabic, the three fields use END gravity, vertically
		// centred, instead of the layout's value.
		if (Locale.getDefault().getLanguage().equals("ar")) {
			edtOldPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			edtNewPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			edtConfirmPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		}
		btnChange = findViewById(ResUtil.getId(this, "hrg_changepwd_btn_change"));
		pb = findViewById(ResUtil.getId(this, "hrg_changepwd_pb_change"));
		txtHelp = findViewById(ResUtil.getId(this, "hrg_changepwd_txt_help"));
	}
	
	private void initListener() {
		imgBack.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The back arrow opens the account menu, while the system back key (onBackPressed) opens
		// the home screen.
		if (id == ResUtil.getId(this, "hrg_changepwd_img_back")) {
			ActivityManager.startActivity(this, HRGAccountMenuActivity.class);
		
		} else if (id == ResUtil.getId(this, "hrg_changepwd_btn_change")) {
			hideKeyboard();
			
			String oldPwd = edtOldPwd.getText().toString();
			String newPwd = edtNewPwd.getText().toString();
			String confirmPwd = edtConfirmPwd.getText().toString();
			
			// Checks run in order and only the first failure is shown; the old password is only
			// checked for being non-empty, and both checks show the same pwd_invalid message.
			if (StringUtil.isEmpty(oldPwd)) {
				SnackbarUtil.show(this, "hrg_toast_pwd_invalid");
			} else if (newPwd.length() < 6 || newPwd.length() > 20 || !StringUtil.isLetterOrNumber(newPwd)) {
				SnackbarUtil.show(this, "hrg_toast_pwd_invalid");
			} else if (!newPwd.equals(confirmPwd)) {
				SnackbarUtil.show(this, "hrg_toast_pwd_not_match");
			} else {
				Message msg = Message.obtain();
				msg.what = MSGConst.CHANGE_START;
				// The Object array is untyped, so only its order (uid, encoded old, encoded new,
				// activity) tells the values apart; keep it in step with whatever reads
				// CHANGE_START.
				msg.obj = new Object[] { uid, MD5Util.encode(oldPwd), MD5Util.encode(newPwd), this};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		} else if (id == ResUtil.getId(this, "hrg_changepwd_txt_help")) {
			HRGTools.contactCustomerService(this);
		}
	}
	
	@Override
	public void onBackPressed() {
		ActivityManager.startActivity(this, HRGHomeActivity.class);
	}
	
	@Override
	public void showProgress() {
		// Calls the base class first, then swaps the button for the spinner and disables the back
		// arrow and all three fields so the form can't be edited or resubmitted; the help link
		// stays active.
		super.showProgress();
		
		runOnUiThread(new Runnable() {
			public void run() {
				btnChange.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				imgBack.setEnabled(false);
				edtOldPwd.setEnabled(false);
				edtNewPwd.setEnabled(false);
				edtConfirmPwd.setEnabled(false);
			}
		});
	}
	
	@Override
	public void dismissProgress() {
		// Reverses showProgress, restoring the button and re-enabling every control it disabled.
		super.dismissProgress();
		
		runOnUiThread(new Runnable() {
			public void run() {
				pb.setVisibility(View.INVISIBLE);
				btnChange.setVisibility(View.VISIBLE);
				imgBack.setEnabled(true);
				edtOldPwd.setEnabled(true);
				edtNewPwd.setEnabled(true);
				edtConfirmPwd.setEnabled(true);
			}
		});
	}

}
