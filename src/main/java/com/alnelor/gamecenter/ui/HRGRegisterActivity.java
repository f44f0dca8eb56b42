/*
 * Sign-up screen that collects an email, a password and its confirmation, checks them locally,
 * then passes the request as a REGIST_START message to the handler returned by
 * HRGGameSDK.getInstance().getHandler(). The isAgreed flag drives changeOption, which swaps the
 * checkbox icon and the button background and enables the sign-up button only while the terms are
 * agreed. The flag is toggled by tapping the option text, and it is set when the policy screen
 * returns RESULT_OK. showProgress and dismissProgress post their view changes with runOnUiThread,
 * locking and unlocking the form while a request runs. Both the back icon and the system back key
 * open the login screen and finish this one.
 */
package com.alnelor.gamecenter.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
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

/**
 * Sign up。
 */
public class HRGRegisterActivity extends HRGBaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private EditText edtEmail;
    private EditText edtPwd;
    private EditText edtConfirmPwd;
    private TextView txtOption;
    private TextView txtPolicy;
    private Button btnSignup;
    private ProgressBar pb;
    private TextView txtHelp;

    /**
     * Starts true, so the sign-up button begins enabled; changeOption must be called after any
     * change to keep the button state in step with this flag.
     */
    private boolean isAgreed = true;            // 标识用户是否勾选同意使用条款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name through ResUtil, so every id string in this
        // class must match a resource name exactly.
        setContentView(ResUtil.getLayoutId(this, "hrg_activity_register"));
        initView();
        initListener();
    }

    private void initView() {
        imgBack = findViewById(ResUtil.getId(this, "hrg_signup_img_back"));
        edtEmail = findViewById(ResUtil.getId(this, "hrg_signup_edt_email"));
        edtPwd = findViewById(ResUtil.getId(this, "hrg_signup_edt_pwd"));
        // Resets the typeface so the masked field uses the default font, then hides the typed
        // characters with a PasswordTransformationMethod.
        edtPwd.setTypeface(Typeface.DEFAULT);
        edtPwd.setTransformationMethod(new PasswordTransformationMethod());
        edtConfirmPwd = findViewById(ResUtil.getId(this, "hrg_signup_edt_confirm_pwd"));
        edtConfirmPwd.setTypeface(Typeface.DEFAULT);
        edtConfirmPwd.setTransformationMethod(new PasswordTransformationMethod());
        txtOption = findViewById(ResUtil.getId(this, "hrg_signup_txt_option"));

        // 当系统语言为阿拉伯语时，EditText控件输入文本时向右对齐，checkbox控件右对齐显示
        if (Locale.getDefault().getLanguage().equals("ar")) {
            edtPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            edtConfirmPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            // The new params replace those from the layout and assume the parent of txtOption is a
            // LinearLayout, so that gravity END moves the checkbox text to the right.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            txtOption.setLayoutParams(lp);
        }

        txtPolicy = findViewById(ResUtil.getId(this, "hrg_signup_txt_policy"));
        btnSignup = findViewById(ResUtil.getId(this, "hrg_signup_btn_signup"));
        pb = findViewById(ResUtil.getId(this, "hrg_signup_pb_signup"));
        txtHelp = findViewById(ResUtil.getId(this, "hrg_signup_txt_help"));

        // Must run after txtOption and btnSignup are found, because changeOption updates both.
        changeOption(isAgreed);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        txtOption.setOnClickListener(this);
        txtPolicy.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
        txtHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch resolves its id by name on every click and compares it with the clicked
        // view's id.
        if (id == ResUtil.getId(this, "hrg_signup_img_back")) {
            // 返回登录界面
            ActivityManager.startActivity(this, HRGLoginActivity.class);
            // Finishing after opening login means the sign-up screen is not kept underneath it.
            finish();

        } else if (id == ResUtil.getId(this, "hrg_signup_txt_option")) {
            // 修改勾选字体和背景样式
            isAgreed = !isAgreed;
            // For example, a tap while agreed sets the flag to false, greys the button and
            // disables it.
            changeOption(isAgreed);

        } else if (id == ResUtil.getId(this, "hrg_signup_txt_policy")) {
            // 跳转查看服务条款
            Intent intent = new Intent(this, HRGPolicyActivity.class);
            intent.putExtra("isServicePage", true);     // true表示跳转到服务条款页面
            // The result comes back to onActivityResult under the same request code.
            startActivityForResult(intent, RequestCode.HRG_POLICY);

        } else if (id == ResUtil.getId(this, "hrg_signup_btn_signup")) {
            hideKeyboard();         // 隐藏键盘

            String email = edtEmail.getText().toString();
            String pwd = edtPwd.getText().toString();
            String confirmPwd = edtConfirmPwd.getText().toString();

            // Checks run in order and only the first failure is shown; for example, a valid email
            // with the password "abc" reports the invalid password even if the confirmation
            // differs.
            if (!StringUtil.isEmail(email)) {
                // 账号需为合法的邮箱格式
                SnackbarUtil.show(this, "hrg_toast_email_invalid");

            } else if (pwd.length() < 6 || pwd.length() > 20 || !StringUtil.isLetterOrNumber(pwd)) {
                // 密码由6-20位字母数字组成
                SnackbarUtil.show(this, "hrg_toast_pwd_invalid");

            } else if (!pwd.equals(confirmPwd)) {
                // 两次输入密码不一致
                SnackbarUtil.show(this, "hrg_toast_pwd_not_match");

            } else {
                // 注册
                Message msgRegist = Message.obtain();
                // Element order is email, encoded password, then this activity, and the handler
                // must read them in that order; the raw password never leaves this method.
                msgRegist.what = MSGConst.REGIST_START;
                msgRegist.obj = new Object[]{email, MD5Util.encode(pwd), this};
                HRGGameSDK.getInstance().getHandler().sendMessage(msgRegist);
            }

        } else if (id == ResUtil.getId(this, "hrg_signup_txt_help")) {
            // 联系客服
            HRGTools.contactCustomerService(this);
        }
    }

    /**
     * 更改勾选字体和背景样式。
     */
    private void changeOption(boolean isSelected) {
        String optionResName;                   // 勾选框字体
        String bgResName;                       // 按钮背景样式
        if (isSelected) {
            optionResName = "hrg_account_policy_selected";
            bgResName = "hrg_shape_round_rectangle_orange";
        } else {
            optionResName = "hrg_account_policy_normal";
            bgResName = "hrg_shape_round_rectangle_gray";
        }
        Drawable drawableLeft = ResUtil.getDrawable(this, optionResName);
        // setCompoundDrawables draws using the drawable's own bounds, so without a 30 by 30 pixel
        // box the icon would not show at a set size.
        drawableLeft.setBounds(0, 0, 30, 30);
        txtOption.setCompoundDrawables(drawableLeft, null, null, null);
        btnSignup.setBackground(ResUtil.getDrawable(this, bgResName));

        // Disabling the button makes an unagreed sign-up impossible, not just greyed out.
        btnSignup.setEnabled(isSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只有从条款页面以同意返回时才自动勾选
        if (requestCode == RequestCode.HRG_POLICY && resultCode == RESULT_OK) {
            // Only an unchecked box is changed, so an agreed state is never flipped off by this
            // result.
            if (!isAgreed) {
                isAgreed = !isAgreed;
                changeOption(isAgreed);
            }
        }
    }

    /**
     * 返回登录界面。
     */
    @Override
    public void onBackPressed() {
        ActivityManager.startActivity(this, HRGLoginActivity.class);
        finish();
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Posting to the UI thread lets callers on any thread call this; the spinner takes the
        // button's place so it cannot be tapped twice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSignup.setVisibility(View.INVISIBLE);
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
                // Mirrors showProgress by restoring every view that method disabled or hid.
                pb.setVisibility(View.INVISIBLE);
                btnSignup.setVisibility(View.VISIBLE);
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
