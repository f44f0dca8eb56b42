/*
 * Lets the user bind an email and password to an account, then sends the request to the SDK
 * handler. The account's uid arrives in the intent under "uid". Pressing bind hides the keyboard
 * and checks the email format, a 6 to 20 character letter-or-digit password, and a matching
 * confirmation; it sends BIND_START only if all three pass. Binding works only while the agreement
 * option is checked, and returning from the policy page with RESULT_OK checks it again. Back and
 * the back arrow both open the account menu.
 */
package com.alnelor.gamecenter.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.constants.RequestCode;
import com.alnelor.gamecenter.utils.ActivityManager;
import com.alnelor.gamecenter.utils.HRGTools;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.utils.StringUtil;

import java.util.Locale;

public class HRGBindEmailActivity extends HRGBaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private EditText edtEmail;
	private EditText edtPwd;
	private EditText edtConfirmPwd;
	private ProgressBar pb;
	
	private TextView txtOption;
	private TextView txtPolicy;
	private Button btnBind;
	private TextView txtHelp;
	
	/**
	 * Agreement state; it starts checked, and changeOption disables the bind button whenever it is
	 * false.
	 */
	private boolean isAgreed = true;
	private String uid = "-1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "hrg_activity_bind_email"));	
		
		initView();
		initListener();
		
		// Replaces the "-1" default; getStringExtra gives null if the extra is missing.
		uid = getIntent().getStringExtra("uid");
	}

	private void initView() {
		imgBack = findViewById(ResUtil.getId(this, "hrg_bindemail_img_back"));
		edtEmail = findViewById(ResUtil.getId(this, "hrg_bindemail_edt_email"));
		edtPwd = findViewById(ResUtil.getId(this, "hrg_bindemail_edt_pwd"));
		edtPwd.setTypeface(Typeface.DEFAULT);
		edtConfirmPwd = findViewById(ResUtil.getId(this, "hrg_bindemail_edt_confirm_pwd"));		
		edtConfirmPwd.setTypeface(Typeface.DEFAULT);
		
		txtOption = findViewById(ResUtil.getId(this, "hrg_bindemail_txt_option"));
		// For Arabic, the password fields align to the end and the option text moves to the end of
		// its row.
		if(Locale.getDefault().getLanguage().equals("ar")) {
			edtPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			edtConfirmPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.END;
			txtOption.setLayoutParams(lp);
		}
		
		txtPolicy = findViewById(ResUtil.getId(this, "hrg_bindemail_txt_policy"));
		btnBind = findViewById(ResUtil.getId(this, "hrg_bindemail_btn_bind"));
		txtHelp = findViewById(ResUtil.getId(this, "hrg_bindemail_txt_help"));
		
		// Applies the starting checked state to the option icon and the bind button.
		changeOption(isAgreed);
		
		pb = findViewById(ResUtil.getId(this, "progressBar3")); 
	}
	
	private void initListener() {
		imgBack.setOnClickListener(this);
		txtOption.setOnClickListener(this);
		txtPolicy.setOnClickListener(this);
		btnBind.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == ResUtil.getId(this, "hrg_bindemail_img_back")) { //返回按钮
			ActivityManager.startActivity(this, HRGAccountMenuActivity.class);
		} else if(id == ResUtil.getId(this, "hrg_bindemail_txt_option")) { //同意
			isAgreed = !isAgreed;
			changeOption(isAgreed);
		} else if(id == ResUtil.getId(this, "hrg_bindemail_txt_policy")) { //阅读相关条款
			Intent intent = new Intent(this, HRGPolicyActivity.class);
			intent.putExtra("isServicePage", true);
			// The policy page is started for a result so that reading it can check the agreement
			// again.
			startActivityForResult(intent, RequestCode.HRG_POLICY);
		} else if(id == ResUtil.getId(this, "hrg_bindemail_btn_bind")) { //绑定
			hideKeyboard();
			
			String email = edtEmail.getText().toString();
			String pwd = edtPwd.getText().toString();
            String confirmPwd = edtConfirmPwd.getText().toString();
            if(!StringUtil.isEmail(email)) { //验证邮箱格式是否规范
				SnackbarUtil.show(this, "hrg_toast_email_invalid");
				return;
			}
			
            // Length counts characters: "abc12" (5) fails, as do 21 characters or any character
            // that isn't a letter or digit.
            if(pwd.length() < 6 || pwd.length() > 20 || (!StringUtil.isLetterOrNumber(pwd))) { //验证密码格式是否规范
            	SnackbarUtil.show(this, "hrg_toast_pwd_invalid");
                return;
            }
            
            if(!pwd.equals(confirmPwd)) { //验证两次密码是否正确
            	SnackbarUtil.show(this, "hrg_toast_pwd_not_match");
                return;
            }
			
			//发送到服务器绑定
			Message msg = Message.obtain();
			msg.what = MSGConst.BIND_START;
			// The password goes through MD5Util.encode before sending, and the activity is passed
			// last.
			msg.obj = new Object[] {uid, email, MD5Util.encode(pwd), this};
			HRGGameSDK.getInstance().getHandler().sendMessage(msg);	
		} else if(id == ResUtil.getId(this, "hrg_bindemail_txt_help")) {
			HRGTools.contactCustomerService(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the policy page counts; it checks the option if unchecked
		// and otherwise leaves it as it is.
		if(requestCode == RequestCode.HRG_POLICY && resultCode == RESULT_OK) { //阅读服务条款界面结束返回
			if(!isAgreed) {
				isAgreed = !isAgreed;
				changeOption(isAgreed);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back opens the account menu instead of just finishing.
		ActivityManager.startActivity(this, HRGAccountMenuActivity.class);
	}
	
	private void changeOption(boolean isSelected) {
		String optionResName = "";
		String bgResName = "";
		if(isSelected) {
			optionResName = "hrg_account_policy_selected";
			bgResName = "hrg_shape_round_rectangle_orange";
		} else {
			optionResName = "hrg_account_policy_normal";
			bgResName = "hrg_shape_round_rectangle_gray";
		}
		
		Drawable drawableLeft = ResUtil.getDrawable(this, optionResName);
		// The icon is drawn at 30 x 30 px left of the option text; setCompoundDrawables needs
		// bounds set first.
		drawableLeft.setBounds(0, 0, 30, 30); //设置边界
		txtOption.setCompoundDrawables(drawableLeft, null, null, null); //画在左边
		
		btnBind.setBackground(ResUtil.getDrawable(this, bgResName));
		// The bind button is disabled while the option is unchecked.
		btnBind.setEnabled(isSelected);
	}
	
	@Override
	public void showProgress() {
		super.showProgress();
		// Runs on the UI thread; hides the bind button, shows progress, and disables the inputs
		// and links while help stays enabled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnBind.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				imgBack.setEnabled(false);
				edtEmail.setEnabled(false);
				edtPwd.setEnabled(false);
				edtConfirmPwd.setEnabled(false);
				txtOption.setEnabled(false);
				txtPolicy.setEnabled(false);
			}
		});
	}
	
	@Override
	public void dismissProgress() {
		super.dismissProgress();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pb.setVisibility(View.INVISIBLE);
				btnBind.setVisibility(View.VISIBLE);
				imgBack.setEnabled(true);
				edtEmail.setEnabled(true);
				edtPwd.setEnabled(true);
				edtConfirmPwd.setEnabled(true);
				txtOption.setEnabled(true);
				txtPolicy.setEnabled(true);
			}
		});
	}
}
