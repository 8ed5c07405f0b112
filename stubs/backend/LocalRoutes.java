// Stand-in for the app's servers: the answers of the local area's API keys (city lookup, the featured
// home, things-to-do and eat-out collections, listings, details and availability, itineraries,
// payment and booking, whose confirmation keeps it as the user's trip, a guest's under the contact e-mail).
// Each answer is computed from the request over stubs/backend/data/local_*.json.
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

final class LocalRoutes {

    private LocalRoutes() {
    }

    static void register() {
        BackendStandIn.register("lcl_city_autocomplete", LocalRoutes::cityLookup);
        BackendStandIn.register("lcl_ttd_srp", request -> collections(request, "local_things.json", "ttd"));
        BackendStandIn.register("lcl_fnb_srp", request -> collections(request, "local_eatout.json", "fnb"));
        BackendStandIn.register("lcl_ttd_listing", request -> listing(request, "local_things.json"));
        BackendStandIn.register("lcl_fnb_listing", request -> listing(request, "local_eatout.json"));
        BackendStandIn.register("lcl_fnb_details", LocalRoutes::eatOutDetails);
        BackendStandIn.register("lcl_fnb_itinerary", LocalRoutes::thingItinerary);
        BackendStandIn.register("lcl_fnb_payment", request -> payment(request, "lcl_fnb_book"));
        BackendStandIn.register("lcl_fnb_book", request -> book(request, ITINERARIES, CONFIRM_PATH));
        BackendStandIn.register("lcl_home_page", LocalRoutes::homePage);
        BackendStandIn.register("lcl_ttd_details", LocalRoutes::thingDetails);
        BackendStandIn.register("lcl_check_avail", LocalRoutes::availability);
        BackendStandIn.register("lcl_ttd_itinerary", LocalRoutes::thingItinerary);
        BackendStandIn.register("lcl_ttd_payment", request -> payment(request, "lcl_ttd_book"));
        BackendStandIn.register("lcl_ttd_book", request -> book(request, ITINERARIES, CONFIRM_PATH));
        BackendStandIn.register(CONFIRM_PATH, LocalRoutes::confirm);
        BackendStandIn.register("lcl_event_srp", LocalRoutes::events);
        BackendStandIn.register("lcl_universal_search", LocalRoutes::search);
        BackendStandIn.register("lcl_review_attribute", request -> BackendStandIn.Response.json(
                file("local_review.json").getAsJsonObject("attributes").toString()));
        BackendStandIn.register("lcl_rating", LocalRoutes::rate);
    }

    /** lcl_rating (form: trip_id, product, rating 1-5, review, attributes): the review taken, or 400. */
    private static BackendStandIn.Response rate(BackendStandIn.Request request) throws Exception {
        String trip = request.param("trip_id");
        String rating = request.param("rating");
        if (trip == null || trip.isEmpty() || rating == null || !rating.matches("[1-5]")) {
            return BackendStandIn.Response.error(400, "a trip and a rating of 1 to 5 are needed");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("trip_id", trip);
        answer.addProperty("rating", Integer.parseInt(rating));
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_universal_search ?text=..&city=name[&product=ttd|fnb|events]: the city's things to do,
     * eat-out places and events (of the product, if given) whose names contain the text, as home
     * page tiles (each opening its details).
     */
    private static BackendStandIn.Response search(BackendStandIn.Request request) throws Exception {
        String text = request.param("text") == null ? "" : request.param("text").trim().toLowerCase(Locale.ROOT);
        String only = request.param("product");
        JsonArray results = new JsonArray();
        String[][] sources = {{"ttd", "local_things.json", "lcl_ttd_details"}, {"fnb", "local_eatout.json", "lcl_fnb_details"}};
        for (String[] source : sources) {
            JsonObject things = thingsOf(request.param("city"), source[1]);
            if (things == null || text.isEmpty() || (only != null && !only.equalsIgnoreCase(source[0]))) {
                continue;
            }
            for (JsonElement c : things.getAsJsonArray("collections")) {
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    String name = item.get("activityName").getAsString();
                    if (!name.toLowerCase(Locale.ROOT).contains(text)) {
                        continue;
                    }
                    JsonObject tile = new JsonObject();
                    tile.addProperty("id", item.get("activityId").getAsString());
                    tile.addProperty("type", "activities");
                    tile.addProperty("title", name);
                    tile.addProperty("subtitle", item.get("locality").getAsString());
                    tile.addProperty("callback", "/api/" + source[2] + "/city/" + things.get("id").getAsString() + "/variant/" + item.get("id").getAsString());
                    tile.addProperty("product", source[0]);
                    tile.addProperty("price", item.get("activityPrice").getAsDouble());
                    results.add(tile);
                }
            }
        }
        JsonObject events = request.param("city") == null ? null
                : file("local_events.json").getAsJsonObject("cities").getAsJsonObject(request.param("city").trim().toLowerCase(Locale.ROOT));
        if (events != null && !text.isEmpty() && (only == null || only.equalsIgnoreCase("events"))) {
            for (JsonElement e : events.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                String name = event.get("name").getAsString();
                if (!name.toLowerCase(Locale.ROOT).contains(text)) {
                    continue;
                }
                JsonObject tile = new JsonObject();
                tile.addProperty("id", event.get("id").getAsString());
                tile.addProperty("type", "activities");
                tile.addProperty("title", name);
                tile.addProperty("subtitle", "@ " + event.get("venue").getAsString());
                tile.addProperty("callback", "/api/lcl_event_details?id=" + event.get("id").getAsString());
                tile.addProperty("product", "events");
                results.add(tile);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return BackendStandIn.Response.json(answer.toString());
    }

    static JsonObject file(String name) throws Exception {
        return JsonParser.parseString(BackendStandIn.data(name)).getAsJsonObject();
    }

    private static JsonObject flags(JsonObject city) {
        JsonObject flags = new JsonObject();
        for (String flag : new String[]{"country_code", "home", "ttd", "fnb", "events", "fit"}) {
            flags.add(flag, city.get(flag));
        }
        return flags;
    }

    /**
     * lcl_city_autocomplete ?city=name, or ?latitude=..&longitude=..: a map of city names to
     * their flags (the cities whose names start with the text, or the nearest city within about 50 km); empty if none.
     */
    private static BackendStandIn.Response cityLookup(BackendStandIn.Request request) throws Exception {
        String name = request.param("city");
        String lat = request.param("latitude");
        String lng = request.param("longitude");
        JsonObject answer = new JsonObject();
        JsonObject found = null;
        double best = 0.5;
        for (JsonElement e : file("local_cities.json").getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (name != null) {
                String n = city.get("city").getAsString().toLowerCase(Locale.ROOT);
                if (n.startsWith(name.trim().toLowerCase(Locale.ROOT))) {
                    answer.add(city.get("city").getAsString(), flags(city));
                }
            } else if (lat != null && lng != null) {
                double d = Math.hypot(city.get("lat").getAsDouble() - Double.parseDouble(lat),
                        city.get("lng").getAsDouble() - Double.parseDouble(lng));
                if (d < best) {
                    best = d;
                    found = city;
                }
            }
        }
        if (found != null) {
            answer.add(found.get("city").getAsString(), flags(found));
        }
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The things-to-do (or eat-out) data of a city (by name), or null. */
    private static JsonObject thingsOf(String city, String dataFile) throws Exception {
        JsonObject cities = file(dataFile).getAsJsonObject("cities");
        return city == null ? null : cities.getAsJsonObject(city.trim().toLowerCase(Locale.ROOT));
    }

    private static JsonObject cityRef(String id, String name) {
        JsonObject city = new JsonObject();
        city.addProperty("id", id);
        city.addProperty("name", name);
        return city;
    }

    private static JsonObject collectionCard(JsonObject collection) {
        JsonObject card = new JsonObject();
        for (String field : new String[]{"id", "name", "description", "categories", "rank"}) {
            card.add(field, collection.get(field));
        }
        int count = collection.getAsJsonArray("items").size();
        card.addProperty("count", count);
        card.addProperty("countText", count + (count == 1 ? " activity" : " activities"));
        return card;
    }

    /**
     * lcl_ttd_srp (and lcl_fnb_srp) ?city=name: the city's categories and collections (each with
     * its count of activities); without data for the city, an answer with no collections.
     */
    private static BackendStandIn.Response collections(BackendStandIn.Request request, String dataFile, String product) throws Exception {
        String name = request.param("city");
        JsonObject things = thingsOf(name, dataFile);
        JsonObject answer = new JsonObject();
        if (things == null) {
            answer.add("categories", new JsonArray());
            return BackendStandIn.Response.json(answer.toString());
        }
        answer.add("categories", things.get("categories"));
        answer.add("city", cityRef(things.get("id").getAsString(), name));
        JsonArray cards = new JsonArray();
        for (JsonElement e : things.getAsJsonArray("collections")) {
            cards.add(collectionCard(e.getAsJsonObject()));
        }
        answer.add("collections", cards);
        answer.addProperty("scr", "INR");
        answer.addProperty("sid", product + "-" + things.get("id").getAsString() + "-" + System.nanoTime());
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_ttd_listing/{city_id}/{id} (and lcl_fnb_listing): the collection's activities (or eat-out
     * deals, with their restaurant), each with its price and locality; 404 for an unknown
     * collection or one of another city.
     */
    private static BackendStandIn.Response listing(BackendStandIn.Request request, String dataFile) throws Exception {
        String[] path = pathParams(request);
        String id = path.length == 2 ? path[1] : null;
        JsonObject cities = file(dataFile).getAsJsonObject("cities");
        for (String cityName : cities.keySet()) {
            JsonObject things = cities.getAsJsonObject(cityName);
            for (JsonElement e : things.getAsJsonArray("collections")) {
                JsonObject collection = e.getAsJsonObject();
                if (!collection.get("id").getAsString().equals(id) || !things.get("id").getAsString().equals(path[0])) {
                    continue;
                }
                JsonArray results = new JsonArray();
                for (JsonElement i : collection.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject listing = new JsonObject();
                    for (String field : new String[]{"id", "activityId", "activityName", "activityPrice", "markedPrice", "timings", "type"}) {
                        listing.add(field, item.get(field));
                    }
                    int marked = item.get("markedPrice").getAsInt();
                    listing.addProperty("discountPercent", marked == 0 ? 0
                            : (marked - item.get("activityPrice").getAsInt()) * 100 / marked);
                    JsonObject address = new JsonObject();
                    address.addProperty("city", cityName);
                    address.addProperty("cityId", things.get("id").getAsString());
                    address.addProperty("localityName", item.get("locality").getAsString());
                    listing.add("address", address);
                    listing.addProperty("order", results.size() + 1);
                    if (item.has("restaurant")) {
                        listing.add("chainName", item.get("restaurant"));
                        listing.add("image", item.getAsJsonArray("images").get(0));
                    }
                    results.add(listing);
                }
                JsonObject answer = new JsonObject();
                answer.add("collection", collectionCard(collection));
                answer.addProperty("currency", "INR");
                answer.add("results", results);
                answer.addProperty("searchInstanceId", dataFile.replace(".json", "-listing-") + id);
                return BackendStandIn.Response.json(answer.toString());
            }
        }
        return BackendStandIn.Response.error(404, "no collection " + String.join("/", path));
    }

    /** The segments a filled URL carries after its key: lcl_ttd_details/7/5001 gives [7, 5001]. */
    static String[] pathParams(BackendStandIn.Request request) {
        int slash = request.key.indexOf('/');
        // A tile's callback names the values it carries (key/city/{city_id}/variant/{id}).
        return slash < 0 ? new String[0] : request.key.substring(slash + 1).replaceAll("(^|/)(city|variant)/", "$1").split("/");
    }

    /** The things-to-do item (or else the eat-out deal) of this id with its collection and city, or null. */
    private static JsonObject[] findThing(String id) throws Exception {
        JsonObject[] found = findItem("local_things.json", id);
        return found != null ? found : findItem("local_eatout.json", id);
    }

    /** The item of this id in the data file, with its collection and city, or null. */
    private static JsonObject[] findItem(String dataFile, String id) throws Exception {
        JsonObject cities = file(dataFile).getAsJsonObject("cities");
        for (String cityName : cities.keySet()) {
            JsonObject things = cities.getAsJsonObject(cityName);
            for (JsonElement c : things.getAsJsonArray("collections")) {
                for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                    if (i.getAsJsonObject().get("id").getAsString().equals(id)) {
                        JsonObject city = new JsonObject();
                        city.addProperty("name", cityName);
                        city.add("id", things.get("id"));
                        return new JsonObject[]{i.getAsJsonObject(), c.getAsJsonObject(), city};
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject findRate(JsonObject item, String rateId) {
        for (JsonElement r : item.getAsJsonArray("rates")) {
            if (r.getAsJsonObject().get("rateID").getAsString().equals(rateId)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * lcl_ttd_details/{city_id}/{id}: the item's details with its rates (each priced per adult and
     * child on its days, with its time slots), its ratings and its collection; 404 for an unknown item or one
     * of another city.
     */
    private static BackendStandIn.Response thingDetails(BackendStandIn.Request request) throws Exception {
        String[] path = pathParams(request);
        JsonObject[] found = path.length == 2 ? findItem("local_things.json", path[1]) : null;
        if (found == null || !found[2].get("id").getAsString().equals(path[0])) {
            return BackendStandIn.Response.error(404, "no activity " + String.join("/", path));
        }
        JsonObject item = found[0];
        JsonObject result = new JsonObject();
        result.addProperty("id", item.get("id").getAsString());
        result.add("activityId", item.get("activityId"));
        result.add("activityName", item.get("activityName"));
        result.add("variationName", item.get("activityName"));
        result.add("oneLineDescription", item.get("oneLine"));
        result.add("about", item.get("about"));
        result.add("supplierDetails", item.get("supplier"));
        result.add("pickups", item.get("pickups"));
        JsonObject address = new JsonObject();
        address.addProperty("city", found[2].get("name").getAsString());
        address.addProperty("cityId", path[0]);
        address.add("localityName", item.get("locality"));
        result.add("address", address);
        JsonArray collections = new JsonArray();
        collections.add(collectionCard(found[1]));
        result.add("collections", collections);
        JsonArray rates = new JsonArray();
        double min = Double.MAX_VALUE;
        for (JsonElement r : item.getAsJsonArray("rates")) {
            JsonObject rate = r.getAsJsonObject();
            JsonObject price = new JsonObject();
            price.add("adultPrice", rate.get("adultPrice"));
            price.add("childPrice", rate.get("childPrice"));
            price.add("days", rate.get("days"));
            price.addProperty("displayName", dayNames(rate.getAsJsonArray("days")));
            JsonArray slots = new JsonArray();
            for (String slot : rate.getAsJsonObject("slots").keySet()) {
                slots.add(slot);
            }
            price.add("timeSlots", slots);
            JsonArray prices = new JsonArray();
            prices.add(price);
            JsonObject when = new JsonObject();
            when.add("timings", rate.get("timings"));
            when.add("duration", rate.get("duration"));
            when.addProperty("expand", slots.size() > 0);
            JsonObject out = new JsonObject();
            out.add("rateID", rate.get("rateID"));
            out.add("name", rate.get("name"));
            out.add("prices", prices);
            out.add("cheapest", price);
            out.add("when", when);
            rates.add(out);
            min = Math.min(min, rate.get("adultPrice").getAsDouble());
        }
        result.add("rates", rates);
        result.addProperty("minPrice", min);
        result.add("ratings", ratings(item.get("activityId").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("countryCode", "IN");
        answer.addProperty("currencyCode", "INR");
        answer.addProperty("sid", "ttd-details-" + item.get("id").getAsString());
        answer.add("collection", collectionCard(found[1]));
        answer.add("details", result);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The ratings of an activity from the reviews the review list shows (lcl_detail_review, over
     * platform_reviews.json): their average, counts and the newest review; null when it has none.
     */
    private static JsonObject ratings(String activityId) throws Exception {
        JsonArray reviews = file("platform_reviews.json").getAsJsonObject("reviews").getAsJsonArray(activityId);
        if (reviews == null || reviews.size() == 0) {
            return null;
        }
        double sum = 0;
        JsonObject newest = null;
        for (JsonElement e : reviews) {
            JsonObject review = e.getAsJsonObject();
            sum += review.get("rating").getAsDouble();
            if (newest == null || PlatformRoutes.reviewDay(review).compareTo(PlatformRoutes.reviewDay(newest)) > 0) {
                newest = review;
            }
        }
        JsonObject ratings = new JsonObject();
        ratings.addProperty("avg_rating", Math.round(sum * 10 / reviews.size()) / 10.0);
        ratings.addProperty("ratings_count", reviews.size());
        ratings.addProperty("reviews_count", reviews.size());
        ratings.add("comment", newest);
        return ratings;
    }

    /** A day list as its display name: [SAT, SUN] gives "Sat, Sun". */
    private static String dayNames(JsonArray days) {
        StringBuilder names = new StringBuilder();
        for (JsonElement d : days) {
            String day = d.getAsString();
            names.append(names.length() == 0 ? "" : ", ").append(day.charAt(0)).append(day.substring(1).toLowerCase(Locale.ROOT));
        }
        return names.toString();
    }

    /** An eat-out deal's rate as the details carry it: its prices on its days, slots, inclusions and terms. */
    private static JsonObject eatOutRate(JsonObject item) {
        JsonObject rate = item.getAsJsonArray("rates").get(0).getAsJsonObject();
        JsonObject price = new JsonObject();
        price.add("adultPrice", rate.get("adultPrice"));
        price.add("childPrice", rate.get("childPrice"));
        price.add("days", rate.get("days"));
        price.addProperty("displayName", dayNames(rate.getAsJsonArray("days")));
        JsonArray slots = new JsonArray();
        for (String slot : rate.getAsJsonObject("slots").keySet()) {
            slots.add(slot);
        }
        price.add("timeSlots", slots);
        JsonArray prices = new JsonArray();
        prices.add(price);
        JsonObject when = new JsonObject();
        when.add("timings", rate.get("timings"));
        when.add("duration", rate.get("duration"));
        when.addProperty("expand", true);
        JsonObject out = new JsonObject();
        out.add("rateID", rate.get("rateID"));
        out.add("name", rate.get("name"));
        out.add("prices", prices);
        out.add("cheapest", price);
        out.add("when", when);
        out.add("inclusions", item.get("inclusions"));
        out.add("cancellation", item.get("cancellation"));
        return out;
    }

    /**
     * lcl_fnb_details/{city_id}/{id}: the eat-out deal's details: its restaurant, about, images,
     * its rate (prices on its days, time slots, inclusions) and its outlets, each an address with
     * that rate; 404 for an unknown deal or one of another city.
     */
    private static BackendStandIn.Response eatOutDetails(BackendStandIn.Request request) throws Exception {
        String[] path = pathParams(request);
        JsonObject[] found = path.length == 2 ? findItem("local_eatout.json", path[1]) : null;
        if (found == null || !found[2].get("id").getAsString().equals(path[0])) {
            return BackendStandIn.Response.error(404, "no eat-out deal " + String.join("/", path));
        }
        JsonObject item = found[0];
        String city = found[2].get("name").getAsString();
        JsonObject rate = eatOutRate(item);
        JsonObject result = new JsonObject();
        result.addProperty("id", item.get("id").getAsString());
        result.add("activityId", item.get("activityId"));
        result.add("activityName", item.get("restaurant"));
        result.add("variationName", item.get("activityName"));
        result.add("oneLineDescription", item.get("oneLine"));
        result.add("about", item.get("about"));
        result.add("highlights", item.get("highlights"));
        result.add("cuisine", item.get("cuisine"));
        result.add("supplierDetails", item.get("supplier"));
        JsonArray images = new JsonArray();
        for (JsonElement i : item.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.add("imageUrl", i);
            images.add(image);
        }
        result.add("images", images);
        JsonObject address = new JsonObject();
        address.addProperty("city", city);
        address.addProperty("cityId", path[0]);
        address.add("localityName", item.get("locality"));
        result.add("address", address);
        JsonArray collections = new JsonArray();
        collections.add(collectionCard(found[1]));
        result.add("collections", collections);
        result.add("displayContent", rate);
        JsonArray locations = new JsonArray();
        for (JsonElement o : item.getAsJsonArray("outlets")) {
            JsonObject outlet = o.getAsJsonObject();
            JsonObject where = new JsonObject();
            where.addProperty("city", city);
            where.addProperty("cityId", path[0]);
            where.add("localityName", outlet.get("locality"));
            where.add("address1", outlet.get("address1"));
            where.add("latitude", outlet.get("lat"));
            where.add("longitude", outlet.get("lng"));
            JsonObject location = new JsonObject();
            location.add("activityId", outlet.get("activityId"));
            location.add("name", outlet.get("locality"));
            location.add("address", where);
            location.add("rate", rate);
            locations.add(location);
        }
        result.add("locations", locations);
        result.add("minPrice", item.get("activityPrice"));
        JsonObject answer = new JsonObject();
        answer.addProperty("countryCode", "IN");
        answer.addProperty("currencyCode", "INR");
        answer.addProperty("sid", "fnb-details-" + item.get("id").getAsString());
        answer.add("collection", collectionCard(found[1]));
        answer.add("details", result);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_home_page ?city=name: for a city with a featured home, its templates: the recently
     * viewed and wishlist rows (which the app fills from the device) and a card row for each of
     * the city's eat-out and things-to-do collections, with the deals and activities of those rows
     * (each opening its details); no templates for any other city.
     */
    private static BackendStandIn.Response homePage(BackendStandIn.Request request) throws Exception {
        String name = request.param("city") == null ? "" : request.param("city").trim();
        boolean home = false;
        for (JsonElement e : file("local_cities.json").getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            home |= city.get("city").getAsString().equalsIgnoreCase(name) && city.get("home").getAsBoolean();
        }
        JsonArray templates = new JsonArray();
        JsonObject list = new JsonObject();
        if (home) {
            JsonObject recent = new JsonObject();
            recent.addProperty("template", "t_rv");
            recent.addProperty("title", "Recently viewed");
            recent.addProperty("subtitle", "Pick up where you left off");
            recent.addProperty("max", 5);
            templates.add(recent);
            String[][] sources = {{"fnb", "local_eatout.json", "lcl_fnb_details"}, {"ttd", "local_things.json", "lcl_ttd_details"}};
            for (String[] source : sources) {
                JsonObject things = thingsOf(name, source[1]);
                if (things == null) {
                    continue;
                }
                String cityId = things.get("id").getAsString();
                for (JsonElement c : things.getAsJsonArray("collections")) {
                    JsonObject collection = c.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("template", "t_cc");
                    row.add("title", collection.get("name"));
                    row.add("subtitle", collection.get("description"));
                    JsonArray ids = new JsonArray();
                    for (JsonElement i : collection.getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject();
                        String id = item.get("id").getAsString();
                        JsonObject where = new JsonObject();
                        where.addProperty("city", name.toLowerCase(Locale.ROOT));
                        where.addProperty("cityId", cityId);
                        where.add("localityName", item.get("locality"));
                        JsonObject tile = new JsonObject();
                        tile.addProperty("id", id);
                        tile.addProperty("type", "activities");
                        tile.add("title", item.get("activityName"));
                        tile.addProperty("subtitle", item.has("restaurant") ? "@" + item.get("restaurant").getAsString()
                                : item.get("locality").getAsString());
                        tile.addProperty("callback", "/api/" + source[2] + "/city/" + cityId + "/variant/" + id);
                        tile.addProperty("product", source[0]);
                        tile.add("price", item.get("activityPrice"));
                        tile.addProperty("currency", "INR");
                        tile.add("address", where);
                        ids.add(id);
                        list.add(id, tile);
                    }
                    row.add("list", ids);
                    templates.add(row);
                }
            }
            JsonObject wishlist = new JsonObject();
            wishlist.addProperty("template", "t_w");
            wishlist.addProperty("title", "Your wishlist");
            wishlist.addProperty("subtitle", "What you hearted here");
            templates.add(wishlist);
        }
        JsonObject answer = new JsonObject();
        answer.add("templates", templates);
        answer.add("list", list);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** Days ahead (from tomorrow) that availability covers. */
    private static final int AVAILABILITY_DAYS = 21;

    /**
     * lcl_check_avail ?variant-id=..&rate-id=..: for each of the next days (from tomorrow) that the
     * rate runs on, its time slots with the seats left ("A" while seats remain, "S" when none).
     */
    private static BackendStandIn.Response availability(BackendStandIn.Request request) throws Exception {
        JsonObject[] found = findThing(String.valueOf(request.param("variant-id")));
        JsonObject rate = found == null ? null : findRate(found[0], String.valueOf(request.param("rate-id")));
        if (rate == null) {
            return BackendStandIn.Response.error(404, "no rate " + request.param("rate-id"));
        }
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat weekDay = new SimpleDateFormat("EEE", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        JsonArray dates = new JsonArray();
        for (int i = 1; i <= AVAILABILITY_DAYS; i++) {
            calendar.add(Calendar.DATE, 1);
            String name = weekDay.format(calendar.getTime()).toUpperCase(Locale.ROOT);
            boolean runs = false;
            for (JsonElement d : rate.getAsJsonArray("days")) {
                runs |= d.getAsString().equals(name);
            }
            if (!runs) {
                continue;
            }
            JsonArray slots = new JsonArray();
            for (Map.Entry<String, JsonElement> slot : rate.getAsJsonObject("slots").entrySet()) {
                JsonObject inventory = new JsonObject();
                int seats = slot.getValue().getAsInt();
                inventory.addProperty("status", seats > 0 ? "A" : "S");
                inventory.addProperty("time", slot.getKey());
                inventory.addProperty("min", seats > 0 ? 1 : 0);
                inventory.addProperty("max", seats);
                inventory.add("adultPrice", rate.get("adultPrice"));
                inventory.add("childPrice", rate.get("childPrice"));
                slots.add(inventory);
            }
            JsonObject date = new JsonObject();
            date.addProperty("date", day.format(calendar.getTime()));
            date.add("timeSlots", slots);
            date.addProperty("soldOut", false);
            dates.add(date);
        }
        JsonObject answer = new JsonObject();
        answer.add("inventoryObjectList", dates);
        answer.addProperty("type", "F");
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The itineraries made, by id: item, totals and the booking, once paid. */
    private static final Map<String, JsonObject> ITINERARIES = new ConcurrentHashMap<>();

    private static int intParam(BackendStandIn.Request request, String name) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * lcl_ttd_itinerary (form: variant-id, rate-id, date yyyy-MM-dd, time-slot, adults,
     * children), and lcl_fnb_itinerary (the same with activity-id, the outlet, and the date as
     * dd/MM/yyyy): an itinerary priced from the rate (adults and children times their prices);
     * NOT_AVAILABLE for a slot without enough seats or a day the rate doesn't run.
     */
    private static BackendStandIn.Response thingItinerary(BackendStandIn.Request request) throws Exception {
        JsonObject[] found = findThing(String.valueOf(request.param("variant-id")));
        JsonObject rate = found == null ? null : findRate(found[0], String.valueOf(request.param("rate-id")));
        if (rate == null) {
            return BackendStandIn.Response.error(404, "no rate " + request.param("rate-id"));
        }
        int adults = intParam(request, "adults");
        int children = intParam(request, "children");
        String slot = request.param("time-slot");
        JsonElement seats = slot == null ? null : rate.getAsJsonObject("slots").get(slot);
        String date = request.param("date");
        if (date != null && date.contains("/")) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    .format(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date));
        }
        String weekDay = new SimpleDateFormat("EEE", Locale.ENGLISH)
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date))
                .toUpperCase(Locale.ROOT);
        boolean runs = false;
        for (JsonElement d : rate.getAsJsonArray("days")) {
            runs |= d.getAsString().equals(weekDay);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("currencyCode", "INR");
        answer.addProperty("sid", request.param("sid"));
        if (!runs || seats == null || adults < 1 || seats.getAsInt() < adults + children) {
            answer.addProperty("status", "NOT_AVAILABLE");
            return BackendStandIn.Response.json(answer.toString());
        }
        int fare = adults * rate.get("adultPrice").getAsInt() + children * rate.get("childPrice").getAsInt();
        int fee = Math.round(fare * 0.02f);
        String id = "LI" + (1000 + ITINERARIES.size());
        JsonObject address = new JsonObject();
        address.addProperty("city", found[2].get("name").getAsString());
        address.addProperty("cityId", found[2].get("id").getAsString());
        address.add("localityName", found[0].get("locality"));
        JsonObject activity = new JsonObject();
        activity.add("activityName", found[0].get("activityName"));
        if (found[0].has("outlets")) {
            // An eat-out deal is booked at one of its outlets, under its restaurant's name.
            JsonObject outlet = null;
            for (JsonElement o : found[0].getAsJsonArray("outlets")) {
                if (o.getAsJsonObject().get("activityId").getAsString().equals(request.param("activity-id"))) {
                    outlet = o.getAsJsonObject();
                }
            }
            if (outlet == null) {
                return BackendStandIn.Response.error(404, "no outlet " + request.param("activity-id"));
            }
            address.add("localityName", outlet.get("locality"));
            activity.add("activityName", found[0].get("restaurant"));
        }
        activity.add("variantName", found[0].get("activityName"));
        activity.add("rateName", rate.get("name"));
        activity.add("address", address);
        activity.addProperty("startTime", date + "T" + slot);
        activity.addProperty("durDay", "0");
        activity.addProperty("durationHrs", rate.get("hours").getAsString());
        activity.addProperty("durMins", "0");
        activity.addProperty("base_fare", String.valueOf(fare));
        activity.addProperty("conFee", String.valueOf(fee));
        activity.addProperty("tax", "0");
        activity.addProperty("tot", String.valueOf(fare + fee));
        answer.addProperty("itineraryId", id);
        answer.addProperty("status", "AVAILABLE");
        answer.add("activity", activity);
        answer.add("thirdPartyWallets", new JsonArray());
        answer.add("netBankingBanks", file("local_banks.json").get("banks"));
        JsonObject kept = new JsonObject();
        kept.add("activity", activity);
        kept.addProperty("date", date);
        kept.addProperty("adults", adults);
        kept.addProperty("children", children);
        kept.addProperty("total", fare + fee);
        ITINERARIES.put(id, kept);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * Where the booking page sends the app back: the payment screen takes a page as the booking's
     * confirmation only when its URL holds both words of this path.
     */
    static final String CONFIRM_PATH = "/local/mobile-it-status/cleartrip";

    /**
     * lcl_ttd_payment/{itinerary_id} (and lcl_fnb_payment; form: the payment fields and the
     * traveller, the contact e-mail as username): keeps the traveller, the contact e-mail (as email,
     * which owns a guest's trip) and the payment mode, and answers the booking step the payment page
     * posts to (the app points it at lcl_ttd_book/{itinerary_id}, or lcl_fnb_book).
     */
    private static BackendStandIn.Response payment(BackendStandIn.Request request, String bookKey) throws Exception {
        String[] path = pathParams(request);
        JsonObject itinerary = path.length == 1 ? ITINERARIES.get(path[0]) : null;
        if (itinerary == null) {
            return BackendStandIn.Response.error(404, "no itinerary " + String.join("/", path));
        }
        itinerary.addProperty("mode", String.valueOf(request.param("payment_mode")));
        itinerary.addProperty("card", String.valueOf(request.param("card_number")).replaceAll("\\D", ""));
        itinerary.addProperty("name", (request.param("firstName") + " " + request.param("lastName")).trim());
        if (request.param("username") != null) {
            itinerary.addProperty("email", request.param("username"));
        }
        itinerary.addProperty("voucher", voucherPays(request, itinerary.get("total").getAsInt()));
        JsonObject success = new JsonObject();
        success.addProperty("formAction", bookKey + "/" + path[0]);
        success.add("redirectionParams", new JsonObject());
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * What the gift voucher sent with a payment (voucher1, pin1) pays of the total: the balance of the
     * voucher of payments_coupons.json with that number and PIN, up to the total; 0 for none.
     */
    private static int voucherPays(BackendStandIn.Request request, int total) throws Exception {
        String number = String.valueOf(request.param("voucher1")).replace(" ", "");
        for (JsonElement e : file("payments_coupons.json").getAsJsonArray("vouchers")) {
            JsonObject voucher = e.getAsJsonObject();
            if (voucher.get("number").getAsString().equals(number) && voucher.get("pin").getAsString().equals(request.param("pin1"))) {
                return (int) Math.min(voucher.get("balance").getAsDouble(), total);
            }
        }
        return 0;
    }

    /**
     * lcl_ttd_book/{itinerary_id} (and lcl_fnb_book, lcl_event_book, lcl_fit_book over their own
     * itineraries), posted by the payment page (the gateway's part): the itinerary is paid only when
     * a test set payments paid; either way the browser goes on to the status page at statusPath.
     */
    static BackendStandIn.Response book(BackendStandIn.Request request, Map<String, JsonObject> itineraries, String statusPath) {
        String[] path = pathParams(request);
        JsonObject itinerary = path.length == 1 ? itineraries.get(path[0]) : null;
        if (itinerary == null) {
            return BackendStandIn.Response.error(404, "no itinerary " + String.join("/", path));
        }
        if (BackendStandIn.isPaymentsPaid()) {
            itinerary.addProperty("paid", itinerary.get("total").getAsInt());
        }
        return BackendStandIn.Response.redirect("https://" + request.headers.get("Host").get(0) + statusPath
                + "?itinerary_id=" + path[0]);
    }

    /**
     * The confirmation: a paid itinerary's booking (trip id, what and for how much, and how: by card,
     * with the gift voucher's part, or by the voucher alone); else to be paid again.
     */
    private static BackendStandIn.Response confirm(BackendStandIn.Request request) {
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
        success.addProperty("tripId", "Q" + id.substring(2) + "7");
        int voucher = itinerary.get("voucher").getAsInt();
        PaymentsRoutes.paidBy(success, voucher >= itinerary.get("paid").getAsInt() ? "GV" : itinerary.get("mode").getAsString(),
                itinerary.get("card").getAsString());
        success.addProperty("voucherPayment", voucher > 0);
        success.addProperty("cnm", itinerary.get("name").getAsString());
        success.add("dispName", itinerary.getAsJsonObject("activity").get("activityName"));
        success.add("fb", fare);
        TripsRoutes.addLocalTrip(success, itinerary);
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_event_srp ?city=name: the city's event categories and its events (each in the city);
     * without data for the city, no categories and no events.
     */
    private static BackendStandIn.Response events(BackendStandIn.Request request) throws Exception {
        String name = request.param("city");
        JsonObject cities = file("local_events.json").getAsJsonObject("cities");
        JsonObject city = name == null ? null : cities.getAsJsonObject(name.trim().toLowerCase(Locale.ROOT));
        JsonObject answer = new JsonObject();
        JsonArray events = new JsonArray();
        if (city != null) {
            for (JsonElement e : city.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("cityName", name);
                event.addProperty("event_state", "A");
                events.add(event);
            }
        }
        answer.add("categories", city == null ? new JsonArray() : city.get("categories"));
        answer.add("events", events);
        answer.addProperty("scr", "INR");
        answer.addProperty("sid", "events-" + System.nanoTime());
        return BackendStandIn.Response.json(answer.toString());
    }
}
