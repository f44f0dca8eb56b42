/*
 * Shows the saved accounts as a drop-down, lets the user pick one, and starts login, email binding
 * or password change for the picked account. initData turns the user list from AccountUtil into
 * display labels, kept in displayList and dataArray in the same order, and onCreate then shows the
 * first account. The picked account is not stored as an index: getSelectUserBean finds it again by
 * looking up the label shown in txtAccount, so the labels and the user list must stay in step.
 * Login requests go to the SDK handler as LOGIN_START messages. Facebook and Google logins first
 * go through their SDKs, whose activity results onActivityResult forwards according to loginType.
 */
package com.alnelor.gamecenter.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.bean.HRGUser;
import com.alnelor.gamecenter.bean.SDKConfig;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HRGAccountMenuActivity  extends HRGBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Row holding the selected account label and arrow; its background changes when the list opens
	 * or closes.
	 */
	private RelativeLayout rlAccount;
	private TextView txtAccount;
	private ImageView imgArrow;
	private TextView txtBindTips;
	private Button btnBindAccount;
	private Button btnEnterGame;
	private ProgressBar pb;
	private Button btnChangeAccount;
	private TextView txtHelp;
	
	private ListView listView;
	
	/**
	 * True while the account list is visible; taps on the label toggle it and picking an item
	 * resets it.
	 */
	private boolean isShow = false;
	
	/**
	 * Adapter rows for the account list, one map per user with its label under the "name" key.
	 */
	private ArrayList<HashMap<String, String>> dataArray = new ArrayList<HashMap<String, String>>();
	/**
	 * Labels in user-list order: index i here matches index i in the user list, which
	 * getSelectUserBean relies on.
	 */
	private List<String> displayList = new ArrayList<String>();
	
	/**
	 * 0 for Facebook, 1 for Google; tells onActivityResult which SDK gets the result. As an int
	 * field it starts at 0.
	 */
	private int loginType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "hrg_activity_account_menu"));	
		
		initView();
		initListener();
		initData();
		
		// Shows the first saved account; with no saved accounts selectUserAtIndex does nothing.
		selectUserAtIndex(0);
	}

	private void initView() {
		// Each view is looked up by its resource name through ResUtil.
		rlAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_rl_account"));
		txtAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_txt_account"));
		imgArrow = findViewById(ResUtil.getId(this, "hrg_accountmenu_img_arrow"));
		txtBindTips = findViewById(ResUtil.getId(this, "hrg_accountmenu_txt_tips"));
		btnBindAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_btn_bind"));
		btnEnterGame = findViewById(ResUtil.getId(this, "hrg_accountmenu_btn_enter"));
		pb = findViewById(ResUtil.getId(this, "hrg_accountmenu_pb_enter"));
		btnChangeAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_btn_change"));
		txtHelp = findViewById(ResUtil.getId(this, "hrg_accountmenu_txt_help"));
	}
	
	private void initListener() {
		txtAccount.setOnClickListener(this);
		btnBindAccount.setOnClickListener(this);
		btnEnterGame.setOnClickListener(this);
		btnChangeAccount.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
	}
	
	/**
	 * Builds one label per saved user; if AccountUtil returns null, both lists stay empty. Guest
	 * and email accounts show their email, Facebook and Google accounts a prefix plus the
	 * third-party name, and any other type an empty label. Two users with the same label can't be
	 * told apart later, since lookup by label finds the first.
	 */
	private void initData() {
		List<HRGUser> userList = AccountUtil.getInstance().getUserList();
		if(userList != null) {
			displayList = new ArrayList<String>(userList.size());
			
			dataArray = new ArrayList<HashMap<String,String>>(userList.size());
			for(HRGUser userBean : userList) {
				String displayName = "";
				switch (userBean.getAccountType()) {
				case AccountType.GUEST: //游客登录
				case AccountType.EMAIL: //email登录
					displayName = userBean.getEmail();
					
					break;
				case AccountType.FACEBOOK: //facebook登录
					displayName = "Facebook ID:" + userBean.getThirdUserName();
					break;
				case AccountType.GOOGLE: //google登录
					displayName = "Google ID:" + userBean.getThirdUserName();
					break;
				default:
					break;
				}
				
				displayList.add(displayName); //用于展示
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", displayName);
				dataArray.add(map);
			}
		}
	}
	
	/**
	 * Shows the label at index and sets the binding tip and button text; an index past the end is
	 * ignored, e.g. index 0 with an empty list gives 0 <= -1, which is false.
	 */
	private void selectUserAtIndex(int index) {
		if(index <= displayList.size() - 1) {
			String displayName = displayList.get(index);
			txtAccount.setText(displayName);
			
			HRGUser userBean = getSelectUserBean();
			if(userBean != null) {
				// With an email bound, the button offers a password change, and Facebook or Google
				// accounts also show the bound email; otherwise the button offers binding.
				if(userBean.getBindEmail() == 1) {
					String tips = ResUtil.getString(this, "hrg_accountmenu_tips_has_bind");
					if(userBean.getAccountType() == AccountType.FACEBOOK || userBean.getAccountType() == AccountType.GOOGLE) {
						tips += ":\n" + userBean.getEmail();
					}
					txtBindTips.setText(tips);
					btnBindAccount.setText(ResUtil.getString(this, "hrg_changepwd_changebtn_text"));
				} else {
					txtBindTips.setText(ResUtil.getString(this, "hrg_accountmenu_tips_no_bind"));
					btnBindAccount.setText(ResUtil.getString(this, "hrg_accountmenu_bindbtn_text"));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		//do nothing
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Ids are compared through ResUtil.getId in each branch, so an if/else chain is used
		// instead of a switch.
		if(id == ResUtil.getId(this, "hrg_accountmenu_txt_account")) {
			if (!isShow) {
				// The list view is built only on the first opening; after that it is just shown or
				// hidden.
				if (listView == null) {
					addListView();
				} else {
					listView.setVisibility(View.VISIBLE);
				}
			} else {
				listView.setVisibility(View.GONE);
			}
			
			isShow = !isShow;
			changeAccountBox(isShow);
		} else if(id == ResUtil.getId(this, "hrg_accountmenu_btn_bind")) {
			HRGUser selectedUserBean = getSelectUserBean();
			if(selectedUserBean != null) {
				Intent intent = new Intent();
				// The uid goes under "uid", which HRGBindEmailActivity reads in onCreate.
				intent.putExtra("uid", getSelectUserBean().getUid());

				if(selectedUserBean.getBindEmail() == 1) { //跳至修改密码页面
					ActivityManager.startActivity(this, HRGChangePasswordActivity.class, intent);
				} else { //跳至绑定邮箱页面
					ActivityManager.startActivity(this, HRGBindEmailActivity.class, intent);
				}
			}
		} else if(id == ResUtil.getId(this, "hrg_accountmenu_btn_enter")) {
			HRGUser selectedUserBean = getSelectUserBean();
			if(selectedUserBean != null) {
				// A guest login sends empty credentials and an email login sends the saved email;
				// Facebook and Google first log in through their SDK and send LOGIN_START only on
				// success, otherwise showing a failure snackbar.
				switch (selectedUserBean.getAccountType()) {
				case AccountType.GUEST:
					Message msg = Message.obtain();
					msg.what = MSGConst.LOGIN_START;
					msg.obj = new Object[] {this, "", "", AccountType.GUEST};
					HRGGameSDK.getInstance().getHandler().sendMessage(msg);
					break;
				case AccountType.EMAIL:
					Message msg_email = Message.obtain();
					msg_email.what = MSGConst.LOGIN_START;
					msg_email.obj = new Object[] {this, selectedUserBean.getEmail(), selectedUserBean.getPassword()+"|"+selectedUserBean.getPassword(), AccountType.EMAIL};
					HRGGameSDK.getInstance().getHandler().sendMessage(msg_email);
					break;
				case AccountType.FACEBOOK: //使用facebook登录
					// Set before login so the SDK's activity result is forwarded to FacebookSDK.
					loginType = 0;
					FacebookSDK.login(this, new EventCallback() {
						@Override
						public void onThirdLoginCallback(ErrorCode errorCode,
								String thirdUserId, String thirdPlatformType,
								String thirdUserName, String thirdUserEmail) {
							if(errorCode == ErrorCode.SUCCESS) {
								//发送给服务器进行登录
								Message msg_fb = Message.obtain();
								msg_fb.what = MSGConst.LOGIN_START;
								msg_fb.obj = new Object[] {HRGAccountMenuActivity.this, thirdUserId, thirdUserName, AccountType.FACEBOOK, 
										thirdPlatformType, thirdUserEmail};
								HRGGameSDK.getInstance().getHandler().sendMessage(msg_fb);
							} else {
								//弹窗提示登录失败
								SnackbarUtil.show(HRGAccountMenuActivity.this, "hrg_toast_login_fail");
							}
						}
					});
					break;
				case AccountType.GOOGLE: //使用google登录
					// Progress is shown only for Google; the callback hides it whether login
					// succeeded or not.
					showProgress();
					loginType = 1;
					GoogleSDK.login(this, new EventCallback() {
						@Override
						public void onThirdLoginCallback(ErrorCode errorCode,
								String thirdUserId, String thirdPlatformType,
								String thirdUserName, String thirdUserEmail) {
							HRGAccountMenuActivity.this.dismissProgress();
							if(errorCode == ErrorCode.SUCCESS) {
								Message msg_gg = Message.obtain();
								msg_gg.what = MSGConst.LOGIN_START;
								msg_gg.obj = new Object[] {HRGAccountMenuActivity.this, thirdUserId, thirdUserName, AccountType.GOOGLE,
										thirdPlatformType, thirdUserEmail};
								HRGGameSDK.getInstance().getHandler().sendMessage(msg_gg);
							} else {
								//弹窗提示登录失败
								SnackbarUtil.show(HRGAccountMenuActivity.this, "hrg_toast_login_fail");
							}
						}
					});
					break;
				default:
					break;
				}
			}
		} else if(id == ResUtil.getId(this, "hrg_accountmenu_btn_change")) {
			// When logged in, this logs out and closes the screen; otherwise it opens the home
			// screen.
			if(SDKConfig.getInstance().isLogined()) {
				HRGGameSDK.getInstance().logout();
				finish();
			} else {
				ActivityManager.startActivity(this, HRGHomeActivity.class);
			}
		} else if(id == ResUtil.getId(this, "hrg_accountmenu_txt_help")) {
			HRGTools.contactCustomerService(this);
		}
	}
	
	// 动态添加账号列表ListView的方法
	private void addListView() {
		// Created in code and added below the account row inside hrg_accountmenu_relative_layout,
		// filling the space with a 100 px bottom margin.
		listView = new ListView(this);
		listView.setDivider(new ColorDrawable(ResUtil.getColor(this, "hrg_color_gray")));
		listView.setDividerHeight(1);
		listView.setBackground(ResUtil.getDrawable(this, "hrg_shape_round_rectangle_white_2"));
		listView.setSelector(ResUtil.getColorId(this, "hrg_color_light_gray"));
		listView.setPadding(2, 2, 2, 0);
		
		// Binds each map's "name" value to the item's text view.
		SimpleAdapter adapter = new SimpleAdapter(this, 
				dataArray, 
				ResUtil.getLayoutId(this, "hrg_listview_account_menu_item"), 
				new String[] { "name" }, 
				new int[] {ResUtil.getId(this, "hrg_account_list_item_txt_name")});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 通过布局参数设置控件的位置和大小
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, ResUtil.getId(this, "hrg_accountmenu_rl_account"));
		lp.setMargins(0, 0, 0, 100);
		RelativeLayout rl = findViewById(ResUtil.getId(this, "hrg_accountmenu_relative_layout"));
		rl.addView(listView, lp);
	}
	
	/**
	 * Expanded uses the "_1" background and the up arrow; collapsed uses the plain background and
	 * the down arrow.
	 */
	private void changeAccountBox(boolean isExpended) {
		String accountResName = "";
		String arrowResName = "";
		if(isExpended) {
			accountResName = "hrg_shape_round_rectangle_white_1";
			arrowResName = "hrg_account_arrow_up";
		} else {
			accountResName = "hrg_shape_round_rectangle_white";
			arrowResName = "hrg_account_arrow_down";
		}
		rlAccount.setBackground(ResUtil.getDrawable(this, accountResName));
		imgArrow.setImageDrawable(ResUtil.getDrawable(this, arrowResName));
	}
	
	/**
	 * Finds the shown label in displayList and returns the user at that index from AccountUtil's
	 * list, or null if the label isn't there.
	 */
	private HRGUser getSelectUserBean() {
		String displayName = txtAccount.getText().toString();
		int index = displayList.indexOf(displayName);
		if(index < 0) {
			return null;
		}
		// Assumes the user list still has the order it had when initData ran.
		return AccountUtil.getInstance().getUserList().get(index);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item position matches the displayList index because both come from the same user
		// list.
		selectUserAtIndex(position);
		listView.setVisibility(View.GONE);
		changeAccountBox(false);
		isShow = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the third-party SDK can finish its login flow.
		if(loginType == 0) {
			FacebookSDK.onActivityResult(requestCode, resultCode, data);
		} else if(loginType == 1) {
			GoogleSDK.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void showProgress() {
		super.showProgress();
		// Runs on the UI thread so it can be called from any thread; hides the enter button and
		// disables the controls that start other actions, while help stays enabled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnEnterGame.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				txtAccount.setEnabled(false);
				btnBindAccount.setEnabled(false);
				btnChangeAccount.setEnabled(false);
			}
		});
	}
	
	@Override
	public void dismissProgress() {
		super.dismissProgress();
		// Reverses what showProgress changed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pb.setVisibility(View.INVISIBLE);
				btnEnterGame.setVisibility(View.VISIBLE);
				txtAccount.setEnabled(true);
				btnBindAccount.setEnabled(true);
				btnChangeAccount.setEnabled(true);
			}
		});
	}
}
