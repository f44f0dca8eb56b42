/*
 * Builds signed requests about the current user's orders. generateH5PayURL returns a web pay URL.
 * getPayState and getOrderList pass server replies to the caller's callback. reportPayResult sends
 * a finished store purchase and only logs the reply. trackEvent fetches the product list to find
 * the bought product's price and currency, then logs the purchase to AppsFlyer and Facebook. Every
 * request signs its values joined by "|" with ManifestUtil.SECRET_KEY appended and hashed by
 * MD5Util, so the sign text has to list the same values as the request.
 */
package com.alnelor.gamecenter.behavior;

import com.alnelor.gamecenter.bean.OrderInfo;
import com.alnelor.gamecenter.callback.DataCallback;
import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.http.SDKHttpHelper;
import com.alnelor.gamecenter.thirdparty.AppsFlyerSDK;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookEvent;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders of the current user: web pay, order status, pay records, Google Play reports.
 */
public class PurchaseBehavior {

	private static final String TAG = "PurchaseBehavior";

	/**
	 * The web pay page for the order and pay channel: ORDER_H5_PAY plus a signed query.
	 */
	public static String generateH5PayURL(int payChannel, OrderInfo orderInfo) {
		// names and values are parallel arrays: entry i of one pairs with entry i of the other.
		// Their order is both the query order and the sign order.
		String[] names = {"uid", "game_id", "app_id", "server_id", "server_name", "role_id", "goods_id", "order_id", "pay_channel"};
		String[] values = {AccountUtil.getInstance().getCurrentUser().getUid(), ManifestUtil.GAME_ID, ManifestUtil.APP_ID,
				orderInfo.getServerId(), orderInfo.getServerName(), orderInfo.getRoleId(), orderInfo.getProductId(),
				orderInfo.getCpOrderId(), String.valueOf(payChannel)};
		StringBuilder url = new StringBuilder(SDKHttpHelper.ORDER_H5_PAY);
		StringBuilder rawSign = new StringBuilder();
		try {
			for (int i = 0; i < names.length; i++) {
				// Each value is URL-encoded for the query, while the sign uses the raw value. For
				// example, server name "S 1" goes into the URL as "S+1" but into the sign as "S
				// 1". Every pair ends with '&' so that "sign=" can follow last.
				url.append(names[i]).append('=').append(URLEncoder.encode(values[i], "UTF-8")).append('&');
				rawSign.append(values[i]).append('|');
			}
		} catch (Exception e) {
			Logger.error(TAG, "generateH5PayURL: " + e);
		}
		// Because each value is followed by '|', the key comes right after the last separator.
		// Values a and b give the MD5 of "a|b|<key>".
		return url.append("sign=").append(MD5Util.encode(rawSign + ManifestUtil.SECRET_KEY)).toString();
	}

	/**
	 * Asks for the status of the game's order; the whole reply goes to onGetPayStateVail.
	 */
	public static void getPayState(String serverId, String roleId, String orderId, final EventCallback callback) {
		String uid = AccountUtil.getInstance().getCurrentUser().getUid();
		String game_id = ManifestUtil.GAME_ID;
		String app_id = ManifestUtil.APP_ID;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("game_id", game_id);
		map.put("app_id", app_id);
		map.put("server_id", serverId);
		map.put("role_id", roleId);
		map.put("order_id", orderId);
		map.put("sign", MD5Util.encode(uid + "|" + game_id + "|" + app_id + "|" + serverId + "|" + roleId + "|"
				+ orderId + "|" + ManifestUtil.SECRET_KEY));
		SDKHttpHelper.getPayStateVail(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				// The whole raw reply goes to the callback along with its code, and parsing is
				// left to the callback. On a transport failure the error text takes the reply's
				// place.
				callback.onGetPayStateVail(JsonHelper.getCode(ret), ret);
			}

			@Override
			public void onFailure(String error) {
				callback.onGetPayStateVail(ErrorCode.FAIL, error);
			}
		});
	}

	/**
	 * One page of the current user's orders, as an OrderRecordBean.
	 */
	public static void getOrderList(int page, int pageSize, final DataCallback callback) {
		// page and pageSize enter the sign as decimal text. Page 2 with pageSize 20 ends the sign
		// text in "|2|20|<key>".
		String uid = AccountUtil.getInstance().getCurrentUser().getUid();
		String game_id = ManifestUtil.GAME_ID;
		String app_id = ManifestUtil.APP_ID;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("game_id", game_id);
		map.put("app_id", app_id);
		map.put("page", page);
		map.put("page_size", pageSize);
		map.put("sign", MD5Util.encode(uid + "|" + game_id + "|" + app_id + "|" + page + "|" + pageSize + "|"
				+ ManifestUtil.SECRET_KEY));
		SDKHttpHelper.getOrderList(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				ErrorCode code = JsonHelper.getCode(ret);
				// The bean is parsed only on SUCCESS. Any other code, or a transport failure,
				// passes null, so callers should check the code before reading the data.
				callback.onResult(code, code == ErrorCode.SUCCESS ? JsonHelper.getOrderRecordBean(ret) : null);
			}

			@Override
			public void onFailure(String error) {
				callback.onResult(ErrorCode.FAIL, null);
			}
		});
	}

	/**
	 * Reports a paid store order (payType 4: Google Play) with the store's purchase data and signature.
	 */
	public static void reportPayResult(OrderInfo orderInfo, String purchaseData, String signature, int payType) {
		String uid = AccountUtil.getInstance().getCurrentUser().getUid();
		String game_id = ManifestUtil.GAME_ID;
		String app_id = ManifestUtil.APP_ID;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("game_id", game_id);
		map.put("app_id", app_id);
		map.put("server_id", orderInfo.getServerId());
		map.put("server_name", orderInfo.getServerName());
		map.put("role_id", orderInfo.getRoleId());
		map.put("goods_id", orderInfo.getProductId());
		map.put("order_id", orderInfo.getCpOrderId());
		// Stays an empty string until the store id is set on the OrderInfo, which leaves an empty
		// field in the sign text, for example "...|order1||4|..." for payType 4.
		map.put("third_order_id", orderInfo.getThirdOrderId());
		map.put("pay_type", payType);
		map.put("purchase_data", purchaseData);
		map.put("signature", signature);
		map.put("sign", MD5Util.encode(uid + "|" + game_id + "|" + app_id + "|" + orderInfo.getServerId() + "|"
				+ orderInfo.getServerName() + "|" + orderInfo.getRoleId() + "|" + orderInfo.getProductId() + "|"
				+ orderInfo.getCpOrderId() + "|" + orderInfo.getThirdOrderId() + "|" + payType + "|" + purchaseData + "|"
				+ signature + "|" + ManifestUtil.SECRET_KEY));
		SDKHttpHelper.reportPayResult(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				// The reply is only logged. A failed report is not retried here, and the game is
				// not told.
				Logger.info(TAG, "reportPayResult, code = " + JsonHelper.getCode(ret));
			}

			@Override
			public void onFailure(String error) {
				Logger.error(TAG, "reportPayResult fail: " + error);
			}
		});
	}

	/**
	 * Logs the purchase to AppsFlyer and Facebook with the product's price and currency from the
	 * product list.
	 */
	public static void trackEvent(final OrderInfo orderInfo) {
		String game_id = ManifestUtil.GAME_ID;
		String app_id = ManifestUtil.APP_ID;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", game_id);
		map.put("app_id", app_id);
		map.put("sign", MD5Util.encode(game_id + "|" + app_id + "|" + ManifestUtil.SECRET_KEY));
		SDKHttpHelper.getProductList(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				try {
					// The reply's data must be an array of products that each carry id, price,
					// currency and name. A missing key or a non-array throws JSONException, which
					// the catch below logs.
					JSONArray goods = new JSONObject(ret).getJSONArray("data");
					for (int i = 0; i < goods.length(); i++) {
						JSONObject item = goods.getJSONObject(i);
						// Products are matched by comparing the id text with the order's product
						// id. The first match is tracked and the method returns, so a duplicated
						// id is logged only once.
						if (item.getString("id").equals(orderInfo.getProductId())) {
							// The double price is narrowed to float for both trackers, so a value
							// like 4.99 is passed on as the nearest float.
							float price = (float) item.getDouble("price");
							String currency = item.getString("currency");
							AppsFlyerSDK.trackPurchase(orderInfo.getCpOrderId(), item.getString("name"), currency, price);
							FacebookEvent.logPurchase(price, currency);
							return;
						}
					}
					// Reached only when no product id matched; in that case nothing is tracked.
					Logger.error(TAG, "trackEvent: no product " + orderInfo.getProductId());
				} catch (Exception e) {
					Logger.error(TAG, "trackEvent: " + e);
				}
			}

			@Override
			public void onFailure(String error) {
				Logger.error(TAG, "trackEvent fail: " + error);
			}
		});
	}
}
