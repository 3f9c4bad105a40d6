// Stand-in for the app's backend: the medication and entrust endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Medication requests ("medcines", each with its dose "history") and entrusts, keyed by childId;
 * the child's name, sex and avatar are read from "children" when a record is sent.
 */
final class MedicationEndpoints {
    private MedicationEndpoints() {
    }

    static void register(BackendServer s) {
        JsonObject state = s.state();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed-medication.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
        } catch (Exception e) {
            throw new IllegalStateException("seed-medication.json: " + e, e);
        }

        s.handle("t/medcine/list", req -> {
            JsonArray out = new JsonArray();
            if (req.page() > 1) return out;
            for (JsonElement e : state.getAsJsonArray("medcines")) {
                JsonObject m = withChild(state, e.getAsJsonObject(), "childName");
                m.remove("history");
                out.add(m);
            }
            return out;
        });
        s.handle("t/medcine/medcineHistory", req -> medcine(state, req.param("medcineId")).getAsJsonArray("history"));
        s.handle("t/medcine/updateStatus", req -> {
            JsonObject m = medcine(state, req.param("medcineId"));
            int status = Integer.parseInt(req.param("status"));
            if (status != 1 && status != 2) throw new BackendServer.Fail("状态错误");
            if (m.get("status").getAsInt() != 0) throw new BackendServer.Fail("该申请已处理");
            m.addProperty("status", status);
            if (status == 2) m.addProperty("statusRemark", req.param("content"));
            m.addProperty("mdfyTime", now());
            return "ok";
        });
        s.handle("t/medcine/addMedcineHistory", req -> {
            JsonObject m = medcine(state, req.param("medicineId"));
            JsonArray history = m.getAsJsonArray("history");
            JsonObject row = new JsonObject();
            row.addProperty("medcineHistoryId", m.get("medcineId").getAsString() + "-" + (history.size() + 1));
            row.addProperty("medicineTime", now());
            row.addProperty("teacherName", teacherName(state));
            row.addProperty("teacherSign", required(req, "teacherSign"));
            row.addProperty("supervisorName", "");
            row.addProperty("supervisorSign", "");
            row.add("remark", JsonNull.INSTANCE);
            history.add(row);
            return "ok";
        });
        s.handle("t/medcine/supervisorSign", req -> {
            JsonObject row = historyRow(state, req.param("medcineHistoryId"));
            row.addProperty("supervisorSign", required(req, "supervisorSign"));
            row.addProperty("supervisorName", teacherName(state));
            return "ok";
        });
        s.handle("t/medcine/addHistoryRemark", req -> {
            JsonObject row = historyRow(state, req.param("medcineHistoryId"));
            JsonObject remark = new JsonObject();
            remark.addProperty("des", required(req, "description"));
            JsonElement path = req.bodyObject().get("path");
            remark.add("path", path != null && path.isJsonArray() ? path : new JsonArray());
            row.add("remark", remark);
            return "ok";
        });

        s.handle("t/entrust/list", req -> {
            JsonArray out = new JsonArray();
            if (req.page() > 1) return out;
            for (JsonElement e : state.getAsJsonArray("entrusts")) out.add(withChild(state, e.getAsJsonObject(), "name"));
            return out;
        });
        s.handle("t/entrust/detail", req -> withChild(state, entrust(state, req.param("entrustId")), "name"));
        s.handle("t/entrust/know", req -> {
            JsonObject e = entrust(state, req.param("entrustId"));
            if (e.get("status").getAsInt() != 0) throw new BackendServer.Fail("该委托已处理");
            e.addProperty("status", 1);
            return "ok";
        });
        s.handle("t/entrust/back", req -> {
            JsonObject e = entrust(state, req.param("entrustId"));
            if (e.get("status").getAsInt() != 0) throw new BackendServer.Fail("该委托已处理");
            e.addProperty("status", 2);
            e.addProperty("statusRemark", required(req, "reason"));
            return "ok";
        });
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String teacherName(JsonObject state) {
        return state.getAsJsonObject("teacher").get("name").getAsString();
    }

    private static String required(BackendServer.Request req, String name) {
        String v = req.param(name);
        if (v == null || v.isEmpty()) throw new BackendServer.Fail(name + "不能为空");
        return v;
    }

    /** A copy of the record with the child's name (under nameKey), sex and avatar. */
    private static JsonObject withChild(JsonObject state, JsonObject rec, String nameKey) {
        JsonObject out = rec.deepCopy();
        for (JsonElement c : state.getAsJsonArray("children")) {
            JsonObject child = c.getAsJsonObject();
            if (child.get("childId").getAsString().equals(rec.get("childId").getAsString())) {
                out.add(nameKey, child.get("name"));
                out.add("sex", child.get("sex"));
                out.add("headPath", child.get("headPath"));
            }
        }
        return out;
    }

    private static JsonObject find(JsonObject state, String list, String key, String id) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.Fail("记录不存在");
    }

    private static JsonObject medcine(JsonObject state, String id) {
        return find(state, "medcines", "medcineId", String.valueOf(id));
    }

    private static JsonObject entrust(JsonObject state, String id) {
        return find(state, "entrusts", "entrustId", String.valueOf(id));
    }

    private static JsonObject historyRow(JsonObject state, String id) {
        for (JsonElement m : state.getAsJsonArray("medcines")) {
            for (JsonElement h : m.getAsJsonObject().getAsJsonArray("history")) {
                if (h.getAsJsonObject().get("medcineHistoryId").getAsString().equals(id)) return h.getAsJsonObject();
            }
        }
        throw new BackendServer.Fail("记录不存在");
    }
}
