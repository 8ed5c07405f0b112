// Stand-in for the app's servers: the answers of the flights area's API keys. A flight search
// (flt_search) lists the flights of stubs/backend/data/flights_flights.json that fly the route on
// the weekday of the date asked, priced for the class and the travellers asked (a multicity search
// each leg's); the currency table its answer points to is served too. The itinerary of the picked
// flights (flt_itinerary, flt_multi_itinerary) reprices them
// the same way; the insurance quote (flt_insurance) offers none; the meals and baggage
// (flt_meals_baggage) are those its flights sell, its baggage allowance and fare rules (flt_info)
// those of their airlines. Booking an itinerary: the seat sell
// (flt_seat_sell2) takes its travellers and contact, the pre-payment (flt_pre_payment) hands the
// sold itinerary, with the meals and baggage picked, to the payment gateway (or a wallet's in-app
// payment), which pays it only when a test set payments paid (a multicity booking checks its
// flights with flt_multi_seatsell2 and sells and pre-pays at once, flt_multi_prepayment), and the
// confirmation page the gateway sends the app to books a paid itinerary, says how it was paid and
// keeps it as a trip (TripsRoutes: the user's, or a guest's under the contact e-mail). The fare calendar
// (flt_fare_calendar) gives, for each day of the range asked from today on, the lowest fare of
// the flights a one-adult economy search of the route would list that day. The top deals
// (flt_price_discovery_search) are, for each month, the cheapest of those fares of each route
// from the airport asked.
// A fare alert set on a search (flt_fare_alert_create) is kept for the device that set it, which
// fetches its alerts (flt_fare_alert_fetch).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FlightsRoutes {

    /** Where a search answer says the currency table is (a path on the same host). */
    static final String CURRENCY_PATH = "/flights/currency.json";

    /** Where the app posts the outcome of a wallet's in-app payment. */
    static final String WALLET_PATH = "/flights/wallet";

    /** The gateway a pre-payment sends the app's payment page to. */
    static final String GATEWAY_PATH = "/flights/gateway";

    /**
     * Where the gateway sends the app back: the payment screen takes a page as the booking's
     * confirmation only when its URL holds both words of this path.
     */
    static final String CONFIRM_PATH = "/flights/appConfirm/cleartrip";

    /** The itineraries asked for, by id: the fare key, the travellers and the price. */
    private static final Map<String, JsonObject> ITINERARIES = new ConcurrentHashMap<>();

    /** The fare alerts set, by the device that set them, each under the search it watches. */
    private static final Map<String, Map<String, JsonObject>> FARE_ALERTS = new ConcurrentHashMap<>();

    /** How many fare alerts were set: the reference numbers count on from it. */
    private static int fareAlertsSet;

    /** The itinerary whose seats the user's session sold last; the pre-payment pays for it. */
    private static volatile String sold;

    /** The itinerary the user's session asked for last; a multicity booking (which names none) books it. */
    private static volatile String asked;

    private FlightsRoutes() {
    }

    static void register() {
        BackendStandIn.register("flt_search", FlightsRoutes::search);
        BackendStandIn.register("flt_fare_calendar", FlightsRoutes::fareCalendar);
        BackendStandIn.register("flt_price_discovery_search", FlightsRoutes::priceDiscovery);
        BackendStandIn.register("flt_itinerary", FlightsRoutes::itinerary);
        BackendStandIn.register("flt_multi_itinerary", FlightsRoutes::itinerary);
        BackendStandIn.register("flt_multi_seatsell2", FlightsRoutes::multiSeatSell);
        BackendStandIn.register("flt_multi_prepayment", FlightsRoutes::multiPrePayment);
        BackendStandIn.register("flt_insurance", request -> BackendStandIn.Response.json("{}"));
        BackendStandIn.register("flt_meals_baggage", FlightsRoutes::mealsBaggage);
        BackendStandIn.register("flt_info", FlightsRoutes::info);
        BackendStandIn.register("flt_seat_sell2", FlightsRoutes::seatSell);
        BackendStandIn.register("flt_booking_policy", FlightsRoutes::bookingPolicy);
        BackendStandIn.register("flt_int_booking_policy", FlightsRoutes::bookingPolicy);
        BackendStandIn.register("flt_pre_payment", FlightsRoutes::prePayment);
        BackendStandIn.register(GATEWAY_PATH, FlightsRoutes::gateway);
        BackendStandIn.register(WALLET_PATH, FlightsRoutes::walletCallback);
        BackendStandIn.register(CONFIRM_PATH, FlightsRoutes::confirm);
        BackendStandIn.register("flt_fare_alert_create", FlightsRoutes::createFareAlert);
        BackendStandIn.register("flt_fare_alert_fetch", FlightsRoutes::fetchFareAlerts);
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
        List<JsonArray> ways = new ArrayList<>();
        boolean multicity = "true".equals(request.param("multicity"));
        if (multicity) {
            // A multicity search lists the flights of each leg under its route and date
            // ("FROM_TO dd/MM/yyyy"), so that a route flown twice keeps both legs.
            for (int leg = 1; leg <= count(request, "num_legs"); leg++) {
                ways.add(legs(data, request.param("from" + leg), request.param("to" + leg),
                        request.param("depart_date_" + leg), cabin, adults, children, infants, fares, content));
                mapping.add(request.param("from" + leg) + "_" + request.param("to" + leg) + " "
                        + request.param("depart_date_" + leg), ways.get(leg - 1));
            }
        } else {
            ways.add(legs(data, request.param("from"), request.param("to"),
                    request.param("depart_date"), cabin, adults, children, infants, fares, content));
            mapping.add("oneWayTrip", ways.get(0));
        }
        if (request.param("return_date") != null) {
            ways.add(legs(data, request.param("to"), request.param("from"),
                    request.param("return_date"), cabin, adults, children, infants, fares, content));
            mapping.add("roundTrip", ways.get(1));
        }
        if ("y".equals(request.param("intl"))) {
            // An international answer lists whole journeys: under onward for a multicity search.
            mapping = new JsonObject();
            mapping.add(multicity ? "onward" : "oneWayTrip", combine(ways, fares));
        }
        JsonObject searchType = new JsonObject();
        searchType.addProperty("sellCurr", "INR");
        searchType.addProperty("displayCurrencyText", "INR");
        searchType.addProperty("currJsonPath", CURRENCY_PATH);
        JsonObject jsons = new JsonObject();
        jsons.add("airline_names", data.getAsJsonObject("airlines"));
        jsons.add("searchType", searchType);
        // Whether the app offers fare alerts on the results.
        jsons.addProperty("fanf", data.has("fareAlerts") && data.get("fareAlerts").getAsBoolean());
        JsonObject answer = new JsonObject();
        answer.add("jsons", jsons);
        answer.add("mapping", mapping);
        answer.add("fare", fares);
        answer.add("content", content);
        answer.addProperty("sid", String.valueOf(request.query.hashCode()));
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * flt_fare_calendar (from, to, start_date and end_date as dd-MM-yyyy): calendar_json maps each
     * day (yyyyMMdd) from today on that has flights to one fare, the lowest one-adult economy fare
     * (pr) of the flights the search lists that day, priced as the search prices them.
     */
    private static BackendStandIn.Response fareCalendar(BackendStandIn.Request request) throws Exception {
        JsonObject data = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject();
        SimpleDateFormat asked = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        java.util.Calendar day = java.util.Calendar.getInstance();
        Date start = asked.parse(request.param("start_date"));
        if (day.getTime().before(start)) {
            day.setTime(start);
        }
        Date end = asked.parse(request.param("end_date"));
        JsonObject calendar = new JsonObject();
        for (; !day.getTime().after(end); day.add(java.util.Calendar.DATE, 1)) {
            JsonObject fares = new JsonObject();
            legs(data, request.param("from"), request.param("to"), new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime()),
                    "E", 1, 0, 0, fares, new JsonObject());
            int lowest = 0;
            for (Map.Entry<String, JsonElement> fare : fares.entrySet()) {
                int price = fare.getValue().getAsJsonObject().getAsJsonObject("R").get("pr").getAsInt();
                lowest = lowest == 0 || price < lowest ? price : lowest;
            }
            if (lowest > 0) {
                JsonObject fare = new JsonObject();
                fare.addProperty("pr", String.valueOf(lowest));
                JsonArray dayFares = new JsonArray();
                dayFares.add(fare);
                calendar.add(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()), dayFares);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("calendar_json", calendar);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * flt_price_discovery_search (from): for this month and the next two, one deal (content) per
     * route flown from the airport: the lowest one-adult economy fare (pr) of the month's days from
     * today on, as the fare calendar prices them, its day (dt, dd/MM/yyyy) and airline (al), and
     * the month's highest fare of the route (opr). sectors names the deals' airports.
     */
    private static BackendStandIn.Response priceDiscovery(BackendStandIn.Request request) throws Exception {
        JsonObject data = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject();
        String from = request.param("from");
        java.util.Set<String> routes = new java.util.TreeSet<>();
        for (JsonElement flight : data.getAsJsonArray("flights")) {
            if (flight.getAsJsonObject().get("from").getAsString().equalsIgnoreCase(from)) {
                routes.add(flight.getAsJsonObject().get("to").getAsString());
            }
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        java.util.Calendar day = java.util.Calendar.getInstance();
        JsonArray months = new JsonArray();
        JsonObject sectors = new JsonObject();
        for (int i = 0; i < 3; i++) {
            JsonObject month = new JsonObject();
            month.addProperty("month", new SimpleDateFormat("MMMM", Locale.US).format(day.getTime()));
            Map<String, JsonObject> deals = new java.util.LinkedHashMap<>();
            for (int m = day.get(java.util.Calendar.MONTH); day.get(java.util.Calendar.MONTH) == m; day.add(java.util.Calendar.DATE, 1)) {
                for (String to : routes) {
                    JsonObject fares = new JsonObject();
                    JsonObject content = new JsonObject();
                    legs(data, from, to, dayFormat.format(day.getTime()), "E", 1, 0, 0, fares, content);
                    for (Map.Entry<String, JsonElement> fare : fares.entrySet()) {
                        int price = fare.getValue().getAsJsonObject().getAsJsonObject("R").get("pr").getAsInt();
                        JsonObject deal = deals.get(to);
                        if (deal == null || price < deal.get("pr").getAsInt()) {
                            JsonObject cheaper = new JsonObject();
                            cheaper.addProperty("to", to);
                            cheaper.addProperty("pr", price);
                            cheaper.addProperty("opr", deal == null ? price : deal.get("opr").getAsInt());
                            cheaper.addProperty("dt", dayFormat.format(day.getTime()));
                            cheaper.addProperty("al", content.getAsJsonObject(fare.getKey()).get("ac").getAsString());
                            deals.put(to, deal = cheaper);
                        }
                        deal.addProperty("opr", Math.max(price, deal.get("opr").getAsInt()));
                        sectors.add(to, data.getAsJsonObject("cities").get(to));
                    }
                }
            }
            JsonArray content = new JsonArray();
            deals.values().forEach(content::add);
            month.add("content", content);
            months.add(month);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("from", from);
        answer.add("months", months);
        answer.add("sectors", sectors);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * An international answer prices whole journeys: each onward flight with each flight of every
     * later way (the return, or the next legs of a multicity trip) becomes one fare, the sum of
     * its flights' fares, under the keys of its flights joined by "|"; the journeys are returned,
     * each listing the flights of each way.
     */
    private static JsonArray combine(List<JsonArray> ways, JsonObject fares) {
        JsonObject legFares = fares.deepCopy();
        fares.entrySet().clear();
        List<JsonObject> journeys = new ArrayList<>();
        journeys.add(new JsonObject());
        for (JsonArray way : ways) {
            List<JsonObject> longer = new ArrayList<>();
            for (JsonObject journey : journeys) {
                for (JsonElement flight : way) {
                    JsonObject legFare = legFares.getAsJsonObject(flight.getAsJsonObject().get("fare").getAsString())
                            .getAsJsonObject("R");
                    JsonObject priced = (journey.has("R") ? journey.getAsJsonObject("R") : legFare).deepCopy();
                    priced.addProperty("rtd", "0");
                    if (journey.has("R")) {
                        for (String field : new String[] {"bp", "abp", "t", "pr"}) {
                            priced.addProperty(field, String.valueOf(priced.get(field).getAsInt() + legFare.get(field).getAsInt()));
                        }
                        priced.addProperty("fk", priced.get("fk").getAsString() + "|" + legFare.get("fk").getAsString());
                        priced.addProperty("rtd", legFare.get("otd").getAsString());
                    }
                    JsonArray flights = journey.has("content") ? journey.getAsJsonArray("content").deepCopy() : new JsonArray();
                    flights.add(flight.getAsJsonObject().get("content"));
                    JsonObject next = new JsonObject();
                    next.add("R", priced);
                    next.add("content", flights);
                    longer.add(next);
                }
            }
            journeys = longer;
        }
        JsonArray mapping = new JsonArray();
        for (JsonObject journey : journeys) {
            JsonObject fare = new JsonObject();
            fare.addProperty("dfd", "R");
            fare.add("R", journey.get("R"));
            fares.add(journey.getAsJsonObject("R").get("fk").getAsString(), fare);
            JsonObject entry = new JsonObject();
            entry.addProperty("fare", journey.getAsJsonObject("R").get("fk").getAsString());
            entry.add("content", journey.get("content"));
            mapping.add(entry);
        }
        return mapping;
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
            // The domestic result rows show these as they come: the flight's time in the air and its stops.
            int mins = flight.get("mins").getAsInt();
            priced.addProperty("duration", (mins / 60 > 0 ? mins / 60 + "h" : "")
                    + (mins / 60 > 0 && mins % 60 > 0 ? " " : "") + (mins % 60 > 0 ? mins % 60 + "m" : ""));
            priced.addProperty("stops", "Non-stop");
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
        String key = request.param("out_fare_key") != null ? request.param("out_fare_key") : request.param("fare_key");
        // A domestic round trip names its return flight too (ret_fare_key): the itinerary holds both.
        if (key != null && request.param("ret_fare_key") != null) {
            key = key + "|" + request.param("ret_fare_key");
        }
        // A domestic multicity itinerary (flt_multi_itinerary) names each leg's flight: out_fare_key1, 2, ...
        for (int leg = 1; request.param("out_fare_key" + leg) != null; leg++) {
            key = (leg == 1 ? "" : key + "|") + request.param("out_fare_key" + leg);
        }
        if (key == null) {
            return BackendStandIn.Response.json("{\"error\":{\"message\":\"No flight picked\"}}");
        }
        JsonObject data = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject();
        JsonObject priced = null;
        JsonObject content = new JsonObject();
        for (String flight : key.split("\\|")) {
            String[] parts = flight.split("_");
            JsonObject fares = new JsonObject();
            String date = parts[3].substring(0, 2) + "/" + parts[3].substring(2, 4) + "/" + parts[3].substring(4);
            legs(data, parts[0], parts[1], date, parts[5], count(request, "adults"), count(request, "childs"),
                    count(request, "infants"), fares, content);
            if (!fares.has(flight)) {
                return BackendStandIn.Response.json("{\"error\":{\"message\":\"This flight is no longer available\"}}");
            }
            JsonObject legFare = fares.getAsJsonObject(flight).getAsJsonObject("R");
            if (priced == null) {
                priced = legFare;
            } else {
                for (String field : new String[] {"bp", "t", "pr"}) {
                    priced.addProperty(field, String.valueOf(priced.get(field).getAsInt() + legFare.get(field).getAsInt()));
                }
            }
        }
        String id = "IT" + Integer.toHexString(key.hashCode());
        JsonObject kept = new JsonObject();
        kept.addProperty("key", key);
        kept.addProperty("travellers", count(request, "adults") + count(request, "childs") + count(request, "infants"));
        kept.addProperty("total", priced.get("pr").getAsString());
        ITINERARIES.put(id, kept);
        asked = id;
        JsonObject success = new JsonObject();
        success.addProperty("itineraryId", id);
        success.add("netBankingBanks", PaymentsRoutes.netBankingBanks());
        success.addProperty("isDobRequired", false);
        success.add("insuranceDetails", new JsonObject());
        success.addProperty("isNationalityRequired", false);
        // An international journey asks for the passport number; no other document.
        for (String document : new String[] {"isVisaRequired", "isPassportExpiryDateRequired",
                "isPassportIssuingCountryRequired", "isBirthCountryRequired", "isResidentIDCardExpiryDateRequired",
                "isResidentIDCardIssueDateRequired", "isPassportIssueDateRequired",
                "isResidentIdentityCardIssuingCountryRequired", "isResidentIdentityCardNumberRequired"}) {
            success.addProperty(document, false);
        }
        success.addProperty("isPassportRequired", "y".equals(request.param("intl")));
        success.addProperty("topLevelRateRules", "{}");
        success.addProperty("price", priced.get("pr").getAsString());
        success.addProperty("basePrice", priced.get("bp").getAsString());
        success.addProperty("taxes", priced.get("t").getAsString());
        success.add("leg", content.get(key.split("\\|")[0]));
        // The app asks for the meals and baggage when a flight of the itinerary sells any.
        success.addProperty("showMealBaggage", !addOns(data, key).isEmpty());
        // The wallets the booking can be paid with, as a JSON text.
        success.addProperty("thirdpartywallets", data.getAsJsonArray("wallets").toString());
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The add-ons (meals, baggage) of each flight of the fare key that sells any, by its sector FROM_TO. */
    private static Map<String, JsonObject> addOns(JsonObject data, String key) {
        Map<String, JsonObject> addOns = new java.util.LinkedHashMap<>();
        for (String flight : key.split("\\|")) {
            String[] parts = flight.split("_");
            for (JsonElement element : data.getAsJsonArray("flights")) {
                JsonObject listed = element.getAsJsonObject();
                if ((listed.get("ac").getAsString() + "-" + listed.get("fn").getAsString()).equals(parts[2])
                        && listed.has("addons")) {
                    addOns.put(parts[0] + "_" + parts[1], listed.getAsJsonObject("addons"));
                }
            }
        }
        return addOns;
    }

    /**
     * flt_meals_baggage (itinerary_id): the meals (mPr: mc, md, mp) and baggage (bPr: bc, bd, bp)
     * each flight of the itinerary sells, the first flight's under ONWARD, a return's under RETURN (a
     * way whose flights sell nothing has its block, empty).
     */
    private static BackendStandIn.Response mealsBaggage(BackendStandIn.Request request) throws Exception {
        JsonObject itinerary = request.param("itinerary_id") == null ? null : ITINERARIES.get(request.param("itinerary_id"));
        if (itinerary == null) {
            return BackendStandIn.Response.error(404, "unknown itinerary");
        }
        JsonObject data = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject();
        String key = itinerary.get("key").getAsString();
        String onward = key.split("_")[0] + "_" + key.split("_")[1];
        JsonObject answer = new JsonObject();
        // Each way of the itinerary has its block, empty where its flights sell nothing.
        for (String flight : key.split("\\|")) {
            answer.add(flight.startsWith(onward + "_") ? "ONWARD" : "RETURN", new JsonObject());
        }
        for (Map.Entry<String, JsonObject> sector : addOns(data, key).entrySet()) {
            JsonArray meals = new JsonArray();
            for (JsonElement element : sector.getValue().getAsJsonArray("meals")) {
                JsonObject meal = new JsonObject();
                meal.addProperty("mc", element.getAsJsonObject().get("code").getAsString());
                meal.addProperty("md", element.getAsJsonObject().get("name").getAsString());
                meal.addProperty("mp", element.getAsJsonObject().get("price").getAsString());
                meals.add(meal);
            }
            JsonArray baggages = new JsonArray();
            for (JsonElement element : sector.getValue().getAsJsonArray("baggage")) {
                JsonObject baggage = new JsonObject();
                baggage.addProperty("bc", element.getAsJsonObject().get("code").getAsString());
                baggage.addProperty("bd", element.getAsJsonObject().get("name").getAsString());
                baggage.addProperty("bp", element.getAsJsonObject().get("price").getAsString());
                baggages.add(baggage);
            }
            JsonObject offered = new JsonObject();
            offered.add("mPr", meals);
            offered.add("bPr", baggages);
            String direction = sector.getKey().equals(onward) ? "ONWARD" : "RETURN";
            if (!answer.has(direction)) {
                answer.add(direction, new JsonObject());
            }
            answer.getAsJsonObject(direction).add(sector.getKey(), offered);
        }
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The price of the meals and baggage picked (mealBaggageInfo as the app sends it: per
     * traveller, per sector FROM_TO, the meal mPr {mc, ...} and the baggage bPr {bc, ...}) at the
     * prices the itinerary's flights sell them; -1 when one is not sold there.
     */
    private static int addOnsCharge(String picked, JsonObject itinerary) throws Exception {
        if (picked == null || picked.isEmpty()) {
            return 0;
        }
        Map<String, JsonObject> offered = addOns(JsonParser.parseString(BackendStandIn.data("flights_flights.json"))
                .getAsJsonObject(), itinerary.get("key").getAsString());
        int charge = 0;
        for (Map.Entry<String, JsonElement> traveller : JsonParser.parseString(picked).getAsJsonObject().entrySet()) {
            for (Map.Entry<String, JsonElement> sector : traveller.getValue().getAsJsonObject().entrySet()) {
                for (String[] kind : new String[][] {{"mPr", "mc", "meals"}, {"bPr", "bc", "baggage"}}) {
                    JsonElement item = sector.getValue().getAsJsonObject().get(kind[0]);
                    if (item == null || item.isJsonNull()) {
                        continue;
                    }
                    int price = -1;
                    for (JsonElement sold : offered.containsKey(sector.getKey())
                            ? offered.get(sector.getKey()).getAsJsonArray(kind[2]) : new JsonArray()) {
                        if (sold.getAsJsonObject().get("code").getAsString().equals(item.getAsJsonObject().get(kind[1]).getAsString())) {
                            price = sold.getAsJsonObject().get("price").getAsInt();
                        }
                    }
                    if (price < 0) {
                        return -1;
                    }
                    charge += price;
                }
            }
        }
        return charge;
    }

    /**
     * flt_info/{itinerary_id}/{request_type}: per way of the itinerary, the baggage allowance of
     * each flight (BI: Os sectors with cabin and check-in, or the airline's baggage rules as free
     * text) and its airline's fare rules (MR:
     * airline cancellation and change fees, the booking fee, refundable or not); no transit visa.
     */
    private static BackendStandIn.Response info(BackendStandIn.Request request) throws Exception {
        String[] path = request.key.split("/");
        JsonObject itinerary = path.length < 2 ? null : ITINERARIES.get(path[1]);
        if (itinerary == null) {
            return BackendStandIn.Response.error(404, "unknown itinerary");
        }
        JsonObject rules = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject()
                .getAsJsonObject("rules");
        JsonArray baggages = new JsonArray();
        JsonArray fareRules = new JsonArray();
        for (String flight : itinerary.get("key").getAsString().split("\\|")) {
            String[] parts = flight.split("_");
            JsonObject rule = rules.getAsJsonObject(parts[2].split("-")[0]);
            JsonObject allowance = new JsonObject();
            if (rule.has("baggageRules")) {
                allowance.addProperty("freeText", rule.get("baggageRules").getAsString());
            } else {
                allowance.addProperty("cab", rule.get("cabin").getAsString());
                allowance.addProperty("cib", rule.get("checkin").getAsString());
            }
            JsonObject bg = new JsonObject();
            bg.add("ADT", allowance);
            JsonObject sector = new JsonObject();
            sector.addProperty("sec", parts[0] + "_" + parts[1]);
            sector.add("bg", bg);
            JsonArray sectors = new JsonArray();
            sectors.add(sector);
            JsonObject baggage = new JsonObject();
            baggage.addProperty("BI", "Y");
            baggage.add("Os", sectors);
            baggages.add(baggage);
            JsonObject fees = new JsonObject();
            fees.addProperty("c", rule.get("cancel").getAsString());
            fees.addProperty("a", rule.get("change").getAsString());
            JsonObject adult = new JsonObject();
            adult.add("BD", fees);
            JsonObject fareRule = new JsonObject();
            fareRule.add("ADT", adult);
            fareRule.addProperty("MR", "Y");
            fareRule.addProperty("refund", rule.get("refundable").getAsString());
            fareRule.addProperty("ctc", rule.get("fee").getAsString());
            fareRule.addProperty("cta", rule.get("fee").getAsString());
            fareRule.addProperty("occ", "0");
            fareRule.addProperty("oca", "0");
            fareRule.addProperty("note", "Fees are per traveller and per sector.");
            fareRules.add(fareRule);
        }
        JsonObject answer = new JsonObject();
        answer.add("BI", baggages);
        answer.add("MR", fareRules);
        return BackendStandIn.Response.json(answer.toString());
    }

    private static BackendStandIn.Response failure(String status, String message) {
        JsonObject failure = new JsonObject();
        failure.addProperty("status", status);
        if (message != null) {
            failure.addProperty("ErrMsg01", message);
        }
        JsonObject answer = new JsonObject();
        answer.add("failure", failure);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * flt_seat_sell2 (form: itinerary_id, username, contact1 and the travellers as AdultFname1,
     * AdultLname1, ChildFname1, ...): sells the seats when every traveller of the itinerary has a
     * first and a last name and the contact is given.
     */
    private static BackendStandIn.Response seatSell(BackendStandIn.Request request) {
        return sell(request, request.param("itinerary_id"));
    }

    /** Sells the seats of the itinerary (by id) to the travellers and contact of the form. */
    private static BackendStandIn.Response sell(BackendStandIn.Request request, String id) {
        JsonObject itinerary = id == null ? null : ITINERARIES.get(id);
        if (itinerary == null) {
            return failure("INVALID_MISSING_PARAMETERS", "Your itinerary has expired, please search again");
        }
        int named = 0;
        for (Map.Entry<String, String> field : request.form().entrySet()) {
            String lastName = request.param(field.getKey().replace("Fname", "Lname"));
            if (field.getKey().matches("(Adult|Child|Infant)Fname\\d+") && !field.getValue().trim().isEmpty()
                    && lastName != null && !lastName.trim().isEmpty()) {
                named++;
            }
        }
        if (named != itinerary.get("travellers").getAsInt() || request.param("username") == null
                || request.param("contact1") == null) {
            return failure("INVALID_MISSING_PARAMETERS", "Please give the name of every traveller and a contact");
        }
        itinerary.addProperty("email", request.param("username"));
        // The travellers as the trip lists them (its pax_list), adults first, and their counts by type.
        JsonArray pax = new JsonArray();
        JsonObject counts = new JsonObject();
        for (String[] type : new String[][] {{"Adult", "ADT"}, {"Child", "CHD"}, {"Infant", "INF"}}) {
            counts.addProperty(type[1], 0);
            for (int i = 1; request.param(type[0] + "Fname" + i) != null; i++) {
                JsonObject traveller = new JsonObject();
                traveller.addProperty("seq_no", String.valueOf(pax.size() + 1));
                traveller.addProperty("title", java.util.Objects.toString(request.param(type[0] + "Title" + i), ""));
                traveller.addProperty("first_name", request.param(type[0] + "Fname" + i).trim());
                traveller.addProperty("last_name", request.param(type[0] + "Lname" + i).trim());
                pax.add(traveller);
                counts.addProperty(type[1], i);
            }
        }
        itinerary.add("pax", pax);
        itinerary.add("counts", counts);
        sold = id;
        JsonObject success = new JsonObject();
        success.addProperty("itineraryId", sold);
        success.addProperty("topLevelRateRules", "{}");
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * flt_multi_seatsell2 (no fields): whether the flights of the multicity itinerary the session
     * asked for last are still to be had; the app reads the answer's failure block, whose fnf says
     * they are not, and goes on to the booking without it.
     */
    private static BackendStandIn.Response multiSeatSell(BackendStandIn.Request request) {
        JsonObject failure = new JsonObject();
        failure.addProperty("fnf", String.valueOf(asked == null || !ITINERARIES.containsKey(asked)));
        JsonObject answer = new JsonObject();
        answer.add("failure", failure);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * flt_multi_prepayment (form: the travellers, the contact and the payment fields, as
     * flt_seat_sell2 and flt_pre_payment take them): sells the seats of the multicity itinerary the
     * session asked for last, then hands it to the gateway as the pre-payment does.
     */
    private static BackendStandIn.Response multiPrePayment(BackendStandIn.Request request) throws Exception {
        BackendStandIn.Response sale = sell(request, asked);
        if (sale.body.contains("\"failure\"")) {
            return sale;
        }
        ITINERARIES.get(asked).addProperty("multicity", "Y");
        return prePayment(request);
    }

    /** The booking policy page (domestic or international) the payment screen shows. */
    private static BackendStandIn.Response bookingPolicy(BackendStandIn.Request request) {
        String scope = request.key.startsWith("flt_int") ? "international" : "domestic";
        return new BackendStandIn.Response(200, "text/html", "<h3>Flight booking policy</h3><p>Fares of "
                + scope + " flights are confirmed once paid; cancellations follow the airline's fare rules.</p>");
    }

    /**
     * flt_pre_payment (form: payment_mode and its fields, and the meals and baggage picked): for
     * the itinerary the session sold, the gateway's address and the fields to post to it, the
     * amount being the itinerary's total and the add-ons; a card needs a number and its CVV, net
     * banking a bank.
     */
    private static BackendStandIn.Response prePayment(BackendStandIn.Request request) throws Exception {
        JsonObject itinerary = sold == null ? null : ITINERARIES.get(sold);
        if (itinerary == null) {
            return failure("INVALID_MISSING_PARAMETERS", "Please add the travellers first");
        }
        int addOns = addOnsCharge(request.param("mealBaggageInfo"), itinerary);
        if (addOns < 0) {
            return failure("INVALID_MISSING_PARAMETERS", "The meals or baggage picked are not sold on these flights");
        }
        itinerary.addProperty("amount", String.valueOf(itinerary.get("total").getAsInt() + addOns));
        String mode = String.valueOf(request.param("payment_mode"));
        if (mode.equals("TW")) {
            return walletPayment(request, itinerary);
        }
        String card = String.valueOf(request.param("card_number")).replace(" ", "");
        if (mode.equals("C") ? !card.matches("\\d{13,16}") || String.valueOf(request.param("cvv_code")).isEmpty()
                : !mode.equals("NB") || request.param("issuing_bank") == null) {
            return failure("INVALID_MISSING_PARAMETERS", "Invalid payment details");
        }
        itinerary.addProperty("card", mode.equals("C") ? card : "");
        JsonObject fields = new JsonObject();
        fields.addProperty("itinerary_id", sold);
        fields.addProperty("amount", itinerary.get("amount").getAsString());
        fields.addProperty("payment_mode", mode);
        JsonObject success = new JsonObject();
        success.addProperty("formAction", "https://" + request.headers.get("Host").get(0) + GATEWAY_PATH);
        success.add("redirectionParams", fields);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * A pre-payment by a wallet of the data (payment_subtype): the wallet's merchant fields for
     * its in-app payment of the sold itinerary's amount, and where to report the outcome.
     */
    private static BackendStandIn.Response walletPayment(BackendStandIn.Request request, JsonObject itinerary) throws Exception {
        JsonObject wallet = null;
        for (JsonElement element : JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject()
                .getAsJsonArray("wallets")) {
            if (element.getAsJsonObject().get("value").getAsString().equals(request.param("payment_subtype"))) {
                wallet = element.getAsJsonObject();
            }
        }
        if (wallet == null) {
            return failure("INVALID_MISSING_PARAMETERS", "Invalid payment details");
        }
        itinerary.add("wallet", wallet.get("name"));
        JsonObject fields = new JsonObject();
        fields.addProperty("merchantId", wallet.get("merchant").getAsString());
        fields.addProperty("merchantAppId", wallet.get("app").getAsString());
        fields.addProperty("merchantAppData", sold);
        fields.addProperty("merchantTxnId", sold);
        fields.addProperty("merchantCountryCode", "IN");
        fields.addProperty("txnAmount", itinerary.get("amount").getAsString());
        fields.addProperty("txnCurrency", "356");
        fields.addProperty("supportedPaymentType", "WPAY");
        fields.addProperty("hash", Integer.toHexString((sold + itinerary.get("amount").getAsString()).hashCode()));
        JsonObject success = new JsonObject();
        success.addProperty("paymentCallbackUrl", "https://" + request.headers.get("Host").get(0) + WALLET_PATH);
        success.addProperty("paymentTxnRef", sold);
        success.add("redirectionParams", fields);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The payment gateway (the form of a pre-payment): pays the amount only when a test set
     * payments paid, else declines it; either way it sends the browser back to the confirmation.
     */
    private static BackendStandIn.Response gateway(BackendStandIn.Request request) {
        JsonObject itinerary = request.param("itinerary_id") == null ? null : ITINERARIES.get(request.param("itinerary_id"));
        if (itinerary == null || !itinerary.has("amount") || !itinerary.get("amount").getAsString().equals(request.param("amount"))) {
            return BackendStandIn.Response.error(400, "unknown payment");
        }
        if (BackendStandIn.isPaymentsPaid()) {
            itinerary.addProperty("paid", request.param("payment_mode"));
        }
        return BackendStandIn.Response.redirect("https://" + request.headers.get("Host").get(0) + CONFIRM_PATH
                + "?itinerary_id=" + request.param("itinerary_id"));
    }

    /**
     * The outcome of a wallet's in-app payment (merchantTxnId: the itinerary, responseCode: the
     * wallet's, 000 when it paid): a paid itinerary is marked paid by the wallet; either way the
     * browser goes on to the confirmation.
     */
    private static BackendStandIn.Response walletCallback(BackendStandIn.Request request) {
        JsonObject itinerary = request.param("merchantTxnId") == null ? null : ITINERARIES.get(request.param("merchantTxnId"));
        if (itinerary == null) {
            return BackendStandIn.Response.error(400, "unknown payment");
        }
        if ("000".equals(request.param("responseCode"))) {
            itinerary.addProperty("paid", "TW");
            itinerary.addProperty("card", "");
        }
        return BackendStandIn.Response.redirect("https://" + request.headers.get("Host").get(0) + CONFIRM_PATH
                + "?itinerary_id=" + request.param("merchantTxnId"));
    }

    /**
     * The confirmation: books a paid itinerary under a trip id, with the amount charged and how it
     * was paid, and keeps it as a trip; an unpaid one is to be paid again.
     */
    private static BackendStandIn.Response confirm(BackendStandIn.Request request) throws Exception {
        JsonObject itinerary = request.param("itinerary_id") == null ? null : ITINERARIES.get(request.param("itinerary_id"));
        if (itinerary == null || !itinerary.has("paid")) {
            return failure("PAYMENT_RETRY", null);
        }
        JsonObject fare = new JsonObject();
        fare.addProperty("tpr", itinerary.get("amount").getAsString());
        fare.addProperty("tcb", "0");
        JsonObject success = new JsonObject();
        success.addProperty("tripId", "Q" + request.param("itinerary_id").substring(2).toUpperCase(Locale.US));
        success.add("fb", fare);
        PaymentsRoutes.paidBy(success, itinerary.get("paid").getAsString(), itinerary.get("card").getAsString());
        keepTrip(success, itinerary);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * Keeps a booked itinerary as the trip of its confirmation (success: tripId, payMode,
     * cardNumber), the signed-in user's or the guest's under the seat sell's contact e-mail, as the
     * data file's flight trips are: each flight of the fare key a flight of one segment at the
     * times and under the airline that flights_flights.json gives, named one-way, return or
     * multicity after its cities; the seat sell's travellers, the first the contact, each booked
     * on each segment under a PNR of the airline and the trip; what was paid and how; and, per
     * traveller, the cancellation fees of the flights' airlines.
     */
    private static void keepTrip(JsonObject success, JsonObject itinerary) throws Exception {
        String user = TripsRoutes.owner(itinerary);
        if (user == null) {
            return;
        }
        JsonObject data = JsonParser.parseString(BackendStandIn.data("flights_flights.json")).getAsJsonObject();
        String tripRef = success.get("tripId").getAsString();
        SimpleDateFormat format = new SimpleDateFormat(TripsRoutes.DATE_TIME, Locale.US);
        SimpleDateFormat keyed = new SimpleDateFormat("ddMMyyyy HH:mm", Locale.US);
        String[] legs = itinerary.get("key").getAsString().split("\\|");
        int paxCount = itinerary.getAsJsonArray("pax").size();
        JsonArray flights = new JsonArray();
        JsonArray bookings = new JsonArray();
        List<String> path = new ArrayList<>();
        int charge = 0;
        Date start = null;
        Date end = null;
        for (int seq = 1; seq <= legs.length; seq++) {
            // A fare key: FROM_TO_AIRLINE-NUMBER_ddMMyyyy_HH:mm_CABIN.
            String[] parts = legs[seq - 1].split("_");
            JsonObject listed = null;
            for (JsonElement element : data.getAsJsonArray("flights")) {
                JsonObject flight = element.getAsJsonObject();
                listed = (flight.get("ac").getAsString() + "-" + flight.get("fn").getAsString()).equals(parts[2]) ? flight : listed;
            }
            Date departure = keyed.parse(parts[3] + " " + parts[4]);
            Date arrival = keyed.parse(parts[3] + " " + listed.get("arr").getAsString());
            // A flight landing before the hour it left lands the next day.
            arrival = arrival.before(departure) ? new Date(arrival.getTime() + 24 * 60 * 60 * 1000L) : arrival;
            JsonObject segment = new JsonObject();
            segment.addProperty("id", "S" + seq);
            segment.addProperty("seq_no", String.valueOf(seq));
            segment.addProperty("departure_airport", parts[0]);
            segment.addProperty("arrival_airport", parts[1]);
            segment.addProperty("departure_date_time", format.format(departure));
            segment.addProperty("arrival_date_time", format.format(arrival));
            segment.add("operating_airline", listed.get("ac"));
            segment.addProperty("flight_number", parts[2]);
            segment.addProperty("duration", String.valueOf(listed.get("mins").getAsInt() * 60));
            segment.addProperty("booking_status", "P");
            JsonArray segments = new JsonArray();
            segments.add(segment);
            JsonObject flight = new JsonObject();
            flight.addProperty("id", "F" + seq);
            flight.addProperty("departure_airport", parts[0]);
            flight.add("segments", segments);
            flights.add(flight);
            for (int p = 1; p <= paxCount; p++) {
                JsonObject booking = new JsonObject();
                booking.addProperty("id", "B" + (bookings.size() + 1));
                booking.addProperty("segment_seq_no", String.valueOf(seq));
                booking.addProperty("pax_info_seq_no", String.valueOf(p));
                booking.addProperty("booking_status", "P");
                booking.addProperty("airline_pnr", listed.get("ac").getAsString() + tripRef.substring(tripRef.length() - 4));
                bookings.add(booking);
            }
            charge += data.getAsJsonObject("rules").getAsJsonObject(listed.get("ac").getAsString()).get("cancel").getAsInt();
            if (path.isEmpty() || !path.get(path.size() - 1).equals(parts[0])) {
                path.add(parts[0]);
            }
            path.add(parts[1]);
            start = start == null ? departure : start;
            end = arrival;
        }
        boolean multicity = itinerary.has("multicity");
        List<String> cities = new ArrayList<>();
        for (String airport : multicity ? path : path.subList(0, 2)) {
            cities.add(data.getAsJsonObject("cities").get(airport).getAsString());
        }
        String amount = itinerary.get("amount").getAsString();
        JsonObject lead = itinerary.getAsJsonArray("pax").get(0).getAsJsonObject();
        JsonObject contact = new JsonObject();
        contact.add("title", lead.get("title"));
        contact.add("first_name", lead.get("first_name"));
        contact.add("last_name", lead.get("last_name"));
        JsonObject travellers = new JsonObject();
        travellers.add("ADT", itinerary.getAsJsonObject("counts").get("ADT"));
        travellers.add("CHD", itinerary.getAsJsonObject("counts").get("CHD"));
        JsonObject airBooking = new JsonObject();
        airBooking.addProperty("multicity", multicity ? "Y" : "N");
        airBooking.addProperty("flight_path", String.join("->", path));
        airBooking.add("flights", flights);
        airBooking.add("pax_list", itinerary.get("pax").deepCopy());
        airBooking.add("booking_info_list", bookings);
        JsonObject airBookings = new JsonObject();
        airBookings.add("air_booking", airBooking);
        JsonObject standIn = new JsonObject();
        standIn.addProperty("cancellation_charge_per_traveller", charge);
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_ref", tripRef);
        trip.addProperty("trip_name", String.join(" - ", cities) + (multicity ? " multicity" : legs.length > 1 ? " return" : " one-way"));
        trip.addProperty("trip_type", "1");
        trip.addProperty("booking_status", "P");
        trip.addProperty("checkin_status", "n");
        trip.addProperty("amount", amount);
        trip.addProperty("currency", "INR");
        trip.addProperty("start_date_time", format.format(start));
        trip.addProperty("end_date_time", format.format(end));
        trip.addProperty("created_at", format.format(new Date()));
        trip.add("contact_detail", contact);
        trip.add("travellers", travellers);
        trip.add("payments", TripsRoutes.payments(success, itinerary, amount));
        trip.add("air_bookings", airBookings);
        trip.add("stand_in", standIn);
        TripsRoutes.addTrip(user, trip);
    }

    /**
     * flt_fare_alert_create ({"alert": the device, contact and price, "search": from, to and
     * departDate, one entry a leg, travellers and flyingClass}): sets an alert on the search for the
     * device and answers its reference number; a search the device already watches is answered
     * without one. A search without its route or dates is refused.
     */
    private static synchronized BackendStandIn.Response createFareAlert(BackendStandIn.Request request) {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject search = body.getAsJsonObject("search");
        JsonObject answer = new JsonObject();
        if (search == null || !search.has("from") || !search.has("to") || !search.has("departDate")) {
            answer.addProperty("statusCode", 400);
            return BackendStandIn.Response.json(answer.toString());
        }
        JsonArray dates = search.getAsJsonArray("departDate");
        JsonObject alert = new JsonObject();
        alert.addProperty("from", search.getAsJsonArray("from").get(0).getAsString());
        alert.addProperty("to", search.getAsJsonArray("to").get(0).getAsString());
        alert.addProperty("dd", dates.get(0).getAsString());
        alert.addProperty("rd", dates.size() > 1 ? dates.get(1).getAsString() : "");
        alert.addProperty("ac", search.get("adults").getAsInt());
        alert.addProperty("cc", search.get("children").getAsInt());
        alert.addProperty("ic", search.get("infants").getAsInt());
        String cls = search.get("flyingClass").getAsString();
        alert.addProperty("cls", "B".equals(cls) ? "Business" : "P".equals(cls) ? "Premium Economy" : "F".equals(cls) ? "First" : "Economy");
        Map<String, JsonObject> watched = FARE_ALERTS.computeIfAbsent(deviceId(body.getAsJsonObject("alert")),
                device -> new LinkedHashMap<>());
        answer.addProperty("statusCode", 200);
        if (!watched.containsKey(alert.toString())) {
            String refNo = "FA" + (1001 + fareAlertsSet++);
            watched.put(alert.toString(), alert);
            alert.addProperty("refNo", refNo);
            answer.addProperty("refNo", refNo);
        }
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The device a fare alert call comes from; a device whose id the app could not read is "". */
    private static String deviceId(JsonObject call) {
        return call.has("deviceId") && !call.get("deviceId").isJsonNull() ? call.get("deviceId").getAsString() : "";
    }

    /** flt_fare_alert_fetch ({"deviceId": ...}): the alerts the device has set, as faList. */
    private static synchronized BackendStandIn.Response fetchFareAlerts(BackendStandIn.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject alert : FARE_ALERTS.getOrDefault(deviceId(JsonParser.parseString(request.body).getAsJsonObject()),
                new LinkedHashMap<>()).values()) {
            list.add(alert);
        }
        JsonObject answer = new JsonObject();
        answer.add("faList", list);
        return BackendStandIn.Response.json(answer.toString());
    }
}
