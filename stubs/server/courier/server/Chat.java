// Backend stand-in for the courier app (the real backend can't be had): chat contacts, messages between couriers,
// customers and support channels, with their delivered and read state.
package courier.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Chat {

    static final class Message {
        long id, srcId, dstId, label;
        String srcType, dstType, text, ctime;
        String delivered, read;
        boolean fetched, deliveredSeen, readSeen;
    }

    private static final String[] TYPES = {"customer", "driver", "channel"};
    private final CourierServer server;
    private final List<Message> messages = new ArrayList<>();
    private final Map<Long, Set<String>> hidden = new HashMap<>();

    Chat(CourierServer server) {
        this.server = server;
    }

    /** A seed message: {"from":"customer:1","to":"79001234567","text":"..."} (to: a courier's phone). */
    void seed(JsonObject m) {
        String[] from = m.get("from").getAsString().split(":");
        Accounts.Courier c = server.accounts.byPhone(m.get("to").getAsString());
        add(from[0], Long.parseLong(from[1]), "driver", c.id, m.get("text").getAsString(), 0);
    }

    private Message add(String srcType, long srcId, String dstType, long dstId, String text, long label) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.srcType = srcType;
        m.srcId = srcId;
        m.dstType = dstType;
        m.dstId = dstId;
        m.text = text;
        m.label = label;
        m.ctime = CourierServer.time(System.currentTimeMillis());
        messages.add(m);
        if (dstType.equals("driver")) hidden.getOrDefault(dstId, new HashSet<>()).remove(srcType + ":" + srcId);
        return m;
    }

    long fromCustomer(long customerId, Accounts.Courier c, String text) {
        Message m = add("customer", customerId, "driver", c.id, text, 0);
        server.push(c.id, "checkChatMessage", null);
        return m.id;
    }

    void customerReads(long customerId, Accounts.Courier c) {
        String now = CourierServer.time(System.currentTimeMillis());
        for (Message m : messages) {
            if (m.srcType.equals("driver") && m.srcId == c.id && m.dstType.equals("customer") && m.dstId == customerId) {
                if (m.delivered == null) m.delivered = now;
                if (m.read == null) m.read = now;
            }
        }
        server.push(c.id, "wasDeliveredMessage", null);
        server.push(c.id, "checkDeliveredMessage", null);
    }

    private static boolean mine(Message m, long courierId) {
        return m.srcType.equals("driver") && m.srcId == courierId || m.dstType.equals("driver") && m.dstId == courierId;
    }

    /** The other side of a courier's message, as "type:id". */
    private static String other(Message m, long courierId) {
        return m.srcType.equals("driver") && m.srcId == courierId ? m.dstType + ":" + m.dstId : m.srcType + ":" + m.srcId;
    }

    JsonObject handle(CourierServer.Req r, Accounts.Courier c) {
        JsonObject answer = new JsonObject();
        String type = "customer";
        for (String t : TYPES) if (r.has("id_" + t) || r.has("abonent." + t) || r.has("dst" + t)) type = t;
        if (r.has("info")) {
            long id = r.num("id_" + type);
            answer.add("info", info(type, id, c));
            if (!type.equals("channel")) answer.addProperty("id_" + type, id);
            return answer;
        }
        if (r.has("hide")) {
            hidden.computeIfAbsent(c.id, k -> new HashSet<>()).add(type + ":" + r.num("id_" + type));
            return answer;
        }
        if (r.has("contacts")) {
            Map<String, Message> last = new LinkedHashMap<>();
            for (Message m : messages) if (mine(m, c.id)) last.put(other(m, c.id), m);
            JsonArray contacts = new JsonArray();
            for (Map.Entry<String, Message> e : last.entrySet()) {
                if (hidden.getOrDefault(c.id, new HashSet<>()).contains(e.getKey())) continue;
                String[] peer = e.getKey().split(":");
                JsonObject info = info(peer[0], Long.parseLong(peer[1]), c);
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(peer[1]));
                o.add("name", info.get("name"));
                o.addProperty("message", e.getValue().text);
                o.add("avatar", info.get("avatar"));
                o.addProperty("abonent_t", peer[0]);
                o.add("title", info.get("title"));
                o.addProperty("pinned", peer[0].equals("channel"));
                o.addProperty("ctime", e.getValue().ctime);
                contacts.add(o);
            }
            answer.add("contacts", contacts);
            return answer;
        }
        if (r.has("message")) {
            Message m = add("driver", c.id, type, r.num("dst" + type), r.str("message"), r.num("label"));
            return json(m);
        }
        JsonArray list = new JsonArray();
        String now = CourierServer.time(System.currentTimeMillis());
        if (r.has("notify")) {
            Set<Long> ids = new HashSet<>();
            for (String id : r.str("msg_ids").split(",")) if (!id.isBlank()) ids.add(Long.parseLong(id.trim()));
            for (Message m : messages) {
                if (!ids.contains(m.id)) continue;
                boolean toMe = m.dstType.equals("driver") && m.dstId == c.id;
                switch (r.str("type")) {
                    case "delivered":
                        if (toMe && m.delivered == null) m.delivered = now;
                        break;
                    case "read":
                        if (toMe && m.delivered == null) m.delivered = now;
                        if (toMe && m.read == null) m.read = now;
                        break;
                    case "deliverednote":
                        if (!toMe) m.deliveredSeen = true;
                        continue;
                    case "readnote":
                        if (!toMe) m.readSeen = true;
                        continue;
                }
                if (toMe) list.add(json(m));
            }
        } else if (r.has("type")) {
            for (Message m : messages) {
                boolean toMe = m.dstType.equals("driver") && m.dstId == c.id;
                boolean fromMe = m.srcType.equals("driver") && m.srcId == c.id;
                if (r.str("type").equals("new") && toMe && !m.fetched) {
                    m.fetched = true;
                    list.add(json(m));
                } else if (r.str("type").equals("delivered") && fromMe && m.delivered != null && !m.deliveredSeen) {
                    m.deliveredSeen = true;
                    list.add(json(m));
                } else if (r.str("type").equals("read") && fromMe && m.read != null && !m.readSeen) {
                    m.readSeen = true;
                    list.add(json(m));
                }
            }
        } else { // history with one peer, the 50 messages before msg_max_id, newest first
            String peer = type + ":" + r.num("abonent." + type);
            long max = r.has("msg_max_id") ? r.num("msg_max_id") : Long.MAX_VALUE;
            List<Message> found = new ArrayList<>();
            for (Message m : messages) if (mine(m, c.id) && other(m, c.id).equals(peer) && m.id < max) found.add(0, m);
            for (Message m : found.subList(0, Math.min(50, found.size()))) list.add(json(m));
        }
        answer.add("messages", list);
        return answer;
    }

    /** The message as the app reads it: all four driver/customer ends present (null when not that kind). */
    private static JsonObject json(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("message", m.text);
        o.addProperty("label", m.label);
        o.addProperty("ctime", m.ctime);
        o.add("delivered", m.delivered == null ? JsonNull.INSTANCE : new JsonPrimitive(m.delivered));
        o.add("read", m.read == null ? JsonNull.INSTANCE : new JsonPrimitive(m.read));
        for (String end : new String[]{"src", "dst"}) {
            String type = end.equals("src") ? m.srcType : m.dstType;
            long id = end.equals("src") ? m.srcId : m.dstId;
            o.add(end + "driver", type.equals("driver") ? new JsonPrimitive(id) : JsonNull.INSTANCE);
            o.add(end + "customer", type.equals("customer") ? new JsonPrimitive(id) : JsonNull.INSTANCE);
            if (type.equals("channel")) o.addProperty(end + "channel", id);
        }
        return o;
    }

    /** The info card of a customer, courier or channel, as this courier sees it. */
    JsonObject info(String type, long id, Accounts.Courier c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        Accounts.Courier driver = type.equals("driver") ? server.accounts.couriers.get(id) : null;
        Accounts.Peer peer = server.accounts.peer(type, id);
        o.addProperty("name", driver != null ? driver.name : peer != null ? peer.name : "");
        o.addProperty("avatar", driver != null ? driver.avatar : peer != null ? peer.avatar : "");
        o.addProperty("phone", driver != null ? driver.phone : peer != null ? peer.phone : "");
        o.addProperty("title", peer != null ? peer.title : "");
        o.addProperty("promocode", driver != null ? driver.promocode : "");
        o.addProperty("car_brand", "");
        o.addProperty("car_model", "");
        o.addProperty("manufacture_year", "");
        Set<Long> blocked = type.equals("driver") ? c.blockedDrivers : c.blockedCustomers;
        o.addProperty("banned", blocked.contains(id) ? 1 : 0);
        o.addProperty("banned_by_user", driver != null && driver.blockedDrivers.contains(c.id) ? 1 : 0);
        o.addProperty("enable_chat", true);
        o.addProperty("in_favorite", c.favourites.contains(id) && driver != null ? 1 : 0);
        o.addProperty("delivery", true);
        return o;
    }
}
