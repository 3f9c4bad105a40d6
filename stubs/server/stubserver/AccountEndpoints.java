// Stand-in for the app's backend: the account, feedback, temporary transfer and the list template endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
        JsonObject state = s.state();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed-account.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                state.add(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        s.handle("app/t/feedback", req -> {
            String text = req.param("feedback");
            if (text == null || text.isEmpty()) throw new BackendServer.Fail("反馈内容不能为空");
            state.getAsJsonArray("feedbacks").add(req.bodyObject());
            return "ok";
        });

        // Temporary transfers: the child's name, sex and avatar come from the class's children.
        s.handle("t/tmp/list", req -> {
            JsonArray out = new JsonArray();
            if (req.page() == 1) for (JsonElement t : state.getAsJsonArray("tmpTransfers")) out.add(withChild(state, t.getAsJsonObject()));
            return out;
        });
        s.handle("t/tmp/detail", req -> withChild(state, transfer(state, req.param("id"))));
        s.handle("t/tmp/know", req -> {
            JsonObject t = transfer(state, req.param("id"));
            if (t.get("status").getAsInt() == 0) t.addProperty("status", 1);
            return "ok";
        });
        s.handle("t/tmp/check", req -> {
            JsonObject t = transfer(state, req.param("id"));
            JsonObject check = new JsonObject();
            check.addProperty("name", state.getAsJsonObject("teacher").get("name").getAsString());
            check.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            t.add("teacherCheck", check);
            t.addProperty("status", 1);
            return "ok";
        });

        // List template: items kept in the state, all on page 1.
        s.handle("t/list", req -> {
            JsonObject pager = req.bodyObject().getAsJsonObject("pager"); // PostStateBean wraps the pager
            return pager == null || pager.get("page").getAsInt() == 1 ? state.getAsJsonArray("listDemo").deepCopy() : new JsonArray();
        });
    }

    private static JsonObject transfer(JsonObject state, String id) {
        for (JsonElement t : state.getAsJsonArray("tmpTransfers")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        }
        throw new BackendServer.Fail("接送记录不存在");
    }

    private static JsonObject withChild(JsonObject state, JsonObject t) {
        JsonObject out = t.deepCopy();
        for (JsonElement c : state.getAsJsonArray("children")) {
            JsonObject child = c.getAsJsonObject();
            if (child.get("childId").getAsString().equals(t.get("childId").getAsString())) {
                out.add("childName", child.get("name"));
                out.add("childSex", child.get("sex"));
                out.add("headPath", child.get("headPath"));
            }
        }
        return out;
    }
}
