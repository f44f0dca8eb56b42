/*
 * Reset-password screen that takes a new password and its confirmation for an email and a code
 * received from the previous screen. After local checks it passes a RESET_START message to the
 * handler returned by HRGGameSDK.getInstance().getHandler(). showProgress and dismissProgress post
 * to the UI thread to swap the button for a spinner and to lock and unlock the fields. Both the
 * back icon and the back key open the forgot-password screen.
 */
package com.alnelor.gamecenter.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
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

/**
 * 重置密码。
 */
public class HRGResetPasswordActivity extends HRGBaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private EditText edtNewPwd;
    private EditText edtConfirmPwd;
    private Button btnReset;
    private ProgressBar pb;
    private TextView txtHelp;

    /**
     * Overwritten in onCreate from the intent; if the "email" extra is absent it becomes null.
     */
    private String email = "";      // 重置密码的账号邮箱
    /**
     * Stays -1 when the intent carries no "code" extra.
     */
    private int code = -1;          // 验证码，从上个界面传入
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "hrg_activity_reset_password"));
        initView();
        initListener();

        // 接收从上个界面传入的初始化参数
        email = getIntent().getStringExtra("email");
        code = getIntent().getIntExtra("code", -1);
    }

    private void initView() {
        imgBack = findViewById(ResUtil.getId(this, "hrg_resetpwd_img_back"));
        edtNewPwd = findViewById(ResUtil.getId(this, "hrg_resetpwd_edt_new_pwd"));
        edtNewPwd.setTypeface(Typeface.DEFAULT);
        edtNewPwd.setTransformationMethod(new PasswordTransformationMethod());
        edtConfirmPwd = findViewById(ResUtil.getId(this, "hrg_resetpwd_edt_confirm_pwd"));
        edtConfirmPwd.setTypeface(Typeface.DEFAULT);
        edtConfirmPwd.setTransformationMethod(new PasswordTransformationMethod());

        // 当系统语言为阿拉伯语时，EditText控件文本向右对齐
        if (Locale.getDefault().getLanguage().equals("ar")) {
            edtNewPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            edtConfirmPwd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        btnReset = findViewById(ResUtil.getId(this, "hrg_resetpwd_btn_reset"));
        pb = findViewById(ResUtil.getId(this, "hrg_resetpwd_pb_reset"));
        txtHelp = findViewById(ResUtil.getId(this, "hrg_resetpwd_txt_help"));
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        txtHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtil.getId(this, "hrg_resetpwd_img_back")) {
            // 返回忘记密码页面
            ActivityManager.startActivity(this, HRGForgotPasswordActivity.class);

        } else if (id == ResUtil.getId(this, "hrg_resetpwd_btn_reset")) {
            hideKeyboard();         // 隐藏键盘

            String newPwd = edtNewPwd.getText().toString();
            String confirmPwd = edtConfirmPwd.getText().toString();

            // A valid password has 6 to 20 characters, all letters or digits: "abc12" (5
            // characters) is rejected and "abc123" passes.
            if (newPwd.length() < 6 || newPwd.length() > 20 || !StringUtil.isLetterOrNumber(newPwd)) {
                // 密码由6-20位字母数字组成
                SnackbarUtil.show(this, "hrg_toast_pwd_invalid");

            } else if (!newPwd.equals(confirmPwd)) {
                // 两次输入密码不一致
                SnackbarUtil.show(this, "hrg_toast_pwd_not_match");

            } else {
                // 重置密码
                Message msg = Message.obtain();
                msg.what = MSGConst.RESET_START;
                // Element order is email, code, encoded new password, then this activity, and the
                // handler must unpack them in that order.
                msg.obj = new Object[]{email, code, MD5Util.encode(newPwd), this};
                HRGGameSDK.getInstance().getHandler().sendMessage(msg);
            }

        } else if (id == ResUtil.getId(this, "hrg_resetpwd_txt_help")) {
            HRGTools.contactCustomerService(this);
        }
    }

    /**
     * 返回忘记密码页面。
     */
    @Override
    public void onBackPressed() {
        ActivityManager.startActivity(this, HRGForgotPasswordActivity.class);
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // runOnUiThread lets this be called from a non-UI thread; hiding the button stops a second
        // reset request while one runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnReset.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.VISIBLE);
                imgBack.setEnabled(false);
                edtNewPwd.setEnabled(false);
                edtConfirmPwd.setEnabled(false);
            }
        });
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // Restores the button, the spinner and the three controls that showProgress changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.INVISIBLE);
                btnReset.setVisibility(View.VISIBLE);
                imgBack.setEnabled(true);
                edtNewPwd.setEnabled(true);
                edtConfirmPwd.setEnabled(true);
            }
        });
    }
}
