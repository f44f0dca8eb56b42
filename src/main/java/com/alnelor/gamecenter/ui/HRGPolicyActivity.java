/*
 * Shows a policy screen whose only exit is the agree button, which sets RESULT_OK and finishes.
 * Back is ignored, so a caller that starts this screen for a result only gets control back through
 * agreement.
 */
package com.alnelor.gamecenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alnelor.gamecenter.utils.ResUtil;

public class HRGPolicyActivity extends HRGBaseActivity implements View.OnClickListener {
	
	private Button btnAgree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "hrg_activity_policy"));
		initView();
		initListener();
	}

	private void initView() {
		btnAgree = findViewById(ResUtil.getId(this, "hrg_policy_btn_agree"));
	}

	private void initListener() {
		btnAgree.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResUtil.getId(this, "hrg_policy_btn_agree")) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		
	}
}
