// Stands in for the app's backend (which can't be had): the content area (article pages, activity state and sign-up, likes, collections, comments, activity notices).
package com.am.Health.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Articles are StationApi's records, by funcType: 1 announcement (ANNOUNCES), 2 activity (ACTIVES), 3 knowledge (SENSES).
 * Without a session, state-changing calls answer 406 (what the callers read as not logged in).
 */
public final class ContentApi {
    /** Users who may not comment, like or collect (禁言). */
    private static final Set<Integer> MUTED = new HashSet<>();
    /** Article likes: "funcType:articleId" to the user ids who like it. */
    private static final Map<String, Set<Integer>> LIKES = new HashMap<>();
    /** Collections per user id, newest first: {funcType, articleId, addTime}. */
    private static final Map<Integer, List<JsonObject>> COLLECTS = new HashMap<>();
    /** Comments by id: {id, funcType, articleId, stationId, userId, content, addTime}. */
    private static final Map<Integer, JsonObject> COMMENTS = new LinkedHashMap<>();
    /** Comment likes: comment id to the user ids who like it. */
    private static final Map<Integer, Set<Integer>> COMMENT_LIKES = new HashMap<>();
    /** Activity sign-ups by id: {id, userId, activeId, stationId, setActiveId (the slot of setTimeList), date, timeScale, relname, card, code, signTime, activeName, stationName}. */
    private static final Map<Integer, JsonObject> ATTENDS = new LinkedHashMap<>();
    /** Activity notices (attendMessage) by id: {id, userId, attendId, isRead}. */
    private static final Map<Integer, JsonObject> NOTICES = new LinkedHashMap<>();
    /** Dated slots handed out by active-time-list: id to {activeId, slotId, date, timeScale}; key "slotId@date" to id. */
    private static final Map<Integer, JsonObject> DATED_SLOTS = new HashMap<>();
    private static final Map<String, Integer> DATED_SLOT_IDS = new HashMap<>();

    private static int nextCommentId;
    private static int nextAttendId;
    private static int nextNoticeId;
    private static int nextDatedSlotId;

    private static final int PAGE = 10;
    private static final int STATUS_COMMENTS = 20;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";
    /** The share marker FreeServeActivity looks for: the text after it up to the first closing div is shared. */
    private static final String SHARE_MARK = "<hr style=\"height:1px;border:none;border-top:2px solid #808080;\">";

    private ContentApi() {
    }

    static void register(Map<String, Handler> routes) {
        JsonObject seed = Json.seed("seed-content.json");
        MUTED.clear();
        LIKES.clear();
        COLLECTS.clear();
        COMMENTS.clear();
        COMMENT_LIKES.clear();
        ATTENDS.clear();
        NOTICES.clear();
        DATED_SLOTS.clear();
        DATED_SLOT_IDS.clear();
        nextCommentId = 1;
        nextAttendId = 1;
        nextNoticeId = 1;
        nextDatedSlotId = 101;
        for (JsonElement e : seed.getAsJsonArray("mutedUsers")) MUTED.add(e.getAsInt());
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            JsonObject l = e.getAsJsonObject();
            likers(Json.num(l, "funcType", 0), Json.num(l, "articleId", 0)).add(Json.num(l, "userId", 0));
        }
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            collectsOf(Json.num(c, "userId", 0)).add(Json.pick(c, "funcType", "articleId", "addTime"));
        }
        for (List<JsonObject> list : COLLECTS.values()) {
            list.sort(Comparator.comparing((JsonObject c) -> Json.str(c, "addTime", "")).reversed());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int id = Json.num(c, "id", 0);
            Set<Integer> likedBy = new HashSet<>();
            if (c.has("likedBy")) {
                for (JsonElement u : c.getAsJsonArray("likedBy")) likedBy.add(u.getAsInt());
                c.remove("likedBy");
            }
            COMMENTS.put(id, c);
            COMMENT_LIKES.put(id, likedBy);
            nextCommentId = Math.max(nextCommentId, id + 1);
        }
        Calendar today = Calendar.getInstance();
        for (JsonElement e : seed.getAsJsonArray("attends")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject active = StationApi.active(Json.num(s, "activeId", 0));
            JsonObject slot = slotOf(active, Json.num(s, "setActiveId", 0));
            if (slot == null) continue;
            String date = day(today, Json.num(s, "days", 0));
            String signTime = day(today, Json.num(s, "signDays", 0)) + " " + Json.str(s, "signClock", "09:00:00");
            JsonObject a = newAttend(Json.num(s, "userId", 0), active, slot, date, Json.str(s, "relname", ""),
                    Json.str(s, "card", ""), signTime);
            JsonObject notice = newNotice(a);
            notice.addProperty("isRead", Json.num(s, "noticeRead", 0));
        }

        routes.put("/app/station-announce.html", ContentApi::announcePage);
        routes.put("/app/sense-detail.html", ContentApi::sensePage);
        routes.put("/app/active-detail.html", ContentApi::activeDetail);
        routes.put("/app/has-attend.html", ContentApi::hasAttend);
        routes.put("/app/focus-station.html", ContentApi::focusStation);
        routes.put("/app/my-status.html", ContentApi::myStatus);
        routes.put("/app/like-article-process.html", ContentApi::likeArticle);
        routes.put("/app/collect-process.html", ContentApi::collect);
        routes.put("/app/comment-process.html", ContentApi::comment);
        routes.put("/app/like-comment-process.html", ContentApi::likeComment);
        routes.put("/app/my-collection.html", ContentApi::myCollection);
        routes.put("/app/active-time-list.html", ContentApi::activeTimeList);
        routes.put("/app/active-attend.html", ContentApi::activeAttend);
        routes.put("/app/attend-active-message.html", ContentApi::attendMessages);
        routes.put("/app/attend-message-detail.html", ContentApi::attendMessageDetail);
        routes.put("/app/attend-message-delete.html", ContentApi::attendMessageDelete);
    }

    // ---- for other areas ----

    /** The number of the user's activity notices not read yet (message-count.html's attendCount). */
    public static int unreadNotices(int userId) {
        int n = 0;
        for (JsonObject notice : NOTICES.values()) {
            if (Json.num(notice, "userId", 0) == userId && Json.num(notice, "isRead", 0) != 1) n++;
        }
        return n;
    }

    /** Whether the user is muted (may not comment, like or collect). */
    public static boolean muted(int userId) {
        return MUTED.contains(userId);
    }

    /** Whether the user likes the article. */
    public static boolean likes(int userId, int funcType, int articleId) {
        return likers(funcType, articleId).contains(userId);
    }

    /** Whether the article is in the user's collection. */
    public static boolean collects(int userId, int funcType, int articleId) {
        return collected(userId, funcType, articleId) != null;
    }

    /** Whether the user likes the comment. */
    public static boolean likesComment(int userId, int commentId) {
        return COMMENT_LIKES.getOrDefault(commentId, new HashSet<>()).contains(userId);
    }

    /** The texts of the article's comments, oldest first. */
    public static List<String> comments(int funcType, int articleId) {
        List<String> list = new ArrayList<>();
        for (JsonObject c : COMMENTS.values()) {
            if (Json.num(c, "funcType", 0) == funcType && Json.num(c, "articleId", 0) == articleId) list.add(Json.str(c, "content", ""));
        }
        return list;
    }

    /** The user's sign-up for the activity as "date timeScale relname card", or null. */
    public static String signUp(int userId, int activeId) {
        JsonObject a = attendOf(userId, activeId);
        return a == null ? null : Json.str(a, "date", "") + " " + Json.str(a, "timeScale", "") + " "
                + Json.str(a, "relname", "") + " " + Json.str(a, "card", "");
    }

    /** The number of the user's activity notices. */
    public static int notices(int userId) {
        int n = 0;
        for (JsonObject notice : NOTICES.values()) {
            if (Json.num(notice, "userId", 0) == userId) n++;
        }
        return n;
    }

    /** The article of a funcType (1 announcement, 2 activity, 3 knowledge) from StationApi's records, or null. */
    public static JsonObject article(int funcType, int id) {
        switch (funcType) {
            case 1:
                return StationApi.ANNOUNCES.get(id);
            case 2:
                return StationApi.ACTIVES.get(id);
            case 3:
                return StationApi.SENSES.get(id);
            default:
                return null;
        }
    }

    /** An article as ArticlesBean reads it: {id, stationId, title, type, content, updateTime}. */
    public static JsonObject articleJson(int funcType, JsonObject a) {
        String title = funcType == 2 ? Json.str(a, "name", "") : Json.str(a, "title", "");
        String updateTime = Json.str(a, "updateTime", Json.str(a, "addTime", now()));
        return Json.obj("id", Json.num(a, "id", 0), "stationId", Json.num(a, "stationId", 0), "title", title,
                "type", funcType, "content", Json.str(a, "content", ""), "updateTime", updateTime);
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat(DAY).format(new Date());
    }

    private static String day(Calendar today, int offset) {
        Calendar c = (Calendar) today.clone();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    /** The date part (yyyy-MM-dd) of a time, "" when shorter. */
    private static String datePart(String time) {
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    /** A yyyy-MM-dd date checked strictly, or null. */
    private static String parseDay(String s) {
        SimpleDateFormat f = new SimpleDateFormat(DAY);
        f.setLenient(false);
        try {
            return f.format(f.parse(s.trim()));
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    private static Set<Integer> likers(int funcType, int articleId) {
        return LIKES.computeIfAbsent(funcType + ":" + articleId, k -> new HashSet<>());
    }

    private static List<JsonObject> collectsOf(int userId) {
        return COLLECTS.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static JsonObject collected(int userId, int funcType, int articleId) {
        for (JsonObject c : collectsOf(userId)) {
            if (Json.num(c, "funcType", 0) == funcType && Json.num(c, "articleId", 0) == articleId) return c;
        }
        return null;
    }

    /** The picture name of a user's avatar for /pic/<name>.html ("" when none). */
    private static String picName(JsonObject user) {
        String pic = Json.str(user, "pic", "");
        int at = pic.indexOf("/pic/");
        if (at >= 0) {
            pic = pic.substring(at + 5);
            if (pic.endsWith(".html")) pic = pic.substring(0, pic.length() - 5);
        }
        return pic;
    }

    /** A comment as CommetBean reads it, isLiked for the asking user. */
    private static JsonObject commentJson(JsonObject c, int viewer) {
        int id = Json.num(c, "id", 0);
        JsonObject user = AccountApi.user(Json.num(c, "userId", 0));
        Set<Integer> likedBy = COMMENT_LIKES.getOrDefault(id, new HashSet<>());
        String nickname = Json.str(user, "nickname", "");
        if (nickname.isEmpty()) nickname = "匿名用户";
        return Json.obj("id", id, "nickname", nickname, "content", Json.str(c, "content", ""),
                "zanNum", likedBy.size(), "isLiked", likedBy.contains(viewer) ? 1 : 0, "pic", picName(user),
                "addTime", Json.str(c, "addTime", ""));
    }

    private static JsonObject slotOf(JsonObject active, int slotId) {
        if (active == null || !active.has("setTimeList")) return null;
        for (JsonElement e : active.getAsJsonArray("setTimeList")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.num(s, "setActiveId", 0) == slotId) return s;
        }
        return null;
    }

    /** Sign-ups counted against the slot on that day. */
    private static int taken(int slotId, String date) {
        int n = 0;
        for (JsonObject a : ATTENDS.values()) {
            if (Json.num(a, "setActiveId", 0) == slotId && date.equals(Json.str(a, "date"))) n++;
        }
        return n;
    }

    private static JsonObject attendOf(int userId, int activeId) {
        for (JsonObject a : ATTENDS.values()) {
            if (Json.num(a, "userId", 0) == userId && Json.num(a, "activeId", 0) == activeId) return a;
        }
        return null;
    }

    private static boolean ended(JsonObject active) {
        return datePart(Json.str(active, "endDate")).compareTo(today()) < 0;
    }

    /** The id of the slot on that date, handed out once and kept. */
    private static int datedSlotId(int activeId, JsonObject slot, String date) {
        int slotId = Json.num(slot, "setActiveId", 0);
        String key = slotId + "@" + date;
        Integer id = DATED_SLOT_IDS.get(key);
        if (id == null) {
            id = nextDatedSlotId++;
            DATED_SLOT_IDS.put(key, id);
            DATED_SLOTS.put(id, Json.obj("activeId", activeId, "slotId", slotId, "date", date,
                    "timeScale", Json.str(slot, "timeScale", "")));
        }
        return id;
    }

    private static JsonObject newAttend(int userId, JsonObject active, JsonObject slot, String date, String relname,
                                        String card, String signTime) {
        int id = nextAttendId++;
        int activeId = Json.num(active, "id", 0);
        String code = "HD" + date.replace("-", "") + String.format("%04d", id);
        JsonObject a = Json.obj("id", id, "userId", userId, "activeId", activeId,
                "stationId", Json.num(active, "stationId", 0), "setActiveId", Json.num(slot, "setActiveId", 0),
                "date", date, "timeScale", Json.str(slot, "timeScale", ""), "relname", relname, "card", card,
                "code", code, "signTime", signTime, "activeName", Json.str(active, "name", ""),
                "stationName", Json.str(active, "stationName", ""));
        ATTENDS.put(id, a);
        return a;
    }

    private static JsonObject newNotice(JsonObject attend) {
        int id = nextNoticeId++;
        JsonObject n = Json.obj("id", id, "userId", Json.num(attend, "userId", 0), "attendId", Json.num(attend, "id", 0),
                "isRead", 0);
        NOTICES.put(id, n);
        return n;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static <T> List<T> page(List<T> list, int start) {
        int from = Math.max(0, Math.min(start, list.size()));
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    // ---- pages (GET from the web views) ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The record's body: kept as HTML when it is HTML, else escaped, one paragraph per line. */
    private static String body(String content) {
        if (content == null) return "";
        if (content.trim().startsWith("<")) return content;
        StringBuilder b = new StringBuilder();
        for (String line : content.split("\n")) {
            if (!line.trim().isEmpty()) b.append("<p>").append(esc(line.trim())).append("</p>");
        }
        return b.toString();
    }

    private static Reply page(String title, String meta, String bodyHtml) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{margin:0;padding:12px 16px;font-family:sans-serif;color:#333333;}"
                + "h3{margin:8px 0;font-size:18px;}.meta{color:#808080;font-size:13px;margin:4px 0;}"
                + ".content p{line-height:1.7;font-size:15px;}</style></head><body>"
                + "<div class=\"page\"><h3>" + esc(title) + "</h3>" + meta + SHARE_MARK
                + "<div class=\"content\">" + bodyHtml + "</div></div></body></html>");
    }

    private static Reply missingPage() {
        return new Reply(404, "text/html;charset=UTF-8",
                ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><p>该内容不存在或已被删除</p></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String meta(String text) {
        return "<p class=\"meta\">" + esc(text) + "</p>";
    }

    /** station-announce.html?id=: the announcement page. */
    private static Reply announcePage(Req req) {
        JsonObject a = StationApi.ANNOUNCES.get(req.num("id", 0));
        if (a == null) return missingPage();
        JsonObject station = StationApi.station(Json.num(a, "stationId", 0));
        String date = datePart(Json.str(a, "updateTime", Json.str(a, "addTime", "")));
        return page(Json.str(a, "title", ""), meta(Json.str(station, "name", "") + "  " + date),
                body(Json.str(a, "content", "")));
    }

    /** sense-detail.html?id=: the knowledge article page. */
    private static Reply sensePage(Req req) {
        JsonObject s = StationApi.SENSES.get(req.num("id", 0));
        if (s == null) return missingPage();
        String pic = Json.str(s, "pic", "");
        String img = pic.isEmpty() ? "" : "<p><img style=\"max-width:100%\" src=\"/healthynestnew/pic/" + esc(pic) + ".html\"></p>";
        return page(Json.str(s, "title", ""), meta(datePart(Json.str(s, "updateTime", Json.str(s, "addTime", "")))),
                img + body(Json.str(s, "content", "")));
    }

    /** active-detail.html: with type=json the conditions {status, conditionList:[{name}]}; otherwise the activity page. */
    private static Reply activeDetail(Req req) {
        JsonObject a = StationApi.active(req.num("activeId", 0));
        if ("json".equals(req.text("type"))) {
            if (a == null) return Reply.json(Json.obj("status", 201, "message", "活动不存在"));
            JsonArray conditions = new JsonArray();
            if (a.has("conditionList")) {
                for (JsonElement e : a.getAsJsonArray("conditionList")) {
                    conditions.add(Json.obj("name", Json.str(e.getAsJsonObject(), "name", "")));
                }
            }
            return Reply.json(Json.obj("status", 200, "conditionList", conditions));
        }
        if (a == null) return missingPage();
        StringBuilder meta = new StringBuilder();
        meta.append(meta(Json.str(a, "typeName", "") + "  " + Json.str(a, "stationName", "")));
        meta.append(meta("活动时间：" + datePart(Json.str(a, "startDate")) + " 至 " + datePart(Json.str(a, "endDate"))));
        JsonObject station = StationApi.station(Json.num(a, "stationId", 0));
        if (station != null) meta.append(meta("活动地点：" + Json.str(station, "address", "")));
        StringBuilder b = new StringBuilder(body(Json.str(a, "content", "")));
        if (a.has("setTimeList") && a.getAsJsonArray("setTimeList").size() > 0) {
            b.append("<p>每日场次：");
            boolean first = true;
            for (JsonElement e : a.getAsJsonArray("setTimeList")) {
                JsonObject s = e.getAsJsonObject();
                if (!first) b.append("；");
                b.append(esc(Json.str(s, "timeScale", ""))).append("（限").append(Json.num(s, "limitNum", 0)).append("人）");
                first = false;
            }
            b.append("</p>");
        }
        return page(Json.str(a, "name", ""), meta.toString(), b.toString());
    }

    // ---- activity state ----

    /** has-attend.html (activeId): {status, isAttend 1 signed up, isValid 0 ended, startDate (not before today while open), endDate}. */
    private static Reply hasAttend(Req req) {
        JsonObject a = StationApi.active(req.num("activeId", 0));
        if (a == null) return Reply.json(Json.obj("status", 201, "message", "活动不存在"));
        int userId = req.userId();
        String start = Json.str(a, "startDate", "");
        String today = today() + " 00:00:00";
        if (start.compareTo(today) < 0 && !ended(a)) start = today;
        return Reply.json(Json.obj("status", 200, "isAttend", userId != 0 && attendOf(userId, Json.num(a, "id", 0)) != null ? 1 : 0,
                "isValid", ended(a) ? 0 : 1, "startDate", start, "endDate", Json.str(a, "endDate", "")));
    }

    /** focus-station.html (activeId): {status, isAttend 1 when the user follows the activity's station}. */
    private static Reply focusStation(Req req) {
        JsonObject a = StationApi.active(req.num("activeId", 0));
        if (a == null) return Reply.json(Json.obj("status", 201, "message", "活动不存在"));
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        return Reply.json(Json.obj("status", 200,
                "isAttend", StationApi.follows(userId, Json.num(a, "stationId", 0)) ? 1 : 0));
    }

    // ---- likes, collections, comments ----

    /** my-status.html (articleId, funcType): {status, funcType, collected, liked, articleCommentList newest first}. */
    private static Reply myStatus(Req req) {
        int funcType = req.num("funcType", 0);
        int articleId = req.num("articleId", 0);
        int userId = req.userId();
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : COMMENTS.values()) {
            if (Json.num(c, "funcType", 0) == funcType && Json.num(c, "articleId", 0) == articleId) comments.add(c);
        }
        comments.sort(Comparator.comparing((JsonObject c) -> Json.str(c, "addTime", ""))
                .thenComparing(c -> Json.num(c, "id", 0)).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject c : comments.subList(0, Math.min(STATUS_COMMENTS, comments.size()))) shown.add(commentJson(c, userId));
        boolean liked = userId != 0 && likers(funcType, articleId).contains(userId);
        boolean isCollected = userId != 0 && collected(userId, funcType, articleId) != null;
        return Reply.json(Json.obj("status", 200, "funcType", funcType, "collected", isCollected, "liked", liked,
                "articleCommentList", array(shown)));
    }

    /** like-article-process.html (articleId, funcType, methodType=cancel to undo): 200, 201 no such article, 203 muted, 406. */
    private static Reply likeArticle(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        if (muted(userId)) return Reply.json(Json.obj("status", 203, "message", "您已经被禁言"));
        int funcType = req.num("funcType", 0);
        int articleId = req.num("articleId", 0);
        if (article(funcType, articleId) == null) return Reply.json(Json.obj("status", 201, "message", "文章不存在"));
        Set<Integer> set = likers(funcType, articleId);
        if ("cancel".equals(req.text("methodType"))) set.remove(userId);
        else set.add(userId);
        return Reply.json(Json.obj("status", 200, "liked", set.contains(userId)));
    }

    /** collect-process.html (articleId, funcType, methodType=cancel to undo): 200, 201 no such article, 203 muted, 406. */
    private static Reply collect(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        if (muted(userId)) return Reply.json(Json.obj("status", 203, "message", "您已经被禁言"));
        int funcType = req.num("funcType", 0);
        int articleId = req.num("articleId", 0);
        JsonObject c = collected(userId, funcType, articleId);
        if ("cancel".equals(req.text("methodType"))) {
            if (c != null) collectsOf(userId).remove(c);
            return Reply.json(Json.obj("status", 200, "collected", false));
        }
        if (article(funcType, articleId) == null) return Reply.json(Json.obj("status", 201, "message", "文章不存在"));
        if (c == null) collectsOf(userId).add(0, Json.obj("funcType", funcType, "articleId", articleId, "addTime", now()));
        return Reply.json(Json.obj("status", 200, "collected", true));
    }

    /** comment-process.html (articleId, stationId, funcType, content): 200 with the comment, 201 empty or no such article, 203 muted, 406. */
    private static Reply comment(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        if (muted(userId)) return Reply.json(Json.obj("status", 203, "message", "您已经被禁言"));
        String content = req.text("content");
        if (content.isEmpty()) return Reply.json(Json.obj("status", 201, "message", "评论内容不能为空"));
        int funcType = req.num("funcType", 0);
        int articleId = req.num("articleId", 0);
        JsonObject a = article(funcType, articleId);
        if (a == null) return Reply.json(Json.obj("status", 201, "message", "文章不存在"));
        int stationId = req.num("stationId", 0);
        if (stationId == 0) stationId = Json.num(a, "stationId", 0);
        int id = nextCommentId++;
        JsonObject c = Json.obj("id", id, "funcType", funcType, "articleId", articleId, "stationId", stationId,
                "userId", userId, "content", content, "addTime", now());
        COMMENTS.put(id, c);
        COMMENT_LIKES.put(id, new HashSet<>());
        return Reply.json(Json.obj("status", 200, "message", "评论成功", "comment", commentJson(c, userId)));
    }

    /** like-comment-process.html (commentId, methodType=cancel to undo): 200, 201 no such comment or not liked, 202 muted, 203 already liked, 406. */
    private static Reply likeComment(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        int id = req.num("commentId", 0);
        if (!COMMENTS.containsKey(id)) return Reply.json(Json.obj("status", 201, "message", "评论不存在"));
        if (muted(userId)) return Reply.json(Json.obj("status", 202, "message", "该账户已经被禁言"));
        Set<Integer> set = COMMENT_LIKES.computeIfAbsent(id, k -> new HashSet<>());
        if ("cancel".equals(req.text("methodType"))) {
            if (!set.remove(userId)) return Reply.json(Json.obj("status", 201, "message", "尚未点赞"));
        } else if (!set.add(userId)) {
            return Reply.json(Json.obj("status", 203, "message", "已经点赞"));
        }
        return Reply.json(Json.obj("status", 200, "zanNum", set.size()));
    }

    /**
     * my-collection.html: start=0 both lists' first pages; type=0 + articleStart the next page of articles (notices and
     * knowledge), type=1 + activeStart the next page of activities; 201 when that page is empty; 406 without a session.
     */
    private static Reply myCollection(Req req) {
        int userId = req.userId();
        if (userId == 0) {
            return Reply.json(Json.obj("status", 406, "message", "您还未登录", "articleList", new JsonArray(),
                    "activeList", new JsonArray()));
        }
        List<JsonObject> articles = new ArrayList<>();
        List<JsonObject> actives = new ArrayList<>();
        for (JsonObject c : collectsOf(userId)) {
            int funcType = Json.num(c, "funcType", 0);
            JsonObject a = article(funcType, Json.num(c, "articleId", 0));
            if (a == null) continue;
            (funcType == 2 ? actives : articles).add(articleJson(funcType, a));
        }
        String type = req.text("type");
        List<JsonObject> articlePage = new ArrayList<>();
        List<JsonObject> activePage = new ArrayList<>();
        if (type.equals("0")) {
            articlePage = page(articles, req.num("articleStart", 0));
        } else if (type.equals("1")) {
            activePage = page(actives, req.num("activeStart", 0));
        } else {
            articlePage = page(articles, req.num("start", 0));
            activePage = page(actives, req.num("start", 0));
        }
        boolean more = type.equals("0") || type.equals("1");
        int status = more && articlePage.isEmpty() && activePage.isEmpty() ? 201 : 200;
        return Reply.json(Json.obj("status", status, "articleList", array(articlePage), "activeList", array(activePage)));
    }

    // ---- sign-up ----

    /**
     * active-time-list.html (activeId, selectDate yyyy-MM-dd): the day's slots {setActiveId, timeScale, attendNum (places
     * left), isValid (1 open, 0 full: the app reads 0 as full)}; 201 with message when the day has no activity.
     */
    private static Reply activeTimeList(Req req) {
        int activeId = req.num("activeId", 0);
        JsonObject a = StationApi.active(activeId);
        if (a == null) return Reply.json(Json.obj("status", 201, "message", "活动不存在"));
        String date = parseDay(req.text("selectDate"));
        if (date == null) return Reply.json(Json.obj("status", 201, "message", "请选择正确的日期"));
        if (date.compareTo(today()) < 0) return Reply.json(Json.obj("status", 201, "message", "该日期已过，请重新选择"));
        if (date.compareTo(datePart(Json.str(a, "startDate"))) < 0 || date.compareTo(datePart(Json.str(a, "endDate"))) > 0) {
            return Reply.json(Json.obj("status", 201, "message", "抱歉，该日没有活动"));
        }
        JsonArray slots = new JsonArray();
        if (a.has("setTimeList")) {
            for (JsonElement e : a.getAsJsonArray("setTimeList")) {
                JsonObject s = e.getAsJsonObject();
                int left = Math.max(0, Json.num(s, "limitNum", 0) - taken(Json.num(s, "setActiveId", 0), date));
                slots.add(Json.obj("setActiveId", datedSlotId(activeId, s, date), "timeScale", Json.str(s, "timeScale", ""),
                        "attendNum", left, "isValid", left > 0 ? 1 : 0));
            }
        }
        if (slots.size() == 0) return Reply.json(Json.obj("status", 201, "message", "抱歉，该日没有活动"));
        return Reply.json(Json.obj("status", 200, "message", "拉取成功", "activeId", activeId, "selectDate", date,
                "setTimeValidList", slots));
    }

    /**
     * active-attend.html (activeId, relname, card, stationId, setActiveId from active-time-list): 200 signed up (and an
     * activity notice filed), 203 already signed up for the activity, 204 with message when it can't be done, 406.
     */
    private static Reply activeAttend(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "请先登录"));
        int activeId = req.num("activeId", 0);
        JsonObject a = StationApi.active(activeId);
        if (a == null) return Reply.json(Json.obj("status", 204, "message", "活动不存在"));
        if (attendOf(userId, activeId) != null) return Reply.json(Json.obj("status", 203, "message", "您已经报名，请勿重复报名"));
        if (ended(a)) return Reply.json(Json.obj("status", 204, "message", "活动已结束"));
        String relname = req.text("relname");
        String card = req.text("card");
        if (relname.isEmpty() || card.isEmpty()) return Reply.json(Json.obj("status", 204, "message", "请填写姓名和身份证号"));
        JsonObject dated = DATED_SLOTS.get(req.num("setActiveId", 0));
        if (dated == null || Json.num(dated, "activeId", 0) != activeId) {
            return Reply.json(Json.obj("status", 204, "message", "请选择报名时间"));
        }
        String date = Json.str(dated, "date");
        if (date.compareTo(today()) < 0) return Reply.json(Json.obj("status", 204, "message", "该日期已过，请重新选择"));
        JsonObject slot = slotOf(a, Json.num(dated, "slotId", 0));
        if (slot == null) return Reply.json(Json.obj("status", 204, "message", "请选择报名时间"));
        if (taken(Json.num(slot, "setActiveId", 0), date) >= Json.num(slot, "limitNum", 0)) {
            return Reply.json(Json.obj("status", 204, "message", "抱歉，该时间段已经报满，请重新选择时间"));
        }
        JsonObject attend = newAttend(userId, a, slot, date, relname, card, now());
        newNotice(attend);
        return Reply.json(Json.obj("status", 200, "message", "报名成功", "activeId", activeId, "relName", relname,
                "card", card));
    }

    /** attend-active-message.html ([start]): the user's activity notices, newest first, 10 a page; 406 without a session. */
    private static Reply attendMessages(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录，请先登录"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : NOTICES.values()) {
            if (Json.num(n, "userId", 0) == userId) list.add(n);
        }
        list.sort(Comparator.comparing((JsonObject n) -> Json.num(n, "id", 0)).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject n : page(list, req.num("start", 0))) {
            JsonObject a = ATTENDS.get(Json.num(n, "attendId", 0));
            rows.add(Json.obj("id", Json.num(n, "id", 0), "activeName", Json.str(a, "activeName", ""),
                    "stationName", Json.str(a, "stationName", ""), "signTime", Json.str(a, "signTime", now()),
                    "isRead", Json.num(n, "isRead", 0)));
        }
        return Reply.json(Json.obj("status", 200, "message", "拉取成功", "attendMessageList", rows));
    }

    /** attend-message-detail.html (attendMessageId): the sign-up behind the notice (with its activeId), which is then read; 201 none, 406. */
    private static Reply attendMessageDetail(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录，请先登录"));
        JsonObject n = NOTICES.get(req.num("attendMessageId", 0));
        if (n == null || Json.num(n, "userId", 0) != userId) return Reply.json(Json.obj("status", 201, "message", "该消息不存在"));
        n.addProperty("isRead", 1);
        JsonObject a = ATTENDS.get(Json.num(n, "attendId", 0));
        JsonObject active = StationApi.active(Json.num(a, "activeId", 0));
        JsonObject m = Json.obj("activeId", Json.num(a, "activeId", 0), "activeName", Json.str(a, "activeName", ""), "stationName", Json.str(a, "stationName", ""),
                "attendTime", Json.str(a, "date", "") + " " + Json.str(a, "timeScale", ""),
                "name", Json.str(a, "relname", ""), "card", Json.str(a, "card", ""), "code", Json.str(a, "code", ""),
                "startTime", datePart(Json.str(active, "startDate")), "takeTime", datePart(Json.str(active, "endDate")));
        return Reply.json(Json.obj("status", 200, "message", "拉取成功", "attendMessage", m));
    }

    /** attend-message-delete.html (attendMessageId): removes the notice (the sign-up stays): 200, 201 none, 406. */
    private static Reply attendMessageDelete(Req req) {
        int userId = req.userId();
        if (userId == 0) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        int id = req.num("attendMessageId", 0);
        JsonObject n = NOTICES.get(id);
        if (n == null || Json.num(n, "userId", 0) != userId) return Reply.json(Json.obj("status", 201, "message", "该消息不存在"));
        NOTICES.remove(id);
        return Reply.json(Json.obj("status", 200, "message", "删除成功"));
    }
}
