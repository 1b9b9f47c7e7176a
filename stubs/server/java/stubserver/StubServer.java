/*
 * Stand-in for the merchant's loyalty server, written from the app's callers (api/ApiInterface and
 * the interactors that parse its answers). Used by tests and manual runs only; not shipped in the app.
 */
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory punch-card API on the JDK HttpServer. Every start loads a fresh state from seed.json
 * (class path, same package); "{base}" in the seed becomes this server's base URL.
 */
public class StubServer
{
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    // Constants.ApiErrorCode numbers; UNKNOWN is any other code (the app shows error_message).
    private static final int SUCCESS = 0;
    private static final int UNKNOWN = 1;
    private static final int API_ERROR_FB_NOT_REGISTERED = 102;
    private static final int API_ERROR_CUSTOMER_NOT_FOUND = 103;
    private static final int API_ERROR_NO_ONGOING_PROMO = 104;
    private static final int API_ERROR_ALREADY_REDEEM_REWARD = 105;
    private static final int API_ERROR_EMAIL_EXIST = 106;
    private static final int API_ERROR_MOBILE_NUMBER_EXIST = 107;

    /** Layout of seed.json, kept as the live state. */
    static class Seed {
        JsonObject merchant;
        JsonObject design;
        Map<String, String> pages;
        List<JsonObject> branches;
        JsonObject promo;
        List<JsonObject> membershipCards;
        List<Customer> customers;
        JsonArray events, myTrip, hotDeals, sponsors, guides, faqs;
    }

    /** A customer: the User JSON the app reads, plus what only the server knows. */
    static class Customer {
        JsonObject user;
        String mpin;
        String referralCode;
        String referredBy;
        String cardNumber;
        int stamps;
        List<String> activities = new ArrayList<>();
        List<JsonObject> redemptions = new ArrayList<>();
        List<JsonObject> transactions = new ArrayList<>();
        JsonObject device;
        List<String> reports = new ArrayList<>();
        transient String otp;
        transient String emailCode;
    }

    private static class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private interface Call {
        Reply run(Map<String, String> f);
    }

    private interface CustomerCall {
        Reply run(Customer c, Map<String, String> f);
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String baseUrl;
    private final Seed s;
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, List<String>> smsOutbox = new HashMap<>();
    private final Map<String, List<String>> emailOutbox = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Random random = new SecureRandom();
    private boolean promoRunning = true;
    private int nextUserId;

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub loyalty server on " + server.baseUrl());
        // the store offers the manifest's versionName unless the second argument says otherwise
        VersionServer versions = VersionServer.start(0, args.length > 1 ? args[1] : "1.0");
        System.out.println("Stub version service on " + versions.url() + " (the app's punchcard.versionUrl setting)");
    }

    private StubServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            s = GSON.fromJson(text, Seed.class);
        }
        for (Customer c : s.customers) {
            nextUserId = Math.max(nextUserId, Integer.parseInt(str(c.user, "user_id")) + 1);
        }
        registerCalls();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- host side ----

    /** "http://127.0.0.1:<port>", without a trailing slash (what RestClient.baseUrl takes). */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setPromoRunning(boolean running) {
        promoRunning = running;
    }

    /** Text messages sent to the number, oldest first. */
    public synchronized List<String> sms(String mobileNumber) {
        return new ArrayList<>(outbox(smsOutbox, mobileNumber));
    }

    /** E-mails sent to the address, oldest first. */
    public synchronized List<String> emails(String address) {
        return new ArrayList<>(outbox(emailOutbox, address.toLowerCase(Locale.US)));
    }

    /**
     * The customer with that mobile number as JSON: the User fields plus mpin, referral_code,
     * referred_by, card_number, stamps, device and reports; null when there is none.
     */
    public synchronized String customerByMobile(String mobileNumber) {
        Customer c = find("mobile_number", mobileNumber);
        if (c == null) {
            return null;
        }
        JsonObject view = GSON.fromJson(c.user, JsonObject.class);
        view.addProperty("mpin", c.mpin);
        view.addProperty("referral_code", c.referralCode);
        view.addProperty("referred_by", c.referredBy);
        view.addProperty("card_number", c.cardNumber);
        view.addProperty("stamps", c.stamps);
        view.add("device", c.device);
        view.add("reports", GSON.toJsonTree(c.reports));
        return GSON.toJson(view);
    }

    /** The QR value of the booth at that position of getBranches. */
    public synchronized String boothQr(int index) {
        return str(s.branches.get(index), "qr_code");
    }

    // ---- API calls ----

    private void registerCalls() {
        calls.put("merchantDesign", f -> ok(s.design));
        calls.put("getBranches", f -> ok(s.branches));
        calls.put("getSponsors", f -> ok(s.sponsors));
        calls.put("getFAQs", f -> ok(s.faqs));
        calls.put("getEvents", f -> ok(s.events));
        calls.put("getMyTrip", f -> forMobile(f, s.myTrip));
        calls.put("getHotDeals", f -> forMobile(f, s.hotDeals));
        calls.put("getGuides", f -> forMobile(f, s.guides));

        calls.put("customerLogin", f -> {
            String mobile = arg(f, "mobile_number");
            String fbId = arg(f, "fb_id");
            if (!mobile.isEmpty()) {
                Customer c = find("mobile_number", mobile);
                if (c == null) {
                    return fail(API_ERROR_CUSTOMER_NOT_FOUND, "Mobile number is not registered");
                }
                return c.mpin.equals(arg(f, "mpin")) ? ok(c.user) : fail(UNKNOWN, "Invalid mobile number or PIN");
            }
            if (fbId.isEmpty()) {
                return fail(UNKNOWN, "Please enter your mobile number and PIN");
            }
            Customer c = find("fb_id", fbId);
            return c == null ? fail(API_ERROR_FB_NOT_REGISTERED, "Facebook account is not registered") : ok(c.user);
        });
        calls.put("forgotPIN", f -> {
            Customer c = find("mobile_number", arg(f, "mobile_number"));
            if (c == null) {
                return fail(API_ERROR_CUSTOMER_NOT_FOUND, "Mobile number is not registered");
            }
            c.mpin = digits(4);
            sendSms(str(c.user, "mobile_number"), "Your new PIN is " + c.mpin);
            return new Reply(SUCCESS, "Your new PIN has been sent to your mobile number", null);
        });
        calls.put("register", this::register);

        customerCall("verifyMobileNumberViaOTP", (c, f) -> {
            c.otp = digits(4);
            sendSms(str(c.user, "mobile_number"), "Your verification code is " + c.otp);
            return ok(null);
        });
        customerCall("confirmMobileNumber", (c, f) -> {
            if (c.otp == null || !c.otp.equals(arg(f, "otp"))) {
                return fail(UNKNOWN, "Invalid verification code");
            }
            c.otp = null;
            c.user.addProperty("mobile_verified", true);
            return ok(c.user);
        });
        customerCall("deviceSet", (c, f) -> {
            c.device = GSON.toJsonTree(f).getAsJsonObject();
            c.device.remove("user_id");
            return ok(null);
        });
        customerCall("getCustomerDetails", (c, f) -> ok(c.user));
        customerCall("getReferralCode", (c, f) -> ok(c.referralCode));
        customerCall("inviteFriends", (c, f) -> {
            int sent = 0;
            for (String number : arg(f, "mobile_numbers").split(",")) {
                if (!number.trim().isEmpty()) {
                    sendSms(number.trim(), str(c.user, "full_name") + " invites you to join "
                            + str(s.merchant, "name") + ". Sign up with referral code " + c.referralCode);
                    sent++;
                }
            }
            return sent == 0 ? fail(UNKNOWN, "Please enter a mobile number") : ok(null);
        });
        customerCall("verifyEmail", (c, f) -> {
            c.emailCode = digits(4);
            sendEmail(str(c.user, "email"), "Your email verification code is " + c.emailCode);
            return ok(null);
        });
        customerCall("confirmEmail", (c, f) -> {
            if (c.emailCode == null || !c.emailCode.equals(arg(f, "code"))) {
                return fail(UNKNOWN, "Invalid verification code");
            }
            c.emailCode = null;
            c.user.addProperty("email_verified", true);
            return ok(null);
        });
        customerCall("uploadCustomerPhoto", (c, f) -> {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(arg(f, "photo"));
            } catch (IllegalArgumentException e) {
                return fail(UNKNOWN, "Invalid photo");
            }
            if (image.length == 0) {
                return fail(UNKNOWN, "Invalid photo");
            }
            String path = "/photos/" + str(c.user, "user_id") + "-" + (photos.size() + 1)
                    + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
            photos.put(path, image);
            c.user.addProperty("photo", baseUrl + path);
            return ok(baseUrl + path);
        });
        customerCall("updateProfile", (c, f) -> {
            for (String key : new String[]{"full_name", "gender", "birth_date"}) {
                if (f.containsKey(key)) {
                    c.user.addProperty(key, f.get(key));
                }
            }
            return ok(c.user);
        });
        customerCall("updatePIN", (c, f) -> {
            if (!c.mpin.equals(arg(f, "old_mpin"))) {
                return fail(UNKNOWN, "Old PIN is incorrect");
            }
            if (!arg(f, "new_mpin").matches("\\d{4}")) {
                return fail(UNKNOWN, "PIN must be 4 digits");
            }
            c.mpin = arg(f, "new_mpin");
            return ok(null);
        });
        customerCall("verifyPIN", (c, f) -> c.mpin.equals(arg(f, "mpin")) ? ok(null) : fail(UNKNOWN, "Invalid PIN"));
        customerCall("updateMobileNumber", (c, f) -> {
            String mobile = arg(f, "mobile_number");
            Customer other = find("mobile_number", mobile);
            if (other != null && other != c) {
                return fail(API_ERROR_MOBILE_NUMBER_EXIST, "Mobile number already exists");
            }
            if (other == null) {
                c.user.addProperty("mobile_number", mobile);
                c.user.addProperty("mobile_verified", false);
            }
            return ok(c.user);
        });
        customerCall("updateEmailAddress", (c, f) -> {
            String email = arg(f, "email");
            Customer other = find("email", email);
            if (other != null && other != c) {
                return fail(API_ERROR_EMAIL_EXIST, "Email address already exists");
            }
            if (other == null) {
                c.user.addProperty("email", email);
                c.user.addProperty("email_verified", false);
            }
            return ok(c.user);
        });
        customerCall("sendReport", (c, f) -> {
            c.reports.add(arg(f, "message"));
            return ok(null);
        });
        customerCall("merchantAchievementLikeOnFB", (c, f) -> ok(str(s.merchant, "facebook_page")));

        customerCall("getMembershipCard", (c, f) -> ok(membershipCard(cardBy("card_number", c.cardNumber))));
        customerCall("membershipCardLink", (c, f) -> {
            boolean byNumber = !arg(f, "card_number").isEmpty();
            JsonObject card = byNumber ? cardBy("card_number", arg(f, "card_number")) : cardBy("qr_code", arg(f, "qr_code"));
            if (card == null) {
                return fail(UNKNOWN, byNumber ? "Invalid card number" : "Invalid membership QR code");
            }
            String error = linkCard(c, card);
            return error != null ? fail(UNKNOWN, error) : ok(membershipCard(card));
        });

        customerCall("getCard", (c, f) -> {
            if (!promoRunning) {
                return fail(API_ERROR_NO_ONGOING_PROMO, "There is no ongoing promo at the moment");
            }
            JsonObject card = new JsonObject();
            card.addProperty("stamps", c.stamps);
            card.add("promo", s.promo);
            card.add("rewards", GSON.toJsonTree(c.redemptions));
            JsonArray activities = new JsonArray();
            for (String branchId : c.activities) {
                JsonObject activity = new JsonObject();
                activity.addProperty("id", branchId);
                activities.add(activity);
            }
            card.add("activities", activities);
            return ok(card);
        });
        customerCall("getCardRewards", (c, f) -> {
            if (!promoRunning) {
                return fail(API_ERROR_NO_ONGOING_PROMO, "There is no ongoing promo at the moment");
            }
            JsonArray list = new JsonArray();
            for (JsonObject redemption : c.redemptions) {
                JsonObject reward = reward(str(redemption, "reward_id"));
                JsonObject item = new JsonObject();
                item.addProperty("name", str(reward, "name"));
                item.addProperty("image_url", str(reward, "image_url"));
                item.addProperty("date", str(redemption, "date"));
                item.addProperty("status", 0);
                list.add(item);
            }
            return ok(list);
        });
        customerCall("getTransactions", (c, f) -> {
            List<JsonObject> newestFirst = new ArrayList<>(c.transactions);
            Collections.reverse(newestFirst);
            return ok(newestFirst);
        });
        customerCall("earnStamps", (c, f) -> {
            if (!promoRunning) {
                return fail(API_ERROR_NO_ONGOING_PROMO, "There is no ongoing promo at the moment");
            }
            JsonObject booth = boothByQr(arg(f, "qr_val"));
            if (booth == null) {
                return fail(UNKNOWN, "Invalid QR code");
            }
            if (c.stamps >= s.promo.get("stamps").getAsInt()) {
                return fail(UNKNOWN, "Your card is already full");
            }
            c.stamps++;
            c.activities.add(str(booth, "id"));
            JsonObject t = transaction(1, 1);
            t.addProperty("branch", str(booth, "name"));
            c.transactions.add(t);
            return ok(str(booth, "id"));
        });
        customerCall("redeemReward", (c, f) -> {
            if (!promoRunning) {
                return fail(API_ERROR_NO_ONGOING_PROMO, "There is no ongoing promo at the moment");
            }
            JsonObject reward = reward(arg(f, "reward_id"));
            if (reward == null) {
                return fail(UNKNOWN, "Reward not found");
            }
            for (JsonObject redemption : c.redemptions) {
                if (str(redemption, "reward_id").equals(str(reward, "id"))) {
                    return fail(API_ERROR_ALREADY_REDEEM_REWARD, "You have already redeemed this reward");
                }
            }
            if (c.stamps < reward.get("stamps").getAsInt()) {
                return fail(UNKNOWN, "You do not have enough stamps for this reward yet");
            }
            String qr = arg(f, "qr_val");
            JsonObject booth = qr.isEmpty() ? null : boothByQr(qr);
            if (!qr.isEmpty() && booth == null) {
                return fail(UNKNOWN, "Invalid QR code");
            }
            JsonArray allowed = reward.getAsJsonArray("branches");
            if (booth != null && allowed.size() > 0 && !allowed.contains(booth.get("id"))) {
                return fail(UNKNOWN, "This reward cannot be claimed at " + str(booth, "name"));
            }
            JsonObject redemption = new JsonObject();
            redemption.addProperty("reward_id", str(reward, "id"));
            redemption.addProperty("date", now());
            c.redemptions.add(redemption);
            JsonObject t = transaction(2, 0);
            t.addProperty("reward", str(reward, "name"));
            t.addProperty("branch", booth == null ? "" : str(booth, "name"));
            c.transactions.add(t);
            return ok(booth == null ? "" : str(booth, "id"));
        });
    }

    private Reply register(Map<String, String> f) {
        String mobile = arg(f, "mobile_number");
        String email = arg(f, "email");
        String fbId = arg(f, "fb_id");
        if (arg(f, "full_name").isEmpty() || mobile.isEmpty() || arg(f, "mpin").isEmpty()) {
            return fail(UNKNOWN, "Please fill in your name, mobile number and PIN");
        }
        if (find("mobile_number", mobile) != null) {
            return fail(API_ERROR_MOBILE_NUMBER_EXIST, "Mobile number already exists");
        }
        if (!email.isEmpty() && find("email", email) != null) {
            return fail(API_ERROR_EMAIL_EXIST, "Email address already exists");
        }
        if (!fbId.isEmpty() && find("fb_id", fbId) != null) {
            return fail(UNKNOWN, "Facebook account is already registered");
        }
        String referral = arg(f, "referral_code");
        if (!referral.isEmpty() && customerByReferral(referral) == null) {
            return fail(UNKNOWN, "Invalid referral code");
        }
        JsonObject card = null;
        if (!arg(f, "card_number").isEmpty()) {
            card = cardBy("card_number", arg(f, "card_number"));
            if (card == null) {
                return fail(UNKNOWN, "Invalid card number");
            }
        }
        Customer c = new Customer();
        String id = String.valueOf(nextUserId++);
        c.user = new JsonObject();
        c.user.addProperty("user_id", id);
        c.user.addProperty("profile_id", String.valueOf(100000 + Integer.parseInt(id)));
        c.user.addProperty("full_name", arg(f, "full_name"));
        c.user.addProperty("email", email);
        c.user.addProperty("email_verified", false);
        c.user.addProperty("mobile_number", mobile);
        c.user.addProperty("mobile_verified", false);
        c.user.addProperty("fb_id", fbId);
        c.user.addProperty("photo", arg(f, "photo"));
        c.user.addProperty("gender", "");
        c.user.addProperty("birth_date", "");
        c.user.addProperty("registration_date", now());
        c.mpin = arg(f, "mpin");
        c.referralCode = newReferralCode();
        c.referredBy = referral.isEmpty() ? null : customerByReferral(referral).referralCode;
        if (card != null) {
            String error = linkCard(c, card);
            if (error != null) {
                return fail(UNKNOWN, error);
            }
        }
        s.customers.add(c);
        return ok(c.user);
    }

    // ---- state helpers ----

    private void customerCall(String name, CustomerCall call) {
        calls.put(name, f -> {
            Customer c = find("user_id", arg(f, "user_id"));
            if (c == null) {
                // getTransactions sends an empty list along with the error.
                return new Reply(API_ERROR_CUSTOMER_NOT_FOUND, "Customer not found",
                        name.equals("getTransactions") ? new JsonArray() : null);
            }
            return call.run(c, f);
        });
    }

    private Customer find(String userField, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Customer c : s.customers) {
            if (value.equalsIgnoreCase(str(c.user, userField))) {
                return c;
            }
        }
        return null;
    }

    /** Content for a member's mobile number; a number no customer has is refused. */
    private Reply forMobile(Map<String, String> f, Object data) {
        return find("mobile_number", arg(f, "mobile_number")) == null
                ? fail(API_ERROR_CUSTOMER_NOT_FOUND, "Mobile number is not registered") : ok(data);
    }

    private Customer customerByReferral(String code) {
        for (Customer c : s.customers) {
            if (code.equalsIgnoreCase(c.referralCode)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject cardBy(String field, String value) {
        for (JsonObject card : s.membershipCards) {
            if (value != null && !value.isEmpty() && value.equals(str(card, field))) {
                return card;
            }
        }
        return null;
    }

    /** Links the card to the customer in place of any earlier one; an error text if another has it. */
    private String linkCard(Customer c, JsonObject card) {
        String number = str(card, "card_number");
        for (Customer other : s.customers) {
            if (other != c && number.equals(other.cardNumber)) {
                return "This card is already linked to another account";
            }
        }
        c.cardNumber = number;
        return null;
    }

    /** MembershipCard JSON, or null (no card linked yet). */
    private JsonObject membershipCard(JsonObject card) {
        if (card == null) {
            return null;
        }
        JsonObject mc = new JsonObject();
        mc.addProperty("id", str(card, "id"));
        mc.addProperty("card_number", str(card, "card_number"));
        mc.addProperty("membership", str(card, "membership"));
        mc.addProperty("qr", baseUrl + "/api/qrcode/" + str(card, "qr_code") + ".png");
        return mc;
    }

    private JsonObject boothByQr(String qr) {
        for (JsonObject booth : s.branches) {
            if (str(booth, "qr_code").equals(qr)) {
                return booth;
            }
        }
        return null;
    }

    private JsonObject reward(String id) {
        for (JsonElement reward : s.promo.getAsJsonArray("rewards")) {
            if (str(reward.getAsJsonObject(), "id").equals(id)) {
                return reward.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject transaction(int type, int stamps) {
        JsonObject t = new JsonObject();
        t.addProperty("date", now());
        t.addProperty("type", type);
        t.addProperty("stamps", stamps);
        t.addProperty("stamp_void", false);
        t.addProperty("amount", "");
        return t;
    }

    private void sendSms(String mobileNumber, String text) {
        outbox(smsOutbox, mobileNumber).add(text);
    }

    private void sendEmail(String address, String text) {
        outbox(emailOutbox, address.toLowerCase(Locale.US)).add(text);
    }

    private static List<String> outbox(Map<String, List<String>> box, String key) {
        return box.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String newReferralCode() {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append((char) ('A' + random.nextInt(26)));
            }
            code = sb.toString();
        } while (customerByReferral(code) != null);
        return code;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String arg(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    private static Reply ok(Object data) {
        return new Reply(SUCCESS, "", data);
    }

    private static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/qrcode/") && path.endsWith(".png")) {
                String text = path.substring("/api/qrcode/".length(), path.length() - 4);
                boolean known;
                synchronized (this) {
                    known = find("user_id", text) != null || cardBy("qr_code", text) != null;
                }
                send(ex, known ? 200 : 404, "image/png", known ? qrPng(text) : new byte[0]);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", solidPng(path.substring(8, path.length() - 4)));
            } else if (path.startsWith("/photos/")) {
                byte[] photo;
                synchronized (this) {
                    photo = photos.get(path);
                }
                send(ex, photo == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
                        photo == null ? new byte[0] : photo);
            } else if (s.pages.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", s.pages.get(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/") && calls.containsKey(path.substring(5))) {
                String form = "POST".equals(ex.getRequestMethod())
                        ? new String(body, StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
                Reply reply;
                String json;
                synchronized (this) {
                    reply = calls.get(path.substring(5)).run(parseForm(form));
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("error_code", reply.code);
                    envelope.addProperty("error_message", reply.message);
                    envelope.add("data", GSON.toJsonTree(reply.data));
                    json = GSON.toJson(envelope);
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | WriterException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String form) throws java.io.UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static byte[] qrPng(String text) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    /** A 64x64 placeholder in a colour taken from the name. */
    private static byte[] solidPng(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
