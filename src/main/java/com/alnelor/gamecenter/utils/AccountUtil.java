/*
 * Keeps up to three locally remembered accounts in two parallel in-memory lists, where the same
 * index in uidList and userList describes the same user and index 0 is the account switched to
 * most recently. init must run first: it builds both lists and fills them from SharedPreferences.
 * switchAccount and updateAccount change the lists and write each change straight to storage. One
 * preferences file holds the ordered uids, and each user has a separate file named by its uid.
 */
package com.alnelor.gamecenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnelor.gamecenter.HRGGameApplication;
import com.alnelor.gamecenter.bean.HRGUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号工具类
 */
public class AccountUtil {

	private static final String TAG = "AccountUtil";

	/**
	 * 单例
	 */
	private static volatile AccountUtil instance = null;
	
	/**
	 * SP 存储键名
	 */
	private static final String SP_USER_RECORD    = "sp_hrg_user_index";
	private static final String SP_THIRD_USER_NAME = "third_user_name";
	private static final String SP_UID            = "uid";
	private static final String SP_EMAIL          = "email";
	private static final String SP_PASSWORD       = "password";
	private static final String SP_BIND_EMAIL     = "bind_email";
	private static final String SP_ENABLED        = "enable";
	private static final String SP_ACCOUNT_TYPE     = "account_type";
	/**
	 * Cap on remembered accounts; switchAccount drops the last entry when a new uid would go past
	 * it.
	 */
	private static final int MAX_RECORDS_COUNT    = 3;

	/**
	 * uid 集合
	 */
	private List<String> uidList;

	/**
	 * 用户信息
	 */
	private List<HRGUser> userList;

	/**
	 * 上下文
	 */
	private Context context;

	private AccountUtil() { }

	/**
	 * 获取单例
	 * @return AccountUtil 对象实例
	 */
	public static AccountUtil getInstance() {
		if (instance == null) {
			synchronized (AccountUtil.class) {
				instance = new AccountUtil();
			}
		}
		return instance;
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		// Both lists start empty here, so calling init again reloads from storage instead of
		// appending duplicates.
		context = HRGGameApplication.getAppContext();
		uidList = new ArrayList<String>(MAX_RECORDS_COUNT);
		userList = new ArrayList<HRGUser>(MAX_RECORDS_COUNT);
		loadUserList();
	}
	
	/**
	 * 获取用户列表
	 */
	public List<HRGUser> getUserList() {
		return userList;
	}
	
	/**
	 * 根据 uid 获取账户信息
	 */
	public HRGUser getUserBean(final String uid) {
		// Precondition: uid must be present; an unknown uid gives index -1, which List.get rejects
		// with an exception.
		int index = uidList.indexOf(uid);
		return userList.get(index);
	}

	/**
	 * 本地是否有帐号信息
	 */
	public boolean existAccount() {
		return uidList.size() > 0;
	}

	/**
	 * 获取当前登录用户
	 */
	public HRGUser getCurrentUser() {
		// Index 0 is the most recent account; the list must not be empty, so check existAccount
		// first.
		return userList.get(0);
	}

    /**
     * 获取帐号类型
     * @param uid
     * @return int 帐号类型（本地不存在该帐号时返回0）
     */
    public int getAccountType(String uid) {
        int index = uidList.indexOf(uid);
        return index < 0 ? 0 : userList.get(index).getAccountType();
    }

	/**
	 * 切换账号（new，add）
	 */
	public void switchAccount(final HRGUser userBean) {
		String uid = userBean.getUid();
		int index = uidList.indexOf(uid);
		Logger.debug(TAG, "switch account, index = " + index);
		// New uid: at the cap, the oldest (last) entry is dropped from both lists and its stored
		// file cleared, then the new uid is inserted at the front. Example: [a, b, c] switching to
		// d gives [d, a, b], and c's file is wiped.
		if (-1 == index) {
			if (uidList.size() == MAX_RECORDS_COUNT) {
				userList.remove(MAX_RECORDS_COUNT - 1);
				String removedUid = uidList.remove(MAX_RECORDS_COUNT - 1);
				removeUserFromSP(removedUid);
			}
			uidList.add(0, uid);
			userList.add(0, userBean);
		} else if (index >= 0) {
			// Known uid: it moves to the front and its object is replaced by the new one, e.g. [a,
			// b, c] switching to c gives [c, a, b].
			uidList.remove(index);
			uidList.add(0, uid);
			userList.remove(index);
			userList.add(0, userBean);
		}
		// Both the uid order and the user's own file are rewritten on every switch, so a later
		// loadUserList restores this order.
		saveUidListToSP();
		saveUserBeanToSP(userBean);
	}
	
	/**
	 * 更新账户（update）
	 */
	public void updateAccount(final HRGUser userBean) {
		String uid = userBean.getUid();
		int index = uidList.indexOf(uid);
		Logger.debug(TAG, "update account, index = " + index);
		if (index == -1) {
			Logger.debug(TAG, "update account fail, account not exist");
		} else {
			// The position is kept; only the object at that index and its file change.
			userList.set(index, userBean);
			saveUserBeanToSP(userBean);
		}
	}
	
	/**
	 * 从 SP 中加载用户信息
	 */
	private void loadUserList() {
		SharedPreferences sp = context.getSharedPreferences(SP_USER_RECORD, Context.MODE_PRIVATE);
		// The record file stores count plus the uids under the keys "0" to count-1, in the order
		// saveUidListToSP wrote them.
		int count = sp.getInt("count", 0);
		Logger.debug(TAG, "load user list, count = " + count);
		for (int i = 0; i < count; i++) {
			String uid = sp.getString(String.valueOf(i), "");
			uidList.add(uid);
			HRGUser userBean = loadUserBeanFormSP(uid);
			userList.add(userBean);
		}
	}
	
	/**
	 * 加载用户信息
	 */
	private HRGUser loadUserBeanFormSP(final String userId) {
		Logger.debug(TAG, "load user from sp");
		SharedPreferences sp = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
		// Defaults apply to fields never written: uid "-1", enabled and bindEmail -1, accountType
		// 0.
		String uid          = sp.getString(SP_UID, "-1");
		String email        = sp.getString(SP_EMAIL, "");
		String password     = sp.getString(SP_PASSWORD, "");
		String thirdUserName = sp.getString(SP_THIRD_USER_NAME, "");
		int enabled         = sp.getInt(SP_ENABLED, -1);
		int bindEmail       = sp.getInt(SP_BIND_EMAIL, -1);
		int accountType     = sp.getInt(SP_ACCOUNT_TYPE, 0);
		return new HRGUser(uid, email, password,thirdUserName, enabled, bindEmail, accountType);
	}
	
	/**
	 * 保存用户信息
	 * @param userBean
	 */
	private void saveUserBeanToSP(final HRGUser userBean) {
		Logger.debug(TAG, "save user to sp");
		SharedPreferences sp = context.getSharedPreferences(userBean.getUid(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SP_UID, userBean.getUid());
		editor.putString(SP_EMAIL, userBean.getEmail());
		editor.putString(SP_PASSWORD, userBean.getPassword());
		editor.putString(SP_THIRD_USER_NAME, userBean.getThirdUserName());
		editor.putInt(SP_ENABLED, userBean.getEnabled());
		editor.putInt(SP_BIND_EMAIL, userBean.getBindEmail());
        editor.putInt(SP_ACCOUNT_TYPE, userBean.getAccountType());
		editor.commit();
	}
	
	/**
	 * 移除用户信息
	 * @return void
	 */
	private void removeUserFromSP(final String userId) {
		SharedPreferences sp = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 保存用户id到sp，最多保留三个
	 */
	private void saveUidListToSP() {
		SharedPreferences sp = context.getSharedPreferences(SP_USER_RECORD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing first removes index keys left from an earlier, longer list before the current
		// ones are written.
		editor.clear();
		int count = uidList.size();
		editor.putInt("count", count);
		Logger.debug(TAG, "save uid list to sp, count = " + count);
		for (int i = 0; i < count; i++) {
			editor.putString(String.valueOf(i), uidList.get(i));
		}
		editor.commit();
	}

}
