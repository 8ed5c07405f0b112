// Stand-in for the app's servers: the answers of the trains area's API keys (train search, seat
// availability, itinerary, travellers, booking, PNR status) and the trips list and trip details.
// Each answer is computed from the request over stubs/backend/data/trains_*.json. It also stands in
// for the rail account link page (trn_irctc_sync) and for the payment gateway of a train booking:
// the pre-payment (trn_payment) hands the itinerary to the gateway, which pays it only when a test
// set payments paid, and sends the app back to its payment answer; the booking (trn_book) then
// books the session's paid itinerary and keeps it as the user's train trip, with its PNR, among her
// trip details (TripsRoutes). trn_pnr_status/{trip_id} reads the current status of a trip's PNR
// into the trip's bookings. It also stands in for the partner train-booking service that the
// Braneren SDK signs in to (whitelabelapi, on the host the setting partner.domain names): its sign-in
// and the booking and trips pages it loads, over stubs/backend/data/trains_partner.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class TrainsRoutes {

    private TrainsRoutes() {
    }

    static void register() {
        BackendStandIn.register("trn_search", TrainsRoutes::search);
        BackendStandIn.register("trn_availability", TrainsRoutes::availability);
        BackendStandIn.register("pnr_check_url", TrainsRoutes::pnrStatus);
        BackendStandIn.register("trn_pnr_status", TrainsRoutes::tripPnrStatus);
        BackendStandIn.register("trp_list", TrainsRoutes::tripList);
        BackendStandIn.register("trn_irctc_sync", TrainsRoutes::irctcSync);
        BackendStandIn.register("trn_itinerary", TrainsRoutes::itinerary);
        BackendStandIn.register("usr_recent_travellers", TrainsRoutes::recentTravellers);
        BackendStandIn.register("trn_traveller", TrainsRoutes::travellers);
        BackendStandIn.register("trn_payment", TrainsRoutes::payment);
        BackendStandIn.register(GATEWAY_PATH, TrainsRoutes::gateway);
        BackendStandIn.register(PAY_RESPONSE_PATH, TrainsRoutes::payResponse);
        BackendStandIn.register("trn_book", TrainsRoutes::book);
        BackendStandIn.register("trp_notify_enroll", TrainsRoutes::enrolPnr);
        BackendStandIn.register(PARTNER_TOKEN_PATH, TrainsRoutes::partnerToken);
        BackendStandIn.register(PARTNER_API, TrainsRoutes::partner);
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
            quotas.add("CK", seat(tatkal, String.valueOf(Math.round(km * data.getAsJsonObject("perKm").get(cls).getAsDouble()
                    * data.get("tatkalShare").getAsDouble()))));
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

    /** A PNR booked here or one of the data file, or null. */
    private static JsonObject pnr(String pnr) throws Exception {
        JsonObject file = JsonParser.parseString(BackendStandIn.data("trains_pnrs.json")).getAsJsonObject();
        return pnr == null ? null : PNRS.containsKey(pnr) ? PNRS.get(pnr) : file.has(pnr) ? file.getAsJsonObject(pnr) : null;
    }

    /** The status of a known PNR (boarding date counted from today); an unknown one is invalid. */
    private static BackendStandIn.Response pnrStatus(BackendStandIn.Request request) throws Exception {
        String pnr = request.param("pnr");
        JsonObject known = pnr(pnr);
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
     * A trip's bookings from its PNR's current status, one a passenger: a berth "B2,34,LB" is
     * confirmed in that coach, seat and berth; "WL 3" or "RAC 4" wait at that number.
     */
    private static JsonArray bookings(JsonObject known) {
        JsonArray list = new JsonArray();
        JsonArray passengers = known.getAsJsonArray("passengers");
        for (int i = 0; i < passengers.size(); i++) {
            String status = str(passengers.get(i).getAsJsonObject(), "cs");
            JsonObject booking = new JsonObject();
            booking.addProperty("id", "T" + (i + 1));
            booking.addProperty("segment_seq_no", "1");
            booking.addProperty("pax_info_seq_no", String.valueOf(i + 1));
            booking.addProperty("booking_status", "P");
            java.util.regex.Matcher waiting = java.util.regex.Pattern.compile("(WL|RAC) ?(\\d+)").matcher(status);
            String[] berth = status.split(",");
            if (waiting.matches()) {
                booking.addProperty("confirmation_status", waiting.group(1));
                booking.addProperty("wait_list_number", waiting.group(2));
            } else if (berth.length > 1) {
                booking.addProperty("confirmation_status", "CNF");
                booking.addProperty("coach_number", berth[0].trim());
                booking.addProperty("seat_number", berth[1].trim());
                if (berth.length > 2) {
                    booking.addProperty("berth_type", berth[2].trim());
                }
            } else {
                booking.addProperty("confirmation_status", status);
            }
            list.add(booking);
        }
        return list;
    }

    /**
     * trn_pnr_status/{trip_id}: the signed-in user's train trip takes its PNR's current status into
     * its bookings (status SUCCESS); a trip with no PNR the railway knows is UNAVAILABLE.
     */
    private static BackendStandIn.Response tripPnrStatus(BackendStandIn.Request request) throws Exception {
        String tripRef = request.key.substring(request.key.indexOf('/') + 1);
        JsonObject trip = request.key.indexOf('/') < 0 ? null : TripsRoutes.trainTrip(tripRef);
        JsonObject known = trip == null ? null
                : pnr(str(trip.getAsJsonObject("train_bookings").getAsJsonObject("train_booking"), "pnr"));
        if (known == null) {
            return BackendStandIn.Response.json("{\"status\":\"UNAVAILABLE\"}");
        }
        TripsRoutes.trainStatus(tripRef, bookings(known));
        return BackendStandIn.Response.json("{\"status\":\"SUCCESS\"}");
    }

    /**
     * The signed-in user's trips (the data file's, dated from today, and those booked in the run),
     * upcoming (soonest first) or expired (latest first) by their travel date; a request without a
     * signed-in user gets 401.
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
        all.addAll(TripsRoutes.bookedList(user));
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
        Comparator<JsonElement> byDate = Comparator.comparing(t -> format.parse(str(t.getAsJsonObject(), "travel_date"), new ParsePosition(0)));
        upcoming.asList().sort(byDate);
        expired.asList().sort(byDate.reversed());
        JsonObject reply = new JsonObject();
        reply.add("upcoming_trips", upcoming);
        reply.add("expired_trips", expired);
        reply.addProperty("mhash", Integer.toHexString(reply.toString().hashCode()));
        return BackendStandIn.Response.json(reply.toString());
    }

    /** The gateway a pre-payment sends the app's payment page to. */
    static final String GATEWAY_PATH = "/trains/gateway";

    /**
     * Where the gateway sends the app back: the payment page takes a page as the payment's answer
     * only when its URL holds both words of this path (TrainsPaymentInterstitial).
     */
    static final String PAY_RESPONSE_PATH = "/trains/apppayresponse/cleartrip";

    /** The itineraries made here, by id: the request, the train's stretch and the fare. */
    private static final java.util.Map<String, JsonObject> ITINERARIES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The itinerary the session paid for last; the booking (which names none) books it. */
    private static volatile String paid;

    private static int nextItinerary = 4100;

    private static JsonObject failure(String status, String message) {
        JsonObject failure = new JsonObject();
        failure.addProperty("status", status);
        failure.addProperty("ErrMsg01", message);
        JsonObject answer = new JsonObject();
        answer.add("failure", failure);
        return answer;
    }

    /**
     * trn_irctc_sync: the page where the signed-in user links a rail account. A GET shows the form
     * (usermail from the query); its POST (irctc_user) records the rail user id in the user's
     * profile, as the contact detail irctc/b2cenduser, and the page tells the app through its
     * CleartripSync bridge.
     */
    private static BackendStandIn.Response irctcSync(BackendStandIn.Request request) throws Exception {
        if (AccountRoutes.signedInUser() == null) {
            return BackendStandIn.Response.error(401, "not signed in");
        }
        String railUser = request.param("irctc_user");
        if (!"POST".equals(request.method)) {
            return new BackendStandIn.Response(200, "text/html", "<form method=\"post\"><p>Link your rail account to "
                    + request.param("usermail") + "</p><input name=\"irctc_user\"><button>Link</button></form>");
        }
        if (railUser == null || !railUser.matches("[A-Za-z0-9_]{3,35}")) {
            return new BackendStandIn.Response(200, "text/html", "<p>Enter your rail user id</p>"
                    + "<script>CleartripSync.processIrctcSync('failed')</script>");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("category", "irctc");
        detail.addProperty("name", "b2cenduser");
        detail.addProperty("value", railUser);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject body = new JsonObject();
        body.add("other_details", details);
        AccountRoutes.prefillSwitch(new BackendStandIn.Request("POST", "usr_prefill_switch", new java.util.HashMap<>(),
                body.toString(), request.headers));
        return new BackendStandIn.Response(200, "text/html", "<p>Linked " + railUser + "</p>"
                + "<script>CleartripSync.processIrctcSync('success')</script>");
    }

    private static int count(JsonObject itinerary, String name) {
        String value = str(itinerary, name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * trn_itinerary (JSON {itinerary:{adt,chd,snrm,snrf,dt,qta,cls,trs.tr.ts.t{frm,to,tn}}}): the
     * fare of the stretch for the travellers: per traveller the class's fare per km (less the
     * type's concession, plus the tatkal share on quota CK), the reservation charge and the service
     * fee, and one transaction fee.
     */
    private static synchronized BackendStandIn.Response itinerary(BackendStandIn.Request request) throws Exception {
        JsonObject asked = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonObject("itinerary");
        JsonObject leg = asked.getAsJsonObject("trs").getAsJsonObject("tr").getAsJsonObject("ts").getAsJsonObject("t");
        JsonObject data = trainsData();
        JsonObject train = train(data, str(leg, "tn"));
        String cls = str(asked, "cls");
        if (train == null || !train.getAsJsonObject("seats").has(cls)) {
            return BackendStandIn.Response.json(failure("INVALID_TRAIN", "This train does not run in class " + cls).toString());
        }
        JsonArray route = train.getAsJsonArray("route");
        int a = index(route, str(leg, "frm"));
        int b = index(route, str(leg, "to"));
        int travellers = count(asked, "adt") + count(asked, "chd") + count(asked, "snrm") + count(asked, "snrf");
        if (a < 0 || b <= a || travellers < 1 || travellers > 6) {
            return BackendStandIn.Response.json(failure("INVALID_ITINERARY", "The stations or travellers are not valid").toString());
        }
        JsonObject origin = route.get(a).getAsJsonObject();
        JsonObject end = route.get(b).getAsJsonObject();
        int km = end.get("km").getAsInt() - origin.get("km").getAsInt();
        double perKm = data.getAsJsonObject("perKm").get(cls).getAsDouble();
        boolean tatkal = "CK".equalsIgnoreCase(str(asked, "qta"));
        long tatkalExtra = tatkal ? Math.round(km * perKm * data.get("tatkalShare").getAsDouble()) : 0;
        JsonObject fare = new JsonObject();
        long baseFares = 0;
        for (String type : new String[]{"adt", "chd", "snrm", "snrf"}) {
            long each = Math.round(km * perKm * data.getAsJsonObject("concession").get(type).getAsDouble()) + tatkalExtra;
            fare.addProperty("bf" + type, String.valueOf(each));
            fare.addProperty("totbf" + type, String.valueOf(each * count(asked, type)));
            baseFares += each * count(asked, type);
        }
        long railCharge = (long) data.getAsJsonObject("reservationCharge").get(cls).getAsInt() * travellers;
        long serviceFee = (long) data.get("serviceFeePerTraveller").getAsInt() * travellers;
        long transactionFee = data.get("transactionFee").getAsInt();
        fare.addProperty("railchg", String.valueOf(railCharge));
        fare.addProperty("ctsvf", String.valueOf(serviceFee));
        fare.addProperty("tf", String.valueOf(transactionFee));
        fare.addProperty("tot", String.valueOf(baseFares + railCharge + serviceFee + transactionFee));
        String id = "TI" + (nextItinerary++);
        int days = end.get("day").getAsInt() - origin.get("day").getAsInt();
        JsonObject t = new JsonObject();
        t.addProperty("mealpref", String.valueOf(train.has("meals") && train.get("meals").getAsBoolean()));
        t.addProperty("berthpref", cls);
        JsonObject reply = new JsonObject();
        reply.addProperty("itinerary_id", id);
        reply.addProperty("drn", String.valueOf(days * 86400L + seconds(str(end, "at")) - seconds(str(origin, "dt"))));
        reply.add("fare", fare);
        JsonObject ts = new JsonObject();
        ts.add("t", t);
        JsonObject tr = new JsonObject();
        tr.add("ts", ts);
        JsonObject trs = new JsonObject();
        trs.add("tr", tr);
        reply.add("trs", trs);
        JsonObject kept = new JsonObject();
        kept.add("asked", asked);
        kept.add("fare", fare);
        ITINERARIES.put(id, kept);
        return BackendStandIn.Response.json(reply.toString());
    }

    /** usr_recent_travellers: the people of the signed-in user's account (account_users.json), by their ids. */
    private static BackendStandIn.Response recentTravellers(BackendStandIn.Request request) throws Exception {
        JsonArray people = new JsonArray();
        JsonObject user = null;
        for (JsonElement account : JsonParser.parseString(BackendStandIn.data("account_users.json")).getAsJsonObject()
                .getAsJsonArray("users")) {
            JsonObject candidate = account.getAsJsonObject().getAsJsonObject("user");
            if (str(candidate, "username").equalsIgnoreCase(String.valueOf(AccountRoutes.signedInUser()))) {
                user = candidate;
            }
        }
        if (user == null || !str(user, "id").equals(request.param("user-id"))) {
            return BackendStandIn.Response.error(401, "not signed in");
        }
        for (JsonElement person : user.getAsJsonArray("people")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("user-id", str(person.getAsJsonObject(), "id"));
            people.add(entry);
        }
        return BackendStandIn.Response.json(people.toString());
    }

    /** The ages a traveller type may have (TrainsTravellersEditActivity offers the same). */
    private static boolean ageFits(String type, int age) {
        switch (type.toLowerCase(Locale.US)) {
            case "child": return age >= 5 && age <= 11;
            case "srmen": return age >= 60;
            case "srwomen": return age >= 58;
            default: return age >= 12;
        }
    }

    /**
     * trn_traveller (JSON {itinerary_id, mobile, email, trv:[{type,title,first_name,last_name,age}]}):
     * the itinerary's travellers, as many of each type as it was made for, named, of an age their
     * type allows and at most 15 letters a full name, and a 10-digit mobile number. The answer
     * names the banks the payment takes for net banking.
     */
    private static BackendStandIn.Response travellers(BackendStandIn.Request request) throws Exception {
        JsonObject sent = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject itinerary = ITINERARIES.get(str(sent, "itinerary_id"));
        if (itinerary == null) {
            return BackendStandIn.Response.json(failure("INVALID_ITINERARY", "Your itinerary has expired").toString());
        }
        if (!str(sent, "mobile").matches("[0-9]{10}")) {
            return BackendStandIn.Response.json(failure("INVALID_MOBILE", "Enter a valid mobile number").toString());
        }
        java.util.Map<String, Integer> types = new java.util.HashMap<>();
        for (JsonElement element : sent.getAsJsonArray("trv")) {
            JsonObject t = element.getAsJsonObject();
            String name = str(t, "first_name") + str(t, "last_name");
            String age = str(t, "age");
            if (name.isEmpty() || name.length() > 15 || !age.matches("[0-9]+") || !ageFits(str(t, "type"), Integer.parseInt(age))) {
                return BackendStandIn.Response.json(failure("INVALID_TRAVELLER", "Check the details of "
                        + str(t, "first_name")).toString());
            }
            types.merge(str(t, "type").toLowerCase(Locale.US), 1, Integer::sum);
        }
        JsonObject asked = itinerary.getAsJsonObject("asked");
        if (types.getOrDefault("adult", 0) != count(asked, "adt") || types.getOrDefault("child", 0) != count(asked, "chd")
                || types.getOrDefault("srmen", 0) != count(asked, "snrm") || types.getOrDefault("srwomen", 0) != count(asked, "snrf")) {
            return BackendStandIn.Response.json(failure("INVALID_TRAVELLER", "The travellers don't match the itinerary").toString());
        }
        itinerary.add("travellers", sent.getAsJsonArray("trv"));
        itinerary.addProperty("email", str(sent, "email"));
        JsonObject success = new JsonObject();
        success.addProperty("itinerary_id", str(sent, "itinerary_id"));
        success.addProperty("status", "TRAVELLERS_ADDED");
        success.add("netBankingBanks", PaymentsRoutes.netBankingBanks());
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * trn_payment (form: itinerary_id, payment_mode and its fields): for an itinerary with its
     * travellers, the gateway's address and the fields to post to it; a card needs its number (or
     * a stored card's id) and its CVV, net banking a bank.
     */
    private static BackendStandIn.Response payment(BackendStandIn.Request request) {
        JsonObject itinerary = request.param("itinerary_id") == null ? null : ITINERARIES.get(request.param("itinerary_id"));
        if (itinerary == null || !itinerary.has("travellers")) {
            return BackendStandIn.Response.json(failure("INVALID_MISSING_PARAMETERS", "Please add the travellers first").toString());
        }
        String mode = String.valueOf(request.param("payment_mode"));
        String card = String.valueOf(request.param("card_number")).replace(" ", "");
        boolean cardOk = (card.matches("\\d{13,16}") || request.param("user_card_id") != null)
                && String.valueOf(request.param("cvv_code")).matches("\\d{3,4}");
        if (mode.equals("C") ? !cardOk : !mode.equals("NB") || request.param("issuing_bank") == null) {
            return BackendStandIn.Response.json(failure("INVALID_MISSING_PARAMETERS", "Invalid payment details").toString());
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("itinerary_id", request.param("itinerary_id"));
        fields.addProperty("amount", itinerary.getAsJsonObject("fare").get("tot").getAsString());
        fields.addProperty("payment_mode", mode);
        JsonObject success = new JsonObject();
        success.addProperty("formAction", "https://" + request.headers.get("Host").get(0) + GATEWAY_PATH);
        success.add("redirectionParams", fields);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The payment gateway (the form of a pre-payment): pays the amount only when a test set
     * payments paid, else declines it; either way it sends the browser back to the app's answer.
     */
    private static BackendStandIn.Response gateway(BackendStandIn.Request request) {
        JsonObject itinerary = request.param("itinerary_id") == null ? null : ITINERARIES.get(request.param("itinerary_id"));
        if (itinerary == null || !itinerary.getAsJsonObject("fare").get("tot").getAsString().equals(request.param("amount"))) {
            return BackendStandIn.Response.error(400, "unknown payment");
        }
        if (BackendStandIn.isPaymentsPaid()) {
            itinerary.addProperty("paid", request.param("payment_mode"));
        }
        return BackendStandIn.Response.redirect("https://" + request.headers.get("Host").get(0) + PAY_RESPONSE_PATH
                + "?itinerary_id=" + request.param("itinerary_id"));
    }

    /** The payment's answer: paid, or to be paid again. A paid itinerary is the session's to book. */
    private static BackendStandIn.Response payResponse(BackendStandIn.Request request) {
        JsonObject itinerary = request.param("itinerary_id") == null ? null : ITINERARIES.get(request.param("itinerary_id"));
        if (itinerary == null || !itinerary.has("paid")) {
            return BackendStandIn.Response.json(failure("PAYMENT_RETRY", "Your payment was declined").toString());
        }
        paid = request.param("itinerary_id");
        JsonObject success = new JsonObject();
        success.addProperty("status", "PAYMENT_SUCCESS");
        success.addProperty("itinerary_id", paid);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * trn_book (no parameters): books the itinerary the session paid for: its seats are taken from
     * the train's class on that date, and its PNR can be checked. Without a paid itinerary the
     * booking fails.
     */
    private static synchronized BackendStandIn.Response book(BackendStandIn.Request request) throws Exception {
        String id = paid;
        JsonObject itinerary = id == null ? null : ITINERARIES.get(id);
        if (itinerary == null || itinerary.has("tripID")) {
            return BackendStandIn.Response.json(failure("BOOK_FAILED", "No paid booking").toString());
        }
        paid = null;
        JsonObject asked = itinerary.getAsJsonObject("asked");
        JsonObject leg = asked.getAsJsonObject("trs").getAsJsonObject("tr").getAsJsonObject("ts").getAsJsonObject("t");
        JsonArray travellers = itinerary.getAsJsonArray("travellers");
        String date = str(asked, "dt").replace('-', '/');
        BOOKED.merge(str(leg, "tn") + "|" + str(asked, "cls") + "|" + date, travellers.size(), Integer::sum);
        String tripId = "Q" + id.substring(2) + "19";
        String pnr = "45" + String.format(Locale.US, "%08d", Math.abs((tripId + date).hashCode()) % 100000000);
        JsonObject known = new JsonObject();
        JsonObject train = train(trainsData(), str(leg, "tn"));
        known.addProperty("trainName", str(train, "tn"));
        known.addProperty("trainNumber", str(leg, "tn"));
        known.addProperty("fromCode", str(leg, "frm"));
        known.addProperty("toCode", str(leg, "to"));
        known.addProperty("boardingDate", str(asked, "dt"));
        known.addProperty("bookingClass", str(asked, "cls"));
        known.addProperty("chartStatus", "Chart not prepared");
        JsonArray passengers = new JsonArray();
        for (int i = 0; i < travellers.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("p", "Passenger " + (i + 1));
            p.addProperty("bs", "CNF");
            p.addProperty("cs", "CNF");
            passengers.add(p);
        }
        known.add("passengers", passengers);
        PNRS.put(pnr, known);
        itinerary.addProperty("tripID", tripId);
        TripsRoutes.addTrip(AccountRoutes.signedInUser(), trip(tripId, pnr, itinerary, train, known));
        JsonObject success = new JsonObject();
        success.addProperty("tripID", tripId);
        success.addProperty("pnr", pnr);
        success.add("fare", itinerary.getAsJsonObject("fare"));
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The train trip of a booking as its trip details give it: the stretch's stations and times,
     * the first traveller as its contact, the travellers, the payment and the PNR with its bookings. A cancellation keeps each
     * traveller's reservation charge and service fee.
     */
    private static JsonObject trip(String tripId, String pnr, JsonObject itinerary, JsonObject train, JsonObject known)
            throws Exception {
        JsonObject asked = itinerary.getAsJsonObject("asked");
        JsonObject leg = asked.getAsJsonObject("trs").getAsJsonObject("tr").getAsJsonObject("ts").getAsJsonObject("t");
        JsonArray route = train.getAsJsonArray("route");
        JsonObject origin = route.get(index(route, str(leg, "frm"))).getAsJsonObject();
        JsonObject end = route.get(index(route, str(leg, "to"))).getAsJsonObject();
        SimpleDateFormat format = new SimpleDateFormat(TripsRoutes.DATE_TIME, Locale.US);
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).parse(str(asked, "dt") + " " + str(origin, "dt")));
        String amount = itinerary.getAsJsonObject("fare").get("tot").getAsString();
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_ref", tripId);
        trip.addProperty("trip_name", str(origin, "n") + " to " + str(end, "n"));
        trip.addProperty("trip_type", "3");
        trip.addProperty("booking_status", "P");
        trip.addProperty("amount", amount);
        trip.addProperty("currency", "INR");
        trip.addProperty("start_date_time", format.format(day.getTime()));
        day.add(Calendar.DATE, end.get("day").getAsInt() - origin.get("day").getAsInt());
        day.add(Calendar.SECOND, (int) (seconds(str(end, "at")) - seconds(str(origin, "dt"))));
        trip.addProperty("end_date_time", format.format(day.getTime()));
        JsonObject first = itinerary.getAsJsonArray("travellers").get(0).getAsJsonObject();
        JsonObject contact = new JsonObject();
        contact.addProperty("title", str(first, "title"));
        contact.addProperty("first_name", str(first, "first_name"));
        contact.addProperty("last_name", str(first, "last_name"));
        trip.add("contact_detail", contact);
        JsonObject travellers = new JsonObject();
        travellers.addProperty("ADT", itinerary.getAsJsonArray("travellers").size() - count(asked, "chd"));
        travellers.addProperty("CHD", count(asked, "chd"));
        trip.add("travellers", travellers);
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_type", "C".equals(str(itinerary, "paid")) ? "CC" : str(itinerary, "paid"));
        payment.addProperty("status", "S");
        payment.addProperty("amount", amount);
        JsonArray payments = new JsonArray();
        payments.add(payment);
        trip.add("payments", payments);
        JsonObject booking = new JsonObject();
        booking.addProperty("pnr", pnr);
        booking.add("booking_info_list", bookings(known));
        JsonObject bookings = new JsonObject();
        bookings.add("train_booking", booking);
        trip.add("train_bookings", bookings);
        JsonObject data = trainsData();
        JsonObject standIn = new JsonObject();
        standIn.addProperty("cancellation_charge_per_traveller",
                data.getAsJsonObject("reservationCharge").get(str(asked, "cls")).getAsInt() + data.get("serviceFeePerTraveller").getAsInt());
        trip.add("stand_in", standIn);
        return trip;
    }

    /** PNRs enrolled for status pushes: pnr -> device tokens. */
    static final java.util.Map<String, java.util.Set<String>> ENROLLED = new java.util.concurrent.ConcurrentHashMap<>();

    /** The device tokens enrolled for the status pushes of a PNR. */
    public static java.util.Set<String> enrolled(String pnr) {
        return ENROLLED.getOrDefault(pnr, java.util.Collections.emptySet());
    }

    /**
     * trp_notify_enroll (JSON {pnr, deviceToken, json, enroll "true"/"false"}): enrols the device
     * for the status pushes of a PNR the railway knows, or takes it off; an unknown PNR is refused.
     */
    private static BackendStandIn.Response enrolPnr(BackendStandIn.Request request) throws Exception {
        JsonObject sent = JsonParser.parseString(request.body).getAsJsonObject();
        String pnr = str(sent, "pnr");
        JsonObject reply = new JsonObject();
        if (pnr(pnr) == null) {
            reply.addProperty("code", "404");
            reply.addProperty("message", "Unknown PNR " + pnr);
            return BackendStandIn.Response.json(reply.toString());
        }
        java.util.Set<String> devices = ENROLLED.computeIfAbsent(pnr, key -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        boolean enrol = "true".equals(str(sent, "enroll"));
        if (enrol) {
            devices.add(str(sent, "deviceToken"));
        } else {
            devices.remove(str(sent, "deviceToken"));
        }
        reply.addProperty("code", "200");
        reply.addProperty("message", (enrol ? "Enrolled " : "Unenrolled ") + pnr);
        return BackendStandIn.Response.json(reply.toString());
    }

    /** Where the app turns the web session's cookies into a partner's client token (ThirdPartyServices). */
    static final String PARTNER_TOKEN_PATH = "/accounts/uuid";

    /**
     * The client token of a partner (header clientId) for the web session whose cookies come
     * along (header Cookie), as a JSON string; without cookies there is no session to give one for.
     */
    private static BackendStandIn.Response partnerToken(BackendStandIn.Request request) {
        java.util.List<String> client = request.headers.get("clientId");
        java.util.List<String> cookie = request.headers.get("Cookie");
        if (client == null || cookie == null || cookie.get(0).trim().isEmpty()) {
            return BackendStandIn.Response.error(401, "no session");
        }
        return BackendStandIn.Response.json("\"" + client.get(0) + "-" + Integer.toHexString(cookie.get(0).hashCode()) + "\"");
    }

    /** The partner's API root (SdkConfig.baseUrl): whitelabelapi/... */
    static final String PARTNER_API = "whitelabelapi";

    /** Client tokens signed in to the partner, by token: the client that signed them in. */
    private static final java.util.Map<String, String> PARTNER_SESSIONS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The fields of a multipart form (the SDK's sign-in posts one). */
    private static java.util.Map<String, String> multipart(String body) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        java.util.regex.Matcher part = java.util.regex.Pattern.compile(
                "name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", java.util.regex.Pattern.DOTALL).matcher(body);
        while (part.find()) {
            fields.put(part.group(1), part.group(2));
        }
        return fields;
    }

    /**
     * whitelabelapi/services/account/authenticate/ (multipart: client_id, client_secret,
     * client_token, grant_type password): a known client with its secret signs the client token in
     * and gets where its web flow lives; anything else is refused. whitelabelapi/web/{path}
     * ?access_token=: the booking flow's page (home_path: the trains it books) or the trips page
     * (mytrip_path) of a signed-in token; another token gets the sign-in page again.
     */
    private static BackendStandIn.Response partner(BackendStandIn.Request request) throws Exception {
        JsonObject data = JsonParser.parseString(BackendStandIn.data("trains_partner.json")).getAsJsonObject();
        String path = request.key.substring(PARTNER_API.length());
        JsonObject answer = new JsonObject();
        if (path.equals("/services/account/authenticate/") && "POST".equals(request.method)) {
            java.util.Map<String, String> form = multipart(request.body);
            JsonObject client = form.get("client_id") == null ? null
                    : data.getAsJsonObject("clients").getAsJsonObject(form.get("client_id"));
            if (client == null || !str(client, "secret").equals(form.get("client_secret"))
                    || !"password".equals(form.get("grant_type")) || form.get("client_token") == null
                    || form.get("client_token").trim().isEmpty()) {
                answer.addProperty("success", false);
                answer.addProperty("error", "The partner could not sign you in.");
                return BackendStandIn.Response.json(answer.toString());
            }
            PARTNER_SESSIONS.put(form.get("client_token"), form.get("client_id"));
            JsonObject web = new JsonObject();
            web.addProperty("base_url", "https://" + request.headers.get("Host").get(0) + "/api/" + PARTNER_API + str(data, "web_path"));
            web.addProperty("home_path", str(data, "home_path"));
            web.addProperty("mytrip_path", str(data, "mytrip_path"));
            answer.addProperty("success", true);
            answer.add("data", web);
            return BackendStandIn.Response.json(answer.toString());
        }
        String client = request.param("access_token") == null ? null : PARTNER_SESSIONS.get(request.param("access_token"));
        JsonObject clientData = client == null ? null : data.getAsJsonObject("clients").getAsJsonObject(client);
        if (clientData == null || !path.startsWith(str(data, "web_path") + "/")) {
            return new BackendStandIn.Response(401, "text/html", "<html><body><h1>Sign in again</h1></body></html>");
        }
        String page = path.substring(str(data, "web_path").length());
        StringBuilder body = new StringBuilder();
        String title;
        if (page.equals(str(data, "home_path"))) {
            title = "Book train tickets";
            for (JsonElement element : trainsData().getAsJsonArray("trains")) {
                JsonArray route = element.getAsJsonObject().getAsJsonArray("route");
                body.append("<p>").append(str(element.getAsJsonObject(), "tn")).append(" (").append(str(element.getAsJsonObject(), "tno"))
                        .append(") ").append(str(route.get(0).getAsJsonObject(), "c")).append(" - ")
                        .append(str(route.get(route.size() - 1).getAsJsonObject(), "c")).append("</p>");
            }
        } else if (page.equals(str(data, "mytrip_path"))) {
            title = "My trips";
            body.append("<p>No trips booked through ").append(str(clientData, "name")).append(" yet.</p>");
        } else {
            return new BackendStandIn.Response(404, "text/html", "<html><body><h1>No such page</h1></body></html>");
        }
        return new BackendStandIn.Response(200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "<script>JavascriptInterface.sdkTopBar(true, '', '{\"title\":\"" + title
                + "\"}')</script></body></html>");
    }
}
