// Stand-in for the Facebook gift events API (api.gamestudio.example/v3/game/...), the Graph page
// likes (graph.facebook.com/v2.10/{page}) and the device id server (sdk.game-sdk.example).
package com.alnelor.stubserver;

import static com.alnelor.stubserver.StubServer.list;
import static com.alnelor.stubserver.StubServer.map;
import static com.alnelor.stubserver.StubServer.num;
import static com.alnelor.stubserver.StubServer.reply;
import static com.alnelor.stubserver.StubServer.str;

import com.alnelor.gamecenter.enums.ErrorCode;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
final class GiftApi {
    /** The events by reward type: 1 like, 2 share, 3 invite. */
    private static final List<String> KINDS = java.util.Arrays.asList("", "like", "share", "invite");

    private GiftApi() {
    }

    /** The reply to gift api name (e.g. "like"), or null for a name that is not the gift api's. */
    static String handle(Map<String, Object> s, String name, Map<String, String> p) {
        String uid = p.get("uid");
        if (!name.matches("like|share|invite|inviteLogReport|inviteLogQuery|activityReport")) {
            return null;
        } else if (uid == null || uid.isEmpty()) {
            return reply(ErrorCode.PARAMS_EXIST_NULL, null);
        } else if (name.equals("inviteLogReport")) {
            Set<String> ids = invited(s, uid, p.get("activity_id"));
            for (String id : String.valueOf(p.get("invite_uids")).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            return reply(ErrorCode.SUCCESS, ids.size());
        } else if (name.equals("inviteLogQuery")) {
            return reply(ErrorCode.SUCCESS, invited(s, uid, p.get("activity_id")).size());
        } else if (name.equals("activityReport")) {
            return reply(claim(s, uid, p), null);
        }
        // the event as this user sees it: claimed tiers, page likes, friends invited
        Map<String, Object> ev = (Map<String, Object>) StubServer.copy(event(s, name));
        String type = String.valueOf(KINDS.indexOf(name));
        for (Object r : ev.containsKey("rewards") ? list(ev, "rewards") : Collections.emptyList()) {
            ((Map<String, Object>) r).put("send_reward_status", claimed(s, uid, type, ev.get("id"),
                    ((Map<String, Object>) r).get("id")) ? 1 : 0);
        }
        if (name.equals("like")) {
            ev.put("likes", map(map(s, "seed"), "page_likes").get(ev.get("page_id")));
        } else if (name.equals("share") && claimed(s, uid, type, ev.get("id"), -1)) {
            ev.put("status", 2);
        } else if (name.equals("invite")) {
            ev.put("invitedNum", invited(s, uid, str(ev.get("id"))).size());
        }
        return reply(ErrorCode.SUCCESS, Collections.singletonList(ev));
    }

    private static Map<String, Object> event(Map<String, Object> s, String kind) {
        return map(map(map(s, "seed"), "gift"), kind);
    }

    private static boolean claimed(Map<String, Object> s, String uid, String type, Object activity, Object level) {
        return ((Set<String>) s.get("claims")).contains(uid + "|" + type + "|" + str(activity) + "|" + str(level));
    }

    private static Set<String> invited(Map<String, Object> s, String uid, String activity) {
        return (Set<String>) map(s, "invites").computeIfAbsent(uid + "|" + activity, k -> new LinkedHashSet<String>());
    }

    /**
     * A reward claim: the event and tier must exist and the tier be reached (page likes, friends
     * invited); each tier is given once per user (the share event has the one tier -1).
     */
    private static ErrorCode claim(Map<String, Object> s, String uid, Map<String, String> p) {
        String type = p.get("type");
        int t = type == null || !type.matches("[123]") ? 0 : Integer.parseInt(type);
        Map<String, Object> ev = t == 0 ? null : event(s, KINDS.get(t));
        if (ev == null || !str(ev.get("id")).equals(p.get("activity_id"))) {
            return ErrorCode.ILLEGAL_REQUEST;
        }
        String level = t == 2 ? "-1" : null;
        if (t != 2) {
            long have = t == 1 ? num(map(map(s, "seed"), "page_likes").get(ev.get("page_id")))
                    : invited(s, uid, p.get("activity_id")).size();
            for (Object r : list(ev, "rewards")) {
                Map<String, Object> tier = (Map<String, Object>) r;
                if (str(tier.get("id")).equals(p.get("level_id"))
                        && have >= num(tier.get(t == 1 ? "upvote_num" : "invite_num"))) {
                    level = p.get("level_id");
                }
            }
        }
        if (level == null) {
            return ErrorCode.ILLEGAL_REQUEST;
        }
        boolean added = ((Set<String>) s.get("claims")).add(uid + "|" + type + "|" + p.get("activity_id") + "|" + level);
        return added ? ErrorCode.SUCCESS : ErrorCode.INFO_ALREADY_EXIST;
    }

    /** Graph: {"country_page_likes": N} of a seeded page. */
    static String pageLikes(Map<String, Object> s, String page) {
        return "{\"country_page_likes\":" + num(map(map(s, "seed"), "page_likes").get(page)) + "}";
    }

    /** Device id server: JSON details in, {"code":200,"deviceid":...} derived from them out. */
    static String deviceId(Map<String, String> p, String body) {
        if (!body.startsWith("{") || p.get("appid") == null) {
            return "{\"code\":400,\"msg\":\"bad request\"}";
        }
        return "{\"code\":200,\"deviceid\":\"" + StubServer.md5(p.get("appid") + "|" + p.get("imei") + "|"
                + p.get("androidid") + "|" + p.get("macaddress") + "|" + p.get("brand") + "|" + p.get("model") + "|"
                + p.get("serial")) + "\"}";
    }
}
