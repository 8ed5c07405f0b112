// Stand-in for the app's servers: the answers of the hotels area's API keys (place suggestions,
// city content, search, rates, itinerary, travellers, payment and booking). Each answer is
// computed from the request over stubs/backend/data/hotels_hotels.json: the hotels of the searched
// city, priced per room and night from the data for the dates and rooms asked, their reviews and
// the highlights of those reviews by topic. The payment gateway
// (htl_book of a paid itinerary) takes the money only when a test set payments paid; a confirmed
// booking becomes a hotel trip (TripsRoutes), the signed-in user's or, for a guest, kept under the
// contact e-mail. The signed-in user's shortlist kept on the server (sync_hotel, add_sync_hotel,
// remove_sync_hotel) starts from stubs/backend/data/hotels_shortlists.json; the 360 tours
// (tourData.json under the tour path) are in stubs/backend/data/hotels_tours.json. A test's own
// call may slow the reviews' answer, as a network where they come in after the hotel's details.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class HotelsRoutes {

    /** How long the reviews' answer takes; none unless a test's own call sets it. */
    private static volatile long reviewsDelayMillis;

    private HotelsRoutes() {
    }

    /** The reviews (htl_trip_advisor) are answered this many milliseconds late, until the next call. */
    public static void answerReviewsLate(long millis) {
        reviewsDelayMillis = millis;
    }

    static void register() {
        BackendStandIn.register("htl_loc_search", HotelsRoutes::placeSuggestions);
        BackendStandIn.register("htl_search", HotelsRoutes::cityContent);
        BackendStandIn.register("htl_data_search", HotelsRoutes::search);
        BackendStandIn.register("htl_results", HotelsRoutes::rates);
        BackendStandIn.register("htl_trip_advisor", HotelsRoutes::reviews);
        BackendStandIn.register("htl_trustyou_review_by_id", HotelsRoutes::reviewHighlights);
        BackendStandIn.register("htl_itinerary", HotelsRoutes::itinerary);
        BackendStandIn.register("htl_cancellation_policy", HotelsRoutes::cancellationPolicy);
        BackendStandIn.register("htl_traveller", HotelsRoutes::traveller);
        BackendStandIn.register("htl_payment", HotelsRoutes::payment);
        BackendStandIn.register("htl_book", HotelsRoutes::book);
        BackendStandIn.register(CONFIRM_PATH, HotelsRoutes::confirm);
        BackendStandIn.register("sync_hotel", HotelsRoutes::shortlist);
        BackendStandIn.register("add_sync_hotel", request -> changeShortlist(request, true));
        BackendStandIn.register("remove_sync_hotel", request -> changeShortlist(request, false));
        BackendStandIn.register("htl_info_by_id", HotelsRoutes::details);
        try {
            for (JsonElement c : cities()) {
                for (JsonElement h : c.getAsJsonObject().getAsJsonArray("hotels")) {
                    String id = str(h.getAsJsonObject(), "id");
                    // The viewer reads a tour at <domain>/places/hotels/4dea/<first 4 of id>/<id>/tourData.json.
                    BackendStandIn.register(TOUR_BASE + id.substring(0, 4) + "/" + id + "/tourData.json", request -> tour(id));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final String TOUR_BASE = "/places/hotels/4dea/";

    /** The hotel's 360 tour: {"scenes":[{name,image,thumb}]}; a hotel without one has none. */
    private static BackendStandIn.Response tour(String id) throws Exception {
        JsonElement scenes = JsonParser.parseString(BackendStandIn.data("hotels_tours.json")).getAsJsonObject()
                .getAsJsonObject("tours").get(id);
        if (scenes == null) {
            return BackendStandIn.Response.error(404, "no tour for " + id);
        }
        JsonObject answer = new JsonObject();
        answer.add("scenes", scenes);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** Each user's shortlist on the server, by e-mail: list name to hotel ids. */
    private static final java.util.Map<String, java.util.Map<String, java.util.LinkedHashSet<String>>> SHORTLISTS =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** The signed-in user's shortlist, loaded from the data file the first time; null when signed out. */
    private static java.util.Map<String, java.util.LinkedHashSet<String>> userShortlist() throws Exception {
        String user = AccountRoutes.signedInUser();
        if (user == null) {
            return null;
        }
        java.util.Map<String, java.util.LinkedHashSet<String>> lists = SHORTLISTS.get(user.toLowerCase(Locale.ROOT));
        if (lists == null) {
            lists = new java.util.LinkedHashMap<>();
            JsonObject stored = JsonParser.parseString(BackendStandIn.data("hotels_shortlists.json")).getAsJsonObject()
                    .getAsJsonObject("users").getAsJsonObject(user.toLowerCase(Locale.ROOT));
            if (stored != null) {
                for (String name : stored.keySet()) {
                    java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
                    for (JsonElement id : stored.getAsJsonArray(name)) {
                        ids.add(id.getAsString());
                    }
                    lists.put(name, ids);
                }
            }
            SHORTLISTS.put(user.toLowerCase(Locale.ROOT), lists);
        }
        return lists;
    }

    /**
     * sync_hotel: the signed-in user's lists, each hotel under its city
     * ({"results":[{"n","sub":[{"sub_n","h_ids"}]}],"content":{id: static data}}).
     */
    private static synchronized BackendStandIn.Response shortlist(BackendStandIn.Request request) throws Exception {
        java.util.Map<String, java.util.LinkedHashSet<String>> lists = userShortlist();
        if (lists == null) {
            return BackendStandIn.Response.error(401, "not signed in");
        }
        JsonArray results = new JsonArray();
        JsonObject content = new JsonObject();
        for (java.util.Map.Entry<String, java.util.LinkedHashSet<String>> list : lists.entrySet()) {
            java.util.Map<String, JsonArray> byCity = new java.util.LinkedHashMap<>();
            for (String id : list.getValue()) {
                JsonObject[] city = new JsonObject[1];
                JsonObject hotel = hotel(id, city);
                if (hotel != null) {
                    byCity.computeIfAbsent(str(city[0], "cy"), name -> new JsonArray()).add(id);
                    content.add(id, staticData(hotel));
                }
            }
            JsonArray sub = new JsonArray();
            for (java.util.Map.Entry<String, JsonArray> city : byCity.entrySet()) {
                JsonObject subList = new JsonObject();
                subList.addProperty("sub_n", city.getKey());
                subList.add("h_ids", city.getValue());
                sub.add(subList);
            }
            JsonObject result = new JsonObject();
            result.addProperty("n", list.getKey());
            result.add("sub", sub);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.add("content", content);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** add_sync_hotel / remove_sync_hotel, JSON [{"sln": list name, "hids": [ids]}]: changes the signed-in user's lists. */
    private static synchronized BackendStandIn.Response changeShortlist(BackendStandIn.Request request, boolean add) throws Exception {
        java.util.Map<String, java.util.LinkedHashSet<String>> lists = userShortlist();
        if (lists == null) {
            return BackendStandIn.Response.error(401, "not signed in");
        }
        for (JsonElement e : JsonParser.parseString(request.body).getAsJsonArray()) {
            JsonObject group = e.getAsJsonObject();
            java.util.LinkedHashSet<String> ids = lists.computeIfAbsent(str(group, "sln"), name -> new java.util.LinkedHashSet<>());
            for (JsonElement id : group.getAsJsonArray("hids")) {
                if (add) {
                    ids.add(id.getAsString());
                } else {
                    ids.remove(id.getAsString());
                }
            }
        }
        return BackendStandIn.Response.json("{\"status\":\"" + (add ? "Successful" : "Removed") + "\"}");
    }

    private static JsonObject hotel(String id, JsonObject[] cityOut) throws Exception {
        for (JsonElement c : cities()) {
            for (JsonElement h : c.getAsJsonObject().getAsJsonArray("hotels")) {
                if (str(h.getAsJsonObject(), "id").equals(id)) {
                    cityOut[0] = c.getAsJsonObject();
                    return h.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * htl_info_by_id ?hotel_id=&lt;id&gt; (the app appends the id to the url), or ?hotel_id=&amp;ct_hotelid=&lt;id&gt;
     * with the dates and rooms of a details link: the hotel's basic facts, description, photos and
     * amenities; with dates, also its rooms' rates for them (ri, as htl_results prices them).
     */
    private static BackendStandIn.Response details(BackendStandIn.Request request) throws Exception {
        String id = request.param("ct_hotelid") != null ? request.param("ct_hotelid") : request.param("hotel_id");
        JsonObject[] city = new JsonObject[1];
        JsonObject hotel = id == null ? null : hotel(id, city);
        if (hotel == null) {
            return BackendStandIn.Response.error(404, "no hotel " + id);
        }
        JsonObject bi = new JsonObject();
        bi.addProperty("nm", str(hotel, "nm"));
        bi.addProperty("ad", str(hotel, "ad"));
        bi.addProperty("cy", str(city[0], "cy"));
        bi.addProperty("st", str(city[0], "s"));
        bi.addProperty("ct", str(city[0], "c"));
        bi.addProperty("lty", str(hotel, "ar"));
        bi.addProperty("ltylat", hotel.getAsJsonArray("latlng").get(0).getAsString());
        bi.addProperty("ltylong", hotel.getAsJsonArray("latlng").get(1).getAsString());
        JsonArray img = new JsonArray();
        for (JsonElement photo : hotel.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("wd", "/places/hotels/" + id + "/" + photo.getAsString());
            image.addProperty("ctg", "Hotel");
            img.add(image);
        }
        JsonObject imginfo = new JsonObject();
        imginfo.add("img", img);
        JsonObject oi = new JsonObject();
        oi.add("imginfo", imginfo);
        oi.addProperty("desc", str(hotel, "desc"));
        JsonObject answer = new JsonObject();
        answer.addProperty("hid", id);
        // A hotel with a 360 tour: vts "Y" and the tour's start url.
        if (JsonParser.parseString(BackendStandIn.data("hotels_tours.json")).getAsJsonObject().getAsJsonObject("tours").has(id)) {
            answer.addProperty("vts", "Y");
            answer.addProperty("ssu", TOUR_BASE + id.substring(0, 4) + "/" + id);
        }
        answer.add("bi", bi);
        answer.add("oi", oi);
        if (request.param("chk_in") != null) {
            JsonObject d0 = new JsonObject();
            d0.add("rms", roomRates(hotel, nights(request.param("chk_in"), request.param("chk_out")),
                    Integer.parseInt(request.param("num_rooms"))));
            JsonObject rc = new JsonObject();
            rc.add("d0", d0);
            JsonObject ri = new JsonObject();
            ri.addProperty("sid", str(city[0], "cy") + "|" + request.param("chk_in") + "|" + request.param("chk_out")
                    + "|" + request.param("num_rooms") + "|");
            ri.add("rc", rc);
            answer.add("ri", ri);
        }
        return BackendStandIn.Response.json(answer.toString());
    }

    /** htl_trip_advisor/{hotel_id}: the guest reviews of the hotel. */
    private static BackendStandIn.Response reviews(BackendStandIn.Request request) throws Exception {
        if (reviewsDelayMillis > 0) {
            Thread.sleep(reviewsDelayMillis);
        }
        JsonObject[] city = new JsonObject[1];
        JsonObject hotel = hotel(String.valueOf(itineraryId(request)), city);
        JsonObject review = new JsonObject();
        JsonArray userReviews = new JsonArray();
        double sum = 0;
        if (hotel != null) {
            for (JsonElement r : hotel.getAsJsonArray("reviews")) {
                userReviews.add(r);
                sum += r.getAsJsonObject().get("userRating").getAsDouble();
            }
        }
        review.add("userReviews", userReviews);
        JsonObject answer = new JsonObject();
        if (userReviews.size() > 0) {
            answer.add("hotelReview", review);
        }
        answer.addProperty("popularityindex", String.valueOf(Math.round(sum * 20 / Math.max(userReviews.size(), 1))));
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * htl_trustyou_review_by_id/{hotel_id}: the highlights of the hotel's reviews, one category per
     * topic its reviews name ({"list":[{"All":[{ratingtype, rating, reviewcount, reviewhighlights,
     * sentiment}]}],"reviewcount"}): the category's rating is the mean of its reviews' ratings,
     * its sentiment pos from 4, neu from 3, else neg; its highlights are what those reviews say of it.
     */
    private static BackendStandIn.Response reviewHighlights(BackendStandIn.Request request) throws Exception {
        JsonObject[] city = new JsonObject[1];
        JsonObject hotel = hotel(String.valueOf(itineraryId(request)), city);
        if (hotel == null) {
            return BackendStandIn.Response.error(404, "no hotel " + itineraryId(request));
        }
        java.util.Map<String, JsonObject> categories = new java.util.LinkedHashMap<>();
        for (JsonElement r : hotel.getAsJsonArray("reviews")) {
            JsonObject review = r.getAsJsonObject();
            JsonObject topics = review.has("topics") ? review.getAsJsonObject("topics") : new JsonObject();
            for (String topic : topics.keySet()) {
                JsonObject category = categories.computeIfAbsent(topic, name -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("ratingtype", name);
                    c.addProperty("sum", 0.0);
                    c.add("reviewhighlights", new JsonArray());
                    return c;
                });
                category.addProperty("sum", category.get("sum").getAsDouble() + review.get("userRating").getAsDouble());
                category.getAsJsonArray("reviewhighlights").add(topics.get(topic));
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject category : categories.values()) {
            int count = category.getAsJsonArray("reviewhighlights").size();
            double rating = Math.round(category.remove("sum").getAsDouble() * 10 / count) / 10.0;
            category.addProperty("rating", rating);
            category.addProperty("reviewcount", count);
            category.addProperty("sentiment", rating >= 4 ? "pos" : rating >= 3 ? "neu" : "neg");
            all.add(category);
        }
        JsonObject group = new JsonObject();
        group.add("All", all);
        JsonArray list = new JsonArray();
        list.add(group);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("reviewcount", hotel.getAsJsonArray("reviews").size());
        return BackendStandIn.Response.json(answer.toString());
    }

    private static JsonArray cities() throws Exception {
        return JsonParser.parseString(BackendStandIn.data("hotels_hotels.json")).getAsJsonObject()
                .getAsJsonArray("cities");
    }

    private static JsonObject city(String name) throws Exception {
        for (JsonElement e : cities()) {
            if (str(e.getAsJsonObject(), "cy").equalsIgnoreCase(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject location(String ty, String n, JsonObject city, String hid) {
        JsonObject loc = new JsonObject();
        loc.addProperty("ty", ty);
        loc.addProperty("n", n);
        loc.addProperty("cy", str(city, "cy"));
        loc.addProperty("s", str(city, "s"));
        loc.addProperty("c", str(city, "c"));
        if (hid != null) {
            loc.addProperty("hid", hid);
        }
        return loc;
    }

    /** htl_loc_search ?s=text: the cities, areas and hotels whose names start with the text. */
    private static BackendStandIn.Response placeSuggestions(BackendStandIn.Request request) throws Exception {
        String text = request.param("s") == null ? "" : request.param("s").trim().toLowerCase(Locale.ROOT);
        JsonArray r = new JsonArray();
        for (JsonElement e : cities()) {
            JsonObject city = e.getAsJsonObject();
            if (str(city, "cy").toLowerCase(Locale.ROOT).startsWith(text)) {
                r.add(location("c", str(city, "cy"), city, null));
            }
            for (JsonElement h : city.getAsJsonArray("hotels")) {
                JsonObject hotel = h.getAsJsonObject();
                if (str(hotel, "ar").toLowerCase(Locale.ROOT).startsWith(text)) {
                    r.add(location("a", str(hotel, "ar"), city, null));
                }
                if (str(hotel, "nm").toLowerCase(Locale.ROOT).startsWith(text)) {
                    r.add(location("h", str(hotel, "nm"), city, str(hotel, "id")));
                }
            }
        }
        if (r.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("ty", "nr");
            none.addProperty("n", request.param("s"));
            none.addProperty("cy", request.param("s"));
            r.add(none);
        }
        JsonObject answer = new JsonObject();
        answer.add("r", r);
        return BackendStandIn.Response.json(answer.toString());
    }

    private static int lowestNight(JsonObject hotel) {
        int low = Integer.MAX_VALUE;
        for (JsonElement room : hotel.getAsJsonArray("rooms")) {
            low = Math.min(low, room.getAsJsonObject().get("night").getAsInt());
        }
        return low;
    }

    /** A hotel's static content as the results and the shortlist read it. */
    private static JsonObject staticData(JsonObject hotel) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"id", "nm", "ar", "ad", "sr"}) {
            data.addProperty(field, str(hotel, field));
        }
        data.add("latlng", hotel.get("latlng"));
        // Guest rating (average of the data's reviews, to one decimal) and review count.
        JsonArray reviews = hotel.getAsJsonArray("reviews");
        double sum = 0;
        for (JsonElement r : reviews) {
            sum += r.getAsJsonObject().get("userRating").getAsDouble();
        }
        data.addProperty("tar", reviews.size() == 0 ? "0" : String.valueOf(Math.round(sum * 10 / reviews.size()) / 10.0));
        data.addProperty("tarev", String.valueOf(reviews.size()));
        data.addProperty("low", String.valueOf(lowestNight(hotel)));
        return data;
    }

    /** htl_search ?city&state&country: the city's hotels (static content), areas and lowest prices. */
    private static BackendStandIn.Response cityContent(BackendStandIn.Request request) throws Exception {
        JsonObject city = city(request.param("city"));
        JsonArray ht = new JsonArray();
        if (city != null) {
            for (JsonElement h : city.getAsJsonArray("hotels")) {
                ht.add(staticData(h.getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("ht", ht);
        answer.add("ar", new JsonObject());
        answer.add("poi", new JsonObject());
        answer.addProperty("city", city == null ? request.param("city") : str(city, "cy"));
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * htl_data_search: a search id that carries the search (city, dates, rooms), the rank of each
     * hotel of the city, cheapest first, and the tags its hotels carry (tagId, tagName).
     */
    private static BackendStandIn.Response search(BackendStandIn.Request request) throws Exception {
        JsonObject city = city(request.param("city"));
        JsonObject answer = new JsonObject();
        answer.addProperty("sid", request.param("city") + "|" + request.param("chk_in") + "|"
                + request.param("chk_out") + "|" + request.param("num_rooms") + "|" + request.param("hotelName"));
        JsonObject rn = new JsonObject();
        if (city != null) {
            JsonArray hotels = city.getAsJsonArray("hotels");
            for (JsonElement h : hotels) {
                int rank = 1;
                for (JsonElement other : hotels) {
                    if (lowestNight(other.getAsJsonObject()) < lowestNight(h.getAsJsonObject())) {
                        rank++;
                    }
                }
                rn.addProperty(str(h.getAsJsonObject(), "id"), rank);
            }
        }
        answer.add("rn", rn);
        JsonArray tags = new JsonArray();
        java.util.Set<String> named = new java.util.LinkedHashSet<>();
        if (city != null) {
            for (JsonElement h : city.getAsJsonArray("hotels")) {
                for (JsonElement tag : tags(h.getAsJsonObject())) {
                    if (named.add(tag.getAsString())) {
                        JsonObject t = new JsonObject();
                        t.addProperty("tagId", tagId(tag.getAsString()));
                        t.addProperty("tagName", tag.getAsString());
                        tags.add(t);
                    }
                }
            }
        }
        answer.add("tags", tags);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The tags of the hotel in the data (none when it names none). */
    private static JsonArray tags(JsonObject hotel) {
        return hotel.has("tags") ? hotel.getAsJsonArray("tags") : new JsonArray();
    }

    private static String tagId(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    private static long nights(String checkin, String checkout) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        long days = TimeUnit.MILLISECONDS.toDays(format.parse(checkout).getTime() - format.parse(checkin).getTime());
        return Math.max(days, 1);
    }

    /** htl_results ?sid: each hotel's rooms, total = price a night x nights x rooms, and its tags' ids. */
    private static BackendStandIn.Response rates(BackendStandIn.Request request) throws Exception {
        String[] sid = request.param("sid").split("\\|", -1);
        JsonObject city = city(sid[0]);
        long nights = nights(sid[1], sid[2]);
        int rooms = Integer.parseInt(sid[3]);
        JsonObject ht = new JsonObject();
        if (city != null) {
            for (JsonElement h : city.getAsJsonArray("hotels")) {
                JsonObject hotel = h.getAsJsonObject();
                JsonObject fare = new JsonObject();
                fare.add("rms", roomRates(hotel, nights, rooms));
                JsonArray tagIds = new JsonArray();
                for (JsonElement tag : tags(hotel)) {
                    tagIds.add(tagId(tag.getAsString()));
                }
                fare.add("tags", tagIds);
                ht.add(str(hotel, "id"), fare);
            }
        }
        JsonObject results = new JsonObject();
        results.add("ht", ht);
        results.add("of", new JsonObject());
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The hotel's rooms, each at price a night x nights x rooms. */
    private static JsonArray roomRates(JsonObject hotel, long nights, int rooms) {
        JsonArray rms = new JsonArray();
        for (JsonElement r : hotel.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            JsonObject rate = new JsonObject();
            rate.addProperty("rtid", str(room, "rtid"));
            rate.addProperty("rtc", "direct:" + str(room, "rtid"));
            rate.addProperty("rmtc", str(room, "rtid"));
            rate.addProperty("rm", str(room, "rm"));
            rate.addProperty("tot", String.valueOf(room.get("night").getAsLong() * nights * rooms));
            rate.addProperty("pp", str(room, "pp"));
            rate.addProperty("fc", room.get("fc").getAsBoolean());
            rms.add(rate);
        }
        return rms;
    }

    private static JsonObject room(JsonObject hotel, String bookingCode) {
        String rtid = bookingCode.split("\\|")[0].replaceFirst("^direct:", "");
        for (JsonElement r : hotel.getAsJsonArray("rooms")) {
            if (str(r.getAsJsonObject(), "rtid").equals(rtid)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * htl_itinerary (form post): the chosen room of the hotel for the dates and rooms, room rate
     * = price a night x nights x rooms, tax 12% of it. The itinerary kept also holds its stay (the
     * hotel, room, dates and guests of the rooms) for the booking's trip.
     */
    private static BackendStandIn.Response itinerary(BackendStandIn.Request request) throws Exception {
        JsonObject[] city = new JsonObject[1];
        JsonObject hotel = hotel(request.param("hotelid"), city);
        JsonObject room = hotel == null ? null : room(hotel, request.param("bookingCode"));
        if (room == null) {
            return BackendStandIn.Response.json("{\"failure\":{\"status\":\"HOTEL_NOT_AVAILABLE\"}}");
        }
        long roomRate = room.get("night").getAsLong() * nights(request.param("chk_in"), request.param("chk_out"))
                * Integer.parseInt(request.param("num_rooms"));
        long tax = Math.round(roomRate * 0.12);
        JsonObject rateDetail = new JsonObject();
        rateDetail.addProperty("roomRate", String.valueOf(roomRate));
        rateDetail.addProperty("tax", String.valueOf(tax));
        rateDetail.addProperty("total", String.valueOf(roomRate + tax));
        rateDetail.addProperty("bookingFee", "0");
        rateDetail.addProperty("cashBack", "0");
        rateDetail.addProperty("discount", "0");
        JsonObject answer = new JsonObject();
        answer.addProperty("itineraryId", "HI" + str(room, "rtid") + request.param("chk_in").replace("/", ""));
        answer.add("rateDetail", rateDetail);
        if ("1".equals(str(room, "pp"))) {
            // a room that can be paid at the hotel: the same rate, paid there
            answer.add("pahRateDetail", rateDetail.deepCopy());
        }
        answer.add("netBankingBanks", PaymentsRoutes.netBankingBanks());
        answer.add("thirdPartyWallets", PaymentsRoutes.thirdPartyWallets());
        String reply = answer.toString();
        JsonObject stay = new JsonObject();
        for (String name : new String[]{"hotelid", "bookingCode", "chk_in", "chk_out"}) {
            stay.addProperty(name, request.param(name));
        }
        int adults = 0;
        int children = 0;
        for (int i = 1; request.param("adults" + i) != null; i++) {
            adults += Integer.parseInt(request.param("adults" + i));
            children += request.param("children" + i) == null ? 0 : Integer.parseInt(request.param("children" + i));
        }
        JsonObject travellers = new JsonObject();
        travellers.addProperty("ADT", adults);
        travellers.addProperty("CHD", children);
        stay.add("travellers", travellers);
        answer.add("stay", stay);
        ITINERARIES.put(answer.get("itineraryId").getAsString(), answer);
        return BackendStandIn.Response.json(reply);
    }

    /** htl_cancellation_policy: free cancellation or not, from the room's data. */
    private static BackendStandIn.Response cancellationPolicy(BackendStandIn.Request request) throws Exception {
        JsonObject[] city = new JsonObject[1];
        JsonObject hotel = hotel(request.param("ct_hotelid"), city);
        JsonObject room = hotel == null ? null : room(hotel, request.param("bookingCode"));
        boolean free = room != null && room.get("fc").getAsBoolean();
        return new BackendStandIn.Response(200, "text/html", free
                ? "Free cancellation until 24 hours before check-in."
                : "This booking cannot be cancelled or refunded.");
    }

    /**
     * Where the payment gateway sends the app back: the payment page takes a page as the hotel
     * booking's status only when its URL holds both parts of this path.
     */
    static final String CONFIRM_PATH = "/hotels/mobile-it-status/cleartrip";

    /** The itineraries built, by id. */
    private static final java.util.Map<String, JsonObject> ITINERARIES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The id the URL of a key/{itinerary_id} (or htl_trip_advisor/{hotel_id}) carries, or null. */
    private static String itineraryId(BackendStandIn.Request request) {
        int slash = request.key.indexOf('/');
        return slash < 0 ? null : request.key.substring(slash + 1);
    }

    /**
     * htl_payment/{itinerary_id} (form post): a card payment (payment_mode C with a card number,
     * or one of the signed-in user's stored cards, and cvv) or net banking (NB with a bank) of the
     * itinerary hands it to the gateway (a "book" step: the app points the form at htl_book); a
     * third-party wallet (TW) goes to its wallet page (PaymentsRoutes.walletPayment); anything else
     * is refused. A coupon sent with it takes its saving off what is charged. The one-screen
     * booking sends the traveller with it, kept as the traveller step keeps it.
     */
    private static BackendStandIn.Response payment(BackendStandIn.Request request) throws Exception {
        JsonObject itinerary = ITINERARIES.get(String.valueOf(itineraryId(request)));
        if (itinerary == null) {
            return BackendStandIn.Response.json("{\"failure\":{\"status\":\"ITINERARY_NOT_FOUND\",\"ErrMsg01\":\"Itinerary not found\"}}");
        }
        keepContact(itinerary, request);
        String mode = String.valueOf(request.param("payment_mode"));
        // the coupon the payment form sends: its saving comes off what is charged
        itinerary.addProperty("cb", request.param("coupon") == null ? 0
                : PaymentsRoutes.couponSaving("htl_coupon", request.param("coupon"), itinerary.getAsJsonObject("rateDetail").get("total").getAsDouble()));
        if (mode.equals("TW")) {
            JsonObject wallet = PaymentsRoutes.find("thirdPartyWallets", "value", request.param("payment_subtype"));
            itinerary.add("wallet", wallet == null ? null : wallet.get("name"));
            return PaymentsRoutes.walletPayment(request, itineraryId(request), charged(itinerary));
        }
        String card = String.valueOf(request.param("card_number")).replace(" ", "");
        String stored = storedCard(request.param("user_card_id"));
        boolean valid = mode.equals("C") ? (card.matches("\\d{13,16}") || stored != null)
                && !String.valueOf(request.param("cvv_code")).isEmpty()
                : mode.equals("NB") ? request.param("issuing_bank") != null : mode.equals("PP");
        if (!valid) {
            return BackendStandIn.Response.json("{\"failure\":{\"status\":\"INVALID_MISSING_PARAMETERS\",\"ErrMsg01\":\"Invalid payment details\"}}");
        }
        itinerary.addProperty("mode", mode);
        itinerary.addProperty("card", !mode.equals("C") ? "" : stored != null ? stored : card);
        JsonObject success = new JsonObject();
        success.addProperty("formAction", "htl_book");
        success.addProperty("step", "book");
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The masked number of the card of the id stored on the signed-in user's account (the account stand-in's cards), or null. */
    private static String storedCard(String id) throws Exception {
        if (id == null || AccountRoutes.signedInUser() == null) {
            return null;
        }
        java.lang.reflect.Method cards = AccountRoutes.class.getDeclaredMethod("cards");
        cards.setAccessible(true);
        for (JsonElement card : (JsonArray) cards.invoke(null)) {
            if (str(card.getAsJsonObject(), "id").equals(id)) {
                return str(card.getAsJsonObject(), "number");
            }
        }
        return null;
    }

    /**
     * htl_book/{itinerary_id}: for a pay-at-hotel itinerary (mode PP) the booking itself; for a
     * paid one the gateway the app's payment page posts to, which takes the money only when a test
     * set payments paid, and sends the browser on to the booking's status page.
     */
    private static BackendStandIn.Response book(BackendStandIn.Request request) throws Exception {
        String id = itineraryId(request);
        JsonObject itinerary = id == null ? null : ITINERARIES.get(id);
        if (itinerary == null || !itinerary.has("mode")) {
            return BackendStandIn.Response.json("{\"failure\":{\"status\":\"BOOK_FAILED\",\"ErrMsg01\":\"Booking failed\"}}");
        }
        if (itinerary.get("mode").getAsString().equals("PP")) {
            itinerary.addProperty("paid", "PP");
            return confirmed(id, itinerary);
        }
        if (BackendStandIn.isPaymentsPaid()) {
            itinerary.addProperty("paid", itinerary.get("mode").getAsString());
        }
        return BackendStandIn.Response.redirect("https://" + request.headers.get("Host").get(0) + CONFIRM_PATH
                + "?itinerary_id=" + id);
    }

    /** The booking's status page: a trip id for a paid itinerary; an unpaid one is to be paid again. */
    private static BackendStandIn.Response confirm(BackendStandIn.Request request) throws Exception {
        String id = request.param("itinerary_id");
        JsonObject itinerary = id == null ? null : ITINERARIES.get(id);
        if (itinerary == null || !itinerary.has("paid")) {
            return BackendStandIn.Response.json("{\"failure\":{\"status\":\"PAYMENT_RETRY\",\"ErrMsg01\":\"The payment did not go through\"}}");
        }
        return confirmed(id, itinerary);
    }

    /** What the itinerary charges: its total less the saving of the coupon its payment sent. */
    static String charged(JsonObject itinerary) {
        return String.valueOf(itinerary.getAsJsonObject("rateDetail").get("total").getAsLong()
                - (itinerary.has("cb") ? itinerary.get("cb").getAsLong() : 0));
    }

    /** The booking of a paid or pay-at-hotel itinerary: its trip id, what was charged and how; the trip is kept. */
    private static BackendStandIn.Response confirmed(String id, JsonObject itinerary) throws Exception {
        JsonObject fare = new JsonObject();
        fare.addProperty("total", charged(itinerary));
        fare.addProperty("cb", itinerary.has("cb") ? itinerary.get("cb").getAsString() : "0");
        JsonObject success = new JsonObject();
        success.addProperty("tripId", "Q" + id.substring(2));
        PaymentsRoutes.paidBy(success, itinerary.get("paid").getAsString(), itinerary.has("card") ? itinerary.get("card").getAsString() : "");
        success.add("fb", fare);
        keepTrip(success, itinerary);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The booking confirmed as a hotel trip in the shape of the data file's: the hotel and its city,
     * from check-in at 14:00 to check-out at 11:00 (the data gives no times), the guests, the
     * contact, what was charged and how (nothing paid yet at the hotel), the hotel's location; a
     * room without free cancellation refunds nothing. The signed-in user's, else the guest's under
     * the contact e-mail.
     */
    private static void keepTrip(JsonObject success, JsonObject itinerary) throws Exception {
        String user = TripsRoutes.owner(itinerary);
        if (user == null) {
            return;
        }
        JsonObject stay = itinerary.getAsJsonObject("stay");
        JsonObject[] city = new JsonObject[1];
        JsonObject hotel = hotel(stay.get("hotelid").getAsString(), city);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT);
        SimpleDateFormat format = new SimpleDateFormat(TripsRoutes.DATE_TIME, Locale.US);
        String amount = charged(itinerary);
        JsonObject trip = new JsonObject();
        trip.add("trip_ref", success.get("tripId"));
        trip.addProperty("trip_name", str(hotel, "nm") + ", " + str(city[0], "cy"));
        trip.addProperty("trip_type", "2");
        trip.addProperty("booking_status", "P");
        trip.addProperty("amount", amount);
        trip.addProperty("currency", "INR");
        trip.addProperty("start_date_time", format.format(day.parse(stay.get("chk_in").getAsString() + " 14:00")));
        trip.addProperty("end_date_time", format.format(day.parse(stay.get("chk_out").getAsString() + " 11:00")));
        trip.addProperty("created_at", format.format(new java.util.Date()));
        trip.add("contact_detail", itinerary.get("contact"));
        trip.add("travellers", stay.get("travellers"));
        trip.add("payments", TripsRoutes.payments(success, itinerary, amount));
        JsonObject booking = new JsonObject();
        booking.addProperty("latitude", hotel.getAsJsonArray("latlng").get(0).getAsString());
        booking.addProperty("longitude", hotel.getAsJsonArray("latlng").get(1).getAsString());
        JsonObject bookings = new JsonObject();
        bookings.add("hotel_booking", booking);
        trip.add("hotel_bookings", bookings);
        JsonObject standIn = new JsonObject();
        standIn.addProperty("cancellation_charge_per_traveller",
                room(hotel, stay.get("bookingCode").getAsString()).get("fc").getAsBoolean() ? 0 : Long.parseLong(amount));
        trip.add("stand_in", standIn);
        TripsRoutes.addTrip(user, trip);
    }

    /** Keeps on the itinerary the traveller a form sent: the contact's names and e-mail (username). */
    private static void keepContact(JsonObject itinerary, BackendStandIn.Request request) {
        if (request.param("firstName") == null) {
            return;
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("title", request.param("title") == null ? "" : request.param("title"));
        contact.addProperty("first_name", request.param("firstName"));
        contact.addProperty("last_name", request.param("lastName") == null ? "" : request.param("lastName"));
        itinerary.add("contact", contact);
        itinerary.addProperty("email", request.param("username"));
    }

    /**
     * htl_traveller/{itinerary_id} (form post): refuses a traveller without names, else keeps the
     * traveller on the itinerary and answers its total; for pay at hotel (isPah) the OTP goes to
     * the traveller's phone (contact1).
     */
    private static BackendStandIn.Response traveller(BackendStandIn.Request request) throws Exception {
        JsonObject lastItinerary = ITINERARIES.get(String.valueOf(itineraryId(request)));
        if (lastItinerary == null) {
            return BackendStandIn.Response.json("{\"failure\":{\"status\":\"ITINERARY_NOT_FOUND\"}}");
        }
        if (request.param("firstName") == null || request.param("firstName").isEmpty()
                || request.param("lastName") == null || request.param("lastName").isEmpty()) {
            return BackendStandIn.Response.json("{\"failure\":{\"status\":\"INVALID_MISSING_PARAMETERS\",\"ErrMsg01\":\"Traveller name missing\"}}");
        }
        if ("true".equals(request.param("isPah"))) {
            PaymentsRoutes.sendPahOtp(itineraryId(request), request.param("contact1"));
        }
        keepContact(lastItinerary, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("tot", lastItinerary.getAsJsonObject("rateDetail").get("total").getAsString());
        return BackendStandIn.Response.json(answer.toString());
    }
}
