// Stand-in for the bundled payment SDK's servers: the wallet server (test "wallet_sdk_test" and live
// "wallet_sdk": merchantTxn.do, bankMapping.do, zaakpay.js, verifyMobilePaymentData.do, walletapi.do,
// and sdkTransact.do, the payment of the new-flow wallet SDK),
// the card and net-banking gateway pages it posts to (pgTransact.do, nbTransact.do, ccavTransact.do),
// the merchant's checksum server (wallet_checksum), and the coupon check of the booking payment
// form (htl_coupon, htl_coupon_sp over payments_coupons.json and the hotel itinerary), and the
// pay-at-hotel phone OTP (htl_otp_send_sp, htl_otp_verify_sp, htl_otp_verify over payments_pah_otp.json),
// the gift voucher check of a local booking (lcl_gv over payments_coupons.json), a booking's
// third-party wallets, their wallet page and its callback (tw_gateway; MobiKwik's is the bundled
// wallet SDK, given the order and the merchant's settings), and the privacy policy and
// terms pages (Policy, Terms over payments_pages.json). Answers are computed from the request over
// stubs/backend/data/payments_wallet.json. Gateways and wallet debits decline unless a test called
// BackendStandIn.setPaymentsPaid(true).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

final class PaymentsRoutes {

    /** The gateway's card key: its public half is served in zaakpay.js, the private half reads the card. */
    private static volatile KeyPair gatewayKey;
    /** Wallet sessions: request id of a getotp to the wallet's e-mail; token to the e-mail. */
    private static final Map<String, String> OTP_REQUESTS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** The wallet order the merchant's checksum server signed last (pgName=wallet): mid, orderid, amount. */
    private static volatile String[] walletOrder;
    /** Pay-at-hotel OTPs sent: itinerary id to the OTP of the phone it was sent to. */
    private static final Map<String, String> PAH_OTPS = new ConcurrentHashMap<>();
    /** Wallet balances after debits, by e-mail. */
    private static final Map<String, BigDecimal> BALANCES = new ConcurrentHashMap<>();
    /** Wallets opened by a login (by e-mail, lower case) and the e-mails of the accounts blocked for them. */
    private static final Map<String, JsonObject> OPENED = new ConcurrentHashMap<>();
    private static final java.util.Set<String> BLOCKED = ConcurrentHashMap.newKeySet();
    /** Third-party wallet payments its page took: transaction id to "bill id|amount". */
    private static final Map<String, String> WALLET_TRANSACTIONS = new ConcurrentHashMap<>();

    private PaymentsRoutes() {
    }

    static void register() {
        BackendStandIn.register("wallet_sdk_test", PaymentsRoutes::walletServer);
        BackendStandIn.register("wallet_sdk", PaymentsRoutes::walletServer);
        BackendStandIn.register("wallet_checksum", PaymentsRoutes::checksum);
        BackendStandIn.register("htl_coupon", PaymentsRoutes::coupon);
        BackendStandIn.register("htl_coupon_sp", PaymentsRoutes::coupon);
        BackendStandIn.register("htl_otp_send_sp", PaymentsRoutes::sendPahOtp);
        BackendStandIn.register("htl_otp_verify_sp", PaymentsRoutes::verifyPahOtp);
        BackendStandIn.register("htl_otp_verify", PaymentsRoutes::verifyPahOtp);
        BackendStandIn.register("Policy", request -> page("Policy"));
        BackendStandIn.register("Terms", request -> page("Terms"));
        BackendStandIn.register("lcl_gv", PaymentsRoutes::giftVoucher);
        BackendStandIn.register("tw_gateway", PaymentsRoutes::walletPage);
    }

    private static JsonObject data() throws Exception {
        return JsonParser.parseString(BackendStandIn.data("payments_wallet.json")).getAsJsonObject();
    }

    static JsonObject find(String list, String field, String value) throws Exception {
        for (JsonElement e : data().getAsJsonArray(list)) {
            if (value != null && value.equalsIgnoreCase(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The wallet account of the field's value: one opened here, else one of the data not blocked. */
    private static JsonObject account(String field, String value) throws Exception {
        for (JsonObject opened : OPENED.values()) {
            if (value != null && value.equalsIgnoreCase(opened.get(field).getAsString())) {
                return opened;
            }
        }
        JsonObject found = find("wallets", field, value);
        return found == null || BLOCKED.contains(found.get("email").getAsString().toLowerCase()) ? null : found;
    }

    private static BackendStandIn.Response text(String body) {
        return new BackendStandIn.Response(200, "text/plain", body);
    }

    /** The page under the server's key: "wallet_sdk_test/merchantTxn.do" gives "merchantTxn.do". */
    private static BackendStandIn.Response walletServer(BackendStandIn.Request request) throws Exception {
        String page = request.key.indexOf('/') < 0 ? "" : request.key.substring(request.key.indexOf('/') + 1);
        String base = request.key.substring(0, request.key.indexOf('/') + 1);
        switch (page) {
            case "merchantTxn.do":
                return merchantTxn(request);
            case "bankMapping.do":
                return bankMapping(request, base);
            case "zaakpay.js":
                return text("var key='" + Base64.getEncoder().encodeToString(key().getPublic().getEncoded()) + "';");
            case "verifyMobilePaymentData.do":
                return checksum(request);
            case "walletapi.do":
                return walletApi(request);
            case "sdkTransact.do":
                return sdkTransaction(request);
            case "pgTransact.do":
            case "nbTransact.do":
            case "ccavTransact.do":
                return gateway(request, page);
            default:
                return BackendStandIn.Response.error(404, "no such page: " + page);
        }
    }

    private static synchronized KeyPair key() throws Exception {
        if (gatewayKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            gatewayKey = generator.generateKeyPair();
        }
        return gatewayKey;
    }

    /** getEnabledOptionsList (mid): the merchant's options; getSavedCards (mid, email): the buyer's cards. */
    private static BackendStandIn.Response merchantTxn(BackendStandIn.Request request) throws Exception {
        JsonObject merchant = find("merchants", "mid", request.param("mid"));
        String action = String.valueOf(request.param("action"));
        if ("getEnabledOptionsList".equals(action)) {
            return text(merchant == null ? "" : merchant.get("options").getAsString());
        }
        JsonObject answer = new JsonObject();
        if ("getSavedCards".equals(action) && merchant != null) {
            JsonArray cards = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("savedCards")) {
                if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(request.param("email"))) {
                    JsonObject card = e.getAsJsonObject().deepCopy();
                    card.remove("email");
                    cards.add(card);
                }
            }
            answer.addProperty("statuscode", "0");
            answer.add("cards", cards);
        } else if ("cancelTxn".equals(action)) {
            answer.addProperty("statuscode", "0");
        } else {
            answer.addProperty("statuscode", "1");
        }
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The gateway entries ("name|bankId|postUrl"), their pages on this server. */
    private static BackendStandIn.Response bankMapping(BackendStandIn.Request request, String base) throws Exception {
        JsonObject answer = new JsonObject();
        if (!"3".equals(request.param("clientId"))
                || (request.param("sellerId") != null && find("merchants", "mid", request.param("sellerId")) == null)) {
            answer.addProperty("status", "failure");
            return BackendStandIn.Response.json(answer.toString());
        }
        String host = "https://" + request.headers.get("Host").get(0) + "/api/" + base;
        JsonObject gateway = data().getAsJsonObject("gateway");
        JsonObject mapping = new JsonObject();
        String[][] lists = {{"credit", "creditCardMappings"}, {"debit", "debitCardMappings"}, {"netbanking", "netBankingMappings"}};
        for (String[] list : lists) {
            JsonArray entries = new JsonArray();
            for (JsonElement e : gateway.getAsJsonArray(list[0])) {
                String entry = e.getAsString();
                int cut = entry.lastIndexOf('|') + 1;
                entries.add(entry.substring(0, cut) + host + entry.substring(cut));
            }
            mapping.add(list[1], entries);
        }
        JsonArray mappings = new JsonArray();
        mappings.add(mapping);
        answer.addProperty("status", "success");
        answer.add("data", mappings);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * The merchant's checksum server (amount, orderid, mid, pgName) and the wallet server's top-up
     * check (amount, mid, txId): "SUCCESS" and the checksum of the order on the next line, or
     * "FAILURE" and "code: reason".
     */
    private static BackendStandIn.Response checksum(BackendStandIn.Request request) throws Exception {
        String mid = request.param("mid");
        String amount = request.param("amount");
        String order = request.param("orderid") != null ? request.param("orderid") : request.param("txId");
        if (find("merchants", "mid", mid) == null) {
            return text("FAILURE\n21: Merchant is not registered");
        }
        try {
            if (new BigDecimal(amount).signum() <= 0) {
                return text("FAILURE\n22: Amount must be positive");
            }
        } catch (Exception e) {
            return text("FAILURE\n22: Amount is not a number");
        }
        if ("wallet".equals(request.param("pgName"))) {
            walletOrder = new String[]{mid, order, amount};
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest((mid + "|" + order + "|" + amount).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return text("SUCCESS\n" + hex);
    }

    private static BackendStandIn.Response wallet(String statuscode, JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statuscode", statuscode);
        answer.add("body", body);
        return BackendStandIn.Response.json(answer.toString());
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("statusmessage", text);
        return body;
    }

    private static BigDecimal balance(JsonObject account) {
        String email = account.get("email").getAsString();
        return BALANCES.computeIfAbsent(email, e -> new BigDecimal(account.get("balance").getAsString()));
    }

    /** walletapi.do (form, action=...): merchant check, user check by token, OTP login and debit. */
    private static BackendStandIn.Response walletApi(BackendStandIn.Request request) throws Exception {
        String action = String.valueOf(request.param("action"));
        switch (action) {
            case "validatesdkparams": {
                JsonObject merchant = find("merchants", "name", request.param("merchantname"));
                if (merchant == null || request.param("redirecturl") == null || request.param("redirecturl").isEmpty()) {
                    return wallet("25", message("Merchant SDK signature does not match"));
                }
                JsonObject body = message("Valid");
                body.addProperty("requestid", Long.toString(System.nanoTime(), 36));
                return wallet("0", body);
            }
            case "checkuser": {
                String email = request.param("token") == null ? null : TOKENS.get(request.param("token"));
                JsonObject account = account("email", email);
                if (account == null) {
                    // Not logged in: the buyer's e-mail and cell name the accounts to log in to.
                    JsonObject byEmail = account("email", request.param("email"));
                    JsonObject byCell = account("cell", request.param("cell"));
                    JsonObject body = message("Login required");
                    if (byEmail != null && byCell != null && !byEmail.get("email").equals(byCell.get("email"))) {
                        // two accounts: the e-mail's and the cell's, to choose from
                        body.addProperty("loginCase", "4");
                        body.addProperty("accountDetails", byEmail.get("email").getAsString() + "~" + byEmail.get("cell").getAsString()
                                + "#" + byCell.get("email").getAsString() + "~" + byCell.get("cell").getAsString());
                    } else if (byEmail == null && byCell != null) {
                        // the cell's account is under another e-mail
                        body.addProperty("loginCase", "3");
                        body.addProperty("accountDetails", byCell.get("email").getAsString() + "~" + byCell.get("email").getAsString());
                    } else {
                        body.addProperty("loginCase", "2");
                    }
                    return wallet("1", body);
                }
                JsonObject body = message("Logged in");
                body.addProperty("loginCase", "0");
                body.addProperty("walletBalance", balance(account).toPlainString());
                body.addProperty("isSemiClosed", account.get("semiClosed").getAsString());
                return wallet("0", body);
            }
            case "getotp": {
                // to the e-mail's account, or without an e-mail to the cell's
                JsonObject account = request.param("email") == null || request.param("email").isEmpty()
                        ? account("cell", request.param("cell")) : account("email", request.param("email"));
                if (account == null) {
                    return wallet("60", message("User Authentication Failed"));
                }
                String requestId = Long.toString(System.nanoTime(), 36);
                // only the latest OTP sent holds
                OTP_REQUESTS.clear();
                OTP_REQUESTS.put(requestId, account.get("email").getAsString());
                JsonObject body = message("OTP sent");
                body.addProperty("requestid", requestId);
                body.addProperty("primarycell", account.get("cell").getAsString());
                return wallet("0", body);
            }
            case "verifyotp": {
                // The OTP goes to the account of the latest getotp.
                String email = OTP_REQUESTS.isEmpty() ? null : OTP_REQUESTS.values().iterator().next();
                JsonObject account = account("email", email);
                if (account == null || !account.get("otp").getAsString().equals(request.param("otp"))) {
                    JsonObject body = message("Invalid OTP");
                    body.addProperty("retryOtp", "yes");
                    return wallet("61", body);
                }
                String newEmail = request.param("emailForNewAccount");
                if (newEmail != null) {
                    // A new wallet for the e-mail on the cell the OTP went to; the cell's account
                    // (emailToBlock) is blocked. Refused for an e-mail that is invalid or has a wallet.
                    if (!email.equalsIgnoreCase(request.param("emailToBlock"))
                            || !newEmail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || account("email", newEmail) != null) {
                        return wallet("62", message("A new wallet cannot be opened for this e-mail"));
                    }
                    JsonObject opened = new JsonObject();
                    opened.addProperty("email", newEmail);
                    opened.addProperty("cell", account.get("cell").getAsString());
                    opened.addProperty("balance", "0.00");
                    // the cell's OTP
                    opened.addProperty("otp", account.get("otp").getAsString());
                    opened.addProperty("semiClosed", "yes");
                    BLOCKED.add(email.toLowerCase());
                    OPENED.put(newEmail.toLowerCase(), opened);
                    account = opened;
                    email = newEmail;
                }
                OTP_REQUESTS.clear();
                String token = Long.toString(System.nanoTime(), 36) + "t";
                TOKENS.put(token, email);
                JsonObject body = message("Logged in");
                body.addProperty("token", token);
                body.addProperty("walletBalance", balance(account).toPlainString());
                body.addProperty("isSemiClosed", account.get("semiClosed").getAsString());
                return wallet("0", body);
            }
            case "debit": {
                String email = request.param("token") == null ? null : TOKENS.get(request.param("token"));
                JsonObject account = account("email", email);
                String[] order = walletOrder;
                if (account == null || order == null) {
                    return wallet("60", message("User Authentication Failed"));
                }
                BigDecimal amount = new BigDecimal(order[2]);
                if (balance(account).compareTo(amount) < 0) {
                    return wallet("33", message("Insufficient wallet balance"));
                }
                if (!BackendStandIn.isPaymentsPaid()) {
                    return wallet("1", message("Wallet debit declined"));
                }
                BigDecimal left = balance(account).subtract(amount);
                BALANCES.put(email, left);
                walletOrder = null;
                JsonObject body = message("Payment Successful");
                body.addProperty("walletBalance", left.toPlainString());
                return wallet("0", body);
            }
            default:
                return wallet("99", message("Unexpected Error"));
        }
    }

    /**
     * sdkTransact.do (form: mid, orderid, amount, cell): a wallet payment of the app's new-flow
     * wallet SDK (com.sellerix.sdk.MobikwikSDK); paid only when a test set payments paid, else
     * declined. A merchant the data does not know is refused.
     */
    private static BackendStandIn.Response sdkTransaction(BackendStandIn.Request request) throws Exception {
        Map<String, String> form = request.form();
        JsonObject answer = new JsonObject();
        if (find("merchants", "mid", form.get("mid")) == null) {
            answer.addProperty("statuscode", "25");
            answer.addProperty("statusmessage", "Unknown merchant");
        } else if (BackendStandIn.isPaymentsPaid()) {
            answer.addProperty("statuscode", "0");
            answer.addProperty("statusmessage", "Transaction Successful");
        } else {
            answer.addProperty("statuscode", "1");
            answer.addProperty("statusmessage", "Wallet payment declined");
        }
        answer.addProperty("orderid", form.get("orderid"));
        answer.addProperty("amount", form.get("amount"));
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * A gateway page the SDK's web view posts the payment form to. It reads the card (its number
     * decrypted with the gateway key, Luhn-checked) or the bank, then sends the browser on to the
     * form's returnUrl with txnStatus SUCCESS, or FAILURE when the card is unreadable or the
     * payment is not set paid.
     */
    private static BackendStandIn.Response gateway(BackendStandIn.Request request, String page) throws Exception {
        Map<String, String> form = request.form();
        String returnUrl = form.get("returnUrl") != null ? form.get("returnUrl") : form.get("Redirect_Url");
        if (returnUrl == null || returnUrl.isEmpty()) {
            return BackendStandIn.Response.error(400, "returnUrl missing");
        }
        boolean readable;
        if ("pgTransact.do".equals(page)) {
            readable = form.get("cardId") != null || luhn(decrypt(form.get("encrypted_pan")));
        } else {
            readable = true;
        }
        String status = readable && BackendStandIn.isPaymentsPaid() ? "SUCCESS" : "FAILURE";
        String order = form.get("orderId") != null ? form.get("orderId") : form.get("Order_Id");
        return BackendStandIn.Response.redirect(returnUrl + (returnUrl.contains("?") ? "&" : "?")
                + "txnStatus=" + status + "&orderId=" + order);
    }

    private static String decrypt(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key().getPrivate());
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * How a booking's confirmation answer says it was paid (the app reads payMode, cardNumber and
     * walletPayment): the payment mode the app posted (C, a card, is CC there; NB, TW, WT as
     * posted), the card's number masked to its last four digits, and no share from the app's wallet.
     */
    static void paidBy(JsonObject success, String mode, String card) {
        success.addProperty("payMode", "C".equals(mode) ? "CC" : mode);
        if (card.length() >= 4) {
            success.addProperty("cardNumber", "XXXX XXXX XXXX " + card.substring(card.length() - 4));
        }
        success.addProperty("walletPayment", "false");
    }

    /**
     * htl_coupon/{itinerary_id} (form: coupon, isCheckSavings, version): a coupon of the key checked
     * against the itinerary's total (the hotels stand-in's itinerary): its cashback (a percentage up
     * to a cap, or a flat amount) when the total reaches the coupon's minimum, else an error entry.
     */
    private static BackendStandIn.Response coupon(BackendStandIn.Request request) throws Exception {
        String base = request.key.indexOf('/') < 0 ? request.key : request.key.substring(0, request.key.indexOf('/'));
        String id = request.key.indexOf('/') < 0 ? null : request.key.substring(request.key.indexOf('/') + 1);
        JsonObject itinerary = id == null ? null : hotelItinerary(id);
        String code = String.valueOf(request.param("coupon")).trim();
        JsonObject coupon = coupon(base, code);
        JsonObject entry = new JsonObject();
        if (itinerary == null) {
            entry.addProperty("coupon_type", "error");
            entry.addProperty("message", "Your itinerary has expired, please search again");
        } else if (coupon == null) {
            entry.addProperty("coupon_type", "error");
            entry.addProperty("message", "Sorry, the coupon code " + code + " is not valid");
        } else {
            double total = itinerary.getAsJsonObject("rateDetail").get("total").getAsDouble();
            if (total < coupon.get("min").getAsDouble()) {
                entry.addProperty("coupon_type", "error");
                entry.addProperty("message", "The coupon " + code + " needs a booking of at least " + coupon.get("min").getAsInt());
            } else {
                entry.addProperty("coupon_type", "cashback");
                entry.addProperty("amount", String.valueOf(saving(coupon, total)));
                entry.addProperty("coupon_type_msg", "Great! You get a cashback of <amount>.");
                entry.addProperty("message", coupon.get("message").getAsString());
            }
        }
        JsonArray details = new JsonArray();
        details.add(entry);
        JsonObject answer = new JsonObject();
        answer.add("details", details);
        answer.addProperty("breakupMap", "{\"st\":\"0\"}");
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The coupon of payments_coupons.json with the code that the key takes, or null. */
    private static JsonObject coupon(String key, String code) throws Exception {
        JsonObject coupon = null;
        for (JsonElement e : JsonParser.parseString(BackendStandIn.data("payments_coupons.json")).getAsJsonObject().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("code").getAsString().equalsIgnoreCase(code.trim()) && c.getAsJsonArray("keys").toString().contains("\"" + key + "\"")) {
                coupon = c;
            }
        }
        return coupon;
    }

    /** The coupon's amount on a total: a percentage of it or a flat amount, up to the coupon's cap. */
    private static long saving(JsonObject coupon, double total) {
        double value = "percent".equals(coupon.get("type").getAsString())
                ? Math.floor(total * coupon.get("value").getAsDouble() / 100) : coupon.get("value").getAsDouble();
        return (long) Math.min(value, coupon.get("max").getAsDouble());
    }

    /** What a payment sending the code saves on the total: 0 for a code the key does not take or a total under its minimum. */
    static long couponSaving(String key, String code, double total) throws Exception {
        JsonObject coupon = coupon(key, code);
        return coupon == null || total < coupon.get("min").getAsDouble() ? 0 : saving(coupon, total);
    }

    /** The hotels stand-in's itinerary of the id (its map of the itineraries it built). */
    @SuppressWarnings("unchecked")
    private static JsonObject hotelItinerary(String id) throws Exception {
        java.lang.reflect.Field field = HotelsRoutes.class.getDeclaredField("ITINERARIES");
        field.setAccessible(true);
        return ((Map<String, JsonObject>) field.get(null)).get(id);
    }

    /**
     * htl_otp_send_sp/{itinerary_id}?mobile_number&email&isPah: sends the phone's OTP (the phone's
     * in payments_pah_otp.json) for the itinerary; a number without an OTP phone is refused.
     */
    private static BackendStandIn.Response sendPahOtp(BackendStandIn.Request request) throws Exception {
        String id = request.key.indexOf('/') < 0 ? "" : request.key.substring(request.key.indexOf('/') + 1);
        return BackendStandIn.Response.json("{\"status\":" + sendPahOtp(id, request.param("mobile_number")) + "}");
    }

    /** Sends the phone's OTP for the itinerary (also when a pay-at-hotel traveller is added); false for a phone without one. */
    static boolean sendPahOtp(String id, String mobile) throws Exception {
        for (JsonElement e : JsonParser.parseString(BackendStandIn.data("payments_pah_otp.json")).getAsJsonObject().getAsJsonArray("phones")) {
            if (e.getAsJsonObject().get("mobile_number").getAsString().equals(mobile) && id != null && !id.isEmpty()) {
                PAH_OTPS.put(id, e.getAsJsonObject().get("otp").getAsString());
                return true;
            }
        }
        return false;
    }

    /** htl_otp_verify_sp/{itinerary_id}?otp (and the classic htl_otp_verify): status true when it is the OTP sent for the itinerary. */
    private static BackendStandIn.Response verifyPahOtp(BackendStandIn.Request request) {
        String id = request.key.indexOf('/') < 0 ? "" : request.key.substring(request.key.indexOf('/') + 1);
        String sent = PAH_OTPS.get(id);
        boolean verified = sent != null && sent.equals(request.param("otp"));
        return BackendStandIn.Response.json("{\"status\":" + verified + "}");
    }

    /**
     * lcl_gv (form: voucher1, pin1, itinerary_id): a gift voucher of payments_coupons.json with its
     * PIN pays from its balance up to the local itinerary's total (the local stand-in's itinerary);
     * an unknown voucher, a wrong PIN or an empty balance is refused (status F).
     */
    @SuppressWarnings("unchecked")
    private static BackendStandIn.Response giftVoucher(BackendStandIn.Request request) throws Exception {
        String number = String.valueOf(request.param("voucher1")).replace(" ", "");
        java.lang.reflect.Field field = LocalRoutes.class.getDeclaredField("ITINERARIES");
        field.setAccessible(true);
        JsonObject itinerary = ((Map<String, JsonObject>) field.get(null)).get(String.valueOf(request.param("itinerary_id")));
        JsonObject voucher = null;
        for (JsonElement e : JsonParser.parseString(BackendStandIn.data("payments_coupons.json")).getAsJsonObject().getAsJsonArray("vouchers")) {
            if (e.getAsJsonObject().get("number").getAsString().equals(number)) {
                voucher = e.getAsJsonObject();
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("voucher_number", number);
        if (itinerary == null) {
            entry.addProperty("status", "F");
            entry.addProperty("msg", "Your itinerary has expired, please search again");
        } else if (voucher == null || !voucher.get("pin").getAsString().equals(request.param("pin1"))) {
            entry.addProperty("status", "F");
            entry.addProperty("msg", "The gift voucher number or PIN is not valid");
        } else if (voucher.get("balance").getAsDouble() <= 0) {
            entry.addProperty("status", "F");
            entry.addProperty("msg", "This gift voucher has no balance left");
        } else {
            double balance = voucher.get("balance").getAsDouble();
            entry.addProperty("status", "S");
            entry.addProperty("applied_amount", Math.min(balance, itinerary.get("total").getAsDouble()));
            entry.addProperty("voucher_amount", balance);
            entry.addProperty("msg", "<actual_amount> paid from your gift voucher, <balance_amount> stays on it.");
        }
        JsonArray details = new JsonArray();
        details.add(entry);
        JsonObject answer = new JsonObject();
        answer.add("voucher_details", details);
        return BackendStandIn.Response.json(answer.toString());
    }

    /** The third-party wallets a booking can be paid with (payments_wallet.json), for an itinerary's answer. */
    static JsonArray thirdPartyWallets() throws Exception {
        return data().getAsJsonArray("thirdPartyWallets");
    }

    /**
     * A booking's payment by a third-party wallet (payment_subtype): the wallet's page (formAction)
     * with the bill of the itinerary's total, and where the app reports the wallet's answer; a wallet
     * the booking does not offer is refused.
     */
    static BackendStandIn.Response walletPayment(BackendStandIn.Request request, String itineraryId, String total) {
        try {
            JsonObject wallet = find("thirdPartyWallets", "value", request.param("payment_subtype"));
            if (wallet == null) {
                return BackendStandIn.Response.json("{\"failure\":{\"status\":\"INVALID_MISSING_PARAMETERS\",\"ErrMsg01\":\"Invalid payment details\"}}");
            }
            String server = "https://" + request.headers.get("Host").get(0) + "/api/tw_gateway/";
            if ("MOBIKWIK_WALLET".equalsIgnoreCase(wallet.get("value").getAsString())) {
                return sdkWalletPayment(request, itineraryId, total, server);
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("merchantBillId", itineraryId);
            bill.addProperty("amount", total);
            bill.addProperty("currency", "INR");
            JsonObject fields = new JsonObject();
            fields.addProperty("bill", Base64.getUrlEncoder().encodeToString(bill.toString().getBytes(StandardCharsets.UTF_8)));
            fields.addProperty("phone", request.param("mobile") == null ? "" : request.param("mobile"));
            JsonObject success = new JsonObject();
            success.addProperty("formAction", server + wallet.get("value").getAsString());
            success.addProperty("formMethod", "GET");
            success.addProperty("paymentCallbackUrl", server + "callback");
            success.addProperty("paymentTxnRef", "TW" + itineraryId);
            success.add("redirectionParams", fields);
            JsonObject answer = new JsonObject();
            answer.add("success", success);
            return BackendStandIn.Response.json(answer.toString());
        } catch (Exception e) {
            return BackendStandIn.Response.error(500, String.valueOf(e.getMessage()));
        }
    }

    /**
     * The MobiKwik wallet is paid through the wallet SDK bundled in the app: the booking's answer
     * gives the SDK the order (the itinerary and its total) and the merchant's settings (the first
     * merchant of payments_wallet.json, its checksum server and its return page); the SDK's answer
     * is posted to the wallet callback as the other wallets' are.
     */
    private static BackendStandIn.Response sdkWalletPayment(BackendStandIn.Request request, String itineraryId,
            String total, String gateway) throws Exception {
        JsonObject merchant = data().getAsJsonArray("merchants").get(0).getAsJsonObject();
        String server = "https://" + request.headers.get("Host").get(0) + "/api/";
        JsonObject fields = new JsonObject();
        fields.addProperty("orderid", itineraryId);
        fields.addProperty("amount", total);
        fields.addProperty("mid", merchant.get("mid").getAsString());
        fields.addProperty("merchantname", merchant.get("name").getAsString());
        fields.addProperty("sdksign", merchant.get("sdksign").getAsString());
        fields.addProperty("mode", "0");
        fields.addProperty("checksumUrl", server + "wallet_checksum");
        fields.addProperty("pgResponseUrl", server + "wallet_return");
        JsonObject success = new JsonObject();
        success.addProperty("formMethod", "POST");
        success.addProperty("paymentCallbackUrl", gateway + "callback");
        success.addProperty("paymentTxnRef", "TW" + itineraryId);
        success.add("redirectionParams", fields);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return BackendStandIn.Response.json(answer.toString());
    }

    /**
     * tw_gateway/{wallet}?bill&phone: the wallet's page for the bill; it hands the wallet's answer
     * (status, merchantBillId, amount, and the wallet's transactionId when it took the money) to
     * the app's page bridge, declined unless a test set payments paid. tw_gateway/callback: where
     * the app's payment page posts that answer (walletCallback).
     */
    private static BackendStandIn.Response walletPage(BackendStandIn.Request request) {
        if (request.key.endsWith("/callback")) {
            return walletCallback(request);
        }
        JsonObject bill;
        try {
            bill = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(String.valueOf(request.param("bill"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            new BigDecimal(bill.get("amount").getAsString());
            bill.get("merchantBillId").getAsString();
        } catch (Exception e) {
            return BackendStandIn.Response.error(400, "no bill");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", BackendStandIn.isPaymentsPaid() ? "success" : "failure");
        answer.addProperty("merchantBillId", bill.get("merchantBillId").getAsString());
        answer.addProperty("amount", bill.get("amount").getAsString());
        if (BackendStandIn.isPaymentsPaid()) {
            String transaction = "OM" + Long.toString(System.nanoTime(), 36);
            WALLET_TRANSACTIONS.put(transaction, bill.get("merchantBillId").getAsString() + "|" + bill.get("amount").getAsString());
            answer.addProperty("transactionId", transaction);
        }
        return new BackendStandIn.Response(200, "text/html", "<html><body><script>OlaMoney.onPaymentDone('"
                + answer + "');</script></body></html>");
    }

    /**
     * tw_gateway/callback (form: the wallet's answer; when the app could not read one, the bill's
     * fields and paymentTxnRef "TW" + itinerary id): the hotel itinerary of the bill is paid by
     * wallet only when the answer names a transaction the wallet's page made for this bill and the
     * itinerary's total; either way the browser goes on to the booking's status page.
     */
    private static BackendStandIn.Response walletCallback(BackendStandIn.Request request) {
        String id = request.param("merchantBillId");
        String ref = request.param("paymentTxnRef");
        if (id == null && ref != null && ref.startsWith("TW")) {
            id = ref.substring(2);
        }
        JsonObject itinerary;
        try {
            itinerary = id == null ? null : hotelItinerary(id);
        } catch (Exception e) {
            itinerary = null;
        }
        if (itinerary == null) {
            return BackendStandIn.Response.error(400, "unknown bill");
        }
        String transaction = request.param("transactionId");
        String taken = transaction == null ? null : WALLET_TRANSACTIONS.remove(transaction);
        String total = HotelsRoutes.charged(itinerary);
        if ("success".equals(request.param("status")) && taken != null && taken.startsWith(id + "|")
                && new BigDecimal(taken.substring(id.length() + 1)).compareTo(new BigDecimal(total)) == 0) {
            itinerary.addProperty("paid", "TW");
        }
        return BackendStandIn.Response.redirect("https://" + request.headers.get("Host").get(0) + HotelsRoutes.CONFIRM_PATH
                + "?itinerary_id=" + id);
    }

    /** Policy, Terms: the app's page of the name (payments_pages.json), as HTML. */
    private static BackendStandIn.Response page(String name) throws Exception {
        JsonObject page = JsonParser.parseString(BackendStandIn.data("payments_pages.json")).getAsJsonObject().getAsJsonObject(name);
        StringBuilder html = new StringBuilder("<html><body><h3>" + page.get("title").getAsString() + "</h3>");
        for (JsonElement paragraph : page.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(paragraph.getAsString()).append("</p>");
        }
        return new BackendStandIn.Response(200, "text/html", html.append("</body></html>").toString());
    }

    /** The banks a booking can be paid from by net banking (payments_banks.json), for an itinerary's answer. */
    static JsonArray netBankingBanks() throws Exception {
        return JsonParser.parseString(BackendStandIn.data("payments_banks.json")).getAsJsonObject().getAsJsonArray("netBankingBanks");
    }
}
