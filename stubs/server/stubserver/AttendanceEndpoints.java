// Stand-in for the app's backend: the attendance endpoints (t/attend/*), one row per child and day in state "attendance".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

final class AttendanceEndpoints {
    private AttendanceEndpoints() {
    }

    static void register(BackendServer s) {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed-attendance.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> s.state().add(e.getKey(), e.getValue()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }

        s.handle("t/attend/todayAttend", req -> {
            JsonObject data = new JsonObject();
            data.add("childStudy", att(s).get("childStudy"));
            data.add("attend", cells(s, today(s)));
            return data;
        });
        s.handle("t/attend/updateNormal", req -> {
            JsonObject row = row(s, req.param("childAttendantId"));
            row.addProperty("status", 1);
            row.remove("type");
            row.remove("remark");
            return "ok";
        });
        s.handle("t/attend/updateAbsent", req -> {
            JsonObject row = row(s, req.param("childAttendantId"));
            row.addProperty("status", 0);
            row.addProperty("type", Integer.parseInt(req.param("type")));
            row.addProperty("remark", req.param("remark"));
            return "ok";
        });
        // Per child of the class: present days / recorded days of the month.
        s.handle("t/attend/infoc", req -> {
            List<JsonObject> rows = month(s, req.param("month"));
            JsonObject data = counts(rows);
            JsonArray list = new JsonArray();
            for (JsonElement c : s.state().getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject(), item = new JsonObject();
                String id = child.get("childId").getAsString();
                item.addProperty("childId", id);
                item.add("name", child.get("name"));
                item.addProperty("rate", rate(rows, "childId", id));
                list.add(item);
            }
            data.add("list", list);
            return data;
        });
        // Per recorded day of the month: present children / rows of that day.
        s.handle("t/attend/infod", req -> {
            List<JsonObject> rows = month(s, req.param("month"));
            JsonObject data = counts(rows);
            TreeMap<String, Boolean> days = new TreeMap<>();
            rows.forEach(r -> days.put(r.get("date").getAsString(), true));
            JsonArray list = new JsonArray();
            for (String d : days.keySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("date", d);
                item.addProperty("rate", rate(rows, "date", d));
                list.add(item);
            }
            data.add("list", list);
            return data;
        });
        s.handle("t/attend/childAttend", req -> {
            String childId = req.param("childId");
            JsonObject child = child(s, childId), c = new JsonObject();
            if (child == null) throw new BackendServer.Fail("幼儿不存在");
            c.add("name", child.get("name"));
            c.add("headPath", child.get("headPath"));
            List<JsonObject> rows = new ArrayList<>();
            month(s, req.param("month")).forEach(r -> { if (childId.equals(r.get("childId").getAsString())) rows.add(r); });
            rows.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
            JsonArray detail = new JsonArray();
            for (JsonObject r : rows) {
                JsonObject d = new JsonObject();
                d.add("date", r.get("date"));
                d.add("status", r.get("status"));
                if (r.has("type")) d.add("type", r.get("type"));
                detail.add(d);
            }
            JsonObject data = new JsonObject();
            data.add("child", c);
            data.add("tongji", counts(rows));
            data.add("attendDetail", detail);
            return data;
        });
        s.handle("t/attend/history", req -> cells(s, req.param("date")));
    }

    private static JsonObject att(BackendServer s) {
        return s.state().getAsJsonObject("attendance");
    }

    /** Today's date; a child without a row for today gets a new, unsigned one. */
    private static String today(BackendServer s) {
        String day = LocalDate.now().toString();
        JsonArray rows = att(s).getAsJsonArray("rows");
        for (JsonElement c : s.state().getAsJsonArray("children")) {
            String id = c.getAsJsonObject().get("childId").getAsString();
            boolean has = false;
            for (JsonElement r : rows) has |= id.equals(str(r, "childId")) && day.equals(str(r, "date"));
            if (!has) {
                JsonObject row = new JsonObject();
                row.addProperty("childAttendantId", id + "-" + day);
                row.addProperty("childId", id);
                row.addProperty("date", day);
                row.addProperty("status", 0);
                rows.add(row);
            }
        }
        return day;
    }

    /** The rows of one day as AttendanceInfo cells. */
    private static JsonArray cells(BackendServer s, String date) {
        JsonArray out = new JsonArray();
        for (JsonElement e : att(s).getAsJsonArray("rows")) {
            JsonObject r = e.getAsJsonObject(), child = child(s, str(r, "childId"));
            if (!String.valueOf(date).equals(str(r, "date")) || child == null) continue;
            JsonObject cell = new JsonObject();
            cell.add("childAttendantId", r.get("childAttendantId"));
            cell.add("name", child.get("name"));
            cell.add("headPath", child.get("headPath"));
            cell.add("sex", child.get("sex"));
            cell.add("status", r.get("status"));
            if (r.has("type")) cell.add("type", r.get("type"));
            out.add(cell);
        }
        return out;
    }

    private static JsonObject row(BackendServer s, String id) {
        for (JsonElement r : att(s).getAsJsonArray("rows")) if (String.valueOf(id).equals(str(r, "childAttendantId"))) return r.getAsJsonObject();
        throw new BackendServer.Fail("考勤记录不存在");
    }

    private static JsonObject child(BackendServer s, String childId) {
        for (JsonElement c : s.state().getAsJsonArray("children")) if (String.valueOf(childId).equals(str(c, "childId"))) return c.getAsJsonObject();
        return null;
    }

    /** Rows of a month given as "yyyy-M"; today's rows exist once asked about. */
    private static List<JsonObject> month(BackendServer s, String month) {
        String[] p = String.valueOf(month).split("-");
        if (p.length != 2 || !p[0].matches("\\d{4}") || !p[1].matches("\\d{1,2}")) throw new BackendServer.Fail("月份格式错误");
        String prefix = String.format("%s-%02d-", p[0], Integer.parseInt(p[1]));
        today(s);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement r : att(s).getAsJsonArray("rows")) if (str(r, "date").startsWith(prefix)) out.add(r.getAsJsonObject());
        return out;
    }

    /** zc = present rows, sj/bj/jjgc/qt = absences of kind 1/2/3/4. */
    private static JsonObject counts(List<JsonObject> rows) {
        int[] n = new int[5];
        for (JsonObject r : rows) {
            if (r.has("status") && r.get("status").getAsInt() == 1) n[0]++;
            else if (r.has("type") && r.get("type").getAsInt() >= 1 && r.get("type").getAsInt() <= 4) n[r.get("type").getAsInt()]++;
        }
        JsonObject o = new JsonObject();
        String[] keys = {"zc", "sj", "bj", "jjgc", "qt"};
        for (int i = 0; i < 5; i++) o.addProperty(keys[i], n[i]);
        return o;
    }

    /** Percentage of present rows among the rows whose key equals value; 0 if none. */
    private static int rate(List<JsonObject> rows, String key, String value) {
        int all = 0, present = 0;
        for (JsonObject r : rows) {
            if (!value.equals(str(r, key))) continue;
            all++;
            if (r.has("status") && r.get("status").getAsInt() == 1) present++;
        }
        return all == 0 ? 0 : Math.round(100f * present / all);
    }

    private static String str(JsonElement o, String key) {
        JsonObject j = o.getAsJsonObject();
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : null;
    }
}
