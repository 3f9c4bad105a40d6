// Stand-in for the app's backend: the homework, recipes and family day endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

final class HomeworkEndpoints {
    private HomeworkEndpoints() {
    }

    static void register(BackendServer s) {
        JsonObject st = s.state();
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get("stubs/server/seed-homework.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            seed.entrySet().forEach(e -> st.add(e.getKey(), e.getValue().deepCopy()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonArray homeworks = st.getAsJsonArray("homeworks");

        // ---- homework
        s.handle("t/homework/list", req -> {
            JsonArray out = new JsonArray();
            if (req.page() > 1) return out;
            for (JsonElement e : homeworks) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                int sub = 0;
                for (JsonElement c : h.remove("children").getAsJsonArray()) if (has(c.getAsJsonObject(), "status")) sub++;
                h.addProperty("subCount", sub);
                out.add(h);
            }
            return out;
        });
        s.handle("t/homework/addHomework", req -> {
            JsonObject b = req.bodyObject();
            if (!has(b, "homework") || !has(b, "endTime")) throw new BackendServer.Fail("作业内容或截止时间为空");
            JsonObject h = new JsonObject();
            h.addProperty("homeworkId", "hw" + (homeworks.size() + 1));
            for (String k : new String[]{"homework", "type", "beginTime", "endTime", "pic", "video"}) {
                if (has(b, k)) h.add(k, b.get(k));
            }
            h.addProperty("status", 1);
            h.addProperty("viewCount", 0);
            JsonArray rows = new JsonArray();
            for (JsonElement c : st.getAsJsonArray("children")) {
                JsonObject row = new JsonObject();
                row.add("childId", c.getAsJsonObject().get("childId"));
                rows.add(row);
            }
            h.add("children", rows);
            homeworks.add(h);
            return h.get("homeworkId");
        });
        s.handle("t/homework/childHomework", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : homework(homeworks, req.param("homeworkId")).getAsJsonArray("children")) {
                JsonObject row = e.getAsJsonObject(), child = child(st, row.get("childId").getAsString()).deepCopy();
                JsonObject c = new JsonObject();
                for (String k : new String[]{"childId", "name", "headPath", "sex"}) c.add(k, child.get(k));
                if (has(row, "status")) c.add("status", row.get("status"));
                if (has(row, "homeworkSubmitId")) c.add("homeworkSubmitId", row.get("homeworkSubmitId"));
                out.add(c);
            }
            return out;
        });
        s.handle("t/homework/homeworkSubDetail", req -> {
            JsonObject d = submission(homeworks, req.param("homeworkSubmitId"))[1].deepCopy();
            d.remove("childId");
            return d;
        });
        s.handle("t/homework/homeworkSubView", req -> {
            JsonObject[] hs = submission(homeworks, req.param("homeworkSubmitId"));
            if (hs[1].get("status").getAsInt() == 0) {
                hs[1].addProperty("status", 2);
                hs[0].addProperty("viewCount", hs[0].get("viewCount").getAsInt() + 1);
            }
            return "ok";
        });
        s.handle("t/homework/comment", req -> {
            JsonObject sub = submission(homeworks, req.param("homeworkSubmitId"))[1];
            String comment = req.param("comment");
            if (comment == null || comment.isEmpty()) throw new BackendServer.Fail("评语不能为空");
            sub.addProperty("status", 1);
            sub.addProperty("comment", comment);
            return "ok";
        });
        s.handle("t/homework/complete", req -> {
            homework(homeworks, req.param("homeworkId")).addProperty("status", 3);
            return "ok";
        });

        // ---- recipes
        s.handle("t/recipes/recipesList", req -> req.page() > 1 ? new JsonArray() : st.getAsJsonArray("recipes"));
        s.handle("t/recipes/recipes", req -> {
            JsonElement day = st.getAsJsonObject("recipeDays").get(String.valueOf(req.param("date")));
            return day == null ? new JsonArray() : day;
        });
        // Groups the class's children by the allergen codes stored for them.
        s.handle("t/recipes/allergy", req -> {
            JsonObject groups = new JsonObject();
            for (JsonElement e : st.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                JsonArray codes = st.getAsJsonObject("allergens").getAsJsonArray(child.get("childId").getAsString());
                if (codes == null) continue;
                for (JsonElement code : codes) {
                    if (!groups.has(code.getAsString())) groups.add(code.getAsString(), new JsonArray());
                    JsonObject c = new JsonObject();
                    for (String k : new String[]{"name", "headPath", "sex"}) c.add(k, child.get(k));
                    groups.getAsJsonArray(code.getAsString()).add(c);
                }
            }
            JsonArray out = new JsonArray();
            groups.entrySet().forEach(g -> {
                JsonObject m = new JsonObject();
                m.addProperty("type", g.getKey());
                m.add("childs", g.getValue());
                out.add(m);
            });
            return out;
        });

        // ---- family day: activities not yet ended are "applying", ended ones "applyed"
        JsonArray activities = st.getAsJsonArray("activities");
        s.handle("t/activity/list", req -> {
            JsonObject out = new JsonObject();
            JsonArray applying = new JsonArray(), applyed = new JsonArray();
            out.add("applying", applying);
            out.add("applyed", applyed);
            if (req.page() > 1) return out;
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (JsonElement e : activities) {
                JsonObject a = counted(e.getAsJsonObject());
                a.remove("activityApplys");
                (a.get("endTime").getAsString().compareTo(now) > 0 ? applying : applyed).add(a);
            }
            return out;
        });
        s.handle("t/activity/activity", req -> counted(activity(activities, req.param("activityId"))));
        s.handle("t/activity/arrive", req -> {
            String list = "child".equals(req.param("type")) ? "childInfo" : "parentInfo";
            for (JsonElement a : activities) {
                for (JsonElement f : a.getAsJsonObject().getAsJsonArray("activityApplys")) {
                    if (!String.valueOf(req.param("activityApplyId")).equals(f.getAsJsonObject().get("activityApplyId").getAsString())) continue;
                    for (JsonElement p : f.getAsJsonObject().getAsJsonArray(list)) {
                        if (p.getAsJsonObject().get("id").getAsString().equals(req.param("personId"))) {
                            p.getAsJsonObject().addProperty("status", Integer.parseInt(req.param("status")));
                            return "ok";
                        }
                    }
                }
            }
            throw new BackendServer.Fail("报名人员不存在");
        });
    }

    private static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && !(o.get(k).isJsonPrimitive() && o.get(k).getAsString().isEmpty());
    }

    /** A copy of an activity with its number of applicants ("applyed") and per-application counts. */
    private static JsonObject counted(JsonObject activity) {
        JsonObject a = activity.deepCopy();
        int n = 0;
        for (JsonElement f : a.getAsJsonArray("activityApplys")) {
            JsonObject fam = f.getAsJsonObject();
            fam.addProperty("childNum", fam.getAsJsonArray("childInfo").size());
            fam.addProperty("parentNum", fam.getAsJsonArray("parentInfo").size());
            n += fam.getAsJsonArray("childInfo").size() + fam.getAsJsonArray("parentInfo").size();
        }
        a.addProperty("applyed", String.valueOf(n));
        return a;
    }

    private static JsonObject homework(JsonArray homeworks, String id) {
        for (JsonElement e : homeworks) if (e.getAsJsonObject().get("homeworkId").getAsString().equals(id)) return e.getAsJsonObject();
        throw new BackendServer.Fail("作业不存在");
    }

    /** {homework, submission row} of a homeworkSubmitId. */
    private static JsonObject[] submission(JsonArray homeworks, String id) {
        for (JsonElement e : homeworks) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject row = c.getAsJsonObject();
                if (has(row, "homeworkSubmitId") && row.get("homeworkSubmitId").getAsString().equals(id)) {
                    return new JsonObject[]{e.getAsJsonObject(), row};
                }
            }
        }
        throw new BackendServer.Fail("提交记录不存在");
    }

    private static JsonObject child(JsonObject st, String id) {
        for (JsonElement e : st.getAsJsonArray("children")) if (e.getAsJsonObject().get("childId").getAsString().equals(id)) return e.getAsJsonObject();
        throw new BackendServer.Fail("幼儿不存在");
    }

    private static JsonObject activity(JsonArray activities, String id) {
        for (JsonElement e : activities) if (e.getAsJsonObject().get("activityId").getAsString().equals(id)) return e.getAsJsonObject();
        throw new BackendServer.Fail("活动不存在");
    }
}
