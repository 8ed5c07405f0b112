// Stand-in for the app's servers: the answers of the account area's API keys (sign-in,
// registration, the signed-in user's profile, wallet, stored cards and primary traveller, the referral campaign and the
// OTP that verifies the referrer's mobile number, the support feedback and the forgot-password page). The users, their
// passwords, cards and wallets are in stubs/backend/data/account_users.json, beside the users
// registered while the server runs; a sign-in with any other e-mail or password is refused. The signed-in user is this server's one session: a
// sign-in loads that user afresh from the data file, and card and traveller changes apply to it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

public final class AccountRoutes {

    private static JsonObject session;

    /** The referral OTPs sent, by mobile number: what the user reads off the text message. */
    private static final java.util.Map<String, String> OTPS = new java.util.concurrent.ConcurrentHashMap<>();

    private static final java.util.Random RANDOM = new java.util.Random();

    /** The last referral OTP texted to the mobile number, or null. */
    public static String otpSentTo(String mobile) {
        return OTPS.get(mobile);
    }

    /** The feedback sent to support, each as "sender: text" (a guest's sender is "guest"). */
    private static final java.util.List<String> FEEDBACK = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Support's longest feedback text. */
    private static final int FEEDBACK_MAX = 2000;

    /** The feedback that support received, oldest first. */
    public static java.util.List<String> feedbackReceived() {
        return FEEDBACK;
    }

    /** The e-mail of the signed-in user, or null. */
    static String signedInUser() {
        return session == null ? null : session.getAsJsonObject("user").get("username").getAsString();
    }

    private static int nextCardId = 5200;

    /** The users registered while this server runs, kept as the data file keeps its users. */
    private static final JsonArray REGISTERED = new JsonArray();

    private static int nextUserId = 41101;

    private AccountRoutes() {
    }

    static void register() {
        BackendStandIn.register("usr_signin", AccountRoutes::signIn);
        BackendStandIn.register("usr_register", AccountRoutes::registerUser);
        BackendStandIn.register("usr_fetch", AccountRoutes::fetch);
        BackendStandIn.register("usr_wallet_data", AccountRoutes::wallet);
        BackendStandIn.register("usr_validate_card", AccountRoutes::validateCard);
        BackendStandIn.register("usr_store_card", AccountRoutes::storeCard);
        BackendStandIn.register("usr_edit_traveller", AccountRoutes::editTraveller);
        BackendStandIn.register("usr_prefill_switch", AccountRoutes::prefillSwitch);
        BackendStandIn.register("ref_camp", AccountRoutes::referralCampaign);
        BackendStandIn.register("ref_sotp", AccountRoutes::sendReferralOtp);
        BackendStandIn.register("ref_votp", AccountRoutes::verifyReferralOtp);
        BackendStandIn.register("support_feedback", AccountRoutes::feedback);
        BackendStandIn.register("usr_forgot_pwd", AccountRoutes::forgotPassword);
        // The app appends the card id to the delete url with no separator: one route a card.
        try {
            for (JsonElement user : users()) {
                for (JsonElement card : user.getAsJsonObject().getAsJsonObject("user").getAsJsonArray("card_details")) {
                    registerDelete(card.getAsJsonObject().get("id").getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray users() throws Exception {
        JsonArray users = JsonParser.parseString(BackendStandIn.data("account_users.json")).getAsJsonObject().getAsJsonArray("users");
        users.addAll(REGISTERED);
        return users;
    }

    private static void registerDelete(String cardId) {
        BackendStandIn.register("usr_delete_card" + cardId, request -> deleteCard(cardId));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BackendStandIn.Response userReply() {
        JsonObject reply = new JsonObject();
        reply.add("user", session.getAsJsonObject("user"));
        return BackendStandIn.Response.json(reply.toString());
    }

    private static BackendStandIn.Response signedOut() {
        return BackendStandIn.Response.error(401, "not signed in");
    }

    /** The user whose e-mail and password match; any other pair is refused. */
    private static synchronized BackendStandIn.Response signIn(BackendStandIn.Request request) throws Exception {
        String username = request.param("username");
        String password = request.param("password");
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (str(user.getAsJsonObject("user"), "username").equalsIgnoreCase(username)
                    && str(user, "password").equals(password)) {
                session = user;
                return userReply();
            }
        }
        session = null;
        return BackendStandIn.Response.error(401, "username and password don't match");
    }

    /**
     * usr_register (username, password, first_name, last_name): a new user with no cards, a zero
     * wallet and no travellers, signed in and answered as usr_signin answers; an e-mail that already
     * has an account is refused with a 409 saying so.
     */
    private static synchronized BackendStandIn.Response registerUser(BackendStandIn.Request request) throws Exception {
        String username = request.param("username");
        for (JsonElement element : users()) {
            if (str(element.getAsJsonObject().getAsJsonObject("user"), "username").equalsIgnoreCase(username)) {
                return new BackendStandIn.Response(409, "application/json",
                        error("An account already exists for " + username).body);
            }
        }
        JsonObject personal = new JsonObject();
        personal.addProperty("first_name", request.param("first_name"));
        personal.addProperty("last_name", request.param("last_name"));
        personal.addProperty("primary_email", username);
        JsonObject contact = new JsonObject();
        for (String list : new String[]{"addresses", "phone_numbers", "other_details"}) {
            contact.add(list, new JsonArray());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextUserId++));
        user.addProperty("username", username);
        user.addProperty("status", "A");
        user.addProperty("screen_name", request.param("first_name"));
        user.add("personal_data", personal);
        user.add("contact_data", contact);
        for (String list : new String[]{"card_details", "people", "recently_booked_travellers"}) {
            user.add(list, new JsonArray());
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("balance", 0.0);
        wallet.addProperty("currency", "INR");
        JsonObject account = new JsonObject();
        account.addProperty("password", request.param("password"));
        account.add("user", user);
        account.add("wallet", wallet);
        REGISTERED.add(account);
        session = account;
        return userReply();
    }

    private static synchronized BackendStandIn.Response fetch(BackendStandIn.Request request) {
        return session == null ? signedOut() : userReply();
    }

    private static synchronized BackendStandIn.Response wallet(BackendStandIn.Request request) {
        if (session == null) {
            return signedOut();
        }
        JsonObject wallet = session.getAsJsonObject("wallet");
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", String.valueOf(wallet.get("balance").getAsDouble()));
        reply.addProperty("currency", str(wallet, "currency"));
        return BackendStandIn.Response.json(reply.toString());
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String brand(String cardTypeId) {
        switch (cardTypeId) {
            case "1": return "Visa";
            case "2": return "MasterCard";
            case "3": return "Amex";
            case "5": return "Maestro";
            case "8": return "RuPay";
            default: return "";
        }
    }

    /** Why the card can't be stored, or null: the number's check digit, the brand and the expiry. */
    private static String cardError(BackendStandIn.Request request) {
        String number = request.param("cardNumber") == null ? "" : request.param("cardNumber").replace(" ", "");
        if (!number.matches("\\d{12,19}") || !luhn(number) || brand(String.valueOf(request.param("cardTypeId"))).isEmpty()) {
            return "Please enter a valid card number";
        }
        try {
            int month = Integer.parseInt(request.param("expiryMonth"));
            int year = Integer.parseInt(request.param("expiryYear"));
            Calendar now = Calendar.getInstance();
            if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
                return "This card has expired";
            }
        } catch (NumberFormatException e) {
            return "Please enter the card's expiry date";
        }
        return null;
    }

    private static BackendStandIn.Response error(String message) {
        JsonObject reply = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        reply.add("error", errors);
        return BackendStandIn.Response.json(reply.toString());
    }

    /** [{type, international}] for a valid card, {"error":[...]} otherwise. */
    private static synchronized BackendStandIn.Response validateCard(BackendStandIn.Request request) {
        if (session == null) {
            return signedOut();
        }
        String error = cardError(request);
        if (error != null) {
            return error(error);
        }
        JsonObject card = new JsonObject();
        card.addProperty("type", brand(request.param("cardTypeId")).toLowerCase());
        card.addProperty("international", "false");
        JsonArray reply = new JsonArray();
        reply.add(card);
        return BackendStandIn.Response.json(reply.toString());
    }

    private static JsonArray cards() {
        return session.getAsJsonObject("user").getAsJsonArray("card_details");
    }

    /** Stores the card on the signed-in user and answers all of the user's cards. */
    private static synchronized BackendStandIn.Response storeCard(BackendStandIn.Request request) {
        if (session == null) {
            return signedOut();
        }
        String error = cardError(request);
        if (error != null) {
            return error(error);
        }
        String number = request.param("cardNumber").replace(" ", "");
        String masked = number.substring(0, 4) + "XXXXXXXX".substring(0, number.length() - 8) + number.substring(number.length() - 4);
        for (JsonElement element : cards()) {
            if (str(element.getAsJsonObject(), "number").equals(masked)) {
                return BackendStandIn.Response.json("\"Card already exists\"");
            }
        }
        String name = request.param("name");
        String id = String.valueOf(nextCardId++);
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("name", name);
        card.addProperty("number", masked);
        card.addProperty("type", brand(request.param("cardTypeId")));
        card.addProperty("exp_month", request.param("expiryMonth"));
        card.addProperty("exp_year", request.param("expiryYear"));
        card.addProperty("bill_fname", name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
        card.addProperty("bill_lname", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
        card.addProperty("bill_address", request.param("billtoDetail.address1"));
        card.addProperty("bill_city", request.param("billtoDetail.cityName"));
        card.addProperty("bill_state", "");
        card.addProperty("bill_country", request.param("billtoDetail.countryName"));
        card.addProperty("bill_pcode", request.param("billtoDetail.postalCode"));
        cards().add(card);
        registerDelete(id);
        return BackendStandIn.Response.json(cards().toString());
    }

    /** Removes the card from the signed-in user and answers the remaining cards. */
    private static synchronized BackendStandIn.Response deleteCard(String cardId) {
        if (session == null) {
            return signedOut();
        }
        JsonArray cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            if (str(cards.get(i).getAsJsonObject(), "id").equals(cardId)) {
                cards.remove(i);
                return BackendStandIn.Response.json(cards.toString());
            }
        }
        return error("No such card");
    }

    /** {"person":{"personal_data":{...},"contact_data":{"phone_numbers":[...]}}} updates the user. */
    private static synchronized BackendStandIn.Response editTraveller(BackendStandIn.Request request) {
        if (session == null) {
            return signedOut();
        }
        JsonObject person = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonObject("person");
        JsonObject user = session.getAsJsonObject("user");
        if (person.has("personal_data")) {
            JsonObject personal = user.getAsJsonObject("personal_data");
            for (String key : person.getAsJsonObject("personal_data").keySet()) {
                personal.add(key, person.getAsJsonObject("personal_data").get(key));
            }
        }
        if (person.has("contact_data") && person.getAsJsonObject("contact_data").has("phone_numbers")) {
            // Kept as the service keeps a phone: a new one gets its id, and one sent with no
            // category (the traveller forms send only the number) is the mobile.
            JsonArray phones = person.getAsJsonObject("contact_data").getAsJsonArray("phone_numbers");
            for (JsonElement sent : phones) {
                JsonObject phone = sent.getAsJsonObject();
                if (str(phone, "id").isEmpty()) {
                    phone.addProperty("id", String.valueOf(nextCardId++));
                }
                if (str(phone, "category").isEmpty()) {
                    phone.addProperty("category", "mobile");
                }
            }
            user.getAsJsonObject("contact_data").add("phone_numbers", phones);
        }
        return userReply();
    }

    /** The running referral campaign of the country (data file account_referral.json), or a 404. */
    private static BackendStandIn.Response referralCampaign(BackendStandIn.Request request) throws Exception {
        String country = request.param("country_code");
        for (JsonElement campaign : JsonParser.parseString(BackendStandIn.data("account_referral.json"))
                .getAsJsonObject().getAsJsonArray("campaigns")) {
            if (str(campaign.getAsJsonObject(), "country").equalsIgnoreCase(country)) {
                return BackendStandIn.Response.json(campaign.toString());
            }
        }
        return BackendStandIn.Response.error(404, "no referral campaign in " + country);
    }

    /** {"other_details":[{id,category,name,value}]} sets the user's matching detail. */
    static synchronized BackendStandIn.Response prefillSwitch(BackendStandIn.Request request) {
        if (session == null) {
            return signedOut();
        }
        JsonArray details = session.getAsJsonObject("user").getAsJsonObject("contact_data").getAsJsonArray("other_details");
        for (JsonElement sent : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("other_details")) {
            JsonObject detail = sent.getAsJsonObject();
            JsonObject match = null;
            for (JsonElement have : details) {
                if (str(have.getAsJsonObject(), "name").equalsIgnoreCase(str(detail, "name"))) {
                    match = have.getAsJsonObject();
                }
            }
            if (match == null) {
                match = new JsonObject();
                match.addProperty("id", String.valueOf(nextCardId++));
                match.addProperty("category", str(detail, "category"));
                match.addProperty("name", str(detail, "name"));
                details.add(match);
            }
            match.addProperty("value", str(detail, "value"));
        }
        return userReply();
    }

    /** ref_sotp, JSON {mobile_num, user_id}: texts a fresh 6-digit OTP to the signed-in user's mobile number. */
    private static synchronized BackendStandIn.Response sendReferralOtp(BackendStandIn.Request request) {
        JsonObject sent = JsonParser.parseString(request.body).getAsJsonObject();
        String mobile = str(sent, "mobile_num");
        JsonObject status = new JsonObject();
        if (session == null || !str(session.getAsJsonObject("user"), "id").equals(str(sent, "user_id"))) {
            status.addProperty("status", "Failure");
            status.addProperty("fault_message", "Please sign in again");
        } else if (!mobile.matches("\\+?\\d{10,12}")) {
            status.addProperty("status", "Failure");
            status.addProperty("fault_message", "Please enter a valid mobile number");
        } else {
            OTPS.put(mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
            status.addProperty("status", "Success");
            status.addProperty("message", "OTP sent to " + mobile);
        }
        JsonObject reply = new JsonObject();
        reply.add("message", status);
        return BackendStandIn.Response.json(reply.toString());
    }

    /** ref_votp, JSON {otp, mobile_num, user_id}: verifies the number when the OTP is the one last texted to it. */
    private static synchronized BackendStandIn.Response verifyReferralOtp(BackendStandIn.Request request) {
        JsonObject sent = JsonParser.parseString(request.body).getAsJsonObject();
        String mobile = str(sent, "mobile_num");
        String otp = OTPS.get(mobile);
        JsonObject reply = new JsonObject();
        if (session != null && str(session.getAsJsonObject("user"), "id").equals(str(sent, "user_id"))
                && otp != null && otp.equals(str(sent, "otp"))) {
            OTPS.remove(mobile);
            JsonObject status = new JsonObject();
            status.addProperty("status", "Success");
            status.addProperty("message", "Your mobile number is verified");
            reply.add("message", status);
        } else {
            JsonObject fault = new JsonObject();
            fault.addProperty("fault_message", "The OTP entered is incorrect");
            reply.add("fault", fault);
        }
        return BackendStandIn.Response.json(reply.toString());
    }

    /**
     * support_feedback, JSON {feedback}: kept for support with the signed-in user's e-mail; an empty
     * text, or one longer than support takes, is refused with a 400 saying why.
     */
    private static synchronized BackendStandIn.Response feedback(BackendStandIn.Request request) {
        String text = str(JsonParser.parseString(request.body).getAsJsonObject(), "feedback").trim();
        if (text.isEmpty()) {
            return BackendStandIn.Response.error(400, "Please write your feedback");
        }
        if (text.length() > FEEDBACK_MAX) {
            return BackendStandIn.Response.error(400, "Feedback can be at most " + FEEDBACK_MAX + " characters");
        }
        FEEDBACK.add((session == null ? "guest" : signedInUser()) + ": " + text);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return BackendStandIn.Response.json(reply.toString());
    }

    /**
     * usr_forgot_pwd, the page the app shows in its web view: without an e-mail, the form that asks
     * for one; with the form's e-mail, a page saying where the reset link went, or a 404 page for an
     * e-mail that has no account.
     */
    private static BackendStandIn.Response forgotPassword(BackendStandIn.Request request) throws Exception {
        String email = request.param("email");
        if (email == null || email.trim().isEmpty()) {
            return page(200, "<h1>Forgot your password?</h1><form method=\"post\" action=\"/api/usr_forgot_pwd\">"
                    + "<input type=\"email\" name=\"email\" placeholder=\"Email address\">"
                    + "<button type=\"submit\">Send reset link</button></form>");
        }
        email = email.trim();
        for (JsonElement user : users()) {
            if (str(user.getAsJsonObject().getAsJsonObject("user"), "username").equalsIgnoreCase(email)) {
                return page(200, "<p>We have sent a link to reset your password to " + escape(email) + ".</p>");
            }
        }
        return page(404, "<p>There is no account for " + escape(email) + ".</p>");
    }

    private static BackendStandIn.Response page(int status, String body) {
        return new BackendStandIn.Response(status, "text/html", "<html><body>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
