/*
 * Shows HTML text passed in the intent extra "direction" in a scroll view under a title, with a
 * close button. onCreate loads the layout by resource name through ResUtil and looks up the views.
 * onWindowFocusChanged then sizes the scroll view and sets the text once the window has focus.
 * Lookup failures are only printed, so a missing view leaves its field null.
 */
package com.alnelor.gamecenter.fbgift.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnelor.gamecenter.utils.ResUtil;

public class ActionDirectionActivity extends Activity {

	private TextView tvDirection;
	private RelativeLayout directionLayout;
	private ImageView imgCancel;
	private ScrollView scrollView;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The layout is found by name at run time through ResUtil; a failure is caught and
			// printed, and initView still runs.
			setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_direction"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
	}

	private void initView() {
		try {
			tvDirection = findViewById(ResUtil.getId(this, "tv_direction"));
			directionLayout = findViewById(ResUtil.getId(this, "direction_layout"));
			imgCancel = findViewById(ResUtil.getId(this, "btn_cancel"));
			imgCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close button only finishes this activity.
					finish();
				}
			});
			tvTitle = findViewById(ResUtil.getId(this, "tv1"));
			scrollView = findViewById(ResUtil.getId(this, "scroll_show_direction"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			try {
				// View sizes are known only after layout, so sizing happens on focus. The width is
				// cut by 20 px and the height leaves room for tvTitle; for example, a 700x1000 layout
				// with a 100 px tvTitle gives a 680x900 scroll view.
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(directionLayout.getWidth() - 20, directionLayout.getHeight() - tvTitle.getHeight());
				relParams.addRule(RelativeLayout.BELOW, ResUtil.getId(this, "tv1"));
				scrollView.setLayoutParams(relParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The text is set again each time focus is gained; a missing or empty extra leaves
			// whatever text the view already shows.
			String direction = getIntent().getStringExtra("direction");
			if (!TextUtils.isEmpty(direction)) {
				tvDirection.setText(Html.fromHtml(direction));
			}
		}
	}
}
