// Stand-in for the app's backend: the home tabs, calendar, fun box and messages endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * State keys of this file (seed-home.json): "messages" [MsgModel + userId] (the teachers' inbox),
 * "holidays" [{date, teacherWork, holidayName}]. The home tabs read the records other screens keep:
 * "classMessages" (class/child messages sent, ClassEndpoints), "activities" (HomeworkEndpoints),
 * "attendance".rows (AttendanceEndpoints), "entrusts" (MedicationEndpoints). t/classmomentsList,
 * t/referrals (ClassEndpoints) and t/recipes/allergy (HomeworkEndpoints) are served there.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
        JsonObject st = s.state();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed-home.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                if (st.has(e.getKey()) && st.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                    st.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else if (!st.has(e.getKey())) {
                    st.add(e.getKey(), e.getValue());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }

        s.handle("t/message/count", req -> {
            int n = 0;
            for (JsonElement e : inbox(s, req)) if (num(e.getAsJsonObject(), "readed") != 1) n++;
            return n;
        });
        s.handle("t/message/list", req -> page(req, inbox(s, req)));
        s.handle("t/message/read", req -> {
            String id = req.param("id");
            JsonObject m = find(arr(s, "messages"), "messageId", id);
            if (m == null) m = find(arr(s, "messages"), "id", id);
            if (m == null) throw new BackendServer.Fail("消息不存在");
            m.addProperty("readed", 1);
            return "ok";
        });
        // Messages the teacher sent to the class or a child, newest first.
        s.handle("t/message/sendMsgList", req -> {
            JsonArray out = new JsonArray();
            JsonObject t = s.state().getAsJsonObject("teacher");
            for (JsonElement e : arr(s, "classMessages")) {
                JsonObject m = e.getAsJsonObject(), row = new JsonObject();
                JsonObject child = find(arr(s, "children"), "childId", str(m, "childId"));
                row.add("teacherName", t.get("name"));
                row.addProperty("childName", child != null ? str(child, "name") : str(s.state().getAsJsonObject("class"), "className"));
                row.add("message", m.get("message"));
                row.add("messageTime", m.get("crtTime"));
                row.addProperty("type", 0);
                row.addProperty("readed", 1); // a sent message is read
                out.add(row);
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
            return page(req, newestFirst);
        });

        BackendServer.Handler holidays = req -> {
            int year = Integer.parseInt(req.param("year")), month = Integer.parseInt(req.param("month"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(s, "holidays")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                String[] ymd = h.get("date").getAsString().split("-");
                if (Integer.parseInt(ymd[0]) != year || Integer.parseInt(ymd[1]) != month) continue;
                h.addProperty("year", year);
                h.addProperty("month", month);
                h.addProperty("day", Integer.parseInt(ymd[2]));
                out.add(h);
            }
            return out;
        };
        s.handle("t/holidayItems", holidays);
        s.handle("/skdy-api-app/calender/nuy/holidayItems", holidays);

        // The home tab sends PostPagerBean(3, 1) (page 3) and shows the first two: not paged here.
        s.handle("t/active", req -> arr(s, "activities"));

        s.handle("t/attend/gHistory", req -> {
            JsonObject out = new JsonObject();
            for (String k : new String[]{"sj", "bj", "zc", "qt", "jjgc"}) out.add(k, new JsonArray());
            JsonObject att = s.state().has("attendance") ? s.state().getAsJsonObject("attendance") : new JsonObject();
            for (JsonElement e : att.has("rows") ? att.getAsJsonArray("rows") : new JsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (!req.param("date").equals(str(a, "date"))) continue;
                // status 1 = present; absence kinds 1 leave, 2 sick, 3 observation, 4 other
                String group = num(a, "status") == 1 ? "zc"
                        : new String[]{null, "sj", "bj", "jjgc", "qt"}[Math.max(0, Math.min(4, num(a, "type")))];
                if (group == null) continue;
                JsonObject row = a.deepCopy();
                JsonObject child = find(arr(s, "children"), "childId", str(a, "childId"));
                if (child != null) for (String k : new String[]{"name", "headPath", "sex"}) row.add(k, child.get(k));
                out.getAsJsonArray(group).add(row);
            }
            return out;
        });

        s.handle("t/entrust/todayList", req -> {
            JsonObject out = new JsonObject();
            for (String k : new String[]{"type1", "type2", "type3", "type4", "type5", "type6", "typeOther"}) out.add(k, new JsonArray());
            for (JsonElement e : arr(s, "entrusts")) {
                JsonObject en = e.getAsJsonObject();
                if (!String.valueOf(str(en, "entrustTime")).contains(req.param("date"))) continue;
                int type = num(en, "type");
                JsonObject row = en.deepCopy();
                JsonObject child = find(arr(s, "children"), "childId", str(en, "childId"));
                if (child != null) for (String k : new String[]{"name", "headPath", "sex"}) row.add(k, child.get(k));
                out.getAsJsonArray(type >= 1 && type <= 6 ? "type" + type : "typeOther").add(row);
            }
            return out;
        });
    }

    /** Messages addressed to the caller (a message without userId goes to every teacher). */
    private static JsonArray inbox(BackendServer s, BackendServer.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(s, "messages")) {
            String to = str(e.getAsJsonObject(), "userId");
            if (to == null || to.equals(req.userId)) out.add(e);
        }
        return out;
    }

    /** Whole list on page 1, empty after it. */
    private static JsonArray page(BackendServer.Request req, JsonArray all) {
        return req.page() <= 1 ? all : new JsonArray();
    }

    private static JsonArray arr(BackendServer s, String key) {
        if (!s.state().has(key)) s.state().add(key, new JsonArray());
        return s.state().getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
