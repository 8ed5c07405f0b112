// Stand-in for the app's servers: the answers of the local area's event details, tickets and fitness API
// keys (passes, activities, gyms, schedules), with the payment and booking steps of both products (a
// booking becomes the signed-in user's trip, or a guest's under the contact e-mail).
// Each answer is computed from the request over stubs/backend/data/local_event_details.json and
// local_fitness.json (and the events listing of local_events.json); a booking is paid only when a test
// set payments paid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LocalMoreRoutes {

    private LocalMoreRoutes() {
    }

    /** Where the booking page sends the browser back: a URL holding "/mobile-it-status" and the site's name. */
    private static final String STATUS_KEY = "lcl_more_status";
    private static final String STATUS_PATH = "/api/" + STATUS_KEY + "/mobile-it-status/cleartrip";

    static void register() throws Exception {
        BackendStandIn.register("lcl_event_details", LocalMoreRoutes::eventDetails);
        // The pictures that the events' data names, paths under the image base (the app's properties
        // point it here), each served as one plain placeholder picture.
        JsonObject events = LocalRoutes.file("local_event_details.json").getAsJsonObject("events");
        for (String id : events.keySet()) {
            for (JsonElement img : events.getAsJsonObject(id).getAsJsonArray("img")) {
                BackendStandIn.register(img.getAsString(), request -> BackendStandIn.Response.file("image/png", "local_event_image.png"));
            }
        }
        BackendStandIn.register("lcl_event_itinerary", LocalMoreRoutes::eventItinerary);
        BackendStandIn.register("lcl_event_payment", LocalMoreRoutes::payment);
        BackendStandIn.register("lcl_event_book", request -> LocalRoutes.book(request, ITINERARIES, STATUS_PATH));
        BackendStandIn.register("lcl_event_rel_cart", LocalMoreRoutes::releaseCart);
        BackendStandIn.register(STATUS_KEY, LocalMoreRoutes::status);
        BackendStandIn.register("lcl_fit_srp", LocalMoreRoutes::fitnessHome);
        BackendStandIn.register("lcl_fit_itinerary", LocalMoreRoutes::passItinerary);
        BackendStandIn.register("lcl_fit_payment", LocalMoreRoutes::payment);
        BackendStandIn.register("lcl_fit_book", request -> LocalRoutes.book(request, ITINERARIES, STATUS_PATH));
        BackendStandIn.register("lcl_fit_act_details", LocalMoreRoutes::activityDetails);
        BackendStandIn.register("lcl_fit_gym_details", LocalMoreRoutes::gymDetails);
        BackendStandIn.register("lcl_fit_schedule", LocalMoreRoutes::schedule);
        BackendStandIn.register("lcl_fit_act_list_meta", LocalMoreRoutes::scheduleFilters);
        BackendStandIn.register("lcl_fit_schedule_detail", LocalMoreRoutes::scheduleDetail);
        BackendStandIn.register("lcl_fit_book_schedule", LocalMoreRoutes::bookClass);
    }

    // ---- events ----

    private static JsonObject eventData(String id) throws Exception {
        return id == null ? null : LocalRoutes.file("local_event_details.json").getAsJsonObject("events").getAsJsonObject(id);
    }

    /** The event's name, as its city's listing names it. */
    private static String eventName(String id) throws Exception {
        JsonObject cities = LocalRoutes.file("local_events.json").getAsJsonObject("cities");
        for (String city : cities.keySet()) {
            for (JsonElement e : cities.getAsJsonObject(city).getAsJsonArray("events")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    private static JsonObject ticket(JsonObject item) {
        JsonObject ticket = new JsonObject();
        ticket.add("item_id", item.get("item_id"));
        ticket.add("name", item.get("name"));
        ticket.addProperty("price", item.get("price").getAsString());
        ticket.add("description", item.get("description"));
        ticket.add("min_qty", item.get("min_qty"));
        ticket.add("max_qty", item.get("max_qty"));
        ticket.add("available_quantity", item.get("available"));
        ticket.addProperty("is_available", item.get("available").getAsInt() > 0);
        return ticket;
    }

    /**
     * lcl_event_details ?id=event id: the event's shows with their ticket types (each ticket
     * available while seats remain), the cheapest ticket as display price, and the state: "A" while
     * any ticket of any show is left, else "S" (sold out); 404 for an unknown event.
     */
    private static BackendStandIn.Response eventDetails(BackendStandIn.Request request) throws Exception {
        String id = request.param("id");
        JsonObject data = eventData(id);
        String name = eventName(id);
        if (data == null || name == null) {
            return BackendStandIn.Response.error(404, "no event " + id);
        }
        JsonArray shows = new JsonArray();
        Map<String, JsonObject> consolidated = new java.util.LinkedHashMap<>();
        int min = Integer.MAX_VALUE;
        java.util.Set<Integer> prices = new java.util.HashSet<>();
        boolean available = false;
        String start = null;
        String end = null;
        for (JsonElement s : data.getAsJsonArray("shows")) {
            JsonObject show = s.getAsJsonObject();
            JsonArray types = new JsonArray();
            for (JsonElement t : show.getAsJsonArray("types")) {
                JsonObject type = t.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement i : type.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    items.add(ticket(item));
                    available |= item.get("available").getAsInt() > 0;
                    min = Math.min(min, item.get("price").getAsInt());
                    prices.add(item.get("price").getAsInt());
                    // The consolidated types list each ticket name once, whatever the show.
                    JsonObject group = consolidated.computeIfAbsent(type.get("group").getAsString(), g -> {
                        JsonObject c = new JsonObject();
                        c.addProperty("item_group_name", g);
                        c.add("description", type.get("description"));
                        c.add("items", new JsonArray());
                        return c;
                    });
                    boolean listed = false;
                    for (JsonElement c : group.getAsJsonArray("items")) {
                        listed |= c.getAsJsonObject().get("name").getAsString().equals(item.get("name").getAsString());
                    }
                    if (!listed) {
                        group.getAsJsonArray("items").add(ticket(item));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("item_group_name", type.get("group"));
                out.add("description", type.get("description"));
                out.add("items", items);
                types.add(out);
            }
            JsonObject out = new JsonObject();
            out.add("id", show.get("id"));
            out.add("start_time", show.get("start_time"));
            out.add("eventTicketTypes", types);
            shows.add(out);
            String time = show.get("start_time").getAsString();
            start = start == null || time.compareTo(start) < 0 ? time : start;
            end = end == null || time.compareTo(end) > 0 ? time : end;
        }
        JsonObject address = new JsonObject();
        address.add("addr", data.get("addr"));
        address.add("city", data.get("city"));
        address.add("city_id", data.get("city_id"));
        address.add("lat", data.get("lat"));
        address.add("lon", data.get("lon"));
        address.add("venue", data.get("venue"));
        JsonArray performers = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("performers")) {
            JsonObject performer = new JsonObject();
            performer.add("n", p);
            performers.add(performer);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("n", name);
        answer.add("abt", data.get("about"));
        answer.add("address", address);
        answer.add("cat", data.get("category"));
        answer.add("consolidateShows", new com.google.gson.Gson().toJsonTree(consolidated.values()));
        answer.addProperty("displayPrice", String.valueOf(min));
        answer.addProperty("multiPrice", prices.size() > 1);
        answer.addProperty("startDate", start);
        answer.addProperty("endDate", end);
        answer.add("img", data.get("img"));
        answer.addProperty("is_rsvp", "N");
        answer.add("performer", performers);
        answer.addProperty("scr", "INR");
        answer.addProperty("sid", "event-details-" + id);
        answer.add("shows", shows);
        answer.addProperty("state", available ? "A" : "S");
        answer.add("supplier_name", data.get("supplier"));
        answer.add("terms", data.get("terms"));
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The itineraries made here, by id: what and for how much, and the booking once paid. */
    private static final Map<String, JsonObject> ITINERARIES = new ConcurrentHashMap<>();

    /**
     * lcl_event_itinerary (JSON body: event_id, show_id, items_for_sale [{id, qty}]): each item
     * checked against the show's tickets (status 200, or 400 with the reason when fewer seats are
     * left than asked or the count is outside the ticket's limits); priced as the tickets' sum plus
     * the event's fee per ticket (btot and tot the tickets, tts the fee). NOT_AVAILABLE when any item fails.
     */
    private static BackendStandIn.Response eventItinerary(BackendStandIn.Request request) throws Exception {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        String eventId = body.get("event_id").getAsString();
        JsonObject data = eventData(eventId);
        JsonObject show = null;
        for (JsonElement s : data == null ? new JsonArray() : data.getAsJsonArray("shows")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(body.get("show_id").getAsString())) {
                show = s.getAsJsonObject();
            }
        }
        if (show == null) {
            return BackendStandIn.Response.error(404, "no show " + body.get("show_id"));
        }
        JsonArray items = new JsonArray();
        int total = 0;
        int count = 0;
        boolean ok = true;
        for (JsonElement e : body.getAsJsonArray("items_for_sale")) {
            String itemId = e.getAsJsonObject().get("id").getAsString();
            int qty = e.getAsJsonObject().get("qty").getAsInt();
            JsonObject ticket = null;
            for (JsonElement t : show.getAsJsonArray("types")) {
                for (JsonElement i : t.getAsJsonObject().getAsJsonArray("items")) {
                    if (i.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
                        ticket = i.getAsJsonObject();
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", itemId);
            item.addProperty("qty", qty);
            if (ticket == null) {
                item.addProperty("nm", itemId);
                item.addProperty("sts", 404);
                item.addProperty("rs", "No such ticket");
                ok = false;
            } else {
                item.add("nm", ticket.get("name"));
                int left = ticket.get("available").getAsInt();
                if (qty > left) {
                    item.addProperty("sts", 400);
                    item.addProperty("rs", left == 0 ? "Sold out" : "Only " + left + " left");
                    ok = false;
                } else if (qty < ticket.get("min_qty").getAsInt() || qty > ticket.get("max_qty").getAsInt()) {
                    item.addProperty("sts", 400);
                    item.addProperty("rs", "Book " + ticket.get("min_qty").getAsInt() + " to "
                            + ticket.get("max_qty").getAsInt() + " tickets");
                    ok = false;
                } else {
                    item.addProperty("sts", 200);
                    item.addProperty("rs", "OK");
                }
                int cost = qty * ticket.get("price").getAsInt();
                item.addProperty("cost", String.valueOf(cost));
                total += cost;
                count += qty;
            }
            items.add(item);
        }
        int fee = count * data.get("fee_per_ticket").getAsInt();
        JsonObject event = new JsonObject();
        event.addProperty("btot", String.valueOf(total));
        event.addProperty("tts", String.valueOf(fee));
        // The app adds the fee (tts) to the total (tot) itself.
        event.addProperty("tot", String.valueOf(total));
        event.add("start_time", show.get("start_time"));
        event.addProperty("duration", duration(show));
        event.addProperty("allow_coupon", false);
        event.add("items", items);
        JsonObject answer = new JsonObject();
        answer.addProperty("currencyCode", "INR");
        answer.addProperty("sid", "event-itinerary-" + eventId);
        answer.add("event", event);
        if (!ok) {
            answer.addProperty("status", "NOT_AVAILABLE");
            return BackendStandIn.Response.json(answer.toString());
        }
        String id = "LE" + (2000 + ITINERARIES.size());
        answer.addProperty("itineraryId", id);
        answer.addProperty("status", "AVAILABLE");
        answer.add("thirdPartyWallets", new JsonArray());
        answer.add("netBankingBanks", LocalRoutes.file("local_banks.json").get("banks"));
        JsonObject kept = new JsonObject();
        kept.addProperty("product", "events");
        kept.addProperty("name", eventName(eventId));
        kept.add("start_time", show.get("start_time"));
        kept.add("end_time", show.get("end_time"));
        kept.addProperty("total", total + fee);
        ITINERARIES.put(id, kept);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** How long a show lasts, from its start to its end: "3 hrs", "1 hr 30 mins". */
    private static String duration(JsonObject show) throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
        long minutes = (format.parse(show.get("end_time").getAsString()).getTime()
                - format.parse(show.get("start_time").getAsString()).getTime()) / 60000;
        String hours = minutes / 60 + (minutes / 60 == 1 ? " hr" : " hrs");
        return minutes % 60 == 0 ? hours : hours + " " + minutes % 60 + " mins";
    }

    /** lcl_event_rel_cart/{itinerary_id}: the itinerary's tickets go back on sale. */
    private static BackendStandIn.Response releaseCart(BackendStandIn.Request request) {
        String[] path = LocalRoutes.pathParams(request);
        JsonObject itinerary = path.length == 1 ? ITINERARIES.get(path[0]) : null;
        if (itinerary == null) {
            return BackendStandIn.Response.error(404, "no itinerary " + String.join("/", path));
        }
        itinerary.addProperty("released", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "released");
        return BackendStandIn.Response.json(answer.toString());
    }

    // ---- fitness ----

    /** The fitness data of a city (by name, or by id), or null. */
    private static JsonObject fitnessOf(String city) throws Exception {
        JsonObject cities = LocalRoutes.file("local_fitness.json").getAsJsonObject("cities");
        if (city == null) {
            return null;
        }
        for (String name : cities.keySet()) {
            JsonObject c = cities.getAsJsonObject(name);
            if (name.equalsIgnoreCase(city.trim()) || c.get("id").getAsString().equals(city.trim())) {
                c.addProperty("name", Character.toUpperCase(name.charAt(0)) + name.substring(1));
                return c;
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * lcl_fit_srp ?city=name: the city's passes and its fitness activities; for a city without
     * fitness, the city alone (no passes), which the app shows as "no activity in" the city.
     */
    private static BackendStandIn.Response fitnessHome(BackendStandIn.Request request) throws Exception {
        JsonObject fitness = fitnessOf(request.param("city"));
        JsonObject answer = new JsonObject();
        JsonObject city = new JsonObject();
        city.addProperty("name", request.param("city"));
        answer.add("city", city);
        answer.addProperty("scr", "INR");
        if (fitness == null) {
            return BackendStandIn.Response.json(answer.toString());
        }
        city.add("id", fitness.get("id"));
        answer.addProperty("sid", "fit-" + fitness.get("id").getAsString() + "-" + System.nanoTime());
        answer.add("sub", fitness.get("passes"));
        JsonArray list = new JsonArray();
        for (JsonElement e : fitness.getAsJsonArray("activities")) {
            JsonObject activity = e.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.add("id", activity.get("id"));
            card.add("name", activity.get("name"));
            card.add("type", activity.get("type"));
            card.add("duration", activity.get("duration"));
            card.addProperty("images.w_image", "/images/local/fitness/" + activity.get("id").getAsString() + ".jpg");
            list.add(card);
        }
        JsonObject categories = new JsonObject();
        categories.addProperty("count", list.size());
        categories.add("list", list);
        answer.add("fit_cat", categories);
        // The partner's logo, shown with the passes.
        JsonObject logo = new JsonObject();
        logo.addProperty("1", "/images/local/fitness/partner.png");
        JsonObject extras = new JsonObject();
        extras.add("vendor_img", logo);
        answer.add("extras", extras);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_fit_itinerary ?subscription_id=..&city_id=..: an itinerary for the pass, priced at the
     * pass's price and valid from today for its days; 404 for a pass the city doesn't sell.
     */
    private static BackendStandIn.Response passItinerary(BackendStandIn.Request request) throws Exception {
        JsonObject fitness = fitnessOf(request.param("city_id"));
        JsonObject pass = fitness == null ? null : byId(fitness.getAsJsonArray("passes"), String.valueOf(request.param("subscription_id")));
        if (pass == null) {
            return BackendStandIn.Response.error(404, "no pass " + request.param("subscription_id"));
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy'T'HH:mm", java.util.Locale.ENGLISH);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        String start = format.format(calendar.getTime());
        calendar.add(java.util.Calendar.DATE, pass.get("dur_days").getAsInt());
        JsonArray terms = new JsonArray();
        terms.add("Valid for " + pass.get("dur_days").getAsString() + " days from booking.");
        terms.add("Book a class at least an hour before it starts.");
        JsonObject block = new JsonObject();
        block.add("name", pass.get("head_line_2"));
        block.addProperty("tot", pass.get("price").getAsString());
        block.addProperty("validity", pass.get("validity").getAsString());
        block.addProperty("start_time", start);
        block.addProperty("end_time", format.format(calendar.getTime()));
        block.addProperty("ref_sts", "NON_REFUNDABLE");
        block.addProperty("allow_coupon", "false");
        block.addProperty("is_trail_pass", pass.get("price").getAsInt() == 0 ? "true" : "false");
        block.add("tnc", terms);
        String id = "LF" + (3000 + ITINERARIES.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("itineraryId", id);
        answer.addProperty("currencyCode", "INR");
        answer.addProperty("sid", "fit-itinerary-" + pass.get("id").getAsString());
        answer.addProperty("status", "AVAILABLE");
        answer.add("fitness", block);
        answer.add("thirdPartyWallets", new JsonArray());
        answer.add("netBankingBanks", LocalRoutes.file("local_banks.json").get("banks"));
        JsonObject ft = new JsonObject();
        ft.add("code", pass.get("code"));
        ft.add("dur", pass.get("dur_days"));
        ft.add("info1", pass.get("head_line_1"));
        ft.add("info2", pass.get("head_line_2"));
        ft.add("vibr_clr", pass.get("vibrant_color"));
        ft.add("workouts", pass.get("workouts"));
        JsonObject kept = new JsonObject();
        kept.addProperty("product", "fitness");
        kept.add("name", pass.get("head_line_2"));
        kept.addProperty("total", pass.get("price").getAsInt());
        kept.add("pass", ft);
        ITINERARIES.put(id, kept);
        return BackendStandIn.Response.json(answer.toString());
    }

    private static JsonObject gymCard(JsonObject gym, int activities) {
        JsonObject card = new JsonObject();
        card.add("id", gym.get("id"));
        card.add("name", gym.get("name"));
        card.add("loc", gym.get("loc"));
        card.add("lat", gym.get("lat"));
        card.add("lon", gym.get("lon"));
        card.addProperty("act_cnt", activities);
        return card;
    }

    /**
     * lcl_fit_act_details/{city_id}/{id}: the activity's details with the city's gyms that hold
     * its classes; 404 for an activity the city doesn't have.
     */
    private static BackendStandIn.Response activityDetails(BackendStandIn.Request request) throws Exception {
        String[] path = LocalRoutes.pathParams(request);
        JsonObject fitness = path.length == 2 ? fitnessOf(path[0]) : null;
        JsonObject activity = fitness == null ? null : byId(fitness.getAsJsonArray("activities"), path[1]);
        if (activity == null) {
            return BackendStandIn.Response.error(404, "no activity " + String.join("/", path));
        }
        JsonArray gyms = new JsonArray();
        for (JsonElement g : fitness.getAsJsonArray("gyms")) {
            JsonObject gym = g.getAsJsonObject();
            boolean holds = false;
            for (JsonElement c : gym.getAsJsonArray("classes")) {
                holds |= c.getAsJsonObject().get("activity").getAsString().equals(path[1]);
            }
            if (holds) {
                gyms.add(gymCard(gym, gym.getAsJsonArray("classes").size()));
            }
        }
        JsonObject result = new JsonObject();
        result.add("name", activity.get("name"));
        result.add("type", activity.get("type"));
        result.add("duration", activity.get("duration"));
        result.add("calories", activity.get("calories"));
        result.add("sh_desc", activity.get("sh_desc"));
        result.add("abt", activity.get("about"));
        result.add("class_types", activity.get("class_types"));
        result.add("tng_2_cry", activity.get("things"));
        result.add("gyms", gyms);
        result.add("images", new JsonArray());
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.add("result", results);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** lcl_fit_gym_details/{city_id}/{id}: the gym with its address, timing and the activities it holds. */
    private static BackendStandIn.Response gymDetails(BackendStandIn.Request request) throws Exception {
        String[] path = LocalRoutes.pathParams(request);
        JsonObject fitness = path.length == 2 ? fitnessOf(path[0]) : null;
        JsonObject gym = fitness == null ? null : byId(fitness.getAsJsonArray("gyms"), path[1]);
        if (gym == null) {
            return BackendStandIn.Response.error(404, "no gym " + String.join("/", path));
        }
        JsonArray activities = new JsonArray();
        for (JsonElement c : gym.getAsJsonArray("classes")) {
            JsonObject activity = byId(fitness.getAsJsonArray("activities"), c.getAsJsonObject().get("activity").getAsString());
            JsonObject named = new JsonObject();
            named.add("name", activity.get("name"));
            activities.add(named);
        }
        JsonObject address = new JsonObject();
        address.add("addr", gym.get("addr"));
        address.add("city", fitness.get("name"));
        address.add("city_id", fitness.get("id"));
        address.add("lat", gym.get("lat"));
        address.add("lon", gym.get("lon"));
        address.add("venue", gym.get("name"));
        JsonObject result = new JsonObject();
        result.add("id", gym.get("id"));
        result.add("name", gym.get("name"));
        result.add("loc", gym.get("loc"));
        result.add("abt", gym.get("about"));
        result.add("timing", gym.get("timing"));
        result.add("address", address);
        result.add("fitness_activities", activities);
        result.add("images", new JsonArray());
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.add("result", results);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** Days a schedule answer covers, from today. */
    private static final int SCHEDULE_DAYS = 7;

    /**
     * lcl_fit_schedule ?address.id=gym id (one gym, each of the next days), or ?city_id=..&date=dd/MM/yyyy
     * [&cat_id=activity] (the city's gyms on that day): per day, the classes that run on its week
     * day, one per slot (one for a class held the entire day, with its slots), with its activity, gym,
     * locality, minutes, time of day and the gym's display distance from the city's centre.
     */
    private static BackendStandIn.Response schedule(BackendStandIn.Request request) throws Exception {
        String gymId = request.param("address.id");
        JsonObject fitness = null;
        JsonObject only = null;
        JsonObject cities = LocalRoutes.file("local_fitness.json").getAsJsonObject("cities");
        for (String name : cities.keySet()) {
            JsonObject city = fitnessOf(name);
            if (gymId != null && byId(city.getAsJsonArray("gyms"), gymId) != null) {
                fitness = city;
                only = byId(city.getAsJsonArray("gyms"), gymId);
            } else if (gymId == null && city.get("id").getAsString().equals(request.param("city_id"))) {
                fitness = city;
            }
        }
        if (fitness == null) {
            return BackendStandIn.Response.error(404, "no gym or city " + (gymId != null ? gymId : request.param("city_id")));
        }
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH);
        java.text.SimpleDateFormat weekDay = new java.text.SimpleDateFormat("EEE", java.util.Locale.ENGLISH);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        if (gymId == null && request.param("date") != null) {
            calendar.setTime(day.parse(request.param("date")));
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < (gymId != null ? SCHEDULE_DAYS : 1); i++) {
            String name = weekDay.format(calendar.getTime()).toUpperCase(java.util.Locale.ROOT);
            JsonArray classes = new JsonArray();
            for (JsonElement g : fitness.getAsJsonArray("gyms")) {
                JsonObject gym = g.getAsJsonObject();
                if (only != null && gym != only) {
                    continue;
                }
                String distance = displayDistance(fitness, gym);
                for (JsonElement c : gym.getAsJsonArray("classes")) {
                    JsonObject held = c.getAsJsonObject();
                    String activityId = held.get("activity").getAsString();
                    if (!held.getAsJsonArray("days").contains(new com.google.gson.JsonPrimitive(name))
                            || (request.param("cat_id") != null && !request.param("cat_id").equals(activityId))) {
                        continue;
                    }
                    JsonObject activity = byId(fitness.getAsJsonArray("activities"), activityId);
                    if (held.has("full_day") && held.get("full_day").getAsBoolean()) {
                        JsonObject row = fullDay(gym, activity, held);
                        row.addProperty("displayDistance", distance);
                        classes.add(row);
                        continue;
                    }
                    for (JsonElement s : held.getAsJsonArray("slots")) {
                        String start = s.getAsJsonArray().get(0).getAsString();
                        String end = s.getAsJsonArray().get(1).getAsString();
                        int minutes = (Integer.parseInt(end.substring(0, 2)) * 60 + Integer.parseInt(end.substring(3)))
                                - (Integer.parseInt(start.substring(0, 2)) * 60 + Integer.parseInt(start.substring(3)));
                        JsonObject sch = new JsonObject();
                        sch.addProperty("id", gym.get("id").getAsString() + "-" + activityId);
                        sch.add("name", activity.get("name"));
                        sch.add("gym_name", gym.get("name"));
                        sch.add("locality", gym.get("loc"));
                        sch.addProperty("duration", minutes);
                        sch.addProperty("st_tm", start);
                        sch.addProperty("ed_tm", end);
                        sch.addProperty("full_day", false);
                        sch.add("lat", gym.get("lat"));
                        sch.add("lon", gym.get("lon"));
                        JsonArray timeOfDay = new JsonArray();
                        timeOfDay.add(start.compareTo("12:00") < 0 ? "Morning" : start.compareTo("17:00") < 0 ? "Afternoon" : "Evening");
                        sch.add("time_of_day", timeOfDay);
                        sch.add("slots", new JsonArray());
                        sch.addProperty("displayDistance", distance);
                        classes.add(sch);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("date", day.format(calendar.getTime()));
            answer.add("sch", classes);
            days.add(answer);
            calendar.add(java.util.Calendar.DATE, 1);
        }
        return BackendStandIn.Response.json(days.toString());
    }

    /**
     * lcl_fit_act_list_meta (no parameters): the schedule's filters, the activities of every fitness
     * city (one each) and the times of day its classes are told by.
     */
    private static BackendStandIn.Response scheduleFilters(BackendStandIn.Request request) throws Exception {
        JsonArray activities = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        JsonObject cities = LocalRoutes.file("local_fitness.json").getAsJsonObject("cities");
        for (String name : cities.keySet()) {
            for (JsonElement e : cities.getAsJsonObject(name).getAsJsonArray("activities")) {
                if (seen.add(e.getAsJsonObject().get("id").getAsString())) {
                    JsonObject activity = new JsonObject();
                    activity.add("id", e.getAsJsonObject().get("id"));
                    activity.add("name", e.getAsJsonObject().get("name"));
                    activities.add(activity);
                }
            }
        }
        JsonArray timeOfDay = new JsonArray();
        timeOfDay.add("Morning");
        timeOfDay.add("Afternoon");
        timeOfDay.add("Evening");
        JsonObject answer = new JsonObject();
        answer.add("result", activities);
        answer.add("time_of_day", timeOfDay);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * How far the gym is from its city's centre, as a class row shows it after the locality: a dot,
     * then "5 km".
     */
    private static String displayDistance(JsonObject fitness, JsonObject gym) throws Exception {
        for (JsonElement e : LocalRoutes.file("local_cities.json").getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (city.get("city").getAsString().equalsIgnoreCase(fitness.get("name").getAsString())) {
                double lat1 = Math.toRadians(city.get("lat").getAsDouble());
                double lat2 = Math.toRadians(gym.get("lat").getAsDouble());
                double dLng = Math.toRadians(gym.get("lon").getAsDouble() - city.get("lng").getAsDouble());
                double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
                        + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
                return "\u30fb" + (km < 1 ? "Less than 1 km" : Math.round(km) + " km");
            }
        }
        return "";
    }

    /** A class held the entire day: one row, from its first slot's start to its last slot's end, with its slots. */
    private static JsonObject fullDay(JsonObject gym, JsonObject activity, JsonObject held) {
        JsonArray heldSlots = held.getAsJsonArray("slots");
        JsonArray slots = new JsonArray();
        for (JsonElement s : heldSlots) {
            JsonObject slot = new JsonObject();
            slot.add("st_tm", s.getAsJsonArray().get(0));
            slot.add("ed_tm", s.getAsJsonArray().get(1));
            slots.add(slot);
        }
        JsonArray timeOfDay = new JsonArray();
        timeOfDay.add("Morning");
        timeOfDay.add("Afternoon");
        timeOfDay.add("Evening");
        JsonObject sch = new JsonObject();
        sch.addProperty("id", gym.get("id").getAsString() + "-" + activity.get("id").getAsString());
        sch.add("name", activity.get("name"));
        sch.add("gym_name", gym.get("name"));
        sch.add("locality", gym.get("loc"));
        sch.addProperty("duration", Integer.parseInt(activity.get("duration").getAsString().split(" ")[0]));
        sch.add("st_tm", heldSlots.get(0).getAsJsonArray().get(0));
        sch.add("ed_tm", heldSlots.get(heldSlots.size() - 1).getAsJsonArray().get(1));
        sch.addProperty("full_day", true);
        sch.add("lat", gym.get("lat"));
        sch.add("lon", gym.get("lon"));
        sch.add("time_of_day", timeOfDay);
        sch.add("slots", slots);
        return sch;
    }

    /** The classes booked, by gym-activity, date and start: the seats taken. */
    private static final Map<String, Integer> SEATS_TAKEN = new ConcurrentHashMap<>();

    /**
     * The class of this gym-activity id ("61-31") on this date (dd/MM/yyyy) at this start: the
     * city, gym, activity and the class held there, or null when it doesn't run then.
     */
    private static JsonObject[] findClass(String id, String date, String start) throws Exception {
        String[] ids = id == null ? new String[0] : id.split("-");
        if (ids.length != 2 || date == null || start == null) {
            return null;
        }
        String weekDay = new java.text.SimpleDateFormat("EEE", java.util.Locale.ENGLISH)
                .format(new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).parse(date))
                .toUpperCase(java.util.Locale.ROOT);
        JsonObject cities = LocalRoutes.file("local_fitness.json").getAsJsonObject("cities");
        for (String name : cities.keySet()) {
            JsonObject city = fitnessOf(name);
            JsonObject gym = byId(city.getAsJsonArray("gyms"), ids[0]);
            for (JsonElement c : gym == null ? new JsonArray() : gym.getAsJsonArray("classes")) {
                JsonObject held = c.getAsJsonObject();
                if (!held.get("activity").getAsString().equals(ids[1])
                        || !held.getAsJsonArray("days").contains(new com.google.gson.JsonPrimitive(weekDay))) {
                    continue;
                }
                for (JsonElement slot : held.getAsJsonArray("slots")) {
                    if (slot.getAsJsonArray().get(0).getAsString().equals(start)) {
                        return new JsonObject[]{city, gym, byId(city.getAsJsonArray("activities"), ids[1]), held};
                    }
                }
            }
        }
        return null;
    }

    /**
     * lcl_fit_schedule_detail ?activity-id=gym-activity&date=dd/MM/yyyy&start-time=..&end-time=..:
     * the class with its gym and what to carry; AVAILABLE while seats are left, else NOT_AVAILABLE;
     * 404 for a class that doesn't run then.
     */
    private static BackendStandIn.Response scheduleDetail(BackendStandIn.Request request) throws Exception {
        String start = request.param("start-time");
        JsonObject[] found = findClass(request.param("activity-id"), request.param("date"), start);
        if (found == null) {
            return BackendStandIn.Response.error(404, "no class " + request.param("activity-id") + " at " + start);
        }
        JsonObject gym = found[1];
        JsonObject activity = found[2];
        int taken = SEATS_TAKEN.getOrDefault(request.param("activity-id") + "|" + request.param("date") + "|" + start, 0);
        JsonObject location = new JsonObject();
        location.add("latitude", gym.get("lat"));
        location.add("longitude", gym.get("lon"));
        JsonObject address = new JsonObject();
        address.add("name", gym.get("name"));
        address.add("loc", gym.get("loc"));
        address.addProperty("addr", gym.get("addr").getAsString() + ", ");
        address.add("city", found[0].get("name"));
        address.add("location", location);
        JsonObject category = new JsonObject();
        category.add("images", new JsonArray());
        category.add("tng_2_cry", activity.get("things"));
        JsonObject slot = new JsonObject();
        slot.addProperty("time_slot", start + " - " + request.param("end-time"));
        slot.add("dur", activity.get("duration"));
        slot.addProperty("status", taken < found[3].get("seats").getAsInt() ? "AVAILABLE" : "NOT_AVAILABLE");
        slot.addProperty("st_tm", start);
        JsonArray schedules = new JsonArray();
        schedules.add(slot);
        JsonObject result = new JsonObject();
        result.add("id", activity.get("id"));
        result.add("name", activity.get("name"));
        result.add("address", address);
        result.add("fitness_category", category);
        result.add("fitness_schedules", schedules);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_fit_book_schedule ?tripRef=..&date=..&activityId=gym-activity&start-time=..&end-time=..: books a
     * seat of the class on the pass of that trip (a pass paid in the run, or the signed-in user's pass
     * trip, with classes left and valid on that date); else a failure with its reason.
     */
    private static BackendStandIn.Response bookClass(BackendStandIn.Request request) throws Exception {
        String tripRef = request.param("tripRef");
        JsonObject pass = null;
        for (Map.Entry<String, JsonObject> e : ITINERARIES.entrySet()) {
            if (e.getValue().has("paid") && "fitness".equals(e.getValue().get("product").getAsString())
                    && ("Q" + e.getKey().substring(2) + "8").equals(tripRef)) {
                pass = e.getValue();
            }
        }
        JsonObject trip = pass == null ? TripsRoutes.fitnessTrip(tripRef) : null;
        JsonObject tripPass = trip == null ? null : trip.getAsJsonObject("local_bookings").getAsJsonArray("fitness").get(0).getAsJsonObject();
        String start = request.param("start-time");
        JsonObject[] found = findClass(request.param("activityId"), request.param("date"), start);
        String key = request.param("activityId") + "|" + request.param("date") + "|" + start;
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH);
        JsonObject answer = new JsonObject();
        String refused = pass == null && trip == null ? "No pass was found for this trip."
                : found == null ? "This class does not run then."
                : pass != null && pass.has("classes") && pass.get("classes").getAsInt() >= pass.getAsJsonObject("pass").get("workouts").getAsInt()
                || tripPass != null && tripPass.get("scheduledCount").getAsInt() >= tripPass.get("allowedQuantity").getAsInt()
                ? "All the classes of this pass are booked."
                : trip != null && day.parse(request.param("date")).after(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
                        .parse(trip.get("end_date_time").getAsString())) ? "Your pass ends before this class."
                : SEATS_TAKEN.getOrDefault(key, 0) >= found[3].get("seats").getAsInt() ? "This class is full." : null;
        if (refused != null) {
            JsonObject failure = new JsonObject();
            failure.addProperty("msg", refused);
            answer.add("failure", failure);
            return BackendStandIn.Response.json(answer.toString());
        }
        SEATS_TAKEN.merge(key, 1, Integer::sum);
        if (pass != null) {
            pass.addProperty("classes", (pass.has("classes") ? pass.get("classes").getAsInt() : 0) + 1);
        } else {
            TripsRoutes.bookClass(tripRef, bookedClass(found, request, SEATS_TAKEN.values().stream().mapToInt(Integer::intValue).sum()));
        }
        JsonObject success = new JsonObject();
        success.addProperty("msg1", "You are booked!");
        success.addProperty("msg2", found[2].get("name").getAsString() + " at " + found[1].get("name").getAsString());
        success.addProperty("msg3", request.param("date") + ", " + start);
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The class booked, as a pass trip lists its class schedules. */
    private static JsonObject bookedClass(JsonObject[] found, BackendStandIn.Request request, int number) throws Exception {
        JsonObject gym = found[1];
        JsonObject detail = new JsonObject();
        detail.add("gym_name", gym.get("name"));
        detail.add("activity_name", found[2].get("name"));
        detail.add("duration", found[2].get("duration"));
        detail.add("address", gym.get("addr"));
        detail.add("locality", gym.get("loc"));
        detail.addProperty("image_url", "/images/local/fitness/" + found[2].get("id").getAsString() + ".jpg");
        detail.add("latitude", gym.get("lat"));
        detail.add("longitude", gym.get("lon"));
        JsonObject schedule = new JsonObject();
        schedule.addProperty("status", "CONFIRMED");
        schedule.addProperty("schedule_date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'00:00:00Z", java.util.Locale.ENGLISH)
                .format(new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).parse(request.param("date"))));
        schedule.addProperty("start_time", request.param("start-time"));
        schedule.addProperty("end_time", request.param("end-time"));
        schedule.addProperty("curr_status", "SCHEDULED");
        schedule.addProperty("unique_pin", "FT-" + (4500 + number));
        schedule.addProperty("supplier_enrollment_id", "SE-" + (7100 + number));
        schedule.add("fitnessActivityDetail", detail);
        return schedule;
    }

    // ---- payment and booking (events and fitness) ----

    /**
     * lcl_event_payment/{itinerary_id} (and lcl_fit_payment; form: the payment fields and the
     * traveller): keeps the traveller, the contact e-mail (username) and the payment mode, and answers
     * the booking step the payment page posts to (the app points it at the product's book key).
     */
    private static BackendStandIn.Response payment(BackendStandIn.Request request) {
        String[] path = LocalRoutes.pathParams(request);
        JsonObject itinerary = path.length == 1 ? ITINERARIES.get(path[0]) : null;
        if (itinerary == null || itinerary.has("released")) {
            return BackendStandIn.Response.error(404, "no itinerary " + String.join("/", path));
        }
        itinerary.addProperty("mode", String.valueOf(request.param("payment_mode")));
        itinerary.addProperty("card", String.valueOf(request.param("card_number")).replaceAll("\\D", ""));
        itinerary.addProperty("traveller", (request.param("firstName") + " " + request.param("lastName")).trim());
        if (request.param("username") != null) {
            itinerary.addProperty("email", request.param("username"));
        }
        JsonObject success = new JsonObject();
        success.addProperty("formAction", request.key.replace("_payment/", "_book/"));
        success.add("redirectionParams", new JsonObject());
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The status page: a paid itinerary's booking (trip id, what and for how much); else to be paid again. */
    private static BackendStandIn.Response status(BackendStandIn.Request request) {
        String id = request.param("itinerary_id");
        JsonObject itinerary = id == null ? null : ITINERARIES.get(id);
        JsonObject answer = new JsonObject();
        if (itinerary == null || !itinerary.has("paid")) {
            JsonObject failure = new JsonObject();
            failure.addProperty("status", "PAYMENT_RETRY");
            failure.addProperty("ErrMsg01", "The payment did not go through.");
            answer.add("failure", failure);
            return BackendStandIn.Response.json(answer.toString());
        }
        JsonObject fare = new JsonObject();
        fare.addProperty("total", itinerary.get("paid").getAsString());
        fare.addProperty("tpr", itinerary.get("paid").getAsString());
        fare.addProperty("tcb", "0");
        JsonObject success = new JsonObject();
        success.addProperty("tripId", "Q" + id.substring(2) + "8");
        PaymentsRoutes.paidBy(success, itinerary.get("mode").getAsString(), itinerary.get("card").getAsString());
        success.addProperty("cnm", itinerary.get("traveller").getAsString());
        success.add("dispName", itinerary.get("name"));
        success.add("fb", fare);
        if ("events".equals(itinerary.get("product").getAsString())) {
            JsonObject event = new JsonObject();
            event.add("nm", itinerary.get("name"));
            success.add("ev", event);
        } else {
            success.add("ft", itinerary.get("pass"));
        }
        TripsRoutes.addLocalTrip(success, itinerary);
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }
}
