// Stand-in for the app's backend: the leave and morning check endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * State: "leaves" (leave requests), "backs" (back-fills, kind "leave" with leaveUserId or "mc" with
 * morningCheckId), "checks" (morning checks, one per child and date, made from "checkTemplates"
 * when a day is first listed).
 */
final class LeaveEndpoints {
    private LeaveEndpoints() {
    }

    static void register(BackendServer s) {
        JsonObject st = s.state();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed-leave.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                st.add(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed-leave.json: " + e, e);
        }

        // Leave requests, newest first.
        s.handle("t/leave/leaveList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            if (req.page() == 1) for (JsonElement e : arr(s, "leaves")) rows.add(e.getAsJsonObject().deepCopy());
            rows.sort((a, b) -> str(b, "crtTime").compareTo(str(a, "crtTime")));
            return rows;
        });
        s.handle("t/leave/detail", req -> leave(s, req.param("leaveUserId")).deepCopy());
        s.handle("t/leave/know", req -> {
            JsonObject l = leave(s, req.param("leaveUserId"));
            if (l.get("status").getAsInt() == 0) l.addProperty("status", 1);
            return null;
        });
        // Send home: the leave waits for a back-fill, which shows in t/leave/backList.
        s.handle("t/leave/back", req -> {
            JsonObject l = leave(s, req.param("leaveUserId"));
            String reason = req.param("backReason");
            if (reason == null || reason.isEmpty()) throw new BackendServer.Fail("请填写原因");
            String backId = "b" + (arr(s, "backs").size() + 1);
            l.addProperty("status", 2);
            l.addProperty("backReason", reason);
            l.addProperty("backId", backId);
            l.addProperty("backStatus", 0);
            JsonObject b = new JsonObject();
            b.addProperty("backId", backId);
            b.addProperty("kind", "leave");
            b.addProperty("leaveUserId", str(l, "leaveUserId"));
            for (String k : new String[]{"orgCode", "childId", "name", "headPath"}) b.add(k, l.get(k));
            b.add("sex", l.get("sex"));
            b.addProperty("crtTime", now());
            b.addProperty("status", 0);
            arr(s, "backs").add(b);
            return null;
        });
        s.handle("t/leave/backList", req -> backs(s, req, "leave"));
        s.handle("t/mc/backList", req -> backs(s, req, "mc"));
        s.handle("t/mc/backDetail", req -> {
            JsonObject b = back(s, req.param("backId"));
            JsonObject d = b.deepCopy();
            if ("leave".equals(str(b, "kind"))) d.add("lcp", leave(s, str(b, "leaveUserId")).deepCopy());
            else d.add("mcb", check(s, str(b, "morningCheckId")).deepCopy());
            return d;
        });
        s.handle("t/mc/backSuccess", req -> {
            JsonObject b = back(s, req.param("backId"));
            b.addProperty("status", 3);
            if ("leave".equals(str(b, "kind"))) {
                JsonObject l = leave(s, str(b, "leaveUserId"));
                l.addProperty("backStatus", 3);
                l.addProperty("status", 3);
            }
            return null;
        });
        s.handle("t/mc/backFail", req -> {
            JsonObject b = back(s, req.param("backId"));
            String reason = req.param("reson");
            if (reason == null || reason.isEmpty()) throw new BackendServer.Fail("请填写原因");
            b.addProperty("status", 0);
            b.addProperty("statusRemark", reason);
            if ("leave".equals(str(b, "kind"))) leave(s, str(b, "leaveUserId")).addProperty("backStatus", 0);
            return null;
        });

        // Morning checks of one day: one row per child of the class.
        s.handle("t/mc/todayCheck", req -> {
            String date = req.param("date");
            if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) throw new BackendServer.Fail("日期错误");
            JsonArray rows = new JsonArray();
            for (JsonElement e : arr(s, "children")) {
                JsonObject child = e.getAsJsonObject();
                JsonObject c = checkOf(s, str(child, "childId"), date);
                JsonObject row = new JsonObject();
                row.addProperty("mcId", str(c, "morningCheckId"));
                for (String k : new String[]{"childId", "name", "headPath", "sex"}) row.add(k, child.get(k));
                row.add("mcStatus", c.get("status"));
                rows.add(row);
            }
            return rows;
        });
        s.handle("t/mc/mcDetail", req -> check(s, req.param("morningCheckId")).deepCopy());
        s.handle("t/mc/mcNormal", req -> {
            check(s, req.param("morningCheckId")).addProperty("status", 1);
            return null;
        });
        // An abnormal check: the submitted values are kept as the recheck (yc*) values.
        s.handle("t/mc/badInfo", req -> {
            JsonObject body = req.bodyObject();
            JsonObject c = check(s, str(body, "morningCheckId"));
            String[][] pairs = {{"ycBodyTempCheck", "bodyTempCheck"}, {"ycHandInsp", "handInsp"}, {"ycNail", "nail"},
                    {"ycCough", "cough"}, {"ycHerpes", "herpes"}, {"ycOral", "oral"}, {"ycBodyTemp", "bodyTemp"},
                    {"ycContent", "content"}};
            for (String[] p : pairs) if (body.has(p[1])) c.add(p[0], body.get(p[1]));
            if (body.has("status")) c.add("status", body.get("status"));
            return null;
        });
        s.handle("t/mc/dateList", req -> {
            TreeSet<String> dates = new TreeSet<>();
            if (req.page() == 1) for (JsonElement e : arr(s, "checks")) dates.add(str(e.getAsJsonObject(), "date"));
            return new ArrayList<>(dates.descendingSet());
        });
    }

    private static JsonArray arr(BackendServer s, String key) {
        JsonObject st = s.state();
        if (!st.has(key)) st.add(key, new JsonArray());
        return st.getAsJsonArray(key);
    }

    private static JsonObject find(BackendServer s, String key, String idKey, String id, String what) {
        for (JsonElement e : arr(s, key)) if (e.getAsJsonObject().has(idKey) && str(e.getAsJsonObject(), idKey).equals(id)) return e.getAsJsonObject();
        throw new BackendServer.Fail(what + "不存在");
    }

    private static JsonObject leave(BackendServer s, String id) { return find(s, "leaves", "leaveUserId", id, "请假记录"); }

    private static JsonObject back(BackendServer s, String id) { return find(s, "backs", "backId", id, "补填记录"); }

    private static JsonObject check(BackendServer s, String id) { return find(s, "checks", "morningCheckId", id, "晨检记录"); }

    /** The child's check of that date, made from its template (status 0 unless the template says) if none yet. */
    private static JsonObject checkOf(BackendServer s, String childId, String date) {
        for (JsonElement e : arr(s, "checks")) {
            JsonObject c = e.getAsJsonObject();
            if (childId.equals(str(c, "childId")) && date.equals(str(c, "date"))) return c;
        }
        JsonObject t = s.state().getAsJsonObject("checkTemplates").getAsJsonObject(childId);
        JsonObject c = t == null ? new JsonObject() : t.deepCopy();
        c.addProperty("morningCheckId", "mc-" + date + "-" + childId);
        c.addProperty("childId", childId);
        c.addProperty("date", date);
        if (!c.has("status")) c.addProperty("status", 0);
        arr(s, "checks").add(c);
        return c;
    }

    private static JsonArray backs(BackendServer s, BackendServer.Request req, String kind) {
        JsonArray rows = new JsonArray();
        if (req.page() != 1) return rows;
        for (JsonElement e : arr(s, "backs")) if (kind.equals(str(e.getAsJsonObject(), "kind"))) rows.add(e.deepCopy());
        return rows;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
