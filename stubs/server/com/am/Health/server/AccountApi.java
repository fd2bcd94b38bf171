// Stands in for the app's backend (which can't be had): the account area (login, SMS codes, register, passwords, surveys, avatar, feedback, logout).
package com.am.Health.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountApi {
    /** Users by id; a user is the seed's record, changed by the handlers. */
    private static final Map<Integer, JsonObject> USERS = new LinkedHashMap<>();
    private static final Set<String> VERIFIED_PHONES = new HashSet<>();
    private static final List<JsonObject> FEEDBACK = new ArrayList<>();
    private static JsonObject identityInvest;
    private static JsonArray interestInvest;
    private static int nextUserId;

    /** Same rule as RegisterTwoActivity and NewPwdActivity: 8-16 letters and digits, both kinds. */
    private static final String PASSWORD_RULE = "^(?![^a-zA-Z]+$)(?!\\D+$)[0-9a-zA-Z]{8,16}$";

    private AccountApi() {
    }

    static void register(Map<String, Handler> routes) {
        JsonObject seed = Json.seed("seed-account.json");
        USERS.clear();
        VERIFIED_PHONES.clear();
        FEEDBACK.clear();
        nextUserId = 1;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            int id = Json.num(u, "id", 0);
            USERS.put(id, u);
            nextUserId = Math.max(nextUserId, id + 1);
        }
        identityInvest = seed.getAsJsonObject("identityInvest").deepCopy();
        interestInvest = seed.getAsJsonArray("interestInvest").deepCopy();

        routes.put("/app/user-login.html", AccountApi::login);
        routes.put("/app/get-code.html", AccountApi::getCode);
        routes.put("/app/register.html", AccountApi::registerUser);
        routes.put("/app/reset-password.html", AccountApi::resetPassword);
        routes.put("/app/invest-identity.html", AccountApi::investIdentity);
        routes.put("/app/identity-process.html", AccountApi::identityProcess);
        routes.put("/app/invest-interest.html", AccountApi::investInterest);
        routes.put("/app/interest-process.html", AccountApi::interestProcess);
        routes.put("/app/my-profile.html", AccountApi::myProfile);
        routes.put("/app/feedback.html", AccountApi::feedback);
        routes.put("/app/user-logout.html", AccountApi::logout);
    }

    // ---- for other areas ----

    /** The user's record (live state), or null. */
    public static JsonObject user(int id) {
        return USERS.get(id);
    }

    /** The logged-in user's record, or null without a valid session. */
    public static JsonObject currentUser(Req req) {
        return USERS.get(req.userId());
    }

    /** A user as the app's beans read it (SignBean.UserEntity, RegisterBean.UserEntity). */
    public static JsonObject userJson(JsonObject u) {
        JsonObject o = Json.pick(u, "id", "username", "sex", "birth", "province", "city", "county", "address",
                "type", "isBound", "signId", "weight", "addTime", "updateTime");
        for (String k : new String[]{"nickname", "relName", "pic", "telephone"}) {
            o.addProperty(k, Json.str(u, k, ""));
        }
        o.addProperty("status", Json.bool(u, "frozen") ? 1 : 0);
        return o;
    }

    /** For tests, whose gson classes are not these: the user's record as JSON text, or null. */
    public static String record(int id) {
        JsonObject u = USERS.get(id);
        return u == null ? null : u.toString();
    }

    /** For tests: the user a login flag ({@code <token>,<userId>}) is a live session of, else 0. */
    public static int sessionUser(String loginFlag) {
        return StandInServer.sessionUser(List.of(loginFlag));
    }

    /** The feedback sent so far: {userId, content, addTime}. */
    public static List<JsonObject> feedback() {
        return FEEDBACK;
    }

    private static JsonObject byPhone(String phone) {
        for (JsonObject u : USERS.values()) {
            if (phone.equals(Json.str(u, "username"))) return u;
        }
        return null;
    }

    private static JsonObject byOpenid(String openid) {
        for (JsonObject u : USERS.values()) {
            if (openid.equals(Json.str(u, "openid"))) return u;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean hasIdentity(JsonObject u) {
        return u.has("identity") && !u.get("identity").isJsonNull();
    }

    // ---- handlers ----

    /** userType 0: username + password: 200, 201 unknown, 202 wrong password, 203 frozen. userType 1: WeChat profile in data: 666. */
    private static Reply login(Req req) {
        JsonObject u;
        int status;
        String data = null;
        if ("1".equals(req.text("userType"))) {
            JsonObject wx = Json.parse(req.str("data"));
            String openid = Json.str(wx, "telephone");
            if (openid == null || openid.isEmpty()) return Reply.status(201);
            u = byOpenid(openid);
            if (u == null) {
                u = Json.obj("id", nextUserId++, "type", 1, "openid", openid, "telephone", openid,
                        "nickname", Json.str(wx, "nickname", ""), "relName", "", "pic", Json.str(wx, "pic", ""),
                        "sex", Json.num(wx, "sex", 0), "province", Json.str(wx, "province"), "city", Json.str(wx, "city"),
                        "county", Json.str(wx, "county"), "addTime", now());
                USERS.put(Json.num(u, "id", 0), u);
            }
            u.add("wechat", wx);
            data = Json.GSON.toJson(wx);
            status = 666;
        } else {
            u = byPhone(req.text("username"));
            if (u == null) return Reply.status(201);
            if (!req.text("password").equals(Json.str(u, "password"))) return Reply.status(202);
            status = 200;
        }
        if (Json.bool(u, "frozen")) return Reply.status(203);
        if (req.str("clientId") != null) u.addProperty("clientId", req.str("clientId"));
        JsonObject o = Json.obj("status", status, "user", userJson(u), "hasIdentity", hasIdentity(u));
        if (data != null) o.addProperty("data", data);
        return Reply.json(o).cookie(StandInServer.login(Json.num(u, "id", 0)));
    }

    /** methodType register: 200 sent, 202 already registered; forget: 200 sent, 203 no such user; else 201. */
    private static Reply getCode(Req req) {
        String phone = req.text("username");
        String type = req.text("methodType");
        if (phone.isEmpty()) return Reply.status(201);
        if (type.equals("register")) {
            if (byPhone(phone) != null) return Reply.status(202);
        } else if (type.equals("forget")) {
            if (byPhone(phone) == null) return Reply.status(203);
        } else {
            return Reply.status(201);
        }
        StandInServer.issueSmsCode(phone);
        return Reply.json(Json.obj("status", 200, "message", "验证码已发送"));
    }

    /** verify: 202 code right, 201 already registered, 203 wrong code. submit: 200 with user (and a session), 201 registered, 203 phone not verified. */
    private static Reply registerUser(Req req) {
        String phone = req.text("username");
        if (byPhone(phone) != null) return Reply.status(201);
        if (req.text("methodType").equals("verify")) {
            String code = StandInServer.smsCode(phone);
            if (code == null || !code.equals(req.text("myCode"))) return Reply.status(203);
            VERIFIED_PHONES.add(phone);
            return Reply.status(202);
        }
        if (!req.text("methodType").equals("submit")) return Reply.status(201);
        if (phone.isEmpty() || !VERIFIED_PHONES.remove(phone)) return Reply.status(203);
        StandInServer.forgetSmsCode(phone);
        int id = nextUserId++;
        JsonObject u = Json.obj("id", id, "type", 0, "username", phone, "telephone", phone,
                "password", req.str("password", ""), "nickname", req.text("nickname"), "relName", "", "pic", "",
                "sex", req.num("sex", 2), "birth", req.text("birth"), "addTime", now());
        if (req.str("clientId") != null) u.addProperty("clientId", req.str("clientId"));
        USERS.put(id, u);
        return Reply.json(Json.obj("status", 200, "user", userJson(u), "hasIdentity", false))
                .cookie(StandInServer.login(id));
    }

    /**
     * forget (username + myCode): 201 no such user, 203 wrong code. reset (session + oldPassword): 201 no session,
     * 301 old password missing, 306 old password wrong. Both: 303 confirmation empty, 304 password rule, 305 mismatch, 200 done.
     */
    private static Reply resetPassword(Req req) {
        String type = req.text("methodType");
        JsonObject u;
        String password;
        if (type.equals("forget")) {
            String phone = req.text("username");
            u = byPhone(phone);
            if (u == null) return Reply.status(201);
            String code = StandInServer.smsCode(phone);
            if (code == null || !code.equals(req.text("myCode"))) return Reply.status(203);
            password = req.str("password", "");
        } else if (type.equals("reset")) {
            u = currentUser(req);
            if (u == null) return Reply.status(201);
            if (req.text("oldPassword").isEmpty()) return Reply.status(301);
            password = req.str("newPassword", "");
        } else {
            return Reply.status(201);
        }
        String confirm = req.str("confirmPassword", "");
        if (confirm.isEmpty()) return Reply.status(303);
        if (!password.matches(PASSWORD_RULE)) return Reply.status(304);
        if (!password.equals(confirm)) return Reply.status(305);
        if (type.equals("reset") && !req.str("oldPassword").equals(Json.str(u, "password"))) return Reply.status(306);
        if (type.equals("forget")) StandInServer.forgetSmsCode(req.text("username"));
        u.addProperty("password", password);
        u.addProperty("updateTime", now());
        return Reply.status(200);
    }

    /** The identity survey: 200 with invest, 201 when the user already chose, 406 without a session. */
    private static Reply investIdentity(Req req) {
        JsonObject u = currentUser(req);
        if (u == null) return Reply.status(406);
        if (hasIdentity(u)) return Reply.status(201);
        return Reply.json(Json.obj("status", 200, "invest", identityInvest.deepCopy()));
    }

    /** Stores the chosen identity (answer "title;str,..."): 200, 201 already chosen, 406 without a session. */
    private static Reply identityProcess(Req req) {
        JsonObject u = currentUser(req);
        if (u == null) return Reply.status(406);
        if (hasIdentity(u)) return Reply.status(201);
        u.addProperty("identity", req.str("answer", ""));
        u.addProperty("identityInvestId", req.num("investId", Json.num(identityInvest, "id", 0)));
        u.addProperty("weight", req.num("weight", Json.num(identityInvest, "weight", 0)));
        return Reply.status(200);
    }

    /** The interest survey questions {id, title, content "A,B,C", type 0/1/2}; the same for everyone. */
    private static Reply investInterest(Req req) {
        return Reply.json(Json.obj("status", 200, "investList", interestInvest.deepCopy()));
    }

    /** Stores answer-<id> per question: 200, 201 a choice question unanswered, 202 no identity yet, 406 without a session. */
    private static Reply interestProcess(Req req) {
        JsonObject u = currentUser(req);
        if (u == null) return Reply.status(406);
        if (!hasIdentity(u)) return Reply.status(202);
        JsonObject answers = new JsonObject();
        for (JsonElement e : interestInvest) {
            JsonObject q = e.getAsJsonObject();
            int id = Json.num(q, "id", 0);
            String answer = req.text("answer-" + id);
            if (answer.equals("null")) answer = "";
            if (Json.num(q, "type", 0) != 2 && answer.isEmpty()) return Reply.status(201);
            answers.addProperty(String.valueOf(id), answer);
        }
        u.add("interests", answers);
        u.addProperty("interestWeight", req.num("weight", 0));
        return Reply.status(200);
    }

    /** Avatar upload (multipart pic + picFileName): 200 with message and user.pic (an address for a WeChat user); 406 without a session, 201 without a picture. */
    private static Reply myProfile(Req req) {
        JsonObject u = currentUser(req);
        if (u == null) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        Req.Part pic = req.files.get("pic");
        if (pic == null || pic.data.length == 0) return Reply.json(Json.obj("status", 201, "message", "请选择图片"));
        String name = StandInServer.storePic("head" + Json.num(u, "id", 0) + "_" + req.str("picFileName", "pic"), pic.data);
        // The app reads a WeChat user's pic as an address, a phone user's as a picture name.
        u.addProperty("pic", u.has("openid") ? "http://app.example/healthynestnew/pic/" + name + ".html" : name);
        u.addProperty("updateTime", now());
        return Reply.json(Json.obj("status", 200, "message", "上传成功", "user", userJson(u)));
    }

    /** Keeps the feedback text (with the user, if logged in): 200, 201 when empty. */
    private static Reply feedback(Req req) {
        String content = req.text("content");
        if (content.isEmpty()) return Reply.status(201);
        FEEDBACK.add(Json.obj("userId", req.userId(), "content", content, "addTime", now()));
        return Reply.status(200);
    }

    /** Ends the session and removes the cookie: 200. */
    private static Reply logout(Req req) {
        return Reply.status(200).cookie(StandInServer.logout(req));
    }
}
