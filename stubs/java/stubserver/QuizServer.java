package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's own server, which cannot be had: a small working replacement that keeps
 * users, wallets, contests, plays, withdrawals, addresses and orders in memory. Every call is a POST
 * of form fields to /api/<call>; uploaded pictures are stored as files and served under /images/,
 * and the policy pages as plain text under their names (/privacy-policy, /terms).
 * Start data (categories, banners, products, contests, settings, pages) comes from a JSON file; contest
 * times there are minutes relative to the server's start.
 *
 * Run: mvn -q compile exec:java (see README). Settings: -Dstub.host, -Dstub.port, -Dstub.data.
 */
public class QuizServer {
    private static final SimpleDateFormat DATE = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm");
    private static final long MINUTE = 60_000L;

    private final HttpServer http;
    private final File imageDir;
    private final JSONObject settings;
    private final Map<String, JSONObject> categories = new LinkedHashMap<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final Map<String, JSONObject> products = new HashMap<>();
    private final Map<String, Contest> contests = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<String[]> transactions = new ArrayList<>();
    private final List<String[]> withdrawals = new ArrayList<>();
    private final Map<String, JSONObject> addresses = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Random random = new Random();

    static class User {
        int id;
        String phone, name, age, dpUrl = "", gender, onesignalId, referId, sponsorId = "0", joinDate;
        int wallet, played, won;
    }

    static class Contest {
        JSONObject data;
        long start, end;
        String status = "active";
        String winner;
        List<JSONObject> questions = new ArrayList<>();
        List<String> joined = new ArrayList<>();
        Map<String, int[]> plays = new LinkedHashMap<>();
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("stub.host", "127.0.0.1");
        int port = Integer.parseInt(System.getProperty("stub.port", "8080"));
        File data = new File(System.getProperty("stub.data", "stubs/server-data.json"));
        start(host, port, new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        System.out.println("Quiz server replacement on http://" + host + ":" + port + "/ (Ctrl-C stops it)");
    }

    public static QuizServer start(String host, int port, String startData) throws IOException, JSONException {
        QuizServer server = new QuizServer(host, port, new JSONObject(startData));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private QuizServer(String host, int port, JSONObject data) throws IOException, JSONException {
        settings = data.getJSONObject("settings");
        imageDir = Files.createTempDirectory("quiz-images").toFile();
        JSONArray list = data.getJSONArray("categories");
        for (int i = 0; i < list.length(); i++) {
            categories.put(list.getJSONObject(i).getString("title"), list.getJSONObject(i));
        }
        list = data.getJSONArray("banners");
        for (int i = 0; i < list.length(); i++) {
            banners.add(list.getJSONObject(i));
        }
        list = data.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            products.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        long now = System.currentTimeMillis() / MINUTE * MINUTE;
        list = data.getJSONArray("contests");
        for (int i = 0; i < list.length(); i++) {
            Contest contest = new Contest();
            contest.data = list.getJSONObject(i);
            contest.start = now + contest.data.getLong("start_in_minutes") * MINUTE;
            contest.end = now + contest.data.getLong("end_in_minutes") * MINUTE;
            JSONArray questions = contest.data.getJSONArray("questions");
            for (int q = 0; q < questions.length(); q++) {
                contest.questions.add(questions.getJSONObject(q).put("id", q + 1));
            }
            contests.put(contest.data.getString("id"), contest);
        }
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/images/", this::image);
        JSONObject pages = data.getJSONObject("pages");
        for (Iterator<String> names = pages.keys(); names.hasNext(); ) {
            String page = names.next();
            byte[] text = pages.getString(page).getBytes(StandardCharsets.UTF_8);
            http.createContext("/" + page, exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                send(exchange, 200, text);
            });
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(imageDir, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> p = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int code = 200;
        String reply;
        try {
            synchronized (this) {
                Object answer = answer(call, p);
                reply = answer == null ? null : answer.toString();
            }
            if (reply == null) {
                code = call.equals("generateCheckSum") ? 403 : 404;
                reply = new JSONObject().put("message", code == 403 ? "Card payments are not available" : "Unknown call").toString();
            }
        } catch (JSONException | RuntimeException e) {
            code = 500;
            reply = "{\"message\":\"Server error\"}";
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(exchange, code, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String call, Map<String, String> p) throws JSONException, IOException {
        User user = users.get(p.getOrDefault("phone", ""));
        Contest contest = contests.get(p.getOrDefault("contest_id", ""));
        switch (call) {
            case "registerUser":
                return message(registerUser(user, p));
            case "updateUserData":
                if (user == null) {
                    return status("failed");
                }
                user.name = p.get("name");
                user.age = p.get("age");
                user.onesignalId = p.get("onesignal_id");
                user.dpUrl = savePicture(user, p.get("image"));
                return status("success");
            case "getUserData":
                return user == null ? message("User not found") : userData(user);
            case "addInviteCode":
                return message(addInviteCode(user, p.get("code")));
            case "loadReferList":
                return referList(p.get("refer_id"));
            case "getAddress":
                JSONObject address = addresses.get(p.get("phone"));
                return address == null ? status("failed") : status("success").put("data", address).toString();
            case "saveOrUpdateAddress":
                if (user == null) {
                    return status("failed");
                }
                JSONObject saved = new JSONObject();
                for (String key : new String[]{"full_name", "state", "number", "city", "pincode", "house_number", "area_name"}) {
                    saved.put(key, p.get(key));
                }
                addresses.put(user.phone, saved);
                return status("success");
            case "getCategory":
                return new JSONArray(categories.values()).toString();
            case "getBanners":
                return banners.isEmpty() ? status("failed") : status("success").put("data", new JSONArray(banners)).toString();
            case "getDateAndTime":
                Date now = new Date();
                return new JSONObject().put("date", DATE.format(now)).put("time", TIME.format(now)).toString();
            case "getContest":
                return openContests(p.get("jdate"), p.get("category"));
            case "getPlayers":
                return contest == null ? status("failed") : players(contest);
            case "getUserPlayed":
                return contest == null ? message("Contest not found") : new JSONObject()
                        .put("questionCount", String.valueOf(contest.questions.size()))
                        .put("joined", String.valueOf(user != null && contest.joined.contains(user.phone)))
                        .put("played", String.valueOf(user != null && contest.plays.containsKey(user.phone))).toString();
            case "joinContest":
                return message(join(contest, user));
            case "completeContest":
                return contest == null ? status("failed") : status(complete(contest));
            case "loadQuestion":
                return contest == null || contest.questions.isEmpty() ? status("failed")
                        : status("success").put("data", new JSONArray(contest.questions)).toString();
            case "updatePlayerData":
                return updatePlay(contest, user, p);
            case "getUserScore":
                return userScore(contest, user);
            case "getJoinedContest":
                return joinedContests(user);
            case "getWinnerList":
                return winners();
            case "getOrderHistory":
                return orderHistory(user);
            case "addBalance":
                return addBalance(user, p);
            case "getTransaction":
                return rows(transactions, user, p.get("type"), new String[]{"title", "date", "amount", "mode"});
            case "getUpiId":
                return new JSONObject().put("upiName", settings.getString("upi_name")).toString();
            case "getWithdrawValue":
                return new JSONObject().put("min_withdraw", settings.getInt("min_withdraw"))
                        .put("max_withdraw", settings.getInt("max_withdraw")).put("wallet", user == null ? 0 : user.wallet).toString();
            case "submitWithdrawRequest":
                return withdraw(user, p);
            case "withdrawHistory":
                return rows(withdrawals, user, null, new String[]{"ac_name", "ac_number", "bank_name", "date", "status", "ifsc_code", "amount"});
            default:
                return null;
        }
    }

    private static String message(String message) throws JSONException {
        return new JSONObject().put("message", message).toString();
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static String stamp(long millis) {
        return DATE.format(new Date(millis)) + " " + TIME.format(new Date(millis));
    }

    /** Changes a wallet and records the row: mode "credit" or "debit". */
    private void book(User user, int amount, String mode, String title) {
        user.wallet += mode.equals("credit") ? amount : -amount;
        transactions.add(new String[]{user.phone, title, stamp(System.currentTimeMillis()), String.valueOf(amount), mode});
    }

    private String registerUser(User existing, Map<String, String> p) throws JSONException, IOException {
        if (existing != null) {
            return "User already registered";
        }
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty() || p.get("name") == null) {
            return "Error while registering user";
        }
        User user = new User();
        user.id = users.size() + 1;
        user.phone = phone;
        user.name = p.get("name");
        user.age = p.get("age");
        user.gender = p.get("gender");
        user.onesignalId = p.get("onesignal_id");
        user.joinDate = DATE.format(new Date());
        do {
            user.referId = "QZ" + (100000 + random.nextInt(900000));
        } while (userByReferId(user.referId) != null);
        user.dpUrl = savePicture(user, p.get("image"));
        users.put(phone, user);
        book(user, settings.getInt("signup_bonus"), "credit", "Signup Bonus");
        return "Registration success";
    }

    private String savePicture(User user, String base64) throws IOException {
        if (base64 == null || base64.isEmpty()) {
            return user.dpUrl;
        }
        String name = "user_" + user.id + ".jpg";
        Files.write(new File(imageDir, name).toPath(), Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private User userByReferId(String referId) {
        for (User user : users.values()) {
            if (user.referId.equals(referId)) {
                return user;
            }
        }
        return null;
    }

    private String userData(User user) throws JSONException {
        JSONObject data = new JSONObject().put("id", String.valueOf(user.id)).put("name", user.name).put("age", user.age)
                .put("dp_url", user.dpUrl).put("gender", user.gender).put("contest_played", String.valueOf(user.played))
                .put("contest_win", String.valueOf(user.won)).put("phone", user.phone).put("wallet", String.valueOf(user.wallet))
                .put("sponsher_id", user.sponsorId).put("refer_id", user.referId).put("onesignal_id", user.onesignalId)
                .put("join_date", user.joinDate);
        JSONObject points = new JSONObject().put("signup_bonus", settings.getString("signup_bonus"))
                .put("sponsher_bonus", settings.getString("sponsher_bonus")).put("refer_bonus", settings.getString("refer_bonus"));
        return new JSONObject().put("user", data).put("points", points).toString();
    }

    private String addInviteCode(User user, String code) throws JSONException {
        if (user == null) {
            return "User not found";
        }
        if (!user.sponsorId.equals("0")) {
            return "Invite code already applied";
        }
        User owner = userByReferId(code == null ? "" : code.trim().toUpperCase());
        if (owner == null || owner == user) {
            return "Invalid key";
        }
        user.sponsorId = owner.referId;
        book(user, settings.getInt("sponsher_bonus"), "credit", "Sponsor Bonus");
        book(owner, settings.getInt("refer_bonus"), "credit", "Refer Bonus");
        return "Success";
    }

    private String referList(String referId) throws JSONException {
        JSONArray data = new JSONArray();
        for (User user : users.values()) {
            if (user.sponsorId.equals(referId)) {
                data.put(new JSONObject().put("dp_url", user.dpUrl).put("name", user.name).put("phone", user.phone));
            }
        }
        return data.length() == 0 ? message("No referrals") : new JSONObject().put("message", "Success").put("data", data).toString();
    }

    /** The contest's fields as the lists read them, numbers as integer text. */
    private JSONObject contestJson(Contest contest) throws JSONException {
        JSONObject d = contest.data;
        JSONObject product = products.get(d.optString("product_id"));
        JSONObject out = new JSONObject().put("id", d.getString("id")).put("category", d.getString("category"))
                .put("price", d.getString("price")).put("entry_fee", d.getString("entry_fee"))
                .put("reward_type", d.getString("reward_type"))
                .put("start_date", DATE.format(new Date(contest.start))).put("start_time", TIME.format(new Date(contest.start)))
                .put("end_date", DATE.format(new Date(contest.end))).put("end_time", TIME.format(new Date(contest.end)))
                .put("joined_user", String.valueOf(contest.joined.size())).put("total_space", d.getString("total_space"))
                .put("required_space", d.getString("required_space")).put("product_id", d.optString("product_id", "0"));
        for (String key : new String[]{"title", "description", "image", "link"}) {
            out.put(key, product == null ? "" : product.getString(key));
        }
        return out;
    }

    private String openContests(String jdate, String category) throws JSONException {
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (Contest contest : contests.values()) {
            boolean open = contest.status.equals("active") && now < contest.end;
            boolean day = "all".equals(jdate) || DATE.format(new Date(contest.start)).equals(jdate);
            boolean kind = "all".equals(category) || contest.data.getString("category").equals(category);
            if (open && day && kind) {
                list.put(contestJson(contest));
            }
        }
        return list.toString();
    }

    /** Players who played, by points, then by less time; each with its rank. */
    private List<String> ranking(Contest contest) {
        List<String> phones = new ArrayList<>(contest.plays.keySet());
        phones.sort((a, b) -> {
            int[] x = contest.plays.get(a), y = contest.plays.get(b);
            return x[3] != y[3] ? Integer.compare(y[3], x[3]) : Integer.compare(x[2], y[2]);
        });
        return phones;
    }

    private JSONObject playJson(Contest contest, String phone, int rank) throws JSONException {
        int[] play = contest.plays.get(phone);
        return new JSONObject().put("correct_answer", String.valueOf(play[0])).put("wrong_answer", String.valueOf(play[1]))
                .put("time_taken", String.valueOf(play[2])).put("total_points", String.valueOf(play[3])).put("rank", String.valueOf(rank));
    }

    private String players(Contest contest) throws JSONException {
        JSONObject out = contestJson(contest).put("status", contest.status).put("entry_fee", contest.data.getInt("entry_fee"));
        JSONArray players = new JSONArray();
        List<String> ranked = ranking(contest);
        for (int i = 0; i < ranked.size(); i++) {
            User user = users.get(ranked.get(i));
            players.put(playJson(contest, user.phone, i + 1).put("name", user.name).put("dp_url", user.dpUrl));
        }
        return out.put("players", players).toString();
    }

    private String join(Contest contest, User user) throws JSONException {
        if (contest == null || user == null) {
            return "Contest not found";
        }
        if (contest.joined.contains(user.phone)) {
            return "joined";
        }
        if (!contest.status.equals("active") || System.currentTimeMillis() >= contest.end) {
            return "Contest is over";
        }
        if (contest.joined.size() >= contest.data.getInt("total_space")) {
            return "Contest is full";
        }
        contest.joined.add(user.phone);
        return "success";
    }

    /** Ends an active contest past its end time: a refund when too few joined, else rank 1 wins. */
    private String complete(Contest contest) throws JSONException {
        if (!contest.status.equals("active") || System.currentTimeMillis() < contest.end) {
            return contest.status;
        }
        JSONObject d = contest.data;
        if (contest.joined.size() < d.getInt("required_space")) {
            contest.status = "cancelled";
            for (String phone : contest.joined) {
                if (d.getInt("entry_fee") > 0) {
                    book(users.get(phone), d.getInt("entry_fee"), "credit", "Refund: " + d.getString("category") + " contest cancelled");
                }
            }
            return contest.status;
        }
        contest.status = "completed";
        List<String> ranked = ranking(contest);
        if (!ranked.isEmpty()) {
            User winner = users.get(ranked.get(0));
            contest.winner = winner.phone;
            winner.won++;
            if (d.getString("reward_type").equals("0")) {
                book(winner, d.getInt("price"), "credit", "Won " + d.getString("category") + " contest");
            } else {
                orders.add(new JSONObject().put("delivery_id", String.valueOf(orders.size() + 1)).put("contest_id", d.getString("id"))
                        .put("product_id", d.getString("product_id")).put("phone", winner.phone).put("status", "4")
                        .put("expected_date", DATE.format(new Date(System.currentTimeMillis() + 7 * 24 * 60 * MINUTE)))
                        .put("delivery_note", "Add your delivery address in your profile."));
            }
        }
        return contest.status;
    }

    private String updatePlay(Contest contest, User user, Map<String, String> p) {
        if (contest == null || user == null || !contest.joined.contains(user.phone)) {
            return "not joined";
        }
        int[] play = {number(p.get("correct_answer")), number(p.get("wrong_answer")), number(p.get("time_taken")), number(p.get("total_points"))};
        boolean first = !contest.plays.containsKey(user.phone);
        contest.plays.put(user.phone, play);
        if (first) {
            user.played++;
            return "inserted";
        }
        return "updated";
    }

    private String userScore(Contest contest, User user) throws JSONException {
        if (contest == null || user == null || !contest.plays.containsKey(user.phone)) {
            return status("failed").toString();
        }
        int rank = ranking(contest).indexOf(user.phone) + 1;
        return status("success").put("won", user.phone.equals(contest.winner)).put("data", playJson(contest, user.phone, rank)).toString();
    }

    private String joinedContests(User user) throws JSONException {
        JSONArray data = new JSONArray();
        for (Contest contest : contests.values()) {
            if (user != null && contest.joined.contains(user.phone)) {
                String status = contest.status.substring(0, 1).toUpperCase() + contest.status.substring(1);
                data.put(contestJson(contest).put("status", status).put("is_own", user.phone.equals(contest.winner)));
            }
        }
        return data.length() == 0 ? message("No contest joined") : new JSONObject().put("message", "success").put("data", data).toString();
    }

    private String winners() throws JSONException {
        JSONArray list = new JSONArray();
        for (Contest contest : contests.values()) {
            if (contest.winner != null) {
                User user = users.get(contest.winner);
                JSONObject row = contestJson(contest);
                list.put(playJson(contest, user.phone, 1).put("user", user.phone).put("dp_url", user.dpUrl).put("name", user.name)
                        .put("price", row.getString("price")).put("end_date", row.getString("end_date")).put("end_time", row.getString("end_time"))
                        .put("category", row.getString("category")).put("contest_id", row.getString("id"))
                        .put("reward_type", contest.data.getInt("reward_type")));
            }
        }
        return list.length() == 0 ? "No winners found." : list.toString();
    }

    private String orderHistory(User user) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject order : orders) {
            if (user != null && order.getString("phone").equals(user.phone)) {
                JSONObject product = products.get(order.getString("product_id"));
                JSONObject row = new JSONObject(order.toString());
                row.remove("phone");
                for (String key : new String[]{"title", "description", "image", "link"}) {
                    row.put(key, product.getString(key));
                }
                data.put(row);
            }
        }
        return status("success").put("data", data).toString();
    }

    private String addBalance(User user, Map<String, String> p) throws JSONException {
        int amount = number(p.get("amount"));
        String type = p.get("type");
        if (user == null) {
            return message("User not found");
        }
        if (amount < 0 || !("add".equals(type) || "minus".equals(type))) {
            return message("Invalid request");
        }
        if (type.equals("minus") && user.wallet < amount) {
            return message("Insufficient balance");
        }
        if (amount > 0) {
            book(user, amount, type.equals("add") ? "credit" : "debit", p.get("note"));
        }
        return new JSONObject().put("message", "success").put("balance", user.wallet).toString();
    }

    private String withdraw(User user, Map<String, String> p) throws JSONException {
        int amount = number(p.get("amount"));
        String problem = null;
        if (user == null) {
            problem = "User not found";
        } else if (amount > user.wallet) {
            problem = "You don't have sufficient balance";
        } else if (amount > settings.getInt("max_withdraw")) {
            problem = "Withdraw amount exceed max withdraw limit";
        } else if (amount < settings.getInt("min_withdraw")) {
            problem = "You can't withdraw less then " + settings.getInt("min_withdraw") + " rupees!";
        } else {
            for (String key : new String[]{"ac_name", "bank_name", "ac_number", "ifsc_code"}) {
                if (p.get(key) == null || p.get(key).trim().isEmpty()) {
                    problem = "Enter all bank details";
                }
            }
        }
        if (problem != null) {
            return status("failed").put("message", problem).toString();
        }
        book(user, amount, "debit", "Withdraw to bank");
        withdrawals.add(new String[]{user.phone, p.get("ac_name"), p.get("ac_number"), p.get("bank_name"), stamp(System.currentTimeMillis()),
                "Pending", p.get("ifsc_code"), String.valueOf(amount)});
        return status("success").put("message", "Withdraw request submitted").toString();
    }

    /**
     * A user's rows, newest first, as {"message": "success", "data": [...]}: each row is the phone
     * followed by the values of keys; with a type, only rows whose last value is that type.
     */
    private String rows(List<String[]> table, User user, String type, String[] keys) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = table.size() - 1; i >= 0; i--) {
            String[] row = table.get(i);
            if (user != null && row[0].equals(user.phone) && (type == null || row[row.length - 1].equals(type))) {
                JSONObject item = new JSONObject();
                for (int k = 0; k < keys.length; k++) {
                    item.put(keys[k], row[k + 1]);
                }
                data.put(item);
            }
        }
        return data.length() == 0 ? message("No records") : new JSONObject().put("message", "success").put("data", data).toString();
    }
}
