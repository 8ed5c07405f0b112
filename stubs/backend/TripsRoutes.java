// Stand-in for the app's servers: the trips area's answers. The details of each trip of the signed-in
// user (lcl_trp_details<ref>, trp_details<ref>: the app appends the trip ref to the key's url, so each
// ref of stubs/backend/data/trips_details.json gets its routes), a guest's trip by trip id and e-mail,
// and the trip web pages: web check-in, cancellation and amendment (a flight's segments, a hotel's or
// train's dates); a trip's details are mailed to an address (trp_email_details). A cancellation
// refunds what was paid less the trip's cancellation charge per traveller, to the instrument that
// paid; a check-in marks the trip's check-in as requested. A fitness pass trip lists the classes
// scheduled on it (those of the data file and those booked in the run), counts them, and cancels an
// upcoming one (trp_cancel_fit_schedule). A train trip booked in the run (TrainsRoutes) and a flight,
// hotel or Local booking confirmed in the run (FlightsRoutes, HotelsRoutes, LocalRoutes, LocalMoreRoutes)
// are served as those of the data file, a guest's under the booking's contact e-mail, and the trips list
// (trp_list) lists the user's; a train trip's bookings are as booked until trn_pnr_status
// reads its PNR's current status into them. A hotel trip held by a card at the hotel (pah_cc pending)
// has the page that confirms the card (htl_pahcc/payment/{trip_id}). What was cancelled, checked in,
// confirmed or booked is kept for the run.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TripsRoutes {

    /** How trip details give a date and time: the time with its zone's offset. */
    static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final Pattern RELATIVE_DATE = Pattern.compile("@(-?\\d+) (\\d\\d):(\\d\\d)");
    /** Trip ref to the refund made when it was cancelled. */
    private static final Map<String, Long> CANCELLED = new ConcurrentHashMap<>();
    /** Trip refs whose web check-in was requested. */
    private static final Map<String, Boolean> CHECKED_IN = new ConcurrentHashMap<>();
    /** Fitness trip ref to the classes booked on its pass in the run. */
    private static final Map<String, JsonArray> CLASSES_BOOKED = new ConcurrentHashMap<>();
    /** Fitness trip ref and supplier enrollment id of each class cancelled. */
    private static final Map<String, Boolean> CLASSES_CANCELLED = new ConcurrentHashMap<>();
    /** Trips booked in the run, by user and trip ref ("user|ref"). */
    private static final Map<String, JsonObject> BOOKED = new ConcurrentHashMap<>();
    /** Train trip ref to its bookings as its PNR's last status read gave them. */
    private static final Map<String, JsonArray> TRAIN_STATUS = new ConcurrentHashMap<>();
    /** Hotel trip refs whose pay-at-hotel card was confirmed. */
    private static final Map<String, Boolean> PAHCC_CONFIRMED = new ConcurrentHashMap<>();
    /** The page that confirms a pay-at-hotel card; the app's page finishes on a URL holding "mobile-it-status". */
    private static final String PAHCC_KEY = "htl_pahcc";

    private TripsRoutes() {
    }

    static void register() {
        try {
            for (Map.Entry<String, JsonElement> user : file().entrySet()) {
                if (!user.getValue().isJsonObject()) {
                    continue;
                }
                for (String tripRef : user.getValue().getAsJsonObject().keySet()) {
                    routes(tripRef);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("trips_details.json", e);
        }
        BackendStandIn.register("lcl_trp_details_with_email", TripsRoutes::detailsByEmail);
        BackendStandIn.register("trp_web_checkin", TripsRoutes::webCheckin);
        BackendStandIn.register("trp_cancel", TripsRoutes::cancel);
        BackendStandIn.register("trp_ammend", TripsRoutes::amend);
        BackendStandIn.register("trp_email_details", TripsRoutes::email);
        BackendStandIn.register("trp_cancel_fit_schedule", TripsRoutes::cancelClass);
        BackendStandIn.register(PAHCC_KEY, TripsRoutes::pahCcPage);
    }

    private static void routes(String tripRef) {
        BackendStandIn.register("lcl_trp_details" + tripRef, request -> details(tripRef));
        BackendStandIn.register("trp_details" + tripRef, request -> details(tripRef));
    }

    /** Keeps a trip the user booked in the run (its dates as they are) and serves its details. */
    static void addTrip(String user, JsonObject trip) {
        BOOKED.put(user + "|" + trip.get("trip_ref").getAsString(), trip);
        routes(trip.get("trip_ref").getAsString());
    }

    /**
     * Whose the trip of a booked itinerary is: the signed-in user's, else the guest's who gave the
     * itinerary's contact e-mail (its email; lcl_trp_details_with_email finds it by that e-mail);
     * null for neither.
     */
    static String owner(JsonObject itinerary) {
        String user = AccountRoutes.signedInUser();
        return user != null ? user : itinerary.has("email") ? itinerary.get("email").getAsString().toLowerCase(Locale.US) : null;
    }

    /**
     * A Local booking confirmed in the run (the confirmation's success: tripId, cnm, dispName, fb,
     * payMode, cardNumber; and the itinerary it confirmed, with the contact's email) becomes the
     * signed-in user's trip, or the guest's under that e-mail: a
     * things-to-do or eat-out activity at its place and time for its guests, an event on its show, or a
     * fitness pass from today for its days.
     */
    static void addLocalTrip(JsonObject success, JsonObject itinerary) {
        try {
            addLocal(success, itinerary);
        } catch (Exception e) {
            throw new IllegalStateException("the trip of " + success, e);
        }
    }

    private static void addLocal(JsonObject success, JsonObject itinerary) throws Exception {
        String user = owner(itinerary);
        String tripRef = success.get("tripId").getAsString();
        if (user == null || BOOKED.containsKey(user + "|" + tripRef)) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        JsonObject booking = new JsonObject();
        JsonObject activity = itinerary.getAsJsonObject("activity");
        if (activity != null) {
            start.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(activity.get("startTime").getAsString()));
            end.setTime(start.getTime());
            end.add(Calendar.HOUR_OF_DAY, (int) Math.round(activity.get("durationHrs").getAsDouble()));
            JsonObject address = activity.getAsJsonObject("address");
            JsonObject element = new JsonObject();
            element.add("name", activity.get("variantName"));
            element.addProperty("address", (address.get("localityName").isJsonNull() ? "" : address.get("localityName").getAsString() + ", ")
                    + address.get("city").getAsString());
            element.add("city", address.get("city"));
            element.addProperty("start_date_time", format.format(start.getTime()));
            JsonObject duration = new JsonObject();
            duration.addProperty("days", 0);
            duration.addProperty("hours", (int) Math.round(activity.get("durationHrs").getAsDouble()));
            duration.addProperty("minutes", 0);
            element.add("duration", duration);
            JsonObject codes = new JsonObject();
            codes.addProperty("voucher_number", "LV-" + tripRef.substring(1));
            element.add("trip_codes", codes);
            JsonArray activities = new JsonArray();
            activities.add(element);
            booking.addProperty("localType", "Activity");
            booking.add("activities", activities);
        } else if ("events".equals(itinerary.get("product").getAsString())) {
            SimpleDateFormat shows = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            start.setTime(shows.parse(itinerary.get("start_time").getAsString()));
            end.setTime(shows.parse(itinerary.get("end_time").getAsString()));
            JsonObject event = new JsonObject();
            event.add("name", itinerary.get("name"));
            JsonArray events = new JsonArray();
            events.add(event);
            booking.addProperty("localType", "Event");
            booking.add("events", events);
        } else {
            JsonObject pass = itinerary.getAsJsonObject("pass");
            end.add(Calendar.DATE, pass.get("dur").getAsInt());
            JsonObject fitness = new JsonObject();
            fitness.addProperty("id", tripRef);
            fitness.add("allowedQuantity", pass.get("workouts"));
            fitness.addProperty("endDateTime", format.format(end.getTime()));
            fitness.add("subscriptionCode", pass.get("code"));
            fitness.add("vibrant", pass.get("vibr_clr"));
            fitness.add("info1", pass.get("info1"));
            fitness.add("info2", pass.get("info2"));
            JsonArray passes = new JsonArray();
            passes.add(fitness);
            JsonObject info = new JsonObject();
            info.add("classSchedules", new JsonArray());
            JsonArray infos = new JsonArray();
            infos.add(info);
            booking.addProperty("localType", "Fitness");
            booking.add("fitness", passes);
            booking.add("localBookingInfos", infos);
        }
        String amount = success.getAsJsonObject("fb").get("total").getAsString();
        String[] name = success.get("cnm").getAsString().split(" ", 2);
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_ref", tripRef);
        trip.add("trip_name", success.get("dispName"));
        trip.addProperty("trip_type", "16");
        trip.addProperty("booking_status", "P");
        trip.addProperty("amount", amount);
        trip.addProperty("currency", "INR");
        trip.addProperty("start_date_time", format.format(start.getTime()));
        trip.addProperty("end_date_time", format.format(end.getTime()));
        trip.addProperty("created_at", format.format(new java.util.Date()));
        JsonObject contact = new JsonObject();
        contact.addProperty("title", "");
        contact.addProperty("first_name", name[0]);
        contact.addProperty("last_name", name.length > 1 ? name[1] : "");
        trip.add("contact_detail", contact);
        if (itinerary.has("adults")) {
            JsonObject travellers = new JsonObject();
            travellers.add("ADT", itinerary.get("adults"));
            travellers.add("CHD", itinerary.get("children"));
            trip.add("travellers", travellers);
        }
        trip.add("payments", payments(success, itinerary, amount));
        trip.add("local_bookings", booking);
        JsonObject standIn = new JsonObject();
        standIn.addProperty("cancellation_charge_per_traveller", 0);
        trip.add("stand_in", standIn);
        addTrip(user, trip);
    }

    /**
     * What a booking's confirmation (payMode, cardNumber) says was paid and how, as a trip lists it:
     * a wallet by the name its itinerary keeps (wallet); nothing yet for pay at hotel (PP).
     */
    static JsonArray payments(JsonObject success, JsonObject itinerary, String amount) {
        JsonArray payments = new JsonArray();
        if ("PP".equals(success.get("payMode").getAsString())) {
            return payments;
        }
        JsonObject payment = new JsonObject();
        payment.add("payment_type", success.get("payMode"));
        payment.addProperty("status", "S");
        payment.addProperty("amount", amount);
        if (success.has("cardNumber")) {
            JsonObject card = new JsonObject();
            card.add("card_number", success.get("cardNumber"));
            payment.add("card_detail", card);
        }
        if ("TW".equals(success.get("payMode").getAsString())) {
            payment.add("payment_subtype", itinerary.get("wallet"));
        }
        payments.add(payment);
        return payments;
    }

    /**
     * The user's trips booked in the run as the trips list gives them: travel date, the product's
     * flag, the contact and upcoming, completed or cancelled.
     */
    static JsonArray bookedList(String user) throws Exception {
        JsonArray list = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
        for (Map.Entry<String, JsonObject> booked : BOOKED.entrySet()) {
            if (!booked.getKey().startsWith(user + "|")) {
                continue;
            }
            JsonObject trip = trip(user, booked.getValue().get("trip_ref").getAsString());
            java.util.Date start = format.parse(trip.get("start_date_time").getAsString());
            JsonObject entry = new JsonObject();
            entry.add("trip_ref", trip.get("trip_ref"));
            entry.add("trip_name", trip.get("trip_name"));
            entry.add("trip_type", trip.get("trip_type"));
            if (trip.has("train_bookings")) {
                entry.addProperty("train", "1");
            }
            if (trip.has("air_bookings")) {
                entry.addProperty("air", "1");
            }
            if (trip.has("hotel_bookings")) {
                entry.addProperty("hotel", "1");
            }
            if (trip.has("local_bookings")) {
                entry.add("local_type", trip.getAsJsonObject("local_bookings").get("localType"));
            }
            entry.addProperty("travel_date", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(start));
            JsonObject contact = trip.getAsJsonObject("contact_detail");
            entry.addProperty("travellers", (contact.get("first_name").getAsString() + " " + contact.get("last_name").getAsString()).trim());
            entry.addProperty("booking_status", CANCELLED.containsKey(trip.get("trip_ref").getAsString()) ? "cancelled"
                    : start.after(new java.util.Date()) ? "upcoming" : "completed");
            list.add(entry);
        }
        return list;
    }

    /** The signed-in user's train trip of this ref as it stands now, or null. */
    static JsonObject trainTrip(String tripRef) throws Exception {
        JsonObject trip = trip(AccountRoutes.signedInUser(), tripRef);
        return trip != null && trip.has("train_bookings") ? trip : null;
    }

    /** The bookings of a train trip as its PNR's current status gives them. */
    static void trainStatus(String tripRef, JsonArray bookings) {
        TRAIN_STATUS.put(tripRef, bookings);
    }

    private static JsonObject file() throws Exception {
        return JsonParser.parseString(BackendStandIn.data("trips_details.json")).getAsJsonObject();
    }

    /** The user's trip as it stands now (dates from today, cancellation, check-in), or null. */
    private static JsonObject trip(String user, String tripRef) throws Exception {
        JsonObject file = file();
        JsonElement held = user == null ? null : file.has(user) && file.getAsJsonObject(user).has(tripRef)
                ? file.getAsJsonObject(user).get(tripRef) : BOOKED.get(user + "|" + tripRef);
        if (held == null) {
            return null;
        }
        JsonObject trip = (JsonObject) dated(held.deepCopy());
        if (TRAIN_STATUS.containsKey(tripRef)) {
            trip.getAsJsonObject("train_bookings").getAsJsonObject("train_booking")
                    .add("booking_info_list", TRAIN_STATUS.get(tripRef).deepCopy());
        }
        if (CHECKED_IN.containsKey(tripRef)) {
            trip.addProperty("checkin_status", "y");
        }
        if (trip.has("pah_cc")) {
            JsonObject pahCc = trip.getAsJsonObject("pah_cc");
            pahCc.addProperty("status", PAHCC_CONFIRMED.containsKey(tripRef) ? "confirmed" : pahCc.get("status").getAsString());
            pahCc.addProperty("confirmation_url", "https://" + System.getProperty("app.domain") + "/api/" + PAHCC_KEY + "/payment/" + tripRef);
        }
        Long refund = CANCELLED.get(tripRef);
        if (refund != null) {
            trip.addProperty("booking_status", "Q");
        }
        if (refund != null && trip.getAsJsonArray("payments").size() > 0) {
            JsonObject payment = trip.getAsJsonArray("payments").get(0).getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("refund_type", payment.get("payment_type").getAsString());
            entry.addProperty("refund_amount", String.valueOf(refund));
            JsonArray refunds = new JsonArray();
            refunds.add(entry);
            payment.add("refunds", refunds);
        }
        if (trip.has("local_bookings") && trip.getAsJsonObject("local_bookings").has("fitness")) {
            classes(tripRef, trip.getAsJsonObject("local_bookings"));
        }
        return trip;
    }

    /**
     * A pass's classes as they stand: those booked in the run added, those cancelled marked so; the
     * pass counts as scheduled every class not cancelled, and as completed those done.
     */
    private static void classes(String tripRef, JsonObject booking) {
        JsonArray classes = booking.getAsJsonArray("localBookingInfos").get(0).getAsJsonObject().getAsJsonArray("classSchedules");
        if (CLASSES_BOOKED.containsKey(tripRef)) {
            classes.addAll(CLASSES_BOOKED.get(tripRef).deepCopy());
        }
        int scheduled = 0;
        int completed = 0;
        for (JsonElement c : classes) {
            JsonObject held = c.getAsJsonObject();
            if (CLASSES_CANCELLED.containsKey(tripRef + "|" + held.get("supplier_enrollment_id").getAsString())) {
                held.addProperty("curr_status", "CANCELLED");
            }
            String status = held.get("curr_status").getAsString();
            scheduled += "CANCELLED".equals(status) ? 0 : 1;
            completed += "COMPLETED".equals(status) ? 1 : 0;
        }
        JsonObject pass = booking.getAsJsonArray("fitness").get(0).getAsJsonObject();
        pass.addProperty("scheduledCount", scheduled);
        pass.addProperty("completedCount", completed);
    }

    /** The signed-in user's fitness pass trip of this ref as it stands now, or null. */
    static JsonObject fitnessTrip(String tripRef) throws Exception {
        JsonObject trip = tripRef == null ? null : trip(AccountRoutes.signedInUser(), tripRef);
        return trip != null && trip.has("local_bookings")
                && "Fitness".equals(trip.getAsJsonObject("local_bookings").get("localType").getAsString()) ? trip : null;
    }

    /** Adds a class booked on the pass of this fitness trip. */
    static void bookClass(String tripRef, JsonObject schedule) {
        CLASSES_BOOKED.computeIfAbsent(tripRef, ref -> new JsonArray()).add(schedule);
    }

    /**
     * trp_cancel_fit_schedule/{trip_id}?supplier_enrollment_id=: cancels the signed-in user's
     * upcoming class of that enrollment on the pass (status 200 and what was cancelled); a class
     * done or already cancelled can't be (400), one not on the user's pass isn't found (404).
     */
    private static BackendStandIn.Response cancelClass(BackendStandIn.Request request) throws Exception {
        int slash = request.key.indexOf('/');
        JsonObject trip = slash < 0 ? null : fitnessTrip(request.key.substring(slash + 1));
        String enrollment = request.param("supplier_enrollment_id");
        JsonObject held = null;
        if (trip != null) {
            for (JsonElement c : trip.getAsJsonObject("local_bookings").getAsJsonArray("localBookingInfos").get(0)
                    .getAsJsonObject().getAsJsonArray("classSchedules")) {
                if (c.getAsJsonObject().get("supplier_enrollment_id").getAsString().equals(enrollment)) {
                    held = c.getAsJsonObject();
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (held == null) {
            answer.addProperty("status", 404);
            answer.addProperty("message", "No such class on your pass.");
        } else if (!"SCHEDULED".equals(held.get("curr_status").getAsString())) {
            answer.addProperty("status", 400);
            answer.addProperty("message", "This class is " + held.get("curr_status").getAsString().toLowerCase(Locale.US) + ".");
        } else {
            CLASSES_CANCELLED.put(trip.get("trip_ref").getAsString() + "|" + enrollment, true);
            JsonObject detail = held.getAsJsonObject("fitnessActivityDetail");
            answer.addProperty("status", 200);
            answer.addProperty("message", detail.get("activity_name").getAsString() + " at " + detail.get("gym_name").getAsString()
                    + " is cancelled; the class is back on your pass.");
        }
        return BackendStandIn.Response.json(answer.toString());
    }

    /** Replaces each "@D HH:mm" value by the date D days from today at that time. */
    private static JsonElement dated(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                e.setValue(dated(e.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, dated(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(element.getAsString());
            if (m.matches()) {
                Calendar day = Calendar.getInstance();
                // The day as the trips list counts it, e.g. 2026-12-23T06:10:00+0000.
                SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
                day.add(Calendar.DATE, Integer.parseInt(m.group(1)));
                day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                day.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                day.set(Calendar.SECOND, 0);
                return new com.google.gson.JsonPrimitive(format.format(day.getTime()));
            }
        }
        return element;
    }

    private static BackendStandIn.Response answer(JsonObject trip) {
        if (trip == null) {
            return BackendStandIn.Response.json("{\"faults\":{\"fault\":{\"fault_code\":\"404\",\"fault_message\":\"No trip found\"}}}");
        }
        trip.remove("stand_in");
        JsonObject reply = new JsonObject();
        reply.add("trip", trip);
        return BackendStandIn.Response.json(reply.toString());
    }

    /** lcl_trp_details<ref> / trp_details<ref>: the signed-in user's trip; nobody signed in gets 401. */
    private static BackendStandIn.Response details(String tripRef) throws Exception {
        String user = AccountRoutes.signedInUser();
        if (user == null) {
            return BackendStandIn.Response.json("{\"faults\":{\"fault\":{\"fault_code\":\"401\",\"fault_message\":\"Sign in\"}}}");
        }
        return answer(trip(user, tripRef));
    }

    /** lcl_trp_details_with_email?trip_id=&email=: the trip of that id when it was booked by that e-mail. */
    private static BackendStandIn.Response detailsByEmail(BackendStandIn.Request request) throws Exception {
        String email = request.param("email");
        return answer(email == null ? null : trip(email.toLowerCase(Locale.US), request.param("trip_id")));
    }

    /** The ref's trip of the signed-in user, or a page saying why there is none. */
    private static JsonObject pageTrip(BackendStandIn.Request request) throws Exception {
        String tripRef = request.param("trip_id");
        return tripRef == null ? null : trip(AccountRoutes.signedInUser(), tripRef);
    }

    private static BackendStandIn.Response page(String title, String body) {
        return new BackendStandIn.Response(200, "text/html",
                "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private static int travellers(JsonObject trip) {
        JsonObject travellers = trip.getAsJsonObject("travellers");
        return travellers.get("ADT").getAsInt() + (travellers.has("CHD") ? travellers.get("CHD").getAsInt() : 0);
    }

    /** What was paid less the cancellation charge per traveller, never below nothing. */
    private static long refund(JsonObject trip) {
        long paid = 0;
        for (JsonElement p : trip.getAsJsonArray("payments")) {
            if ("S".equals(p.getAsJsonObject().get("status").getAsString())) {
                paid += Math.round(Double.parseDouble(p.getAsJsonObject().get("amount").getAsString()));
            }
        }
        long charge = trip.getAsJsonObject("stand_in").get("cancellation_charge_per_traveller").getAsLong()
                * (trip.has("travellers") ? travellers(trip) : 0);
        return Math.max(0, paid - charge);
    }

    /**
     * trp_cancel?trip_id=: GET shows the refund the cancellation would make; POST (trip_id) cancels
     * the trip and makes it. A trip already cancelled or not the user's cannot be cancelled.
     */
    private static BackendStandIn.Response cancel(BackendStandIn.Request request) throws Exception {
        JsonObject trip = pageTrip(request);
        if (trip == null) {
            return page("No such trip", "<p>Sign in with the account that booked the trip.</p>");
        }
        String tripRef = trip.get("trip_ref").getAsString();
        if (CANCELLED.containsKey(tripRef)) {
            return page("Trip already cancelled", "<p>Refund of Rs. " + CANCELLED.get(tripRef) + " made.</p>");
        }
        long refund = refund(trip);
        if ("POST".equals(request.method)) {
            CANCELLED.put(tripRef, refund);
            return page("Cancellation successful", "<p>Rs. " + refund + " will be refunded.</p>"
                    + "<script>CleartripCancellations.processCancellation('change')</script>");
        }
        return page("Cancel " + trip.get("trip_name").getAsString(), "<p>Refund: Rs. " + refund + "</p>"
                + "<form method='post'><input type='hidden' name='trip_id' value='" + tripRef + "'>"
                + "<button>Cancel trip</button></form>");
    }

    /**
     * trp_email_details?trip_id=&email_id=: mails the signed-in user's trip to the address; a trip
     * not hers, or no address, is refused.
     */
    private static BackendStandIn.Response email(BackendStandIn.Request request) throws Exception {
        JsonObject trip = pageTrip(request);
        String address = request.param("email_id");
        if (trip == null || address == null || !address.contains("@")) {
            return BackendStandIn.Response.json("{\"faults\":{\"fault\":{\"fault_code\":\"400\",\"fault_message\":\"No trip of yours to mail there\"}}}");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("status", "sent");
        sent.add("trip_id", trip.get("trip_ref"));
        sent.addProperty("email_id", address);
        return BackendStandIn.Response.json(sent.toString());
    }

    /** trp_web_checkin?trip_id=: GET lists the travellers to check in; POST requests the check-in. */
    private static BackendStandIn.Response webCheckin(BackendStandIn.Request request) throws Exception {
        JsonObject trip = pageTrip(request);
        if (trip == null || !trip.has("air_bookings")) {
            return page("No flight to check in", "<p>Sign in with the account that booked the flight.</p>");
        }
        String tripRef = trip.get("trip_ref").getAsString();
        if ("POST".equals(request.method)) {
            CHECKED_IN.put(tripRef, true);
            return page("Check-in requested", "<script>CleartripWebCheckin.processWebCheckin('change')</script>");
        }
        StringBuilder body = new StringBuilder("<form method='post'><input type='hidden' name='trip_id' value='" + tripRef + "'>");
        for (JsonElement pax : trip.getAsJsonObject("air_bookings").getAsJsonObject("air_booking").getAsJsonArray("pax_list")) {
            body.append("<p>").append(pax.getAsJsonObject().get("first_name").getAsString()).append(' ')
                    .append(pax.getAsJsonObject().get("last_name").getAsString()).append("</p>");
        }
        return page("Web check-in", body.append("<button>Check in</button></form>").toString());
    }

    /**
     * htl_pahcc/payment/{trip_id}: GET shows the signed-in user's pay-at-hotel trip whose card awaits
     * confirmation, with its last date; POST (card_number of the card the booking is held with,
     * cvv) confirms it and sends the browser to the booking's status (a URL holding
     * "mobile-it-status"). A confirmed, past-date or other trip can't be confirmed.
     */
    private static BackendStandIn.Response pahCcPage(BackendStandIn.Request request) throws Exception {
        String tripRef = request.key.substring(request.key.lastIndexOf('/') + 1);
        if (request.key.contains("/mobile-it-status/")) {
            return page("Booking status", "<p>Card confirmed for " + request.param("tripId") + "</p>");
        }
        JsonObject trip = request.key.startsWith(PAHCC_KEY + "/payment/") ? trip(AccountRoutes.signedInUser(), tripRef) : null;
        JsonObject pahCc = trip == null ? null : trip.getAsJsonObject("pah_cc");
        if (pahCc == null || !"pending".equals(pahCc.get("status").getAsString())) {
            return page("Nothing to confirm", "<p>No booking of yours awaits a card confirmation.</p>");
        }
        String confirmBy = pahCc.get("confirm_by").getAsString();
        if (new SimpleDateFormat(DATE_TIME, Locale.US).parse(confirmBy).before(new java.util.Date())) {
            return page("Too late to confirm", "<p>The card had to be confirmed by " + confirmBy + ".</p>");
        }
        String card = pahCc.get("card_number").getAsString();
        if ("POST".equals(request.method)) {
            String typed = String.valueOf(request.param("card_number")).replaceAll("\\D", "");
            if (!typed.endsWith(card.substring(card.length() - 4)) || !String.valueOf(request.param("cvv")).matches("\\d{3,4}")) {
                return page("Card not confirmed", "<p>Enter the card " + card + " and its CVV.</p>");
            }
            PAHCC_CONFIRMED.put(tripRef, true);
            return BackendStandIn.Response.redirect("https://" + request.headers.get("Host").get(0) + "/api/" + PAHCC_KEY
                    + "/mobile-it-status/cleartrip?tripId=" + tripRef);
        }
        return page("Confirm your card for " + trip.get("trip_name").getAsString(), "<p>Confirm the card " + card
                + " by " + confirmBy + ".</p><form method='post'><input name='card_number'><input name='cvv'>"
                + "<button>Confirm</button></form>");
    }

    /** trp_ammend?trip_id=: the flights of the trip that can be changed; a hotel's stay or a train's journey, its dates. */
    private static BackendStandIn.Response amend(BackendStandIn.Request request) throws Exception {
        JsonObject trip = pageTrip(request);
        if (trip == null || CANCELLED.containsKey(trip.get("trip_ref").getAsString())) {
            return page("Nothing to change", "<p>Only a booked trip of yours can be changed.</p>");
        }
        if (!trip.has("air_bookings")) {
            return page("Change " + trip.get("trip_name").getAsString(), "<p>" + trip.get("start_date_time").getAsString()
                    + " - " + trip.get("end_date_time").getAsString() + "</p>");
        }
        StringBuilder body = new StringBuilder();
        for (JsonElement flight : trip.getAsJsonObject("air_bookings").getAsJsonObject("air_booking").getAsJsonArray("flights")) {
            for (JsonElement segment : flight.getAsJsonObject().getAsJsonArray("segments")) {
                JsonObject s = segment.getAsJsonObject();
                body.append("<p>").append(s.get("flight_number").getAsString()).append(' ')
                        .append(s.get("departure_airport").getAsString()).append('-')
                        .append(s.get("arrival_airport").getAsString()).append(' ')
                        .append(s.get("departure_date_time").getAsString()).append("</p>");
            }
        }
        return page("Change flights", body.toString());
    }
}
