// Backend stand-in for the courier app (the real backend can't be had): orders around a point and their steps
// (available, accepted, arrived, onboard, done, returned, transferred, cancelled), pre-orders, the active-order
// check, routes, prices, auto-assign offers and the delivery history.
package courier.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Orders {

    static final class Order {
        long id, customerId, courierId, senderId;
        String step = "available";
        String sourceTime = "", address = "", shop = "", message = "", pay = "cash";
        String currency = "RUB", symbol = "\u20bd", transferStatus = "";
        double latitude, longitude;
        float price, maxPrice, surcharges;
        long created = System.currentTimeMillis(), onboardAt, finishedAt;
        int transfers;
        boolean returned;
        final List<JsonObject> waypoints = new ArrayList<>();
        final Map<Long, String> responses = new HashMap<>();
        final Set<Long> seenBy = new HashSet<>();

        boolean open() {
            return step.equals("available") || step.equals("transferred");
        }

        boolean taken() {
            return step.equals("accepted") || step.equals("arrived") || step.equals("onboard") || step.equals("returned");
        }

        boolean pickedUp() {
            return step.equals("onboard") || step.equals("returned");
        }
    }

    private static final double NEARBY_KM = 20;
    private final CourierServer server;
    final Map<Long, Order> orders = new LinkedHashMap<>();
    private long nextId = 1;

    Orders(CourierServer server) {
        this.server = server;
    }

    Order find(long id) {
        return orders.get(id >= 1_000_000_000L ? id - 1_000_000_000L : id);
    }

    /** A new order from the customer app's fields; nearby online couriers are told, and a matching robot gets an offer. */
    long place(JsonObject o) {
        Order order = new Order();
        order.id = nextId++;
        order.customerId = o.get("customer").getAsLong();
        order.latitude = o.get("latitude").getAsDouble();
        order.longitude = o.get("longitude").getAsDouble();
        order.address = o.get("address").getAsString();
        order.price = o.get("price").getAsFloat();
        order.maxPrice = order.price * 2;
        if (o.has("shop")) order.shop = o.get("shop").getAsString();
        if (o.has("message")) order.message = o.get("message").getAsString();
        if (o.has("pay")) order.pay = o.get("pay").getAsString();
        if (o.has("source_time")) order.sourceTime = o.get("source_time").getAsString();
        order.waypoints.add(point(order.address, order.latitude, order.longitude));
        for (JsonElement e : CourierServer.list(o, "waypoints")) {
            JsonObject w = e.getAsJsonObject();
            order.waypoints.add(point(w.get("address").getAsString(), w.get("latitude").getAsDouble(), w.get("longitude").getAsDouble()));
        }
        orders.put(order.id, order);
        announce(order);
        return order.id;
    }

    private void announce(Order order) {
        boolean offered = false;
        for (Accounts.Courier c : server.accounts.couriers.values()) {
            if (c.offLine || c.busy || !c.located || c.blockedCustomers.contains(order.customerId)) continue;
            double km = km(c.latitude, c.longitude, order.latitude, order.longitude);
            if (km > NEARBY_KM) continue;
            server.push(c.id, order.sourceTime.isEmpty() ? "checkCurrentRequestStatus" : "checkPreorder", null);
            if (!offered && c.robotActive && km * 1000 <= c.robotRadius && order.price >= c.robotMinPrice
                    && (c.robotMaxPrice <= 0 || order.price <= c.robotMaxPrice)
                    && (!c.robotPayType.equals("card") || order.pay.equals("card"))) {
                offer(order, c, 30);
                offered = true;
            }
        }
    }

    private static JsonObject point(String address, double latitude, double longitude) {
        JsonObject p = new JsonObject();
        p.addProperty("address", address);
        p.addProperty("latitude", latitude);
        p.addProperty("longitude", longitude);
        p.addProperty("passed", false);
        return p;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    void cancel(Order o) {
        o.step = "cancelled";
        Set<Long> told = new HashSet<>(o.responses.keySet());
        if (o.courierId != 0) told.add(o.courierId);
        for (long id : told) {
            server.push(id, "checkCurrentRequestStatus", null);
            JsonObject payload = new JsonObject();
            payload.addProperty("request_id", o.id);
            if ("offered".equals(o.responses.get(id))) server.push(id, "autoAssignOrderCanceled", payload);
        }
    }

    /** The customer changes the order's pay type ("pay") or its points after the pickup ("waypoints"); its courier is told. */
    void change(Order o, JsonObject change) {
        String reason = "change_points";
        if (change.has("pay")) {
            o.pay = change.get("pay").getAsString();
            reason = "change_pay_" + o.pay;
        } else {
            o.waypoints.subList(1, o.waypoints.size()).clear();
            for (JsonElement e : CourierServer.list(change, "waypoints")) {
                JsonObject w = e.getAsJsonObject();
                o.waypoints.add(point(w.get("address").getAsString(), w.get("latitude").getAsDouble(), w.get("longitude").getAsDouble()));
            }
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("id_request", o.id + 1_000_000_000L); // as the app keeps delivery ids
        payload.addProperty("change_reason", reason);
        server.push(o.courierId, "updateRequest", payload);
    }

    /** The auto-assign dialog: the courier has timerSeconds to take the order. */
    void offer(Order o, Accounts.Courier c, int timerSeconds) {
        o.responses.put(c.id, "offered");
        JsonObject request = new JsonObject();
        request.addProperty("id", o.id);
        request.addProperty("address_origin", o.address);
        request.addProperty("address_dest", dest(o).get("address").getAsString());
        request.addProperty("latitude_origin", String.valueOf(o.latitude));
        request.addProperty("longitude_origin", String.valueOf(o.longitude));
        request.addProperty("latitude_dest", dest(o).get("latitude").getAsString());
        request.addProperty("longitude_dest", dest(o).get("longitude").getAsString());
        request.addProperty("ctime", CourierServer.time(o.created));
        request.addProperty("message", o.message);
        request.addProperty("pay", o.pay);
        request.addProperty("source_time", o.sourceTime);
        request.addProperty("status", status(o));
        request.addProperty("tariff_name", "");
        JsonObject cabstation = new JsonObject();
        cabstation.addProperty("logo", "");
        cabstation.addProperty("name", o.shop);
        JsonObject payload = new JsonObject();
        payload.add("cabstation", cabstation);
        payload.add("request", request);
        payload.addProperty("timer", timerSeconds);
        server.push(c.id, "autoAssign", payload);
    }

    private static JsonObject dest(Order o) {
        return o.waypoints.get(o.waypoints.size() - 1);
    }

    /** The order's status as the app reads it. */
    private static String status(Order o) {
        switch (o.step) {
            case "done":
                return "done";
            case "cancelled":
                return "cancel";
            default:
                return o.taken() ? "driver_accepted" : "active";
        }
    }

    /** This courier's response status on the order. */
    private static String responseStatus(Order o, long courierId) {
        if (o.courierId == courierId) {
            switch (o.step) {
                case "accepted":
                    return "exclusive";
                case "arrived":
                    return "arrived";
                case "done":
                    return "done";
                default:
                    return "onboard";
            }
        }
        String r = o.responses.getOrDefault(courierId, "");
        return r.equals("offered") ? "" : r;
    }

    JsonObject handle(CourierServer.Req r, Accounts.Courier c) {
        switch (r.path) {
            case "driver/request":
                return request(r, c);
            case "driver/response":
                return response(r, c);
            case "driver/trip": {
                Order o = find(r.id("trip.id_request"));
                if (o == null || o.courierId != c.id) return CourierServer.error("DENIED");
                if (r.str("trip.status").equals("onboard")) onboard(o);
                return new JsonObject();
            }
            case "driver/geo":
                return r.has("way") ? routes(r, c) : deliveryRoute(c);
            case "driver/wrap":
                return wrap(r, c);
            case "user": {
                Order o = find(r.id("id_request"));
                if (o == null || !r.has("price")) return CourierServer.error("NO_SUCH");
                o.surcharges = (float) r.dbl("price") - o.price;
                JsonObject answer = new JsonObject();
                answer.addProperty("surcharges", o.surcharges);
                answer.addProperty("price", o.price + o.surcharges);
                return answer;
            }
            default:
                return CourierServer.error("NO_SUCH");
        }
    }

    private JsonObject request(CourierServer.Req r, Accounts.Courier c) {
        JsonObject answer = new JsonObject();
        if (r.has("last")) return active(c);
        if (r.has("expected") || r.has("all")) {
            JsonArray list = new JsonArray();
            for (Order o : orders.values()) {
                boolean mine = o.courierId == c.id || "ready".equals(o.responses.get(c.id));
                if (mine && !o.step.equals("done") && !o.step.equals("cancelled") && (r.has("all") || !o.sourceTime.isEmpty())) {
                    list.add(json(o, c));
                } else if (r.has("expected") && o.courierId == c.id && (o.step.equals("accepted") || o.step.equals("arrived"))) {
                    // the courier's own orders: a current order taken is listed from the time it was placed
                    JsonObject taken = json(o, c);
                    taken.addProperty("source_time", CourierServer.time(o.created));
                    list.add(taken);
                }
            }
            answer.add("requests", list);
            return answer;
        }
        if (r.has("waiting")) {
            boolean waiting = false;
            for (Order o : orders.values()) waiting |= o.courierId == c.id && o.step.equals("arrived");
            answer.addProperty("waiting", waiting);
            return answer;
        }
        if (r.has("has_unreaded")) {
            boolean unread = false;
            for (Order o : inBox(r, c)) unread |= !o.seenBy.contains(c.id);
            answer.addProperty("has_unreaded", unread);
            return answer;
        }
        if (r.has("delivery_history")) return history(r, c);
        if (r.has("order_transfer")) {
            Order o = find(r.id("order_transfer"));
            if (o == null || o.courierId != c.id) return CourierServer.error("TRANSFER_ERROR");
            o.step = "transferred";
            o.transferStatus = "in_progress";
            o.senderId = c.id;
            o.transfers++;
            o.courierId = 0;
            o.responses.put(c.id, "order_transfer");
            announce(o);
            answer.addProperty("id_request", o.id);
            return answer;
        }
        if (r.has("cancel")) {
            Order o = find(r.id("cancel"));
            if (o == null || !o.step.equals("transferred") || o.senderId != c.id) return CourierServer.error("NOT_EXISTS");
            o.step = "accepted";
            o.courierId = c.id;
            o.transferStatus = "canceled";
            o.responses.remove(c.id);
            answer.addProperty("id_request", o.id);
            return answer;
        }
        if (r.has("done")) {
            Order o = find(r.id("id_request"));
            if (o == null || o.courierId != c.id) return CourierServer.error("DENIED");
            return finish(o, c, r.num("bonuses"));
        }
        if (r.has("return")) {
            Order o = find(r.id("id_delivery"));
            if (o == null || o.courierId != c.id) return CourierServer.error("DENIED");
            o.step = "returned";
            o.returned = true;
            answer.addProperty("id_request", o.id);
            return answer;
        }
        Order o = find(r.id("id_request"));
        if (o == null) return CourierServer.error("UNKNOWN_ORDER");
        o.seenBy.add(c.id);
        answer.add("request", json(o, c));
        return answer;
    }

    private JsonObject response(CourierServer.Req r, Accounts.Courier c) {
        JsonObject answer = new JsonObject();
        if (r.has("last")) return active(c);
        if (r.has("price_limit")) {
            Order o = find(r.id("price_limit"));
            if (o == null) return CourierServer.error("UNKNOWN_ORDER");
            JsonObject limit = new JsonObject();
            limit.addProperty("max_price", o.maxPrice);
            limit.addProperty("price_step", 10);
            limit.addProperty("rate", 1);
            answer.add("price_limit", limit);
            return answer;
        }
        if (r.has("change_price")) {
            Order o = r.has("id_request") ? find(r.id("id_request")) : current(c);
            if (o == null) return CourierServer.error("UNKNOWN_ORDER");
            float price = (float) r.dbl("price");
            if (price > o.maxPrice) return CourierServer.error("PRICE_TOO_HIGH");
            o.price = price;
            answer.addProperty("price", price);
            answer.addProperty("currency_symbol", o.symbol);
            answer.addProperty("id_customer", o.customerId);
            return answer;
        }
        long id = r.has("decline") ? r.id("decline") : r.has("accept") ? r.id("accept") : r.id("response.id_request");
        Order o = find(id);
        if (o == null) return CourierServer.error("UNKNOWN_ORDER");
        answer.addProperty("id_request", o.id + 1_000_000_000L); // as the app keeps delivery ids (RequestEntity.getRequestId)
        if (r.has("decline")) { // a transfer offer is declined
            o.responses.put(c.id, "decline");
            return answer;
        }
        if (r.has("accept")) { // a transfer offer is taken
            if (!o.step.equals("transferred")) return CourierServer.error("TRANSFER_EXPIRED");
            take(o, c, "accepted");
            o.transferStatus = "done";
            server.push(o.senderId, "checkCurrentRequestStatus", null);
            return answer;
        }
        if (r.has("response.assign_delivered")) return answer;
        String status = r.str("response.status");
        if (o.step.equals("cancelled") && !status.equals("decline")) return CourierServer.error("DENIED");
        switch (status) {
            case "ready":
            case "accept":
                if (o.courierId != 0 && o.courierId != c.id) {
                    return CourierServer.error(r.has("response.auto_assign") ? "ORDER_ALREADY_ASSIGNED" : "DENIED");
                }
                if (r.has("response.offer_price")) o.surcharges = (float) r.dbl("response.offer_price") - o.price;
                // The stand-in's customer takes the first courier who answers.
                if (o.courierId == 0) take(o, c, "accepted");
                server.push(c.id, "checkCurrentRequestStatus", null);
                break;
            case "arrived":
                if (o.courierId != 0 && o.courierId != c.id) return CourierServer.error("DENIED");
                take(o, c, "arrived");
                break;
            case "onboard":
                if (o.courierId != c.id) return CourierServer.error("DENIED");
                onboard(o);
                break;
            case "done":
                if (o.courierId != c.id) return CourierServer.error("DENIED");
                return finish(o, c, 0);
            case "decline":
                o.responses.put(c.id, "decline");
                if (o.courierId == c.id) {
                    o.courierId = 0;
                    o.step = o.step.equals("cancelled") ? o.step : "available";
                    announce(o);
                }
                break;
            default:
                return CourierServer.error("NO_SUCH");
        }
        answer.addProperty("status", responseStatus(o, c.id));
        return answer;
    }

    void take(Order o, Accounts.Courier c, String step) {
        o.courierId = c.id;
        o.step = step;
        o.responses.remove(c.id);
        for (long other : o.responses.keySet()) server.push(other, "checkCurrentRequestStatus", null);
    }

    private void onboard(Order o) {
        o.step = "onboard";
        o.onboardAt = System.currentTimeMillis();
        o.waypoints.get(0).addProperty("passed", true);
    }

    JsonObject finish(Order o, Accounts.Courier c, long bonuses) {
        o.step = "done";
        o.finishedAt = System.currentTimeMillis();
        for (JsonObject w : o.waypoints) w.addProperty("passed", true);
        c.balance += o.price + o.surcharges;
        JsonObject trip = new JsonObject();
        trip.addProperty("price", o.price + o.surcharges);
        trip.addProperty("undiscounted_price", o.price + o.surcharges + bonuses);
        trip.addProperty("transit_waiting_price", 0);
        trip.addProperty("currency", o.currency);
        trip.addProperty("currency_symbol", o.symbol);
        trip.addProperty("cabstation_commission", 0);
        trip.addProperty("referral_commission", 0);
        trip.addProperty("distance", Math.round(length(o.waypoints) * 1000));
        trip.addProperty("time", (o.finishedAt - (o.onboardAt == 0 ? o.created : o.onboardAt)) / 60000);
        trip.addProperty("transit_waiting", 0);
        trip.addProperty("is_paid", false);
        trip.addProperty("surcharges", o.surcharges);
        JsonObject answer = new JsonObject();
        answer.add("trip", trip);
        return answer;
    }

    private Order current(Accounts.Courier c) {
        for (Order o : orders.values()) if (o.courierId == c.id && o.taken()) return o;
        return null;
    }

    /** The active-order check: the courier's taken current orders first, then its waiting answers. */
    private JsonObject active(Accounts.Courier c) {
        JsonArray list = new JsonArray();
        for (int pass = 0; pass < 2; pass++) {
            for (Order o : orders.values()) {
                boolean taken = o.courierId == c.id && o.taken() && (o.sourceTime.isEmpty() || !o.step.equals("accepted"));
                boolean waiting = o.open() && "ready".equals(o.responses.get(c.id));
                if (pass == 0 ? !taken : !waiting) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id_request", o.id);
                r.addProperty("id_customer", o.customerId);
                r.addProperty("source_time", o.sourceTime);
                r.addProperty("status", responseStatus(o, c.id));
                r.addProperty("response_status", responseStatus(o, c.id));
                r.addProperty("latitude", o.latitude);
                r.addProperty("longitude", o.longitude);
                r.addProperty("ready_to_ride", taken && o.pickedUp());
                r.addProperty("approx_price", String.valueOf(o.price));
                r.addProperty("currency", o.currency);
                r.addProperty("currency_symbol", o.symbol);
                r.addProperty("transferable", o.courierId == c.id);
                r.addProperty("is_sign_needed", false);
                r.addProperty("bonuses", 0);
                r.addProperty("use_bonus", false);
                r.add("waypoints", waypoints(o));
                r.addProperty("returned_delivery", o.step.equals("returned") ? o.id : 0);
                list.add(r);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("responses", list);
        return answer;
    }

    private static JsonArray waypoints(Order o) {
        JsonArray list = new JsonArray();
        for (JsonObject w : o.waypoints) list.add(w.deepCopy());
        return list;
    }

    /** The request object (also each item of requests[]). */
    private JsonObject json(Order o, Accounts.Courier c) {
        Accounts.Peer customer = server.accounts.peer("customer", o.customerId);
        JsonObject dest = dest(o);
        JsonObject r = new JsonObject();
        r.addProperty("id", o.id);
        r.addProperty("status", status(o));
        r.addProperty("response_status", responseStatus(o, c.id));
        r.addProperty("id_customer", o.customerId);
        r.addProperty("id_cabstation", -1);
        r.addProperty("source_time", o.sourceTime);
        r.addProperty("source_time_text", o.sourceTime);
        r.addProperty("ctime", CourierServer.time(o.created));
        r.addProperty("ctime_text", new SimpleDateFormat("HH:mm").format(new Date(o.created)));
        r.addProperty("ready_to_ride", o.courierId == c.id && o.pickedUp());
        r.addProperty("address_origin", o.address);
        r.addProperty("latitude_origin", o.latitude);
        r.addProperty("longitude_origin", o.longitude);
        r.addProperty("address_dest", o.waypoints.size() > 1 ? dest.get("address").getAsString() : "");
        r.addProperty("latitude_dest", o.waypoints.size() > 1 ? dest.get("latitude").getAsDouble() : 0);
        r.addProperty("longitude_dest", o.waypoints.size() > 1 ? dest.get("longitude").getAsDouble() : 0);
        r.add("waypoints", waypoints(o));
        r.addProperty("approx_price", String.valueOf(o.price));
        r.addProperty("desired_price", String.valueOf(o.price));
        r.addProperty("min_price", o.price);
        r.addProperty("currency", o.currency);
        r.addProperty("currency_symbol", o.symbol);
        r.addProperty("surcharges", o.surcharges);
        r.addProperty("pay", o.pay);
        r.addProperty("message", o.message);
        r.addProperty("customer_phone", customer == null ? "" : customer.phone);
        r.addProperty("phone", customer == null ? "" : customer.phone);
        r.addProperty("admin_name", o.shop);
        r.addProperty("transferable", o.courierId == c.id);
        r.addProperty("transfer_status", o.transferStatus);
        if (o.senderId != 0) {
            Accounts.Courier s = server.accounts.couriers.get(o.senderId);
            JsonObject sender = new JsonObject();
            sender.addProperty("id", s.id);
            sender.addProperty("name", s.name);
            sender.addProperty("surname", s.surname);
            sender.addProperty("phone", s.phone);
            sender.addProperty("num", o.transfers);
            r.add("sender", sender);
        }
        r.addProperty("returned_delivery", o.step.equals("returned") ? o.id : 0);
        return r;
    }

    private List<Order> inBox(CourierServer.Req r, Accounts.Courier c) {
        double lat1 = r.dbl("start.latitude"), lat2 = r.dbl("finish.latitude");
        double lon1 = r.dbl("start.longitude"), lon2 = r.dbl("finish.longitude");
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean inside = o.latitude >= Math.min(lat1, lat2) && o.latitude <= Math.max(lat1, lat2)
                    && o.longitude >= Math.min(lon1, lon2) && o.longitude <= Math.max(lon1, lon2);
            boolean visible = o.open() && !"decline".equals(o.responses.get(c.id))
                    && !"order_transfer".equals(o.responses.get(c.id)) && !c.blockedCustomers.contains(o.customerId);
            if (inside && (visible || o.courierId == c.id && o.taken())) list.add(o);
        }
        return list;
    }

    /** The orders on the courier's map (or in its background square). */
    private JsonObject wrap(CourierServer.Req r, Accounts.Courier c) {
        JsonArray list = new JsonArray();
        for (Order o : inBox(r, c)) {
            Accounts.Peer customer = server.accounts.peer("customer", o.customerId);
            JsonObject w = new JsonObject();
            w.addProperty("id_customer", o.customerId);
            w.addProperty("id_request", o.id);
            w.addProperty("latitude", o.latitude);
            w.addProperty("longitude", o.longitude);
            w.addProperty("name", customer == null ? "" : customer.name);
            w.addProperty("address_origin", o.address);
            w.addProperty("source_time", o.sourceTime);
            w.addProperty("source_time_text", o.sourceTime);
            w.addProperty("ctime_text", new SimpleDateFormat("HH:mm").format(new Date(o.created)));
            w.addProperty("featured", false);
            w.addProperty("delivery", true);
            w.addProperty("in_favorite", 0);
            w.addProperty("active", 1);
            w.addProperty("responses", o.responses.containsKey(c.id) || o.courierId == c.id ? 1 : 0);
            w.addProperty("response_status", responseStatus(o, c.id));
            w.addProperty("distance", c.located ? Math.round(km(c.latitude, c.longitude, o.latitude, o.longitude) * 1000) : 0);
            w.addProperty("is_readed", o.seenBy.contains(c.id) ? 1 : 0);
            w.add("waypoints", waypoints(o));
            list.add(w);
        }
        JsonObject answer = new JsonObject();
        answer.add("wrapped", list);
        return answer;
    }

    /** Straight-line routes through the given points, from the courier's place when only one point is given. */
    private JsonObject routes(CourierServer.Req r, Accounts.Courier c) {
        List<JsonObject> points = new ArrayList<>();
        if (c.located) points.add(point("", c.latitude, c.longitude));
        for (JsonElement e : JsonParser.parseString(r.str("way")).getAsJsonObject().getAsJsonArray("points")) {
            points.add(e.getAsJsonObject());
        }
        if (points.size() > 2 && c.located) points.remove(0);
        JsonArray path = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = new JsonObject();
            p.add("latitude", points.get(i).get("latitude"));
            p.add("longitude", points.get(i).get("longitude"));
            path.add(p);
        }
        double km = length(points);
        JsonObject route = new JsonObject();
        route.addProperty("distance", Math.round(km * 1000));
        route.addProperty("duration", Math.round(km / 30 * 3600));
        route.add("path", path);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = new JsonObject();
        answer.add("routes", routes);
        return answer;
    }

    private static double length(List<JsonObject> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += km(points.get(i - 1).get("latitude").getAsDouble(), points.get(i - 1).get("longitude").getAsDouble(),
                    points.get(i).get("latitude").getAsDouble(), points.get(i).get("longitude").getAsDouble());
        }
        return km;
    }

    /** The courier's taken orders in the order they were given. */
    private JsonObject deliveryRoute(Accounts.Courier c) {
        JsonArray route = new JsonArray();
        int num = 0;
        for (Order o : orders.values()) {
            if (o.courierId != c.id || !o.taken()) continue;
            JsonObject d = new JsonObject();
            d.addProperty("address", dest(o).get("address").getAsString());
            d.addProperty("admin_name", o.shop);
            d.addProperty("business_name", o.shop);
            d.addProperty("done_time", "");
            d.addProperty("id_delivery", o.id);
            d.addProperty("late_min", 0);
            d.addProperty("logo", "");
            d.addProperty("num", ++num);
            d.addProperty("prediction_late_min", 0);
            d.addProperty("prediction_time", o.sourceTime);
            d.addProperty("sla_time", o.sourceTime);
            d.addProperty("status", responseStatus(o, c.id));
            route.add(d);
        }
        JsonObject answer = new JsonObject();
        answer.add("route", route);
        return answer;
    }

    /** Done orders of the courier whose finish date lies within date_from..date_to (yyyy-MM-dd), when given. */
    private JsonObject history(CourierServer.Req r, Accounts.Courier c) {
        JsonArray list = new JsonArray();
        for (Order o : orders.values()) {
            if (o.courierId != c.id || !o.step.equals("done")) continue;
            String day = CourierServer.time(o.finishedAt).substring(0, 10);
            if (!r.str("date_from").isEmpty() && day.compareTo(r.str("date_from")) < 0) continue;
            if (!r.str("date_to").isEmpty() && day.compareTo(r.str("date_to")) > 0) continue;
            JsonObject h = new JsonObject();
            h.addProperty("id", o.id);
            h.addProperty("start_time", CourierServer.time(o.onboardAt == 0 ? o.created : o.onboardAt));
            h.addProperty("finish_time", CourierServer.time(o.finishedAt));
            h.addProperty("shop_name", o.shop);
            h.addProperty("business_name", o.shop);
            h.addProperty("logo", "");
            if (o.returned) h.addProperty("return_order", o.id); // the app shows the return label when present
            h.addProperty("message", o.message);
            h.add("waypoints", waypoints(o));
            list.add(h);
        }
        JsonObject answer = new JsonObject();
        answer.add("history", list);
        return answer;
    }
}
