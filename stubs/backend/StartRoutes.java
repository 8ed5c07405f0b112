// Stand-in for the app's servers: the answers that the app's start asks for, the app's properties
// (AndroidProperties) and the Local properties (LocalProperties), each {"properties": {...}} with
// the part of stubs/backend/data/start_properties.json that it names. The file turns on the
// switches of the jobs they gate and names no resource to download (hashProperties): the stand-in
// holds none newer than those the app carries. Where two switches choose between two versions of
// one screen, the file picks the newer one; a test of the other version names the switch in its
// own call to serveOff, and a test of a version the file leaves off names it in serveOn.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class StartRoutes {

    private static final Set<String> OFF = new CopyOnWriteArraySet<>();
    private static final Set<String> ON = new CopyOnWriteArraySet<>();

    private StartRoutes() {
    }

    static void register() {
        BackendStandIn.register("AndroidProperties", request -> properties("app"));
        BackendStandIn.register("LocalProperties", request -> properties("local"));
    }

    /** The app's properties are served with these switches off, until the next call; none serves the file as it is. */
    public static void serveOff(String... switches) {
        OFF.clear();
        OFF.addAll(Arrays.asList(switches));
    }

    /** The app's properties (AndroidProperties) are served with these switches on, until the next call. */
    public static void serveOn(String... switches) {
        ON.clear();
        ON.addAll(Arrays.asList(switches));
    }

    private static BackendStandIn.Response properties(String part) throws Exception {
        JsonObject properties = JsonParser.parseString(BackendStandIn.data("start_properties.json"))
                .getAsJsonObject().getAsJsonObject(part);
        for (String name : OFF) {
            if (properties.has(name)) {
                properties.addProperty(name, false);
            }
        }
        for (String name : ON) {
            if ("app".equals(part)) {
                properties.addProperty(name, true);
            }
        }
        if ("app".equals(part)) {
            // The base of the app's pictures (the static domain) is this server's own address.
            properties.addProperty("staticdomain", System.getProperty("app.domain"));
        }
        JsonObject answer = new JsonObject();
        answer.add("properties", properties);
        return BackendStandIn.Response.json(answer.toString());
    }
}
