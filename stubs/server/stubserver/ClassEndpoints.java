// Stand-in for the app's backend: the class, children, photos and growth records endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class ClassEndpoints {
    private ClassEndpoints() {
    }

    /**
     * State of this file (seed-class.json): "teachers", "guardians" (by childId), "classMessages" (also read by
     * t/message/sendMsgList), "classMoments", "classPhotos", "grownTrees". The child detail and the day tags read
     * the records the entrust, leave, medication and attendance screens keep: "entrusts", "leaves", "medcines",
     * "attendance".
     */
    static void register(BackendServer s) {
        JsonObject st = s.state();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed-class.json"), StandardCharsets.UTF_8)) {
            for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                st.add(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        s.handle("t/children", req -> {
            String date = req.param("date");
            JsonArray out = new JsonArray();
            for (JsonElement c : st.getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject().deepCopy();
                String id = str(child, "childId");
                child.addProperty("hasEntrust", onDay(st, "entrusts", id, date, "entrustTime", null) ? 1 : 0);
                child.addProperty("hasMedcine", onDay(st, "medcines", id, date, "medicineStartTime", "medicineEndTime") ? 1 : 0);
                child.addProperty("hasLeave", onDay(st, "leaves", id, date, "leaveStartTime", "leaveEndTime") ? 1 : 0);
                child.addProperty("hasAttend", attended(st, id, date) ? 1 : 0);
                out.add(child);
            }
            return out;
        });
        s.handle("t/teachers", req -> st.getAsJsonArray("teachers"));
        s.handle("t/classMsg", req -> message(st, req.param("message"), null));
        s.handle("t/childMsg", req -> message(st, req.param("message"), child(st, req.param("childId")) == null ? "" : req.param("childId")));
        s.handle("t/childDetail", req -> {
            String id = req.param("childId");
            JsonObject child = child(st, id);
            if (child == null) throw new BackendServer.Fail("幼儿不存在");
            JsonObject d = new JsonObject();
            d.add("child", child);
            d.add("entrust", ofChild(st, "entrusts", id));
            d.add("leaveUser", ofChild(st, "leaves", id));
            d.add("medcines", ofChild(st, "medcines", id));
            return d;
        });
        s.handle("t/guardians", req -> {
            JsonElement g = st.getAsJsonObject("guardians").get(String.valueOf(req.param("childId")));
            if (g == null) throw new BackendServer.Fail("幼儿不存在");
            return g;
        });

        // Class dynamics
        s.handle("t/classmomentsList", req -> req.page() == 1 ? st.getAsJsonArray("classMoments") : new JsonArray());
        s.handle("t/referrals", req -> {
            find(st, "classMoments", "classMomentsId", req.param("classMomentsId")).addProperty("status", 1);
            return "ok";
        });
        s.handle("t/addClassmoments", req -> {
            JsonObject t = st.getAsJsonObject("teacher"), m = new JsonObject(), b = req.bodyObject();
            String id = "cm" + UUID.randomUUID().toString().substring(0, 8);
            m.addProperty("classMomentsId", id);
            m.addProperty("type", 1);
            m.addProperty("status", 0);
            m.addProperty("crtBy", str(t, "userId"));
            m.addProperty("senderName", str(t, "teacherName"));
            m.addProperty("headPath", str(t, "headPath"));
            m.addProperty("className", str(t, "className"));
            m.addProperty("crtTime", now());
            m.add("content", content(b));
            prepend(st, "classMoments", m);
            return id;
        });
        s.handle("t/update", req -> {
            JsonObject b = req.bodyObject();
            find(st, "classMoments", "classMomentsId", str(b, "classMomentsId")).add("content", content(b));
            return "ok";
        });
        s.handle("t/delete", req -> {
            st.getAsJsonArray("classMoments").remove(find(st, "classMoments", "classMomentsId", req.param("classMomentsId")));
            return "ok";
        });

        // Class albums
        s.handle("t/clsphoto/list", req -> req.page() == 1 ? st.getAsJsonArray("classPhotos") : new JsonArray());
        s.handle("t/clsphoto/add", req -> {
            JsonObject t = st.getAsJsonObject("teacher"), a = album(req.bodyObject());
            String id = "cp" + UUID.randomUUID().toString().substring(0, 8);
            a.addProperty("classPhotoId", id);
            a.addProperty("time", now());
            a.addProperty("userId", str(t, "userId"));
            a.addProperty("headPath", str(t, "headPath"));
            a.addProperty("className", str(t, "className"));
            prepend(st, "classPhotos", a);
            return id;
        });
        s.handle("t/clsphoto/update", req -> {
            JsonObject b = req.bodyObject(), a = find(st, "classPhotos", "classPhotoId", str(b, "classPhotoId"));
            for (java.util.Map.Entry<String, JsonElement> e : album(b).entrySet()) a.add(e.getKey(), e.getValue());
            return "ok";
        });
        s.handle("t/clsphoto/delete", req -> {
            st.getAsJsonArray("classPhotos").remove(find(st, "classPhotos", "classPhotoId", req.param("classPhotoId")));
            return "ok";
        });

        // Growth records
        s.handle("t/grownTreeList", req -> req.page() == 1 ? ofChild(st, "grownTrees", req.param("childId")) : new JsonArray());
        s.handle("t/addGrownTreeList", req -> {
            JsonObject t = st.getAsJsonObject("teacher"), b = req.bodyObject(), g = new JsonObject();
            if (child(st, str(b, "childId")) == null) throw new BackendServer.Fail("幼儿不存在");
            String id = "g" + UUID.randomUUID().toString().substring(0, 8);
            g.addProperty("grownTreeFamilyId", id);
            g.addProperty("childId", str(b, "childId"));
            g.addProperty("type", "活动");
            g.addProperty("crtTime", now());
            g.addProperty("name", str(t, "teacherName"));
            g.addProperty("head", str(t, "headPath"));
            g.addProperty("dutyName", str(t, "dutyName"));
            g.addProperty("personType", 1);
            g.addProperty("week", str(b, "week"));
            g.addProperty("weather", str(b, "weather"));
            g.add("grownTree", grownTree(b));
            st.getAsJsonArray("grownTrees").add(g);
            return id;
        });
        s.handle("t/updateGrownTree", req -> {
            JsonObject b = req.bodyObject();
            find(st, "grownTrees", "grownTreeFamilyId", str(b, "grownTreeFamilyId")).add("grownTree", grownTree(b));
            return "ok";
        });
        s.handle("t/deleteGrownTree", req -> {
            st.getAsJsonArray("grownTrees").remove(find(st, "grownTrees", "grownTreeFamilyId", req.param("grownTreeFamilyId")));
            return "ok";
        });
    }

    /** Puts a new record first in the list under key, as the app lists newest first. */
    private static void prepend(JsonObject st, String key, JsonObject record) {
        JsonArray list = new JsonArray();
        list.add(record);
        list.addAll(st.getAsJsonArray(key));
        st.add(key, list);
    }

    /** Records the message; childId null for the whole class. */
    private static String message(JsonObject st, String text, String childId) {
        if (text == null || text.isEmpty()) throw new BackendServer.Fail("消息不能为空");
        if ("".equals(childId)) throw new BackendServer.Fail("幼儿不存在");
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        m.addProperty("childId", childId);
        m.addProperty("crtTime", now());
        st.getAsJsonArray("classMessages").add(m);
        return "ok";
    }

    private static JsonObject content(JsonObject b) {
        JsonObject c = new JsonObject();
        c.addProperty("des", str(b, "description"));
        c.add("path", b.has("path") ? b.get("path") : new JsonArray());
        return c;
    }

    private static JsonObject grownTree(JsonObject b) {
        JsonObject g = new JsonObject();
        g.addProperty("description", str(b, "description"));
        g.add("path", b.has("file") ? b.get("file") : new JsonArray());
        return g;
    }

    private static JsonObject album(JsonObject b) {
        JsonObject a = new JsonObject();
        a.addProperty("name", str(b, "name"));
        a.addProperty("des", str(b, "des"));
        a.add("pic", b.has("pic") ? b.get("pic") : new JsonArray());
        a.add("videos", b.has("videos") ? b.get("videos") : new JsonArray());
        return a;
    }

    /** Whether the child's attendance row of that day says present (status 1). */
    private static boolean attended(JsonObject st, String childId, String date) {
        for (JsonElement e : st.getAsJsonObject("attendance").getAsJsonArray("rows")) {
            JsonObject r = e.getAsJsonObject();
            if (childId.equals(str(r, "childId")) && String.valueOf(date).equals(str(r, "date")) && "1".equals(str(r, "status"))) return true;
        }
        return false;
    }

    private static boolean onDay(JsonObject st, String list, String childId, String date, String from, String to) {
        if (date == null) return false;
        for (JsonElement e : ofChild(st, list, childId)) {
            String a = str(e.getAsJsonObject(), from), z = to == null ? a : str(e.getAsJsonObject(), to);
            if (a != null && z != null && a.compareTo(date) <= 0 && z.compareTo(date) >= 0) return true;
        }
        return false;
    }

    private static JsonArray ofChild(JsonObject st, String list, String childId) {
        JsonArray out = new JsonArray();
        if (!st.has(list)) return out;
        for (JsonElement e : st.getAsJsonArray(list)) {
            if (String.valueOf(childId).equals(str(e.getAsJsonObject(), "childId"))) out.add(e);
        }
        return out;
    }

    private static JsonObject child(JsonObject st, String childId) {
        for (JsonElement e : st.getAsJsonArray("children")) {
            if (String.valueOf(childId).equals(str(e.getAsJsonObject(), "childId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject find(JsonObject st, String list, String key, String id) {
        for (JsonElement e : st.getAsJsonArray(list)) {
            if (String.valueOf(id).equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        throw new BackendServer.Fail("记录不存在");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
