// Stands in for the app's backend (which can't be had): the message area (inboxes, unread counts, message pages, push settings, agreement and guide pages and their videos).
package com.am.Health.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageApi {
    /** The three kinds of inbox, as the app spells them (messageType of system-message.html). */
    public static final String STATION = "staionMessage";
    public static final String CUSTOM = "customMessage";
    public static final String SYS = "sysMessage";

    /**
     * Inbox rows by id: id, userId, type, articleId, isRead. The article is StationApi's announcement (announceMessage),
     * activity (activeMessage) or knowledge article (customMessage, pushed by the user's topics), or a system notice (sysMessage).
     */
    private static final Map<Integer, JsonObject> MESSAGES = new LinkedHashMap<>();
    /** System notices by id: id, title, content (one paragraph per line), addTime. */
    private static final Map<Integer, JsonObject> SYS_ARTICLES = new LinkedHashMap<>();
    /** Each user's chosen push topics, "a,c". */
    private static final Map<Integer, String> PUSH_ANSWERS = new LinkedHashMap<>();
    private static JsonObject pushInvest;
    /** Pages by cat: {title, paragraphs [..], video (optional)}. */
    private static JsonObject pages;

    private static final int PAGE = 10;
    private static final String MESSAGE_RULE = "height:1px;border:none;border-top:1.5px solid #808080;";
    private static final String PAGE_RULE = "height:1px;border:none;border-top:2px solid #808080;";

    private MessageApi() {
    }

    static void register(Map<String, Handler> routes) {
        JsonObject seed = Json.seed("seed-messages.json");
        load(seed, "messages", MESSAGES);
        load(seed, "sysArticles", SYS_ARTICLES);
        PUSH_ANSWERS.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pushAnswers").entrySet()) {
            PUSH_ANSWERS.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
        }
        pushInvest = seed.getAsJsonObject("pushInvest").deepCopy();
        pages = seed.getAsJsonObject("pages").deepCopy();

        routes.put("/app/message-count.html", MessageApi::messageCount);
        routes.put("/app/system-message.html", MessageApi::systemMessage);
        routes.put("/app/message-process-delete.html", MessageApi::delete);
        routes.put("/app/message-detail.html", MessageApi::messageDetail);
        routes.put("/app/my-push-setting.html", MessageApi::pushSetting);
        routes.put("/app/mechanism.html", MessageApi::page);
        routes.put("/app/doctor-service.html", MessageApi::page);
        routes.put("/app/station-img-detail.html", MessageApi::stationImgDetail);
        for (Map.Entry<String, JsonElement> e : pages.entrySet()) {
            String video = Json.str(e.getValue().getAsJsonObject(), "video");
            if (video != null) routes.put(video, MessageApi::video);
        }
    }

    private static void load(JsonObject seed, String key, Map<Integer, JsonObject> into) {
        into.clear();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            into.put(Json.num(o, "id", 0), o);
        }
    }

    // ---- messages as the app reads them ----

    /** The inbox a message type belongs to: announcements and activities of followed stations are station messages. */
    private static String kind(String type) {
        if (CUSTOM.equals(type) || SYS.equals(type)) return type;
        if ("announceMessage".equals(type) || "activeMessage".equals(type) || STATION.equals(type)) return STATION;
        return null;
    }

    /** The article a message is about (StationApi's announcement, activity or knowledge article, or a system notice), or null when it is gone. */
    private static JsonObject article(JsonObject m) {
        int id = Json.num(m, "articleId", 0);
        switch (Json.str(m, "type", "")) {
            case "announceMessage":
                return StationApi.ANNOUNCES.get(id);
            case "activeMessage":
                return StationApi.ACTIVES.get(id);
            case CUSTOM:
                return StationApi.SENSES.get(id);
            case SYS:
                return SYS_ARTICLES.get(id);
            default:
                return null;
        }
    }

    /** NewsListBean.SysMessageListEntity: id, type, articleId, stationId, title, content, updateTime, addTime, isRead. */
    private static JsonObject entity(JsonObject m) {
        JsonObject a = article(m);
        if (a == null) return null;
        String title = Json.str(a, "title", Json.str(a, "name", ""));
        String time = Json.str(a, "addTime", Json.str(a, "updateTime", ""));
        return Json.obj("id", Json.num(m, "id", 0), "type", Json.str(m, "type"),
                "articleId", Json.num(m, "articleId", 0), "stationId", Json.num(a, "stationId", 0),
                "title", title, "content", Json.str(a, "content", ""), "updateTime", time, "addTime", time,
                "isRead", Json.num(m, "isRead", 0));
    }

    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject o) -> Json.str(o, "addTime", ""))
            .thenComparing(o -> Json.num(o, "id", 0))
            .reversed();

    /** The user's messages of one inbox, newest first. */
    private static List<JsonObject> inbox(int userId, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : MESSAGES.values()) {
            if (Json.num(m, "userId", 0) != userId || !kind.equals(kind(Json.str(m, "type")))) continue;
            JsonObject e = entity(m);
            if (e != null) list.add(e);
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    private static int unread(int userId, String kind) {
        int n = 0;
        for (JsonObject e : inbox(userId, kind)) {
            if (Json.num(e, "isRead", 0) != 1) n++;
        }
        return n;
    }

    /** The unread counts of the three inboxes (MessageBean, NoReadNewsBean). */
    private static JsonObject counts(int userId) {
        return Json.obj("status", 200, "message", "",
                "staionMessageCount", unread(userId, STATION),
                "customMessageCount", unread(userId, CUSTOM),
                "sysMessageCount", unread(userId, SYS));
    }

    private static Reply notLoggedIn() {
        return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
    }

    // ---- handlers ----

    /** Unread counts per inbox plus unread activity sign-up notices (attendCount): 200; 406 without a session. */
    private static Reply messageCount(Req req) {
        int userId = req.userId();
        if (userId == 0) return notLoggedIn();
        JsonObject o = counts(userId);
        o.addProperty("attendCount", ContentApi.unreadNotices(userId));
        return Reply.json(o);
    }

    /** messageType (staionMessage, customMessage, sysMessage) and start: 200 with up to 10 messages from start; 201 other type; 406 without a session. */
    private static Reply systemMessage(Req req) {
        int userId = req.userId();
        if (userId == 0) return notLoggedIn();
        String kind = req.text("messageType");
        if (!kind.equals(STATION) && !kind.equals(CUSTOM) && !kind.equals(SYS)) {
            return Reply.json(Json.obj("status", 201, "message", "暂无数据"));
        }
        List<JsonObject> all = inbox(userId, kind);
        int start = Math.max(0, req.num("start", 0));
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + PAGE; i++) page.add(all.get(i));
        return Reply.json(Json.obj("status", 200, "sysMessageList", page));
    }

    /** Deletes one of the user's messages (id): 200 with the new unread counts; 201 no such message; 406 without a session. */
    private static Reply delete(Req req) {
        int userId = req.userId();
        if (userId == 0) return notLoggedIn();
        JsonObject m = MESSAGES.get(req.num("id", 0));
        if (m == null || Json.num(m, "userId", 0) != userId) {
            return Reply.json(Json.obj("status", 201, "message", "消息不存在"));
        }
        MESSAGES.remove(Json.num(m, "id", 0));
        return Reply.json(counts(userId));
    }

    /** GET id: the message's page, rendered from its article; opening one's own message marks it read. 404 for no such message. */
    private static Reply messageDetail(Req req) {
        JsonObject m = MESSAGES.get(req.num("id", 0));
        JsonObject a = m == null ? null : article(m);
        if (a == null) return Reply.notFound();
        if (req.userId() != 0 && req.userId() == Json.num(m, "userId", 0)) m.addProperty("isRead", 1);

        String type = Json.str(m, "type", "");
        List<String> paragraphs = new ArrayList<>();
        String title;
        String info = Json.str(a, "addTime", "");
        if (info.length() > 16) info = info.substring(0, 16);
        JsonObject station = StationApi.station(Json.num(a, "stationId", 0));
        if (station != null) info = info + "　" + Json.str(station, "name", "");
        if (type.equals("activeMessage")) {
            title = Json.str(a, "name", "");
            paragraphs.add("活动类型：" + Json.str(a, "typeName", ""));
            paragraphs.add("活动时间：" + date(Json.str(a, "startDate")) + " 至 " + date(Json.str(a, "endDate")));
            List<String> conditions = new ArrayList<>();
            JsonArray list = a.getAsJsonArray("conditionList");
            if (list != null) {
                for (JsonElement c : list) conditions.add(Json.str(c.getAsJsonObject(), "name", ""));
            }
            if (!conditions.isEmpty()) paragraphs.add("参加条件：" + String.join("、", conditions));
            if (station != null) paragraphs.add("活动地点：" + Json.str(station, "address", ""));
            lines(Json.str(a, "content", ""), paragraphs);
        } else {
            title = Json.str(a, "title", "");
            lines(Json.str(a, "content", ""), paragraphs);
        }
        String img = Json.str(a, "pic", "");
        String head = img.isEmpty() ? "" : "<p><img src=\"/healthynestnew/pic/" + esc(img) + ".html\" style=\"width:100%\"></p>\n";
        return Reply.html(render(title, info, MESSAGE_RULE, head, paragraphs, null));
    }

    /** Push topics with the user's saved choice: 200 (0 while the user has none saved yet); methodType=submit saves answer: 200, 201 empty; 406 without a session. */
    private static Reply pushSetting(Req req) {
        int userId = req.userId();
        if (userId == 0) return notLoggedIn();
        if (req.text("methodType").equals("submit")) {
            String answer = req.text("answer");
            if (answer.isEmpty()) return Reply.json(Json.obj("status", 201, "message", "选择不能为空"));
            PUSH_ANSWERS.put(userId, answer);
            return Reply.status(200);
        }
        JsonObject invest = Json.pick(pushInvest, "id", "title", "content");
        String answer = PUSH_ANSWERS.get(userId);
        if (answer == null) return Reply.json(Json.obj("status", 0, "invest", invest));
        return Reply.json(Json.obj("status", 200, "invest", invest, "investAnswer", Json.obj("answer", answer)));
    }

    /** GET cat: an agreement or guide page (permission, insurance, mechanism, family, activePermission, doctorService); 404 for others. */
    private static Reply page(Req req) {
        JsonElement e = pages.get(req.text("cat"));
        if (e == null || !e.isJsonObject()) return Reply.notFound();
        JsonObject p = e.getAsJsonObject();
        List<String> paragraphs = new ArrayList<>();
        JsonArray list = p.getAsJsonArray("paragraphs");
        if (list != null) {
            for (JsonElement x : list) paragraphs.add(x.getAsString());
        }
        return Reply.html(render(Json.str(p, "title", ""), null, PAGE_RULE, "", paragraphs, Json.str(p, "video")));
    }

    /** GET id: the detail page of a station slide (StationApi's station images), with the station's introduction; 404 for no such slide. */
    private static Reply stationImgDetail(Req req) {
        int id = req.num("id", 0);
        for (JsonObject s : StationApi.STATIONS.values()) {
            JsonArray imgs = s.getAsJsonArray("imgs");
            if (imgs == null) continue;
            for (JsonElement e : imgs) {
                JsonObject img = e.getAsJsonObject();
                if (Json.num(img, "id", 0) != id) continue;
                List<String> paragraphs = new ArrayList<>();
                String caption = Json.str(img, "content", "");
                if (!caption.isEmpty()) paragraphs.add(caption);
                lines(Json.str(s, "introduct", ""), paragraphs);
                paragraphs.add("地址：" + Json.str(s, "address", ""));
                paragraphs.add("电话：" + Json.str(s, "phone", ""));
                paragraphs.add("服务时间：" + Json.str(s, "businessTime", ""));
                String head = "<p><img src=\"/healthynestnew/pic/" + esc(Json.str(img, "pic", "")) + ".html\" style=\"width:100%\"></p>\n";
                return Reply.html(render(Json.str(s, "name", ""), null, PAGE_RULE, head, paragraphs, null));
            }
        }
        return Reply.notFound();
    }

    /** GET a page's video (its path as the page gives it): the file of that name under video/ in the data folder; 404 when missing. */
    private static Reply video(Req req) {
        File f = new File(new File(StandInServer.dataDir(), "video"), new File(req.path).getName());
        try {
            return Reply.bytes("video/mp4", Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            return Reply.notFound();
        }
    }

    // ---- HTML ----

    private static String date(String time) {
        return time == null ? "" : time.length() > 10 ? time.substring(0, 10) : time;
    }

    private static void lines(String text, List<String> into) {
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) into.add(line.trim());
        }
    }

    /** Title, optional info line, then the rule the app's share text starts from, and the body, all in one div. */
    private static String render(String title, String info, String rule, String head, List<String> paragraphs, String video) {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(esc(title)).append("</title></head>\n<body>\n<div class=\"content\">\n")
                .append("<h3>").append(esc(title)).append("</h3>\n");
        if (info != null && !info.isEmpty()) b.append("<span class=\"info\">").append(esc(info)).append("</span>\n");
        b.append("<hr style=\"").append(rule).append("\">\n").append(head);
        for (String p : paragraphs) b.append("<p>").append(esc(p)).append("</p>\n");
        if (video != null && !video.isEmpty()) {
            b.append("<p><a href=\"javascript:window.myvideo.startVideo('").append(esc(video)).append("')\">观看视频介绍</a></p>\n");
        }
        b.append("</div>\n</body></html>\n");
        return b.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
