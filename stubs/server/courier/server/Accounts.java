// Backend stand-in for the courier app (the real backend can't be had): couriers by phone with their PIN and token,
// profile and uploaded photos, settings lists, robot settings, blacklist, favourites, share links and feedback.
package courier.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Accounts {

    static final class Courier {
        long id;
        String phone, pin = "", token, promocode;
        String name = "", surname = "", email = "", avatar = "", documentPhoto = "", registrationPhoto = "";
        String documentNumber = "", registrationAddress = "", pushToken = "", lang = "", currency = "RUB";
        boolean busy, offLine, blocked;
        boolean located;
        double latitude, longitude;
        float balance;
        boolean robotActive;
        float robotMinPrice, robotMaxPrice, robotRadius = 5000;
        String robotPayType = "cash";
        final Set<Long> blockedCustomers = new LinkedHashSet<>(), blockedDrivers = new LinkedHashSet<>();
        final Set<Long> favourites = new LinkedHashSet<>();
    }

    /** A customer or a support channel: the other side of orders and chats. */
    static final class Peer {
        long id;
        String type, name = "", phone = "", avatar = "", title = "";
    }

    private final CourierServer server;
    final Map<String, String> announcements = new HashMap<>();
    private final Random random = new Random();
    final Map<Long, Courier> couriers = new LinkedHashMap<>();
    final Map<String, Peer> peers = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, JsonObject> links = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private JsonArray currencies = new JsonArray(), languages = new JsonArray(), colors = new JsonArray();
    private long nextCourierId = 101;

    Accounts(CourierServer server) {
        this.server = server;
    }

    void seed(JsonObject seed) {
        currencies = CourierServer.list(seed, "currency");
        languages = CourierServer.list(seed, "languages");
        colors = CourierServer.list(seed, "color");
        for (String type : new String[]{"customer", "channel"}) {
            for (JsonElement e : CourierServer.list(seed, type + "s")) {
                JsonObject o = e.getAsJsonObject();
                Peer p = new Peer();
                p.type = type;
                p.id = o.get("id").getAsLong();
                if (o.has("name")) p.name = o.get("name").getAsString();
                if (o.has("phone")) p.phone = o.get("phone").getAsString();
                if (o.has("title")) p.title = o.get("title").getAsString();
                peers.put(type + ":" + p.id, p);
            }
        }
        for (JsonElement e : CourierServer.list(seed, "links")) links.put(e.getAsJsonObject().get("url").getAsString(), e.getAsJsonObject());
        for (JsonElement e : CourierServer.list(seed, "couriers")) {
            JsonObject o = e.getAsJsonObject();
            Courier c = register(o.get("phone").getAsString());
            if (o.has("name")) c.name = o.get("name").getAsString();
            if (o.has("surname")) c.surname = o.get("surname").getAsString();
        }
    }

    Peer peer(String type, long id) {
        return peers.get(type + ":" + id);
    }

    Courier byToken(String token) {
        for (Courier c : couriers.values()) if (c.token.equals(token)) return c;
        return null;
    }

    /** Phones are compared by their digits; a number with or without its country code matches. */
    Courier byPhone(String phone) {
        String digits = digits(phone);
        if (digits.length() < 6) return null;
        for (Courier c : couriers.values()) if (c.phone.endsWith(digits) || digits.endsWith(c.phone)) return c;
        return null;
    }

    byte[] image(String id) {
        return images.getOrDefault(id, images.get(id.replace("_200x200", "")));
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private Courier register(String phone) {
        Courier c = new Courier();
        c.id = nextCourierId++;
        c.phone = digits(phone);
        c.token = UUID.randomUUID().toString().replace("-", "");
        c.promocode = "D" + c.id;
        couriers.put(c.id, c);
        return c;
    }

    /** The PIN a real backend would send by SMS: printed here and readable through CourierServer.lastPin. */
    private void sendPin(Courier c) {
        c.pin = String.format("%04d", random.nextInt(10000));
        System.out.println("PIN for +" + c.phone + ": " + c.pin);
    }

    JsonObject handle(CourierServer.Req r, Courier c) {
        JsonObject answer = new JsonObject();
        switch (r.path) {
            case "driver/settings/pin": {
                Courier known = byPhone(r.str("phone"));
                if (known == null) return CourierServer.error("AUTH");
                sendPin(known);
                answer.addProperty("delay", 60);
                return answer;
            }
            case "driver/register": {
                if (byPhone(r.str("driver.phone")) != null) return CourierServer.error("USER_EXISTS");
                sendPin(register(r.str("driver.phone")));
                return answer;
            }
            case "driver/login":
                return login(r);
            case "driver/settings":
                return settings(r, c);
            case "driver/register/update":
            case "driver/register/update/regular":
                return update(r, c);
            case "driver/ping":
                c.latitude = r.dbl("coord.latitude");
                c.longitude = r.dbl("coord.longitude");
                c.located = true;
                return answer;
            case "driver/info":
                answer.add("info", server.chat.info("customer", r.num("id_customer"), c));
                return answer;
            case "driver/car":
                answer.add("color", colors);
                return answer;
            case "driver/deposit":
                answer.addProperty("balance", c.balance);
                answer.addProperty("referral_revenue", 0);
                return answer;
            case "driver/blacklist":
                return blacklist(r, c);
            case "driver/favorite":
                if (r.has("add")) {
                    Courier other = null;
                    for (Courier x : couriers.values()) if (x.promocode.equalsIgnoreCase(r.str("promocode"))) other = x;
                    if (other == null || other == c) return CourierServer.error("WRONG_PROMO");
                    c.favourites.add(other.id);
                    JsonObject info = new JsonObject();
                    info.addProperty("ADDED", 1);
                    answer.add("INFO", info);
                } else if (r.has("remove")) {
                    c.favourites.remove(r.num("id_driver"));
                }
                return answer;
            case "user/link":
                return link(r, c);
            case "user/feedback":
                JsonObject f = new JsonObject();
                f.addProperty("id_driver", c.id);
                f.addProperty("id_request", r.id("id_request"));
                f.addProperty("id_reason", r.num("id_reason"));
                f.addProperty("message", r.str("message"));
                feedback.add(f);
                if (r.has("block.id_customer")) c.blockedCustomers.add(r.num("block.id_customer"));
                answer.addProperty("ok", 1);
                return answer;
            case "user/announce":
                // The page published for the category, if any, is the one to open ("source").
                if (announcements.containsKey(r.str("category"))) answer.addProperty("source", announcements.get(r.str("category")));
                return answer;
            default:
                return CourierServer.error("NO_SUCH");
        }
    }

    /** The app sends the phone after the phone-code prefix in "phone" and the typed code in "pin". */
    private JsonObject login(CourierServer.Req r) {
        String phone = digits(r.str("phone")), pin = digits(r.str("pin"));
        for (Courier c : couriers.values()) {
            if (c.pin.isEmpty()) continue;
            if (pin.equals(c.pin) && byPhone(phone) == c) {
                if (r.has("lang")) c.lang = r.str("lang");
                JsonObject answer = new JsonObject();
                answer.add("user", user(c));
                return answer;
            }
        }
        // A wrong PIN is an auth error: the app tells the user so only for ERROR AUTH.
        return CourierServer.error("AUTH");
    }

    private JsonObject settings(CourierServer.Req r, Courier c) {
        JsonObject answer = new JsonObject();
        if (r.has("currency")) {
            answer.add("currency", currencies);
        } else if (r.has("language")) {
            answer.add("languages", languages);
        } else if (r.has("robot.active")) {
            c.robotActive = Boolean.parseBoolean(r.str("robot.active"));
            c.robotMaxPrice = (float) r.dbl("robot.max_price");
            c.robotMinPrice = (float) r.dbl("robot.min_price");
            c.robotRadius = (float) r.dbl("robot.radius");
            c.robotPayType = r.str("robot.pay_type");
            answer.add("robot", robot(c));
        } else if (r.has("get_robot")) {
            answer.add("robot", robot(c));
        } else if (r.has("busy")) {
            c.offLine = r.str("busy").equals("gone");
            c.busy = r.str("busy").equals("busy");
        } else {
            if (r.has("lang")) c.lang = r.str("lang");
            answer.add("user", user(c));
        }
        return answer;
    }

    private static JsonObject robot(Courier c) {
        JsonObject robot = new JsonObject();
        robot.addProperty("active", c.robotActive);
        robot.addProperty("id_driver", c.id);
        robot.addProperty("max_price", c.robotMaxPrice);
        robot.addProperty("min_price", c.robotMinPrice);
        robot.addProperty("pay_type", c.robotPayType);
        robot.addProperty("radius", c.robotRadius);
        return robot;
    }

    /** GET: the push token; multipart POST: the profile fields and photos, answered with the profile. */
    private JsonObject update(CourierServer.Req r, Courier c) {
        JsonObject answer = new JsonObject();
        if (r.has("recent.pushtoken")) c.pushToken = r.str("recent.pushtoken");
        if (r.has("pushtoken")) c.pushToken = r.str("pushtoken");
        if (r.has("courier.name")) c.name = r.str("courier.name");
        if (r.has("courier.surname")) c.surname = r.str("courier.surname");
        if (r.has("courier.email")) c.email = r.str("courier.email");
        if (r.has("courier.document_number")) c.documentNumber = r.str("courier.document_number");
        if (r.has("courier.registration_address")) c.registrationAddress = r.str("courier.registration_address");
        if (r.files.containsKey("courier.avatar")) c.avatar = store(r.files.get("courier.avatar"));
        if (r.files.containsKey("courier.document_photo")) c.documentPhoto = store(r.files.get("courier.document_photo"));
        if (r.files.containsKey("courier.registration_photo")) c.registrationPhoto = store(r.files.get("courier.registration_photo"));
        if (r.has("courier.name") || !r.files.isEmpty()) {
            answer.add("user", user(c));
            answer.add("driver", user(c));
        }
        return answer;
    }

    private String store(byte[] image) {
        String id = UUID.randomUUID().toString().replace("-", "");
        images.put(id, image);
        return id;
    }

    JsonObject user(Courier c) {
        JsonObject u = new JsonObject();
        u.addProperty("id", c.id);
        u.addProperty("token", c.token);
        u.addProperty("name", c.name);
        u.addProperty("surname", c.surname);
        u.addProperty("phone", c.phone);
        u.addProperty("email", c.email);
        u.addProperty("avatar", c.avatar);
        u.addProperty("balance", c.balance);
        u.addProperty("promocode", c.promocode);
        u.addProperty("currency", c.currency);
        u.add("car_photos", new JsonArray());
        u.addProperty("registration_photo", c.registrationPhoto);
        u.addProperty("document_photo", c.documentPhoto);
        u.addProperty("document_number", c.documentNumber);
        u.addProperty("registration_address", c.registrationAddress);
        u.addProperty("onboarding", false);
        u.addProperty("id_cabstation", -1);
        u.add("languages", new JsonArray());
        u.addProperty("busy", c.busy ? 1 : 0);
        u.addProperty("off_line", c.offLine ? 1 : 0);
        u.addProperty("robot_available", true);
        return u;
    }

    private JsonObject blacklist(CourierServer.Req r, Courier c) {
        JsonObject answer = new JsonObject();
        Set<Long> set = r.has("id_driver") ? c.blockedDrivers : c.blockedCustomers;
        long id = r.has("id_driver") ? r.num("id_driver") : r.num("id_customer");
        if (r.has("add")) set.add(id);
        else if (r.has("remove")) set.remove(id);
        else {
            JsonArray customers = new JsonArray(), drivers = new JsonArray();
            for (long x : c.blockedCustomers) {
                Peer p = peer("customer", x);
                JsonObject o = new JsonObject();
                o.addProperty("id", x);
                o.addProperty("name", p == null ? "" : p.name);
                o.addProperty("avatar", p == null ? "" : p.avatar);
                customers.add(o);
            }
            for (long x : c.blockedDrivers) {
                Courier d = couriers.get(x);
                JsonObject o = new JsonObject();
                o.addProperty("id", x);
                o.addProperty("name", d == null ? "" : d.name);
                o.addProperty("avatar", d == null ? "" : d.avatar);
                o.addProperty("car_number", "");
                o.addProperty("car_brand", "");
                o.addProperty("car_model", "");
                drivers.add(o);
            }
            answer.add("blacklist_customer", customers);
            answer.add("blacklist_driver", drivers);
        }
        return answer;
    }

    /**
     * share.*=ids makes a link to those couriers; url=<link> opens one, which adds them to the favourites and answers
     * with the link's action ({type, params}), if it has one.
     */
    private JsonObject link(CourierServer.Req r, Courier c) {
        JsonObject answer = new JsonObject();
        if (r.has("url")) {
            JsonObject link = links.get(r.str("url"));
            if (link == null) return CourierServer.error("NO_SUCH");
            for (JsonElement id : CourierServer.list(link, "drivers")) if (id.getAsLong() != c.id) c.favourites.add(id.getAsLong());
            return link.has("action") ? link.getAsJsonObject("action").deepCopy() : answer;
        }
        JsonObject link = new JsonObject();
        JsonArray drivers = new JsonArray();
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            if (!e.getKey().startsWith("share") || e.getKey().equals("share.using_app")) continue;
            for (String ids : e.getValue()) for (String id : ids.split(",")) if (!id.isBlank()) drivers.add(Long.parseLong(id.trim()));
        }
        link.add("drivers", drivers);
        link.addProperty("using_app", r.str("share.using_app"));
        link.addProperty("by", c.id);
        String url = server.httpUrl() + "user/link?code=" + UUID.randomUUID().toString().substring(0, 8);
        links.put(url, link);
        answer.addProperty("url", url);
        return answer;
    }
}
