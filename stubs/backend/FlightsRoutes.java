// Stand-in for the app's servers: the answers of the flights area's API keys. A flight search
// (flt_search) lists the flights of stubs/backend/data/flights_flights.json that fly the route on
// the weekday of the date asked, priced for the class and the travellers asked; the currency table
// its answer points to is served too. The itinerary of a picked flight (flt_itinerary) reprices it
// the same way; the insurance quote (flt_insurance) offers none.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class FlightsRoutes {

    /** Where a search answer says the currency table is (a path on the same host). */
    static final String CURRENCY_PATH = "/flights/currency.json";

    private FlightsRoutes() {
    }

    static void register() {
        BackendStandIn.register("flt_search", FlightsRoutes::search);
        BackendStandIn.register("flt_itinerary", FlightsRoutes::itinerary);
        BackendStandIn.register("flt_insurance", request -> BackendStandIn.Response.json("{}"));
        BackendStandIn.register(CURRENCY_PATH, request -> BackendStandIn.Response.json(
                "{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}"));
    }

    private static int count(BackendStandIn.Request request, String name) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** One-way (and, with return_date, round-trip) search in the JSON v3 shape. */
    private static BackendStandIn.Response search(BackendStandIn.Request request) throws Exception {
        JsonObject data = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject();
        int adults = count(request, "adults");
        int children = count(request, "childs");
        int infants = count(request, "infants");
        String cabin = request.param("class") == null || request.param("class").isEmpty()
                ? "E" : request.param("class").substring(0, 1).toUpperCase(Locale.US);
        JsonObject fares = new JsonObject();
        JsonObject content = new JsonObject();
        JsonObject mapping = new JsonObject();
        mapping.add("oneWayTrip", legs(data, request.param("from"), request.param("to"),
                request.param("depart_date"), cabin, adults, children, infants, fares, content));
        if (request.param("return_date") != null) {
            mapping.add("roundTrip", legs(data, request.param("to"), request.param("from"),
                    request.param("return_date"), cabin, adults, children, infants, fares, content));
        }
        JsonObject searchType = new JsonObject();
        searchType.addProperty("sellCurr", "INR");
        searchType.addProperty("displayCurrencyText", "INR");
        searchType.addProperty("currJsonPath", CURRENCY_PATH);
        JsonObject jsons = new JsonObject();
        jsons.add("airline_names", data.getAsJsonObject("airlines"));
        jsons.add("searchType", searchType);
        JsonObject answer = new JsonObject();
        answer.add("jsons", jsons);
        answer.add("mapping", mapping);
        answer.add("fare", fares);
        answer.add("content", content);
        answer.addProperty("sid", request.param("from") + request.param("to") + request.param("depart_date"));
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The flights from one airport to the other flying on the date's weekday: their legs go into
     * content, their fares (base for the travellers, children at 75% and infants at 10% of the
     * adult fare, taxes per seated traveller) into fares, and the mapping entries are returned.
     */
    private static JsonArray legs(JsonObject data, String from, String to, String date, String cabin,
                                  int adults, int children, int infants, JsonObject fares, JsonObject content)
            throws Exception {
        Date day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date);
        String weekday = new SimpleDateFormat("EEE", Locale.US).format(day).toUpperCase(Locale.US);
        JsonArray mapping = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("flights")) {
            JsonObject flight = element.getAsJsonObject();
            if (!flight.get("from").getAsString().equalsIgnoreCase(from)
                    || !flight.get("to").getAsString().equalsIgnoreCase(to)
                    || !flight.get("days").getAsString().contains(weekday)
                    || !flight.getAsJsonObject("fare").has(cabin)) {
                continue;
            }
            String ac = flight.get("ac").getAsString();
            // The app reads the airline, flight number, date and departure time back from the key.
            String key = from + "_" + to + "_" + ac + "-" + flight.get("fn").getAsString() + "_"
                    + date.replace("/", "") + "_" + flight.get("dep").getAsString() + "_" + cabin;
            JsonObject leg = new JsonObject();
            leg.addProperty("fk", key);
            leg.addProperty("fr", from);
            leg.addProperty("to", to);
            leg.addProperty("ac", ac);
            leg.addProperty("oa", ac);
            leg.addProperty("fn", flight.get("fn").getAsString());
            leg.addProperty("aname", data.getAsJsonObject("airlines").get(ac).getAsString());
            leg.addProperty("dp", flight.get("dep").getAsString());
            leg.addProperty("a", flight.get("arr").getAsString());
            leg.addProperty("dd", date);
            leg.addProperty("ad", date);
            leg.addProperty("dr", String.valueOf(flight.get("mins").getAsInt() * 60));
            leg.addProperty("s", "0");
            leg.addProperty("fc", cabin);
            content.add(key, leg);
            int adultFare = flight.getAsJsonObject("fare").get(cabin).getAsInt();
            int base = adults * adultFare + children * adultFare * 3 / 4 + infants * adultFare / 10;
            int taxes = (adults + children) * flight.get("tax").getAsInt();
            JsonObject priced = new JsonObject();
            priced.addProperty("fk", key);
            priced.addProperty("bp", String.valueOf(base));
            priced.addProperty("abp", String.valueOf(base));
            priced.addProperty("t", String.valueOf(taxes));
            priced.addProperty("pr", String.valueOf(base + taxes));
            priced.addProperty("sf", "0");
            priced.addProperty("ds", "0");
            priced.addProperty("otd", String.valueOf(flight.get("mins").getAsInt() * 60));
            JsonObject fare = new JsonObject();
            fare.addProperty("dfd", "R");
            fare.add("R", priced);
            fares.add(key, fare);
            JsonObject entry = new JsonObject();
            entry.addProperty("fare", key);
            JsonArray keys = new JsonArray();
            keys.add(key);
            entry.add("content", keys);
            mapping.add(entry);
        }
        return mapping;
    }

    /**
     * The itinerary of the picked flight (its fare key, as the search answered it): the flight is
     * looked up again and priced for the travellers asked, under an id made of the key.
     */
    private static BackendStandIn.Response itinerary(BackendStandIn.Request request) throws Exception {
        String key = request.param("out_fare_key");
        if (key == null) {
            return BackendStandIn.Response.json("{\"error\":{\"message\":\"No flight picked\"}}");
        }
        String[] parts = key.split("_");
        JsonObject data = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject();
        JsonObject fares = new JsonObject();
        JsonObject content = new JsonObject();
        String date = parts[3].substring(0, 2) + "/" + parts[3].substring(2, 4) + "/" + parts[3].substring(4);
        legs(data, parts[0], parts[1], date, parts[5], count(request, "adults"), count(request, "childs"),
                count(request, "infants"), fares, content);
        if (!fares.has(key)) {
            return BackendStandIn.Response.json("{\"error\":{\"message\":\"This flight is no longer available\"}}");
        }
        JsonObject priced = fares.getAsJsonObject(key).getAsJsonObject("R");
        JsonObject success = new JsonObject();
        success.addProperty("itineraryId", "IT" + Integer.toHexString(key.hashCode()));
        success.add("netBankingBanks", new JsonArray());
        success.addProperty("isDobRequired", false);
        success.add("insuranceDetails", new JsonObject());
        success.addProperty("isNationalityRequired", false);
        success.addProperty("topLevelRateRules", "{}");
        success.addProperty("price", priced.get("pr").getAsString());
        success.addProperty("basePrice", priced.get("bp").getAsString());
        success.addProperty("taxes", priced.get("t").getAsString());
        success.add("leg", content.get(key));
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }
}
