// Stands in for the app's backend (which can't be had): the station area (home page, stations, follows, notices, hospitals, doctors, family-doctor teams, votes, signing).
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StationApi {
    /** Stations by id (seed record: id, name, address, phone, healthNum, businessTime, latitude, longitude, introduct, imgs, services, ...). */
    public static final Map<Integer, JsonObject> STATIONS = new LinkedHashMap<>();
    /**
     * Free activities by id (type 2 articles): id, stationId, stationName, activetypeId, typeName, name, pic, content,
     * startDate, endDate ("yyyy-MM-dd HH:mm:ss", from the seed's startDays/endDays), conditionList [{name}],
     * setTimeList [{setActiveId, timeScale, limitNum}], addTime, updateTime, weight.
     */
    public static final Map<Integer, JsonObject> ACTIVES = new LinkedHashMap<>();
    /** Health-knowledge articles by id (type 3 articles): id, title, pic, content, addTime, updateTime. */
    public static final Map<Integer, JsonObject> SENSES = new LinkedHashMap<>();
    /** Station announcements by id (type 1 articles): id, stationId, title, content, addTime, updateTime, weight. */
    public static final Map<Integer, JsonObject> ANNOUNCES = new LinkedHashMap<>();
    /** Followed station ids per user id, in following order. */
    public static final Map<Integer, List<Integer>> FOLLOWS = new LinkedHashMap<>();
    /** Family-doctor signing per user id: userId, teamId, stationId, isSign (2 signed), relName, card, province, city, sex, address, addTime. */
    public static final Map<Integer, JsonObject> SIGNS = new LinkedHashMap<>();

    private static final Map<Integer, JsonObject> HOSPITALS = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> HOSPITAL_DEPARTMENTS = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> EXPERTS = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> STATION_DEPARTMENTS = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> STATION_DOCTORS = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> TEAMS = new LinkedHashMap<>();
    /** Doctor ids (experts or station doctors) each user has voted for. */
    private static final Map<Integer, Set<Integer>> VOTES = new LinkedHashMap<>();
    private static final List<JsonObject> SUGGESTIONS = new ArrayList<>();

    private static final int MAX_FOLLOWS = 5;
    private static final int NOTICE_PAGE = 10;
    private static final int CENTER_NOTICES = 3;
    private static final int NEAR_COUNT = 10;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private StationApi() {
    }

    static void register(Map<String, Handler> routes) {
        JsonObject seed = Json.seed("seed-stations.json");
        load(seed, "stations", STATIONS);
        load(seed, "hospitals", HOSPITALS);
        load(seed, "hospitalDepartments", HOSPITAL_DEPARTMENTS);
        load(seed, "experts", EXPERTS);
        load(seed, "stationDepartments", STATION_DEPARTMENTS);
        load(seed, "stationDoctors", STATION_DOCTORS);
        load(seed, "teams", TEAMS);
        load(seed, "announcements", ANNOUNCES);
        load(seed, "actives", ACTIVES);
        load(seed, "senses", SENSES);
        Calendar today = Calendar.getInstance();
        for (JsonObject a : ACTIVES.values()) {
            a.addProperty("stationName", Json.str(STATIONS.get(Json.num(a, "stationId", 0)), "name", ""));
            a.addProperty("startDate", day(today, Json.num(a, "startDays", 0)) + " 00:00:00");
            a.addProperty("endDate", day(today, Json.num(a, "endDays", 0)) + " 23:59:59");
        }
        FOLLOWS.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
            FOLLOWS.put(Integer.parseInt(e.getKey()), ints(e.getValue().getAsJsonArray()));
        }
        SIGNS.clear();
        for (JsonElement e : seed.getAsJsonArray("signs")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            SIGNS.put(Json.num(s, "userId", 0), s);
        }
        VOTES.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("votes").entrySet()) {
            VOTES.put(Integer.parseInt(e.getKey()), new HashSet<>(ints(e.getValue().getAsJsonArray())));
        }
        SUGGESTIONS.clear();

        routes.put("/app/index.html", StationApi::index);
        routes.put("/app/station-near.html", StationApi::stationNear);
        routes.put("/app/station-search.html", StationApi::stationSearch);
        routes.put("/app/bound-station.html", StationApi::boundStation);
        routes.put("/app/user-station.html", StationApi::follow);
        routes.put("/app/user-station-delete.html", StationApi::unfollow);
        routes.put("/app/station.html", StationApi::station);
        routes.put("/app/station-img.html", StationApi::stationImg);
        routes.put("/app/announce-more.html", StationApi::announceMore);
        routes.put("/app/department-detail.html", StationApi::departmentDetail);
        routes.put("/app/hospital.html", StationApi::hospital);
        routes.put("/app/hospital-img.html", StationApi::hospitalImg);
        routes.put("/app/hospital-department.html", StationApi::hospitalDepartment);
        routes.put("/app/nurse-detail.html", StationApi::doctorDetail);
        routes.put("/app/doctor-detail.html", StationApi::doctorDetail);
        routes.put("/app/hospital-expert.html", StationApi::hospitalExpert);
        routes.put("/app/hope.html", StationApi::hope);
        routes.put("/app/select-expert.html", StationApi::selectExpert);
        routes.put("/app/sugest.html", StationApi::suggest);
        routes.put("/app/team-detail.html", StationApi::teamDetail);
        routes.put("/app/sign.html", StationApi::sign);
        routes.put("/app/expert-date.html", StationApi::expertDate);
    }

    // ---- for other areas ----

    public static JsonObject station(int id) {
        return STATIONS.get(id);
    }

    public static JsonObject active(int id) {
        return ACTIVES.get(id);
    }

    /** The suggestions sent so far: {userId, stationId, content, addTime}. */
    public static List<JsonObject> suggestions() {
        return SUGGESTIONS;
    }

    /** Whether the user follows the station. */
    public static boolean follows(int userId, int stationId) {
        List<Integer> ids = FOLLOWS.get(userId);
        return ids != null && ids.contains(stationId);
    }

    // ---- seed and shapes ----

    private static void load(JsonObject seed, String key, Map<Integer, JsonObject> into) {
        into.clear();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            into.put(Json.num(o, "id", 0), o);
        }
    }

    private static List<Integer> ints(JsonArray a) {
        List<Integer> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) list.add(e.getAsInt());
        }
        return list;
    }

    private static String day(Calendar today, int offset) {
        Calendar c = (Calendar) today.clone();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static boolean ended(JsonObject active) {
        try {
            return new SimpleDateFormat(TIME).parse(Json.str(active, "endDate")).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject o) -> Json.str(o, "updateTime", ""))
            .thenComparing(o -> Json.num(o, "id", 0))
            .reversed();

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static JsonObject stationBrief(JsonObject s) {
        return Json.pick(s, "id", "name", "address");
    }

    private static JsonObject stationFull(JsonObject s) {
        return Json.pick(s, "id", "name", "address", "phone", "healthNum", "businessTime", "latitude", "longitude",
                "introduct", "addTime", "updateTime", "weight");
    }

    private static List<JsonObject> announcesOf(int stationId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : ANNOUNCES.values()) {
            if (Json.num(a, "stationId", 0) == stationId) list.add(a);
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    private static JsonObject announceJson(JsonObject a) {
        return Json.pick(a, "id", "stationId", "title", "content", "addTime", "updateTime", "weight");
    }

    private static JsonObject activeJson(JsonObject a) {
        return Json.pick(a, "id", "stationId", "stationName", "activetypeId", "typeName", "name", "pic", "content",
                "startDate", "endDate", "addTime", "updateTime", "weight");
    }

    private static String name(Map<Integer, JsonObject> map, int id) {
        return Json.str(map.get(id), "name", "");
    }

    /** A hospital expert as HospitalExpertBean. */
    private static JsonObject expertJson(JsonObject e) {
        return Json.obj("id", Json.num(e, "id", 0), "teamId", 0, "name", Json.str(e, "name", ""),
                "position", Json.str(e, "position", ""), "introduct", Json.str(e, "introduct", ""),
                "pic", Json.str(e, "pic", ""), "hospitalName", name(HOSPITALS, Json.num(e, "hospitalId", 0)),
                "departmentName", name(HOSPITAL_DEPARTMENTS, Json.num(e, "departmentId", 0)),
                "visitTime", Json.str(e, "visitTime", ""), "disease", Json.str(e, "disease", ""), "area", "",
                "vote", Json.num(e, "vote", 0));
    }

    /** A station doctor or nurse as HospitalExpertBean (hospitalName: the station, departmentName: the department or team). */
    private static JsonObject doctorJson(JsonObject d) {
        String department = name(STATION_DEPARTMENTS, Json.num(d, "departmentId", 0));
        if (department.isEmpty()) department = name(TEAMS, Json.num(d, "teamId", 0));
        return Json.obj("id", Json.num(d, "id", 0), "teamId", Json.num(d, "teamId", 0), "name", Json.str(d, "name", ""),
                "position", Json.str(d, "position", ""), "introduct", Json.str(d, "introduct", ""),
                "pic", Json.str(d, "pic", ""), "hospitalName", name(STATIONS, Json.num(d, "stationId", 0)),
                "departmentName", department, "visitTime", "", "disease", Json.str(d, "disease", ""),
                "area", Json.str(d, "area", ""), "vote", Json.num(d, "vote", 0));
    }

    /** The user's signing state with the team: 0 none, else the sign record's isSign (1 pending, 2 signed, 3 refused). */
    private static int signState(int userId, int teamId) {
        JsonObject s = SIGNS.get(userId);
        return s != null && Json.num(s, "teamId", 0) == teamId ? Json.num(s, "isSign", 0) : 0;
    }

    /** A team as HomeBean.TeamEntity, ServeCenterBean.TeamListEntity and HomeGroupBean.TeamEntity read it. */
    private static JsonObject teamJson(JsonObject t, int userId) {
        JsonObject o = Json.pick(t, "id", "stationId", "name", "area", "phone", "doctorId", "introduct", "pic",
                "startTime", "endTime", "middleStartTime", "middleEndTime", "addTime", "updateTime", "weight");
        JsonObject leader = STATION_DOCTORS.get(Json.num(t, "doctorId", 0));
        o.addProperty("doctorName", Json.str(leader, "name", ""));
        o.addProperty("teamDoctorName", Json.str(leader, "name", ""));
        o.addProperty("doctorPic", Json.str(leader, "pic", ""));
        int state = signState(userId, Json.num(t, "id", 0));
        o.addProperty("isSign", state);
        o.addProperty("isSelect", state == 2 ? 1 : 0);
        return o;
    }

    private static double coordinate(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Sorts the stations nearest first from (lat, lng). */
    private static void byDistance(List<JsonObject> stations, double lat, double lng) {
        stations.sort(Comparator.comparingDouble((JsonObject s) -> distance(lat, lng,
                coordinate(Json.str(s, "latitude")), coordinate(Json.str(s, "longitude")))));
    }

    private static boolean validPoint(double lat, double lng) {
        return !Double.isNaN(lat) && !Double.isNaN(lng) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    private static JsonObject stationList(int status, List<JsonObject> stations, Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject s : stations) list.add(stationBrief(s));
        return Json.obj("status", status, "stationList", list, "lat1Str", req.str("latStr"), "lng1Str", req.str("lngStr"));
    }

    // ---- home ----

    /** Home tab: 200 with the user's followed stations, their open activities (every station's when none is followed), knowledge and signed team; 406 logged out with every station's activities and knowledge. */
    private static Reply index(Req req) {
        JsonObject user = AccountApi.currentUser(req);
        int userId = user == null ? 0 : Json.num(user, "id", 0);
        List<Integer> followed = user == null ? null : FOLLOWS.getOrDefault(userId, new ArrayList<>());
        List<JsonObject> actives = new ArrayList<>();
        for (JsonObject a : ACTIVES.values()) {
            if (ended(a)) continue;
            if (followed != null && !followed.isEmpty() && !followed.contains(Json.num(a, "stationId", 0))) continue;
            actives.add(a);
        }
        actives.sort(NEWEST_FIRST);
        JsonArray activeList = new JsonArray();
        for (JsonObject a : actives) activeList.add(activeJson(a));
        List<JsonObject> senses = new ArrayList<>(SENSES.values());
        senses.sort(NEWEST_FIRST);
        JsonArray senseList = new JsonArray();
        for (JsonObject s : senses) senseList.add(Json.pick(s, "id", "title", "pic"));
        if (user == null) {
            return Reply.json(Json.obj("status", 406, "message", "您还未登录", "activeList", activeList,
                    "stationList", new JsonArray(), "senseList", senseList));
        }
        JsonArray stationList = new JsonArray();
        for (int id : followed) {
            JsonObject s = STATIONS.get(id);
            if (s == null) continue;
            JsonObject o = stationFull(s);
            List<JsonObject> notices = announcesOf(id);
            if (!notices.isEmpty()) {
                o.addProperty("announceName", Json.str(notices.get(0), "title", ""));
                String time = Json.str(notices.get(0), "updateTime", "");
                o.addProperty("publishTime", time.length() > 10 ? time.substring(0, 10) : time);
            }
            stationList.add(o);
        }
        JsonObject o = Json.obj("status", 200, "message", "首页信息拉取成功", "activeList", activeList,
                "stationList", stationList, "senseList", senseList);
        JsonObject sign = SIGNS.get(userId);
        if (sign != null && Json.num(sign, "isSign", 0) == 2 && TEAMS.containsKey(Json.num(sign, "teamId", 0))) {
            o.add("team", teamJson(TEAMS.get(Json.num(sign, "teamId", 0)), userId));
        }
        return Reply.json(o);
    }

    // ---- stations ----

    /** Stations nearest first from lngStr/latStr: 200 (the nearest ten), 201 when the point is no coordinate. */
    private static Reply stationNear(Req req) {
        double lat = coordinate(req.str("latStr")), lng = coordinate(req.str("lngStr"));
        if (!validPoint(lat, lng)) {
            JsonObject o = stationList(201, new ArrayList<>(), req);
            o.addProperty("message", "无法获取您的位置");
            return Reply.json(o);
        }
        List<JsonObject> stations = new ArrayList<>(STATIONS.values());
        byDistance(stations, lat, lng);
        return Reply.json(stationList(200, stations.subList(0, Math.min(NEAR_COUNT, stations.size())), req));
    }

    /** Stations whose name contains stationName: 200 with them, 202 when none. */
    private static Reply stationSearch(Req req) {
        String keyword = req.text("stationName");
        List<JsonObject> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject s : STATIONS.values()) {
                if (Json.str(s, "name", "").contains(keyword)) found.add(s);
            }
        }
        if (found.isEmpty()) {
            JsonObject o = stationList(202, found, req);
            o.addProperty("message", "没有搜索到相关站点");
            return Reply.json(o);
        }
        return Reply.json(stationList(200, found, req));
    }

    /** The user's followed stations (nearest first when lngStr/latStr is a point): 200, 406 logged out. */
    private static Reply boundStation(Req req) {
        JsonObject user = AccountApi.currentUser(req);
        if (user == null) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        List<JsonObject> stations = new ArrayList<>();
        for (int id : FOLLOWS.getOrDefault(Json.num(user, "id", 0), new ArrayList<>())) {
            if (STATIONS.containsKey(id)) stations.add(STATIONS.get(id));
        }
        double lat = coordinate(req.str("latStr")), lng = coordinate(req.str("lngStr"));
        if (validPoint(lat, lng)) byDistance(stations, lat, lng);
        return Reply.json(stationList(200, stations, req));
    }

    /** Follows stationId: 200 (also when already followed), 203 past five stations, 201 no such station, 406 logged out. */
    private static Reply follow(Req req) {
        JsonObject user = AccountApi.currentUser(req);
        if (user == null) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        int stationId = req.num("stationId", 0);
        if (!STATIONS.containsKey(stationId)) return Reply.status(201);
        List<Integer> followed = FOLLOWS.computeIfAbsent(Json.num(user, "id", 0), k -> new ArrayList<>());
        if (!followed.contains(stationId)) {
            if (followed.size() >= MAX_FOLLOWS) {
                return Reply.json(Json.obj("status", 203, "message", "您最多可以关注" + MAX_FOLLOWS + "个社区"));
            }
            followed.add(stationId);
        }
        return Reply.json(Json.obj("status", 200, "stationId", stationId, "follow", 1));
    }

    /** Unfollows stationId: 200, 201 when not followed, 406 logged out. */
    private static Reply unfollow(Req req) {
        JsonObject user = AccountApi.currentUser(req);
        if (user == null) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        int stationId = req.num("stationId", 0);
        List<Integer> followed = FOLLOWS.get(Json.num(user, "id", 0));
        if (followed == null || !followed.remove(Integer.valueOf(stationId))) return Reply.status(201);
        return Reply.json(Json.obj("status", 200, "stationId", stationId, "follow", 0));
    }

    /** A station's page: 200 logged in (follow 0/1), 406 logged out (follow 0), 201 no such station. */
    private static Reply station(Req req) {
        int stationId = req.num("stationId", 0);
        JsonObject s = STATIONS.get(stationId);
        if (s == null) return Reply.json(Json.obj("status", 201, "message", "没有该站点"));
        JsonObject user = AccountApi.currentUser(req);
        int userId = user == null ? 0 : Json.num(user, "id", 0);

        JsonArray hospitals = new JsonArray();
        for (JsonObject h : HOSPITALS.values()) {
            if (ints(h.getAsJsonArray("stationIds")).contains(stationId)) hospitals.add(Json.pick(h, "id", "name", "address"));
        }
        JsonArray experts = new JsonArray();
        for (JsonObject e : EXPERTS.values()) {
            if (ints(e.getAsJsonArray("visitStationIds")).contains(stationId)) experts.add(expertJson(e));
        }
        JsonArray notices = new JsonArray();
        List<JsonObject> all = announcesOf(stationId);
        for (JsonObject a : all.subList(0, Math.min(CENTER_NOTICES, all.size()))) notices.add(announceJson(a));
        JsonArray departments = new JsonArray();
        for (JsonObject d : STATION_DEPARTMENTS.values()) {
            if (Json.num(d, "stationId", 0) == stationId) {
                departments.add(Json.pick(d, "id", "stationId", "name", "pic", "des", "adept", "addTime", "updateTime", "weight"));
            }
        }
        JsonArray services = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("services")) {
            JsonObject o = Json.pick(e.getAsJsonObject(), "id", "name", "pic", "introduct");
            o.addProperty("stationId", stationId);
            services.add(o);
        }
        JsonArray teams = new JsonArray();
        for (JsonObject t : TEAMS.values()) {
            if (Json.num(t, "stationId", 0) == stationId) teams.add(teamJson(t, userId));
        }
        JsonObject station = stationFull(s);
        return Reply.json(Json.obj("status", user == null ? 406 : 200, "stationId", stationId,
                "follow", user != null && follows(userId, stationId) ? 1 : 0, "station", station,
                "hospitalList", hospitals, "hospitalExpertList", experts, "stationAnnounceList", notices,
                "stationDepartmentList", departments, "stationServiceList", services, "teamList", teams));
    }

    /** The station's slide pictures: stationImgList [{id, pic, content}]. */
    private static Reply stationImg(Req req) {
        JsonObject s = STATIONS.get(req.num("stationId", 0));
        JsonArray imgs = s == null ? new JsonArray() : s.getAsJsonArray("imgs").deepCopy();
        return Reply.json(Json.obj("status", s == null ? 201 : 200, "stationImgList", imgs));
    }

    /** A page of ten announcements of stationId from offset start, newest first: 200 (an empty page past the end). */
    private static Reply announceMore(Req req) {
        int stationId = req.num("stationId", 0);
        int start = Math.max(0, req.num("start", 0));
        List<JsonObject> all = announcesOf(stationId);
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + NOTICE_PAGE; i++) {
            page.add(Json.pick(all.get(i), "id", "title", "updateTime"));
        }
        return Reply.json(Json.obj("status", 200, "stationId", stationId, "start", start, "stationAnnounceList", page));
    }

    /** A station department (id) with its doctors: 200, 201 no such department. */
    private static Reply departmentDetail(Req req) {
        int id = req.num("id", 0);
        JsonObject d = STATION_DEPARTMENTS.get(id);
        if (d == null) return Reply.json(Json.obj("status", 201, "message", "没有该科室"));
        JsonObject department = Json.pick(d, "id", "stationId", "name", "des", "addTime", "updateTime", "weight");
        department.addProperty("adept", Json.str(d, "adept", ""));
        JsonArray doctors = new JsonArray();
        for (JsonObject doc : STATION_DOCTORS.values()) {
            if (Json.num(doc, "departmentId", 0) == id) doctors.add(doctorJson(doc));
        }
        return Reply.json(Json.obj("status", 200, "stationDepartment", department, "stationDoctorList", doctors));
    }

    // ---- hospitals and experts ----

    private static JsonArray expertsWhere(String key, int value) {
        JsonArray list = new JsonArray();
        for (JsonObject e : EXPERTS.values()) {
            if (Json.num(e, key, 0) == value) list.add(expertJson(e));
        }
        return list;
    }

    /** A hospital (id) with its departments and experts: 200, 201 no such hospital. */
    private static Reply hospital(Req req) {
        int id = req.num("id", 0);
        JsonObject h = HOSPITALS.get(id);
        if (h == null) return Reply.json(Json.obj("status", 201, "message", "没有该医院"));
        JsonArray departments = new JsonArray();
        for (JsonObject d : HOSPITAL_DEPARTMENTS.values()) {
            if (Json.num(d, "hospitalId", 0) == id) departments.add(Json.pick(d, "id", "name"));
        }
        return Reply.json(Json.obj("status", 200, "hospital", Json.pick(h, "id", "name", "address"),
                "hospitalDepartmentList", departments, "hospitalExpertList", expertsWhere("hospitalId", id)));
    }

    /** The hospital's slide pictures: hospitalImgList [{id, pic, content}]. */
    private static Reply hospitalImg(Req req) {
        JsonObject h = HOSPITALS.get(req.num("hospitalId", 0));
        JsonArray imgs = h == null ? new JsonArray() : h.getAsJsonArray("imgs").deepCopy();
        return Reply.json(Json.obj("status", h == null ? 201 : 200, "hospitalImgList", imgs));
    }

    /** A hospital department (departmentId) with its experts: 200, 201 no such department. */
    private static Reply hospitalDepartment(Req req) {
        int id = req.num("departmentId", 0);
        JsonObject d = HOSPITAL_DEPARTMENTS.get(id);
        if (d == null) return Reply.json(Json.obj("status", 201, "message", "没有该科室"));
        return Reply.json(Json.obj("status", 200, "departmentId", id,
                "hospitalDepartment", Json.pick(d, "id", "hospitalId", "name", "introduct", "addTime", "updateTime", "weight"),
                "hospitalExpertList", expertsWhere("departmentId", id)));
    }

    private static int voted(Req req, int doctorId) {
        JsonObject user = AccountApi.currentUser(req);
        if (user == null) return 0;
        Set<Integer> votes = VOTES.get(Json.num(user, "id", 0));
        return votes != null && votes.contains(doctorId) ? 1 : 0;
    }

    /** A station doctor or nurse (id): 200 logged in, 406 logged out (isVote 0), 201 no such doctor. */
    private static Reply doctorDetail(Req req) {
        int id = req.num("id", 0);
        JsonObject d = STATION_DOCTORS.get(id);
        if (d == null) return Reply.json(Json.obj("status", 201, "message", "没有该医生"));
        boolean in = AccountApi.currentUser(req) != null;
        return Reply.json(Json.obj("status", in ? 200 : 406, "isVote", voted(req, id),
                "teamName", name(TEAMS, Json.num(d, "teamId", 0)),
                "departmentName", name(STATION_DEPARTMENTS, Json.num(d, "departmentId", 0)),
                "stationDoctor", doctorJson(d)));
    }

    /** A hospital expert (id): 200 logged in, 406 logged out (isVote 0), 201 no such expert. */
    private static Reply hospitalExpert(Req req) {
        int id = req.num("id", 0);
        JsonObject e = EXPERTS.get(id);
        if (e == null) return Reply.json(Json.obj("status", 201, "message", "没有该专家"));
        boolean in = AccountApi.currentUser(req) != null;
        return Reply.json(Json.obj("status", in ? 200 : 406, "isVote", voted(req, id),
                "departmentName", name(HOSPITAL_DEPARTMENTS, Json.num(e, "departmentId", 0)),
                "hospitalExpert", expertJson(e)));
    }

    /** "希望Ta来" for doctor id (an expert, else a station doctor), once per user: 200, 203 already voted, 201 no such doctor, 406 logged out. */
    private static Reply hope(Req req) {
        JsonObject user = AccountApi.currentUser(req);
        if (user == null) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        int id = req.num("id", 0);
        JsonObject doctor = EXPERTS.containsKey(id) ? EXPERTS.get(id) : STATION_DOCTORS.get(id);
        if (doctor == null) return Reply.status(201);
        Set<Integer> votes = VOTES.computeIfAbsent(Json.num(user, "id", 0), k -> new HashSet<>());
        if (!votes.add(id)) return Reply.json(Json.obj("status", 203, "message", "已经投过票了"));
        doctor.addProperty("vote", Json.num(doctor, "vote", 0) + 1);
        return Reply.json(Json.obj("status", 200, "vote", Json.num(doctor, "vote", 0)));
    }

    /** The hospitals serving stationId and their experts: 200, 201 when there are none. */
    private static Reply selectExpert(Req req) {
        int stationId = req.num("stationId", 0);
        JsonArray hospitals = new JsonArray();
        JsonArray experts = new JsonArray();
        for (JsonObject h : HOSPITALS.values()) {
            if (!ints(h.getAsJsonArray("stationIds")).contains(stationId)) continue;
            hospitals.add(Json.pick(h, "id", "name", "address"));
            experts.addAll(expertsWhere("hospitalId", Json.num(h, "id", 0)));
        }
        int status = hospitals.size() == 0 && experts.size() == 0 ? 201 : 200;
        return Reply.json(Json.obj("status", status, "stationId", stationId, "hospitalList", hospitals,
                "hospitalExpertList", experts));
    }

    /** Keeps a suggestion (stationId, content) with the user, if logged in: 200, 201 when empty. */
    private static Reply suggest(Req req) {
        String content = req.text("content");
        if (content.isEmpty()) return Reply.status(201);
        SUGGESTIONS.add(Json.obj("userId", req.userId(), "stationId", req.num("stationId", 0), "content", content,
                "addTime", now()));
        return Reply.json(Json.obj("status", 200, "stationId", req.num("stationId", 0)));
    }

    /** Experts visiting stationId on date (yyyy-MM-dd; every visiting expert without a date): 200, 201 no such station or bad date. */
    private static Reply expertDate(Req req) {
        int stationId = req.num("stationId", 0);
        if (!STATIONS.containsKey(stationId)) return Reply.json(Json.obj("status", 201, "message", "没有该站点"));
        int weekDay = 0;
        String date = req.text("date");
        if (!date.isEmpty()) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                Calendar c = Calendar.getInstance();
                c.setTime(f.parse(date));
                weekDay = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 Monday .. 7 Sunday
            } catch (ParseException e) {
                return Reply.json(Json.obj("status", 201, "message", "日期有误"));
            }
        }
        JsonArray experts = new JsonArray();
        for (JsonObject e : EXPERTS.values()) {
            if (!ints(e.getAsJsonArray("visitStationIds")).contains(stationId)) continue;
            if (weekDay != 0 && !ints(e.getAsJsonArray("visitDays")).contains(weekDay)) continue;
            experts.add(expertJson(e));
        }
        return Reply.json(Json.obj("status", 200, "stationId", stationId, "hospitalExpertList", experts));
    }

    // ---- family-doctor teams ----

    /** A team (id) with its leader and members: 200 logged in, 406 logged out, 201 no such team. */
    private static Reply teamDetail(Req req) {
        int id = req.num("id", 0);
        JsonObject t = TEAMS.get(id);
        if (t == null) return Reply.json(Json.obj("status", 201, "message", "没有该团队"));
        JsonObject user = AccountApi.currentUser(req);
        int userId = user == null ? 0 : Json.num(user, "id", 0);
        int leaderId = Json.num(t, "doctorId", 0);
        JsonObject leader = STATION_DOCTORS.get(leaderId);
        JsonArray members = new JsonArray();
        for (JsonObject d : STATION_DOCTORS.values()) {
            if (Json.num(d, "teamId", 0) == id && Json.num(d, "id", 0) != leaderId) members.add(doctorJson(d));
        }
        JsonObject o = Json.obj("status", user == null ? 406 : 200, "isSignTeam", SIGNS.containsKey(userId) ? 1 : 0,
                "departmentName", name(STATION_DEPARTMENTS, Json.num(leader, "departmentId", 0)),
                "team", teamJson(t, userId), "stationDoctorList", members);
        if (leader != null) o.add("stationDoctor", doctorJson(leader));
        return Reply.json(o);
    }

    /** Signs the user with teamId (relName, card, province, city, sex, address): 200, 201 already signed with a team, 202 no such team, 406 logged out. */
    private static Reply sign(Req req) {
        JsonObject user = AccountApi.currentUser(req);
        if (user == null) return Reply.json(Json.obj("status", 406, "message", "您还未登录"));
        int userId = Json.num(user, "id", 0);
        if (SIGNS.containsKey(userId)) return Reply.json(Json.obj("status", 201, "message", "您已签约家庭医生团队"));
        JsonObject t = TEAMS.get(req.num("teamId", 0));
        if (t == null) return Reply.json(Json.obj("status", 202, "message", "没有该团队"));
        JsonObject s = Json.obj("userId", userId, "teamId", Json.num(t, "id", 0), "stationId", Json.num(t, "stationId", 0),
                "isSign", 2, "relName", req.text("relName"), "card", req.text("card"), "province", req.text("province"),
                "city", req.text("city"), "sex", req.num("sex", 2), "address", req.text("address"), "addTime", now());
        SIGNS.put(userId, s);
        return Reply.json(Json.obj("status", 200, "message", "签约成功"));
    }
}
