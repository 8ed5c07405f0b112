// Stand-in for the app's servers: the answers of the trains area's API keys (train search, seat
// availability, itinerary, travellers, booking, PNR status) and the trips list and trip details.
// Each answer is computed from the request over stubs/backend/data/trains_*.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class TrainsRoutes {

    private TrainsRoutes() {
    }

    static void register() {
        BackendStandIn.register("trn_search", TrainsRoutes::search);
        BackendStandIn.register("trn_availability", TrainsRoutes::availability);
        BackendStandIn.register("pnr_check_url", TrainsRoutes::pnrStatus);
        BackendStandIn.register("trp_list", TrainsRoutes::tripList);
    }

    private static JsonObject trainsData() throws Exception {
        return JsonParser.parseString(BackendStandIn.data("trains_trains.json")).getAsJsonObject();
    }

    private static int index(JsonArray route, String code) {
        for (int i = 0; i < route.size(); i++) {
            if (route.get(i).getAsJsonObject().get("c").getAsString().equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long seconds(String time) {
        String[] p = time.split(":");
        return Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60L;
    }

    /** Trains that run from one station to the other on the date, with the fares of the stretch. */
    private static BackendStandIn.Response search(BackendStandIn.Request request) throws Exception {
        String from = request.param("origin_station_code");
        String to = request.param("destination_station_code");
        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(request.param("date"));
        String weekday = new SimpleDateFormat("EEE", Locale.US).format(date).toUpperCase(Locale.US);
        JsonObject data = trainsData();
        JsonObject perKm = data.getAsJsonObject("perKm");
        JsonArray trains = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            JsonArray route = train.getAsJsonArray("route");
            int a = index(route, from);
            int b = index(route, to);
            if (a < 0 || b <= a) {
                continue;
            }
            JsonObject origin = route.get(a).getAsJsonObject();
            JsonObject end = route.get(b).getAsJsonObject();
            // The train's running days count from its first station.
            Calendar start = Calendar.getInstance();
            start.setTime(date);
            start.add(Calendar.DATE, -origin.get("day").getAsInt());
            String startDay = new SimpleDateFormat("EEE", Locale.US).format(start.getTime()).toUpperCase(Locale.US);
            if (!str(train, "days").contains(origin.get("day").getAsInt() == 0 ? weekday : startDay)) {
                continue;
            }
            int km = end.get("km").getAsInt() - origin.get("km").getAsInt();
            JsonArray fc = new JsonArray();
            for (String cls : train.getAsJsonObject("seats").keySet()) {
                JsonObject fare = new JsonObject();
                fare.addProperty("cc", cls);
                fare.addProperty("f", String.valueOf(Math.round(km * perKm.get(cls).getAsDouble())));
                fc.add(fare);
            }
            int days = end.get("day").getAsInt() - origin.get("day").getAsInt();
            long duration = days * 86400L + seconds(str(end, "at")) - seconds(str(origin, "dt"));
            Calendar arrival = Calendar.getInstance();
            arrival.setTime(date);
            arrival.add(Calendar.DATE, days);
            JsonObject t = new JsonObject();
            t.addProperty("tn", str(train, "tn"));
            t.addProperty("tno", str(train, "tno"));
            t.addProperty("nbs", train.has("nbs") ? train.get("nbs").getAsInt() : 0);
            t.addProperty("tb", from);
            t.addProperty("te", str(train, "te"));
            t.addProperty("tdt", str(origin, "dt"));
            t.addProperty("tat", str(end, "at"));
            t.addProperty("tad", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(arrival.getTime()));
            t.addProperty("td", String.valueOf(duration));
            JsonObject fcls = new JsonObject();
            fcls.add("fc", fc);
            t.add("fcls", fcls);
            // Boarding may be at the searched station or a later one, arrival at the searched
            // station or an earlier one: the searched ones first.
            t.add("tfs", stations(route, a, b - 1, date, origin.get("day").getAsInt()));
            t.add("tts", stations(route, b, a + 1, date, origin.get("day").getAsInt()));
            JsonObject wrapper = new JsonObject();
            wrapper.add("t", t);
            trains.add(wrapper);
        }
        JsonObject reply = new JsonObject();
        reply.add("trains", trains);
        return BackendStandIn.Response.json(reply.toString());
    }

    /** Route stations first..last (either way), each with its dates counted from the searched day. */
    private static JsonObject stations(JsonArray route, int first, int last, Date date, int dayOffset) {
        JsonArray list = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (int i = first; first <= last ? i <= last : i >= last; i += first <= last ? 1 : -1) {
            JsonObject s = route.get(i).getAsJsonObject();
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            day.add(Calendar.DATE, s.get("day").getAsInt() - dayOffset);
            JsonObject station = new JsonObject();
            station.addProperty("c", str(s, "c"));
            station.addProperty("n", str(s, "n"));
            station.addProperty("at", str(s, "at"));
            station.addProperty("ad", s.has("at") ? format.format(day.getTime()) : "");
            station.addProperty("dt", str(s, "dt"));
            station.addProperty("dd", s.has("dt") ? format.format(day.getTime()) : "");
            list.add(station);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("station", list);
        return wrapper;
    }

    private static JsonObject train(JsonObject data, String number) {
        for (JsonElement element : data.getAsJsonArray("trains")) {
            if (str(element.getAsJsonObject(), "tno").equals(number)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Seats of the searched class on the searched day and the five days after it: date -> quota
     * (GN general, CK tatkal) -> seat; the seats of the data file less those booked here.
     */
    private static BackendStandIn.Response availability(BackendStandIn.Request request) throws Exception {
        JsonObject data = trainsData();
        JsonObject train = train(data, request.param("train_number"));
        String cls = request.param("class");
        if (train == null || cls == null) {
            return BackendStandIn.Response.json("{\"status\":400}");
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        JsonArray route = train.getAsJsonArray("route");
        int km = route.get(route.size() - 1).getAsJsonObject().get("km").getAsInt();
        JsonElement seatsOfClass = train.getAsJsonObject("seats").get(cls);
        StringBuilder reply = new StringBuilder("{");
        Calendar day = Calendar.getInstance();
        day.setTime(format.parse(request.param("date")));
        for (int i = 0; i < 6; i++) {
            String date = format.format(day.getTime());
            int seats = seatsOfClass == null ? 0 : seatsOfClass.getAsInt() - booked(request.param("train_number"), cls, date);
            int tatkal = seatsOfClass == null ? 0 : seatsOfClass.getAsInt() / 10;
            JsonObject quotas = new JsonObject();
            quotas.add("GN", seat(seats, "0"));
            quotas.add("CK", seat(tatkal, String.valueOf(Math.round(km * data.getAsJsonObject("perKm").get(cls).getAsDouble() * 0.3))));
            reply.append('"').append(date).append("\":").append(quotas).append(',');
            day.add(Calendar.DATE, 1);
        }
        // The app cuts the reply at its last comma: the status comes last.
        return BackendStandIn.Response.json(reply.append("\"status\":200}").toString());
    }

    private static JsonObject seat(int seats, String extra) {
        JsonObject seat = new JsonObject();
        seat.addProperty("ss", seats > 0 ? "Available" : "Waitlist");
        seat.addProperty("sc", seats > 0 ? String.valueOf(seats) : "WL" + (1 - seats));
        seat.addProperty("sf", "false");
        seat.addProperty("ex", extra);
        return seat;
    }

    /** Bookings made on the stand-in: train|class|date -> passengers. */
    private static final java.util.Map<String, Integer> BOOKED = new java.util.concurrent.ConcurrentHashMap<>();

    private static int booked(String train, String cls, String date) {
        return BOOKED.getOrDefault(train + "|" + cls + "|" + date, 0);
    }

    /** PNRs of the data file and of bookings made here. */
    static final java.util.Map<String, JsonObject> PNRS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The status of a known PNR (boarding date counted from today); an unknown one is invalid. */
    private static BackendStandIn.Response pnrStatus(BackendStandIn.Request request) throws Exception {
        String pnr = request.param("pnr");
        JsonObject known = PNRS.get(String.valueOf(pnr));
        JsonObject file = JsonParser.parseString(BackendStandIn.data("trains_pnrs.json")).getAsJsonObject();
        if (known == null && pnr != null && file.has(pnr)) {
            known = file.getAsJsonObject(pnr);
        }
        if (known == null) {
            return BackendStandIn.Response.json("{\"status\":400,\"message\":\"Invalid PNR\"}");
        }
        Calendar boarding = Calendar.getInstance();
        boarding.add(Calendar.DATE, known.has("daysFromToday") ? known.get("daysFromToday").getAsInt() : 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("pnr", pnr);
        for (String name : new String[]{"trainName", "trainNumber", "fromCode", "toCode", "bookingClass", "chartStatus"}) {
            reply.addProperty(name, str(known, name));
        }
        reply.addProperty("boardingDate", known.has("boardingDate") ? str(known, "boardingDate")
                : new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(boarding.getTime()));
        reply.add("paxList", known.getAsJsonArray("passengers"));
        return BackendStandIn.Response.json(reply.toString());
    }

    /**
     * The signed-in user's trips (the data file's, dated from today),
     * upcoming or expired by their travel date; a request without a signed-in user gets 401.
     */
    private static BackendStandIn.Response tripList(BackendStandIn.Request request) throws Exception {
        String user = AccountRoutes.signedInUser();
        if (user == null) {
            return BackendStandIn.Response.json("{\"status_code\":\"401\"}");
        }
        JsonObject file = JsonParser.parseString(BackendStandIn.data("trains_trips.json")).getAsJsonObject();
        JsonArray all = new JsonArray();
        if (file.has(user)) {
            all.addAll(file.getAsJsonArray(user));
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
        JsonArray upcoming = new JsonArray();
        JsonArray expired = new JsonArray();
        for (JsonElement element : all) {
            JsonObject trip = element.getAsJsonObject().deepCopy();
            if (trip.has("daysFromToday")) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, trip.remove("daysFromToday").getAsInt());
                String[] time = str(trip, "time").split(":");
                day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                day.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                trip.addProperty("travel_date", format.format(day.getTime()));
            }
            trip.remove("time");
            (format.parse(str(trip, "travel_date")).after(new Date()) ? upcoming : expired).add(trip);
        }
        JsonObject reply = new JsonObject();
        reply.add("upcoming_trips", upcoming);
        reply.add("expired_trips", expired);
        reply.addProperty("mhash", Integer.toHexString(reply.toString().hashCode()));
        return BackendStandIn.Response.json(reply.toString());
    }
}
