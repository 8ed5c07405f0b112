// Stand-in for the app's servers: the answers of the platform area's API keys (device registration
// for pushes, device updates and install verification, the analytics upload, and the details of a
// trip that an in-app reminder asks for, from stubs/backend/data/platform_trips.json, and the reviews of a
// local activity, from stubs/backend/data/platform_reviews.json). A device is
// registered for the country it names when stubs/backend/data/platform_countries.json serves that
// country, with one of the country's currencies; what each call sent is kept so that a test can
// see what reached the servers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlatformRoutes {

    private static final Map<String, Map<String, String>> DEVICES = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<JsonObject> ANALYTICS = Collections.synchronizedList(new ArrayList<>());

    private PlatformRoutes() {
    }

    static void register() {
        BackendStandIn.register("device_register", PlatformRoutes::registerDevice);
        BackendStandIn.register("device_update", PlatformRoutes::updateDevice);
        BackendStandIn.register("device_install_verify", PlatformRoutes::verifyInstall);
        BackendStandIn.register("app_ctanalytics", PlatformRoutes::analytics);
        BackendStandIn.register("lcl_detail_review", PlatformRoutes::localReviews);
        // the reminder appends the trip id to the key's url: one route per trip of the data file
        try {
            for (JsonElement trip : trips()) {
                String tripRef = trip.getAsJsonObject().get("trip_ref").getAsString();
                BackendStandIn.register("lcl_trp_details" + tripRef, request -> tripDetails(tripRef, request));
            }
        } catch (Exception e) {
            throw new IllegalStateException("platform_trips.json", e);
        }
    }

    private static JsonArray trips() throws Exception {
        return JsonParser.parseString(BackendStandIn.data("platform_trips.json")).getAsJsonObject()
                .getAsJsonArray("trips");
    }

    /** lcl_trp_details<trip id>?mhash=..&extended_info=Y: the trip, with its bookings only when extended info is asked. */
    private static BackendStandIn.Response tripDetails(String tripRef, BackendStandIn.Request request) throws Exception {
        for (JsonElement e : trips()) {
            JsonObject trip = e.getAsJsonObject().deepCopy();
            if (tripRef.equals(trip.get("trip_ref").getAsString())) {
                if (!"Y".equalsIgnoreCase(request.param("extended_info"))) {
                    trip.remove("air_bookings");
                }
                return BackendStandIn.Response.json(trip.toString());
            }
        }
        return BackendStandIn.Response.error(404, "no such trip: " + tripRef);
    }

    /** The devices registered so far, by device id: the fields the app sent. */
    public static Map<String, String> device(String deviceId) {
        return DEVICES.get(deviceId);
    }

    /** The analytics batches uploaded so far, as sent. */
    public static List<JsonObject> analyticsBatches() {
        synchronized (ANALYTICS) {
            return new ArrayList<>(ANALYTICS);
        }
    }

    private static JsonObject country(String code) throws Exception {
        JsonArray countries = JsonParser.parseString(BackendStandIn.data("platform_countries.json"))
                .getAsJsonObject().getAsJsonArray("countries");
        for (JsonElement e : countries) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The currency the device asked for when its country has it, else the country's first. */
    private static String currency(JsonObject country, String asked) {
        for (JsonElement c : country.getAsJsonArray("currencies")) {
            if (c.getAsString().equalsIgnoreCase(asked)) {
                return c.getAsString();
            }
        }
        return country.getAsJsonArray("currencies").get(0).getAsString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    /** device_register (form: device_id, token, country, currency, ...): keeps the device for pushes. */
    private static BackendStandIn.Response registerDevice(BackendStandIn.Request request) throws Exception {
        String deviceId = request.param("device_id");
        String token = request.param("token");
        if (empty(deviceId) || empty(token)) {
            return BackendStandIn.Response.error(400, "device_id and token are required");
        }
        return store(deviceId, request, "registered");
    }

    /** device_update: the registered device's new country, currency or user. */
    private static BackendStandIn.Response updateDevice(BackendStandIn.Request request) throws Exception {
        String deviceId = request.param("device_id");
        if (empty(deviceId) || !DEVICES.containsKey(deviceId)) {
            return BackendStandIn.Response.error(404, "device not registered");
        }
        return store(deviceId, request, "updated");
    }

    private static BackendStandIn.Response store(String deviceId, BackendStandIn.Request request, String status)
            throws Exception {
        Map<String, String> sent = new LinkedHashMap<>(request.form());
        sent.putAll(request.query);
        JsonObject country = country(empty(sent.get("country")) ? "IN" : sent.get("country"));
        if (country == null) {
            return BackendStandIn.Response.error(422, "country not served: " + sent.get("country"));
        }
        sent.put("country", country.get("code").getAsString());
        sent.put("currency", currency(country, sent.get("currency")));
        Map<String, String> before = DEVICES.get(deviceId);
        if (before != null && empty(sent.get("token"))) {
            sent.put("token", before.get("token"));
        }
        DEVICES.put(deviceId, sent);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("device_id", deviceId);
        answer.addProperty("country", sent.get("country"));
        answer.addProperty("currency", sent.get("currency"));
        return BackendStandIn.Response.json(answer.toString());
    }

    /** device_install_verify: whether the device that answers is one registered. */
    private static BackendStandIn.Response verifyInstall(BackendStandIn.Request request) {
        String deviceId = request.param("device_id");
        Map<String, String> device = empty(deviceId) ? null : DEVICES.get(deviceId);
        if (device != null) {
            device.put("install_verified", "true");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("device_id", deviceId);
        answer.addProperty("installed", device != null);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** app_ctanalytics (JSON: the device fields and "events"): accepts a batch of events. */
    private static BackendStandIn.Response analytics(BackendStandIn.Request request) {
        JsonObject batch;
        try {
            batch = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (Exception e) {
            return BackendStandIn.Response.error(400, "not a JSON object");
        }
        JsonArray events = batch.has("events") && batch.get("events").isJsonArray()
                ? batch.getAsJsonArray("events") : new JsonArray();
        if (events.size() == 0) {
            return BackendStandIn.Response.error(400, "no events");
        }
        ANALYTICS.add(batch);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("accepted", events.size());
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_detail_review/{activity_id}: the reviews of a local activity from
     * stubs/backend/data/platform_reviews.json, newest first; an activity with none gets an empty list.
     */
    private static BackendStandIn.Response localReviews(BackendStandIn.Request request) throws Exception {
        String activityId = request.key.contains("/") ? request.key.substring(request.key.indexOf('/') + 1) : "";
        JsonArray reviews = JsonParser.parseString(BackendStandIn.data("platform_reviews.json")).getAsJsonObject()
                .getAsJsonObject("reviews").getAsJsonArray(activityId);
        List<JsonObject> sorted = new ArrayList<>();
        if (reviews != null) {
            for (JsonElement e : reviews) {
                sorted.add(e.getAsJsonObject());
            }
        }
        sorted.sort(java.util.Comparator.comparing(PlatformRoutes::reviewDay).reversed());
        JsonArray answer = new JsonArray();
        sorted.forEach(answer::add);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** A review's date (dd-MM-yyyy, as the app reads it) as yyyyMMdd, which sorts by year, month, then day. */
    static String reviewDay(JsonObject review) {
        String[] date = review.get("date").getAsString().split("-");
        return date[2] + date[1] + date[0];
    }
}
