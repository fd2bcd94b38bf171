// Stands in for the app's backend (which can't be had): the knowledge area (disease library, drug library, search).
package com.am.Health.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Diseases and drugs are this area's records; stations and knowledge articles (SENSES) are StationApi's. */
public final class KnowledgeApi {
    /** Diseases by id: id, name, type (0 chronic, 1 acute), alias [..], introduction, perform, diagnosis, treatment. */
    private static final Map<Integer, JsonObject> DISEASES = new LinkedHashMap<>();
    /** Drugs by id: id, title, pinYin, keywords [..], introduction, indication, drugusage, reactions, addTime, updateTime, weight. */
    private static final Map<Integer, JsonObject> DRUGS = new LinkedHashMap<>();
    private static final List<Integer> DISEASE_TAGS = new ArrayList<>();
    private static final List<Integer> DRUG_TAGS = new ArrayList<>();

    private static final int PAGE = 10;

    private KnowledgeApi() {
    }

    static void register(Map<String, Handler> routes) {
        JsonObject seed = Json.seed("seed-knowledge.json");
        load(seed, "diseases", DISEASES);
        load(seed, "drugs", DRUGS);
        ints(seed.getAsJsonArray("diseaseTags"), DISEASE_TAGS);
        ints(seed.getAsJsonArray("drugTags"), DRUG_TAGS);

        routes.put("/app/disease-info.html", KnowledgeApi::diseaseInfo);
        routes.put("/app/drug-info.html", KnowledgeApi::drugInfo);
        routes.put("/app/search.html", KnowledgeApi::search);
    }

    // ---- seed and shapes ----

    private static void load(JsonObject seed, String key, Map<Integer, JsonObject> into) {
        into.clear();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            into.put(Json.num(o, "id", 0), o);
        }
    }

    private static void ints(JsonArray a, List<Integer> into) {
        into.clear();
        for (JsonElement e : a) into.add(e.getAsInt());
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** A disease as DiseaseBean reads it. */
    private static JsonObject diseaseJson(JsonObject d) {
        JsonObject o = Json.pick(d, "id", "name", "type");
        for (String k : new String[]{"introduction", "perform", "diagnosis", "treatment"}) o.addProperty(k, Json.str(d, k, ""));
        return o;
    }

    /** A drug as DrugBean reads it. */
    private static JsonObject drugJson(JsonObject d) {
        JsonObject o = Json.pick(d, "id", "title", "pinYin", "addTime", "updateTime", "weight");
        for (String k : new String[]{"introduction", "indication", "drugusage", "reactions"}) o.addProperty(k, Json.str(d, k, ""));
        return o;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsString());
        }
        return list;
    }

    private static boolean contains(String text, String part) {
        return text != null && !part.isEmpty() && text.contains(part);
    }

    private static final Comparator<JsonObject> BY_PINYIN = Comparator
            .comparing((JsonObject d) -> Json.str(d, "pinYin", "").toLowerCase())
            .thenComparing(d -> Json.num(d, "id", 0));

    // ---- handlers ----

    /**
     * disease-info.html: with id the disease {status, disease}, 201 when there is none; otherwise the library
     * {status, diseaseList, diseaseTagList}: type 0 chronic / 1 acute a page of 10 from start, any other type all diseases.
     */
    private static Reply diseaseInfo(Req req) {
        if (!req.text("id").isEmpty()) {
            JsonObject d = DISEASES.get(req.num("id", 0));
            if (d == null) return Reply.json(Json.obj("status", 201, "message", "暂无数据"));
            return Reply.json(Json.obj("status", 200, "message", "疾病拉取成功", "disease", diseaseJson(d)));
        }
        String type = req.text("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : DISEASES.values()) {
            int t = Json.num(d, "type", 0) == 0 ? 0 : 1;
            if (type.equals("0") && t != 0 || type.equals("1") && t != 1) continue;
            list.add(diseaseJson(d));
        }
        if (type.equals("0") || type.equals("1")) {
            int from = Math.max(0, Math.min(req.num("start", 0), list.size()));
            list = list.subList(from, Math.min(list.size(), from + PAGE));
        }
        List<JsonObject> tags = new ArrayList<>();
        for (int id : DISEASE_TAGS) {
            JsonObject d = DISEASES.get(id);
            if (d != null) tags.add(Json.pick(d, "id", "name", "type"));
        }
        return Reply.json(Json.obj("status", 200, "message", "疾病拉取成功", "diseaseList", array(list),
                "diseaseTagList", array(tags)));
    }

    /** drug-info.html: with id the drug {status, drug}, 201 when there is none; otherwise {status, drugList by pinYin, drugTagList}. */
    private static Reply drugInfo(Req req) {
        if (!req.text("id").isEmpty()) {
            JsonObject d = DRUGS.get(req.num("id", 0));
            if (d == null) return Reply.json(Json.obj("status", 201, "message", "暂无数据"));
            return Reply.json(Json.obj("status", 200, "message", "药品拉取成功", "drug", drugJson(d)));
        }
        List<JsonObject> sorted = new ArrayList<>(DRUGS.values());
        sorted.sort(BY_PINYIN);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : sorted) list.add(drugJson(d));
        List<JsonObject> tags = new ArrayList<>();
        for (int id : DRUG_TAGS) {
            JsonObject d = DRUGS.get(id);
            if (d != null) tags.add(drugJson(d));
        }
        return Reply.json(Json.obj("status", 200, "message", "药品拉取成功", "drugList", array(list),
                "drugTagList", array(tags)));
    }

    /**
     * search.html (searchType 1 station / 2 drug / 3 disease, keyword): the matching records of that type
     * (stationList / drugList / diseaseList) and the knowledge articles about the keyword or the records found
     * (stationArticles / drugArticles / diseaseArticles); 201 without a keyword or with another type.
     */
    private static Reply search(Req req) {
        String keyword = req.text("keyword");
        int searchType = req.num("searchType", 0);
        if (keyword.isEmpty()) return Reply.json(Json.obj("status", 201, "message", "请输入搜索内容"));
        List<String> about = new ArrayList<>();
        about.add(keyword);
        List<JsonObject> found = new ArrayList<>();
        String listKey;
        String articlesKey;
        if (searchType == 1) {
            listKey = "stationList";
            articlesKey = "stationArticles";
            for (JsonObject s : StationApi.STATIONS.values()) {
                if (contains(Json.str(s, "name"), keyword) || contains(Json.str(s, "address"), keyword)) {
                    found.add(Json.pick(s, "id", "name", "address"));
                    about.add(Json.str(s, "name", ""));
                }
            }
        } else if (searchType == 2) {
            listKey = "drugList";
            articlesKey = "drugArticles";
            List<JsonObject> drugs = new ArrayList<>(DRUGS.values());
            drugs.sort(BY_PINYIN);
            String lower = keyword.toLowerCase();
            for (JsonObject d : drugs) {
                if (contains(Json.str(d, "title"), keyword) || contains(Json.str(d, "pinYin", "").toLowerCase(), lower)) {
                    found.add(drugJson(d));
                    about.add(Json.str(d, "title", ""));
                    about.addAll(strings(d, "keywords"));
                }
            }
        } else if (searchType == 3) {
            listKey = "diseaseList";
            articlesKey = "diseaseArticles";
            for (JsonObject d : DISEASES.values()) {
                List<String> alias = strings(d, "alias");
                boolean hit = contains(Json.str(d, "name"), keyword);
                for (String a : alias) hit |= contains(a, keyword);
                if (hit) {
                    found.add(diseaseJson(d));
                    about.add(Json.str(d, "name", ""));
                    about.addAll(alias);
                }
            }
        } else {
            return Reply.json(Json.obj("status", 201, "message", "搜索类型有误"));
        }
        List<JsonObject> senses = new ArrayList<>(StationApi.SENSES.values());
        senses.sort(Comparator.comparing((JsonObject s) -> Json.str(s, "updateTime", "")).reversed());
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject s : senses) {
            for (String word : about) {
                if (contains(Json.str(s, "title"), word) || contains(Json.str(s, "content"), word)) {
                    articles.add(ContentApi.articleJson(3, s));
                    break;
                }
            }
        }
        return Reply.json(Json.obj("status", 200, "message", "搜索成功", "keyword", keyword, "searchType", searchType,
                listKey, array(found), articlesKey, array(articles)));
    }
}
