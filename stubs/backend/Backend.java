/*
 * Stand-in for the car-sharing backend, which can't be had here (and commands real cars): one small
 * HTTP server with in-memory state, read from backend.json beside it. It serves every call of
 * OPPApi and computes its answers from the requests, its state and its clock: random SMS codes
 * (printed to its log, as it stands in for the SMS gateway too), sessions by cookie, orders that
 * move between states, a ride's cost from its minutes and tariff, in hundredths. Car commands are
 * checked against the order's state and answered; no car is driven.
 * Run alone: java ... backend.Backend [port]
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).serializeNulls().create();
    private static final long MINUTE = 60_000;

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private JsonObject data;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<Integer, JsonObject> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private int lastId;
    private long clockOffset;

    /** An answer other than 200: the HTTP status and the app's error code and message. */
    static class Refusal extends RuntimeException {
        final int status, code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public Backend() {
        reset();
    }

    /** Back to the data file's state: no codes, sessions, orders or rides. */
    public synchronized void reset() {
        data = GSON.fromJson(new InputStreamReader(Backend.class.getResourceAsStream("/backend.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        accounts.clear();
        for (JsonElement a : data.getAsJsonArray("accounts"))
            accounts.put(a.getAsJsonObject().get("phone").getAsString(), a.getAsJsonObject());
        codes.clear();
        sessions.clear();
        orders.clear();
        history.clear();
        clockOffset = 0;
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent by "SMS" to the phone. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Moves this server's clock on. */
    public synchronized void advance(long millis) {
        clockOffset += millis;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        Object answer;
        int status = 200;
        try {
            JsonObject body = method.equals("POST") ? GSON.fromJson(new InputStreamReader(
                    exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class) : null;
            answer = route(exchange, method + " " + path, body == null ? new JsonObject() : body);
        } catch (Refusal r) {
            status = r.status;
            JsonObject error = new JsonObject();
            error.addProperty("error_code", r.code);
            error.addProperty("error_message", r.getMessage());
            answer = error;
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange, String call, JsonObject body) throws IOException {
        Matcher m;
        if (call.equals("POST /auth/code")) return sendCode(string(body, "phone"));
        if (call.equals("POST /auth/login")) return signIn(exchange, string(body, "phone"), string(body, "code"));
        if (call.equals("GET /support")) return obj("contacts", data.get("contacts"));
        if (call.equals("GET /cars")) return freeCars();
        if ((m = match("GET /cars/(\\d+)/rate", call)) != null)
            return byId("rates", car(m).getAsJsonArray("rates").get(0).getAsInt());
        if ((m = match("GET /cars/(\\d+)/tariffs", call)) != null) return tariffs(car(m));
        if ((m = match("GET /models/(\\d+)/image", call)) != null) return image(byId("models", Integer.parseInt(m.group(1))));

        String phone = sessions.get(session(exchange));
        if (phone == null) throw new Refusal(401, 301, "Необходимо войти");
        JsonObject user = accounts.get(phone);
        if (call.equals("POST /auth/logout")) {
            sessions.remove(session(exchange));
            exchange.getResponseHeaders().add("Set-Cookie", "session=; Path=/; Max-Age=0");
            return new JsonObject();
        }
        if (call.equals("GET /user")) return userInfo(phone);
        if (call.equals("POST /user/register")) return register(user, body, phone);
        if (call.equals("POST /user/sign")) {
            user.addProperty("need_sign", false);
            return new JsonObject();
        }
        if (call.equals("POST /orders")) return book(phone, user, body);
        if (call.equals("GET /orders/history")) {
            List<JsonObject> rides = new ArrayList<>(history.getOrDefault(phone, List.of()));
            java.util.Collections.reverse(rides);
            return rides;
        }
        if ((m = match("POST /orders/(\\d+)/(\\w+)", call)) != null) {
            JsonObject order = orders.get(Integer.parseInt(m.group(1)));
            if (order == null || !order.get("phone").getAsString().equals(phone))
                throw new Refusal(404, 404, "Заказ не найден");
            return m.group(2).equals("finish") ? finish(order, body) : command(order, m.group(2));
        }
        throw new Refusal(404, 404, "Неизвестный запрос " + call);
    }

    private JsonObject sendCode(String phone) {
        if (phone == null || !phone.matches("7\\d{10}")) throw new Refusal(400, 400, "Неверный номер телефона");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("SMS to +" + phone + ": code " + code);
        return obj("is_success", true);
    }

    private JsonObject signIn(HttpExchange exchange, String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Refusal(400, 401, "Неверный код из СМС");
        codes.remove(phone);
        accounts.computeIfAbsent(phone, p -> {
            JsonObject user = obj("phone", p);
            user.addProperty("status", "NEW");
            user.addProperty("need_sign", true);
            return user;
        });
        String token = UUID.randomUUID().toString();
        sessions.put(token, phone);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + token + "; Path=/; HttpOnly");
        return userInfo(phone);
    }

    private JsonObject userInfo(String phone) {
        JsonObject info = obj("user", accounts.get(phone));
        JsonObject order = orderOfUser(phone);
        info.add("order", order == null ? null : orderView(order));
        return info;
    }

    private JsonObject register(JsonObject user, JsonObject body, String phone) {
        if (!user.get("status").getAsString().equals("NEW")) throw new Refusal(400, 400, "Регистрация уже пройдена");
        for (String field : new String[]{"surname", "name", "middle_name", "email"}) {
            String value = string(body, field);
            if (value == null || value.isBlank()) throw new Refusal(400, 400, "Заполните все поля");
            user.addProperty(field, value);
        }
        user.addProperty("status", "ON_CHECK");
        return userInfo(phone);
    }

    private JsonArray freeCars() {
        JsonArray cars = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("cars"))
            if (orderOfCar(c.getAsJsonObject().get("id").getAsInt()) == null) cars.add(carView(c.getAsJsonObject()));
        return cars;
    }

    private JsonObject carView(JsonObject car) {
        JsonObject view = car.deepCopy();
        view.add("model", byId("models", car.get("model_id").getAsInt()));
        return view;
    }

    private JsonObject tariffs(JsonObject car) {
        JsonArray rates = new JsonArray(), subscriptions = new JsonArray();
        car.getAsJsonArray("rates").forEach(id -> rates.add(byId("rates", id.getAsInt())));
        car.getAsJsonArray("subscriptions").forEach(id -> subscriptions.add(byId("subscriptions", id.getAsInt())));
        JsonObject answer = obj("rates", rates);
        answer.add("subscriptions", subscriptions);
        return answer;
    }

    private byte[] image(JsonObject model) throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.decode(model.get("color").getAsString()));
        g.fillRect(0, 0, 64, 40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject book(String phone, JsonObject user, JsonObject body) {
        if (!user.get("status").getAsString().equals("ACTIVE") || !bool(user, "has_bank_card") || user.has("debit")
                && user.get("debit").getAsInt() > 0) throw new Refusal(400, 400, "Аренда недоступна");
        if (bool(user, "need_sign")) throw new Refusal(400, 400, "Сначала подпишите договор");
        if (orderOfUser(phone) != null)
            throw new Refusal(400, 400, "У вас уже есть заказ");
        JsonObject car = byId("cars", body.get("car_id").getAsInt());
        if (orderOfCar(car.get("id").getAsInt()) != null) throw new Refusal(400, 409, "Автомобиль уже занят");
        JsonObject order = obj("id", ++lastId);
        order.addProperty("phone", phone);
        order.add("car", carView(car));
        if (body.has("subscription_id") && !body.get("subscription_id").isJsonNull()) {
            JsonObject s = byId("subscriptions", body.get("subscription_id").getAsInt());
            order.addProperty("tariff", s.get("display_name").getAsString());
            order.addProperty("drive", 0);
            order.addProperty("park", s.get("park").getAsInt());
            order.addProperty("activation", s.get("cost").getAsInt());
        } else {
            int rateId = body.has("rate_id") && !body.get("rate_id").isJsonNull() ? body.get("rate_id").getAsInt()
                    : car.getAsJsonArray("rates").get(0).getAsInt();
            JsonObject r = byId("rates", rateId);
            order.addProperty("tariff", r.get("display_name").getAsString());
            order.addProperty("drive", r.get("drive").getAsInt());
            order.addProperty("park", r.get("park").getAsInt());
            order.addProperty("activation", r.get("activation_cost").getAsInt());
        }
        order.addProperty("status", "BOOK");
        order.addProperty("booked_at", now());
        order.addProperty("segment_start", now());
        order.addProperty("charged", 0);
        orders.put(lastId, order);
        return orderView(order);
    }

    /** A free booking whose minutes ran out becomes a paid one from that moment. */
    private void updateState(JsonObject order) {
        long freeEnd = freeEnd(order);
        if (state(order).equals("BOOK") && now() >= freeEnd) {
            order.addProperty("status", "PAID_BOOK");
            order.addProperty("segment_start", freeEnd);
        }
    }

    /** When the order's free booking minutes run out. */
    private long freeEnd(JsonObject order) {
        return order.get("booked_at").getAsLong() + data.get("free_booking_minutes").getAsLong() * MINUTE;
    }

    private String state(JsonObject order) {
        return order.get("status").getAsString();
    }

    /** Price of a minute in the order's state, in hundredths. */
    private int price(JsonObject order) {
        switch (state(order)) {
            case "DRIVE": return order.get("drive").getAsInt();
            case "BOOK": return 0;
            default: return order.get("park").getAsInt();
        }
    }

    /** What the order costs so far: the closed segments and the whole minutes of the current one. */
    private int cost(JsonObject order) {
        long minutes = (now() - order.get("segment_start").getAsLong()) / MINUTE;
        return order.get("charged").getAsInt() + (int) minutes * price(order);
    }

    private void setState(JsonObject order, String state) {
        order.addProperty("charged", cost(order));
        order.addProperty("segment_start", now());
        order.addProperty("status", state);
    }

    private JsonObject orderView(JsonObject order) {
        updateState(order);
        JsonObject view = obj("id", order.get("id").getAsInt());
        view.addProperty("status", state(order));
        view.addProperty("total_cost", cost(order));
        view.addProperty("current_price", price(order));
        long timer = state(order).equals("BOOK") ? freeEnd(order) - now()
                : now() - (order.has("rent_start") ? order.get("rent_start").getAsLong() : freeEnd(order));
        view.addProperty("timer_time", timer / 1000);
        view.add("car", order.get("car"));
        return view;
    }

    private JsonObject command(JsonObject order, String command) {
        updateState(order);
        String state = state(order);
        boolean booked = state.equals("BOOK") || state.equals("PAID_BOOK");
        boolean allowed;
        switch (command) {
            case "init":
                allowed = booked;
                if (allowed) {
                    setState(order, "DRIVE");
                    order.addProperty("charged", order.get("charged").getAsInt() + order.get("activation").getAsInt());
                    order.addProperty("rent_start", now());
                }
                break;
            case "beep": allowed = booked; break;
            case "light": allowed = state.equals("DRIVE"); break;
            case "unlock": allowed = state.equals("DRIVE") || state.equals("PARK"); break;
            case "park":
                allowed = state.equals("DRIVE");
                if (allowed) setState(order, "PARK");
                break;
            case "drive":
                allowed = state.equals("PARK");
                if (allowed) setState(order, "DRIVE");
                break;
            default: throw new Refusal(404, 404, "Неизвестная команда");
        }
        if (!allowed) throw new Refusal(400, 400, "Команда недоступна в текущем состоянии заказа");
        System.out.println("Car " + order.getAsJsonObject("car").get("gosnomer").getAsString() + ": " + command);
        return orderView(order);
    }

    /** Cancels a booking or ends a ride; the report goes to the user's history. */
    private JsonObject finish(JsonObject order, JsonObject body) {
        updateState(order);
        long start = order.has("rent_start") ? order.get("rent_start").getAsLong() : order.get("booked_at").getAsLong();
        JsonObject report = obj("id", order.get("id").getAsInt());
        report.addProperty("start_time", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(start)));
        report.addProperty("duration_minutes", (now() - start) / MINUTE);
        report.addProperty("tariff", order.get("tariff").getAsString());
        report.addProperty("cost", cost(order));
        report.addProperty("comment", string(body, "comment"));
        orders.remove(order.get("id").getAsInt());
        history.computeIfAbsent(order.get("phone").getAsString(), p -> new ArrayList<>()).add(report);
        return report;
    }

    private JsonObject orderOfUser(String phone) {
        return orders.values().stream().filter(o -> o.get("phone").getAsString().equals(phone)).findFirst().orElse(null);
    }

    private JsonObject orderOfCar(int carId) {
        return orders.values().stream().filter(o -> o.getAsJsonObject("car").get("id").getAsInt() == carId)
                .findFirst().orElse(null);
    }

    private JsonObject car(Matcher m) {
        return byId("cars", Integer.parseInt(m.group(1)));
    }

    private JsonObject byId(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Refusal(404, 404, "Не найдено");
    }

    private static String session(HttpExchange exchange) {
        for (String cookie : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : cookie.split(";\\s*"))
                if (part.startsWith("session=")) return part.substring(8);
        return null;
    }

    private static Matcher match(String regex, String call) {
        Matcher m = Pattern.compile(regex).matcher(call);
        return m.matches() ? m : null;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }
}
