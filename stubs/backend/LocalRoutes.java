// Stand-in for the app's servers: the answers of the local area's API keys (city lookup, things-to-do
// collections and listings).
// Each answer is computed from the request over stubs/backend/data/local_*.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

final class LocalRoutes {

    private LocalRoutes() {
    }

    static void register() {
        BackendStandIn.register("lcl_city_autocomplete", LocalRoutes::cityLookup);
        BackendStandIn.register("lcl_ttd_srp", LocalRoutes::thingsCollections);
        BackendStandIn.register("lcl_ttd_listing", LocalRoutes::thingsListing);
    }

    private static JsonObject file(String name) throws Exception {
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

    /** The things-to-do data of a city (by name), or null. */
    private static JsonObject thingsOf(String city) throws Exception {
        JsonObject cities = file("local_things.json").getAsJsonObject("cities");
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
     * lcl_ttd_srp ?city=name: the city's categories and collections (each with its count of
     * activities); without data for the city, an answer with no collections.
     */
    private static BackendStandIn.Response thingsCollections(BackendStandIn.Request request) throws Exception {
        String name = request.param("city");
        JsonObject things = thingsOf(name);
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
        answer.addProperty("sid", "ttd-" + things.get("id").getAsString() + "-" + System.nanoTime());
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * lcl_ttd_listing ?hs_id=collection id (the clicked collection, sent with the query): the
     * collection's activities, each with its price and locality; 404 for an unknown collection.
     */
    private static BackendStandIn.Response thingsListing(BackendStandIn.Request request) throws Exception {
        String id = request.param("hs_id");
        JsonObject cities = file("local_things.json").getAsJsonObject("cities");
        for (String cityName : cities.keySet()) {
            JsonObject things = cities.getAsJsonObject(cityName);
            for (JsonElement e : things.getAsJsonArray("collections")) {
                JsonObject collection = e.getAsJsonObject();
                if (!collection.get("id").getAsString().equals(id)) {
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
                    results.add(listing);
                }
                JsonObject answer = new JsonObject();
                answer.add("collection", collectionCard(collection));
                answer.addProperty("currency", "INR");
                answer.add("results", results);
                answer.addProperty("searchInstanceId", "ttd-listing-" + id);
                return BackendStandIn.Response.json(answer.toString());
            }
        }
        return BackendStandIn.Response.error(404, "no collection " + id);
    }
}
