// Stand-in for the SDK's account and order API (api.game-sdk.example/v3/, sandbox
// testapi.game-sdk.example/): accounts, mailed codes, game config, products and orders.
package com.alnelor.stubserver;

import static com.alnelor.stubserver.StubServer.list;
import static com.alnelor.stubserver.StubServer.map;
import static com.alnelor.stubserver.StubServer.num;
import static com.alnelor.stubserver.StubServer.reply;

import com.alnelor.gamecenter.enums.ErrorCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

@SuppressWarnings("unchecked")
final class SdkApi {
    private SdkApi() {
    }

    /** The reply to api path name (e.g. "user/login"), or null for an unknown path. */
    static String handle(Map<String, Object> s, String name, Map<String, String> p) {
        String app = p.get("app_id");
        Map<String, Object> apps = map(map(s, "seed"), "apps");
        if (app != null && !apps.containsKey(app)) {
            return reply(ErrorCode.APPID_NOT_EXIST, null);
        }
        Map<String, Object> u = p.get("uid") != null ? user(s, "uid", p.get("uid")) : null;
        String email = p.get("email");
        switch (name) {
            case "user/guest":
                u = account(s, "unique_id", p.get("unique_id"));
                if (String.valueOf(u.get("email")).isEmpty()) { // a name, not an address: no email can take it
                    u.put("email", "Guest" + u.get("uid"));
                }
                return signIn(u);
            case "user/register":
                if (!isEmail(email) || user(s, "email", email) != null) {
                    return reply(isEmail(email) ? ErrorCode.EMAIL_ALREADY_EXIST : ErrorCode.EMAIL_INVAILD_FORMAT, null);
                }
                return signIn(setEmail(newUser(s), p));
            case "user/login":
                u = user(s, "email", email);
                return u == null ? reply(ErrorCode.EMAIL_NOT_EXIST, null)
                        : matches(u, p.get("password")) ? signIn(u) : reply(ErrorCode.OLD_PWD_INCORRECT, null);
            case "user/thirdAccount":
                u = account(s, "third_key", p.get("third_name") + ":" + p.get("third_id"));
                u.put("third_username", p.getOrDefault("third_username", String.valueOf(u.get("third_username"))));
                return signIn(u);
            case "user/bindEmail":
                ErrorCode c = !isEmail(email) ? ErrorCode.EMAIL_INVAILD_FORMAT : u == null ? ErrorCode.USER_NOT_EXIST
                        : num(u.get("bind_email")) == 1 ? ErrorCode.EMAIL_ALREADY_BIND
                        : user(s, "email", email) != null ? ErrorCode.EMAIL_ALREADY_EXIST : ErrorCode.SUCCESS;
                if (c == ErrorCode.SUCCESS) {
                    setEmail(u, p);
                }
                return reply(c, null);
            case "user/sendEmailCode":
                return sendCode(s, email.toLowerCase(), p.get("type"));
            case "user/validatorCode":
                return reply(checkCode(s, p, p.get("type")), null);
            case "user/forgetPassword":
                u = user(s, "email", email);
                c = u == null ? ErrorCode.EMAIL_NOT_EXIST : checkCode(s, p, "forgetPassword");
                if (c == ErrorCode.SUCCESS) {
                    u.put("password", p.get("password"));
                    map(s, "codes").remove(email.toLowerCase() + "|forgetPassword");
                }
                return reply(c, null);
            case "user/changePassword":
                c = u == null ? ErrorCode.USER_NOT_EXIST
                        : matches(u, p.get("old_password")) ? ErrorCode.SUCCESS : ErrorCode.OLD_PWD_INCORRECT;
                if (c == ErrorCode.SUCCESS) {
                    u.put("password", p.get("new_password"));
                }
                return reply(c, null);
            case "user/orderList":
                return u == null ? reply(ErrorCode.USER_NOT_EXIST, null) : orderList(s, p);
            case "user/getAndroidDeviceId":
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("device_id", StubServer.md5(p.get("advertising_id") + "|" + p.get("android_id") + "|"
                        + p.get("mac") + "|" + p.get("serial") + "|" + p.get("brand") + "|" + p.get("model")));
                return reply(ErrorCode.SUCCESS, d);
            case "game/config":
                Map<String, Object> a = map(apps, app);
                String sign = StubServer.md5(num(a.get("game_id")) + "|" + app + "|" + a.get("secret_key"));
                return sign.equals(p.get("sign")) ? reply(ErrorCode.SUCCESS, map(s, "configs").get(app))
                        : reply(ErrorCode.SIGN_ERROR, null);
            case "game/install":
                return reply(ErrorCode.SUCCESS, null);
            case "game/enterGame":
                return reply(u == null ? ErrorCode.USER_NOT_EXIST : ErrorCode.SUCCESS, null);
            case "game/goodsList":
                return reply(ErrorCode.SUCCESS, list(map(apps, app), "products"));
            case "order/reportAndroid":
                return u == null ? reply(ErrorCode.USER_NOT_EXIST, null)
                        : report(s, map(apps, app != null ? app : apps.keySet().iterator().next()), p);
            case "order/info": // 0 paid, 1 not paid (never reported, or another user's)
                Map<String, Object> o = map(map(s, "orders"), p.get("order_id"));
                d = new LinkedHashMap<>();
                d.put("order_id", p.get("order_id"));
                d.put("order_status", o != null && (u == null || u.get("uid").equals(o.get("uid"))) ? 0 : 1);
                return reply(ErrorCode.SUCCESS, d);
            default:
                return null;
        }
    }

    private static Map<String, Object> user(Map<String, Object> s, String key, String value) {
        for (Object u : list(s, "users")) {
            if (value.equalsIgnoreCase(String.valueOf(((Map<String, Object>) u).get(key)))) {
                return (Map<String, Object>) u;
            }
        }
        return null;
    }

    private static Map<String, Object> newUser(Map<String, Object> s) {
        s.put("seq", num(s.get("seq")) + 1);
        Map<String, Object> u = new HashMap<>(Map.of("uid", String.valueOf(s.get("seq")), "email", "", "password", "",
                "third_username", "", "enabled", 1, "bind_email", 0));
        list(s, "users").add(u);
        return u;
    }

    /** The account of this device or third-party id, made on first use. */
    private static Map<String, Object> account(Map<String, Object> s, String key, String value) {
        Map<String, Object> u = user(s, key, value);
        if (u == null) {
            u = newUser(s);
            u.put(key, value);
        }
        return u;
    }

    private static Map<String, Object> setEmail(Map<String, Object> u, Map<String, String> p) {
        u.put("email", p.get("email"));
        u.put("password", p.get("password"));
        u.put("bind_email", 1);
        return u;
    }

    /** Signs the user in: a fresh token, and the user as bean/HRGUser reads it. */
    private static String signIn(Map<String, Object> u) {
        if (num(u.get("enabled")) == 0) {
            return reply(ErrorCode.USER_DISABLED, null);
        }
        u.put("token", StubServer.md5(u.get("uid") + ":" + System.nanoTime()));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[] {"uid", "token", "email", "password", "third_username", "enabled", "bind_email"}) {
            d.put(k, u.get(k));
        }
        return reply(ErrorCode.SUCCESS, d);
    }

    private static boolean isEmail(String e) {
        return e.matches("[^@\\s|]+@[^@\\s|]+\\.[A-Za-z]{2,}");
    }

    /** The password forms the callers send, "a" or "a|b": one part must be the stored one. */
    private static boolean matches(Map<String, Object> u, String password) {
        for (String part : password.split("\\|")) {
            if (!part.isEmpty() && part.equals(u.get("password"))) {
                return true;
            }
        }
        return false;
    }

    private static String sendCode(Map<String, Object> s, String email, String type) {
        String key = email + "|" + type;
        ErrorCode c = !isEmail(email) ? ErrorCode.EMAIL_INVAILD_FORMAT
                : !"forgetPassword".equals(type) ? ErrorCode.ILLEGAL_REQUEST
                : user(s, "email", email) != null ? ErrorCode.SUCCESS : ErrorCode.EMAIL_NOT_EXIST;
        if (c == ErrorCode.SUCCESS) {
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            map(s, "codes").put(key, code);
            map(s, "lastCodes").put(email, code);
            StubServer.mail(email, "Your verification code (" + type + "): " + code);
        }
        return reply(c, null);
    }

    private static ErrorCode checkCode(Map<String, Object> s, Map<String, String> p, String type) {
        Object code = map(s, "codes").get(p.get("email").toLowerCase() + "|" + type);
        return code == null ? ErrorCode.VERIFY_CODE_NOT_EXIST
                : code.equals(p.get("code")) ? ErrorCode.SUCCESS : ErrorCode.VERIFY_CODE_INCORRECT;
    }

    /** Records a store order as paid (once per order id), with the product's price. */
    private static String report(Map<String, Object> s, Map<String, Object> app, Map<String, String> p) {
        for (Object product : list(app, "products")) {
            if (p.get("goods_id").equals(((Map<String, Object>) product).get("id"))) {
                Map<String, Object> o = new LinkedHashMap<>();
                for (String k : new String[] {"uid", "order_id", "goods_id", "server_id", "server_name", "role_id",
                    "third_order_id", "pay_type"}) {
                    o.put(k, p.get(k));
                }
                o.put("goods_price", ((Map<String, Object>) product).get("price"));
                o.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                map(s, "orders").putIfAbsent(p.get("order_id"), o);
                return reply(ErrorCode.SUCCESS, null);
            }
        }
        return reply(ErrorCode.PRODUCT_NOT_EXIST, null);
    }

    /** One page of the user's paid orders, newest first: {count (all of them), rows}. */
    private static String orderList(Map<String, Object> s, Map<String, String> p) {
        List<Object> mine = new ArrayList<>();
        for (Object o : map(s, "orders").values()) {
            if (p.get("uid").equals(((Map<String, Object>) o).get("uid"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[] {"create_date", "goods_id", "goods_price", "server_name"}) {
                    row.put(k, ((Map<String, Object>) o).get(k));
                }
                mine.add(0, row);
            }
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("page_size", "10")));
        int from = Math.min(mine.size(), (page - 1) * size);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", mine.size());
        d.put("rows", mine.subList(from, Math.min(mine.size(), from + size)));
        return reply(ErrorCode.SUCCESS, d);
    }
}
