/*
 * A small working replacement of the app's REST server, for the tests and the start command
 * (it is not the real server). It serves every endpoint of com.renlano.network.APIService on
 * http://127.0.0.1:<port>/ with com.sun.net.httpserver and Gson, keeping everything in memory:
 * accounts keyed by e-mail, activation and password-reset links, bearer tokens checked on every
 * api/v1 call, per-user sleep records returned by day, quiz results, notifications, tips, and
 * firmware files. What a real server would send by e-mail is printed to System.out and kept in
 * mailLog(), with the link this server serves.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestServer {

    /** JSON keys of the lists and objects, as the app's response models name them. */
    private static final Map<String, String> LIST_KEYS = new HashMap<>();
    private static final String NOTIFICATION_KEY = "notificationModel";
    private static final String TIPS_KEY = "data";

    static {
        LIST_KEYS.put("track", "sleepTrackRecords");
        LIST_KEYS.put("train", "sleepRetrainData");
        LIST_KEYS.put("powernap", "powerNapData");
        LIST_KEYS.put("quiz", "data");
    }

    /** Record dates (startDate, dateQuizTaken) as the app writes them. */
    private static final String RECORD_DATE = "MM/dd/yyyy HH:mm:ss";
    /** Days sent in a range request. */
    private static final String RANGE_DATE = "MM/dd/yyyy";
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern FILE_PART = Pattern.compile(";\\s*name=\"file\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE_TYPE = Pattern.compile("content-type:\\s*(image/\\S+)", Pattern.CASE_INSENSITIVE);

    /** The tips every account gets: {header, description}. */
    private static final String[][] TIPS = {
            {"Keep a regular schedule", "Go to bed and get up at the same time every day, weekends included."},
            {"Mind the light", "Dim the lights and put screens away for the last hour before bed."},
            {"Short naps", "A nap of 20 minutes refreshes without leaving you groggy."}
    };

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> mailLog = new ArrayList<>();
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<Integer, Account> accountsById = new HashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, Account> activationTokens = new HashMap<>();
    private final Map<String, Account> resetTokens = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    /** Firmware version ("1.2.3") → file token, in the order they were set; the last is the latest. */
    private final LinkedHashMap<String, String> firmware = new LinkedHashMap<>();
    private String latestFirmware;
    private int nextUserId = 1;
    private int nextRecordId = 1;

    private HttpServer server;
    private ExecutorService executor;

    private static class Account {
        int userId;
        String email, password, firstName, lastName, gender, dateOfBirth;
        boolean location, notification, active, homeNotificationSent;
        long createdAt;
        String activationToken;
        String pictureToken;
        final Map<String, List<Record>> records = new HashMap<>();
        final Set<Integer> readTips = new HashSet<>();
    }

    /** A stored sleep record or quiz result: the JSON as sent plus its id, and its time for ordering. */
    private static class Record {
        int id;
        long time;
        JsonObject json;
    }

    private static class StoredFile {
        byte[] bytes;
        String contentType;
    }

    private static class Reply {
        int code;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
    }

    private static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ lifecycle and test API

    /** Starts serving on 127.0.0.1:port (0 = a free port). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "rest-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the address to give the app. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Every mail sent so far, one line each: "to=<email> subject=<subject> link=<url>". */
    public synchronized List<String> mailLog() {
        return new ArrayList<>(mailLog);
    }

    /** The records of a type ("track", "train", "powernap", "quiz") held for a user, as JSON, in time order. */
    public synchronized List<String> records(int userId, String type) {
        List<String> found = new ArrayList<>();
        Account account = accountsById.get(userId);
        if (account != null) {
            for (Record record : sorted(records(account, type))) found.add(record.json.toString());
        }
        return found;
    }

    /** Makes a firmware file available; the last version set is the latest. version is "x.y.z". */
    public synchronized void setFirmware(String version, byte[] zip) {
        firmware.put(version, storeFile(zip, "application/zip"));
        latestFirmware = version;
    }

    /** Runs the server on the port given as first argument (default 0) until the process is ended. */
    public static void main(String[] args) throws IOException {
        RestServer restServer = new RestServer();
        restServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("REST server on " + restServer.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                reply = route(exchange, body);
            }
        } catch (HttpError e) {
            reply = json(e.code, message(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, message(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(HttpExchange exchange, byte[] body) throws HttpError {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());

        if (path.startsWith("api/v1/")) {
            return api(method, path.substring("api/v1/".length()), query, body,
                    exchange.getRequestHeaders().getFirst("Authorization"));
        }
        String route = method + " " + path;
        if (route.equals("GET auth/forgot/password")) return forgotPassword(query.get("email"));
        if (route.equals("GET auth/send/activation/link")) return sendActivationLink(query.get("email"));
        if (route.equals("POST auth/login")) return login(object(body));
        if (route.equals("POST auth/signup")) return signUp(object(body));
        if (route.equals("POST auth/accesstoken")) return refreshAccessToken(object(body));
        if (route.equals("GET auth/activate")) return activate(query.get("token"));
        if (route.equals("GET auth/reset/password")) return resetPassword(query.get("token"), query.get("password"));
        if (method.equals("GET") && path.startsWith("files/")) return file(path.substring("files/".length()));
        throw new HttpError(404, "No such endpoint: " + route);
    }

    /** api/v1/<name>/<userId>: bearer token checked (401), path user = token user (403). */
    private Reply api(String method, String path, Map<String, String> query, byte[] body, String authorization)
            throws HttpError {
        Account account = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            account = accessTokens.get(authorization.substring("Bearer ".length()).trim());
        }
        if (account == null) throw new HttpError(401, "Missing or unknown access token");

        int slash = path.lastIndexOf('/');
        if (slash < 0) throw new HttpError(404, "No such endpoint: " + path);
        String name = method + " " + path.substring(0, slash);
        String userId = path.substring(slash + 1);
        if (!userId.equals(String.valueOf(account.userId))) {
            throw new HttpError(403, "The access token does not belong to user " + userId);
        }

        if (name.equals("POST picture/save")) return savePicture(account, body);
        if (name.equals("GET picture/getPicture")) return ok(account.pictureToken == null ? "" : fileUrl(account.pictureToken));
        if (name.equals("GET user/me")) return userData(account, null, null);
        if (name.equals("PUT user")) return updateUser(account, object(body));
        if (name.equals("PUT user/change/password")) return changePassword(account, object(body));
        if (name.equals("PUT user/change/email")) return changeEmail(account, object(body));
        for (String type : new String[]{"track", "train", "powernap"}) {
            if (name.equals("POST " + type + "/sync")) return sync(account, type, object(body));
            if (name.equals("POST " + type + "/range")) return range(account, type, object(body));
            if (name.equals("GET " + type + "/recent")) return recent(account, type);
        }
        if (name.equals("GET notification")) return homeNotification(account);
        if (name.equals("GET notification/sr")) return retrainNotification(account);
        if (name.equals("GET notification/pn")) return powerNapNotification(account);
        if (name.equals("GET notification/quiz")) return quizNotification(account);
        if (name.equals("POST quizResult/save")) return saveQuizResult(account, object(body));
        if (name.equals("GET quizResult/get")) return list(records(account, "quiz"), "quiz");
        if (name.equals("GET tipList")) return tips(account);
        if (name.equals("PUT tip/read")) return readTip(account, query.get("Id"));
        if (name.equals("GET firmware/get/latest/version")) {
            if (latestFirmware == null) throw new HttpError(404, "No firmware");
            return ok("v." + latestFirmware);
        }
        if (name.equals("GET firmware/get/latest/file")) {
            if (latestFirmware == null) throw new HttpError(404, "No firmware");
            return ok(fileUrl(firmware.get(latestFirmware)));
        }
        if (name.equals("GET firmware/get/version/file")) {
            String version = query.get("version");
            String token = version == null ? null : firmware.get(version.replaceFirst("^v\\.", ""));
            if (token == null) throw new HttpError(404, "No firmware " + version);
            return ok(fileUrl(token));
        }
        throw new HttpError(404, "No such endpoint: " + name);
    }

    // ------------------------------------------------------------------ auth

    private Reply signUp(JsonObject body) throws HttpError {
        String email = str(body, "email");
        String password = str(body, "password");
        if (email.isEmpty() || password.isEmpty()) throw new HttpError(400, "email and password are required");
        if (body.has("confirmPassword") && !password.equals(str(body, "confirmPassword"))) {
            throw new HttpError(400, "password and confirmPassword differ");
        }
        if (accountsByEmail.containsKey(key(email))) throw new HttpError(409, "An account with this e-mail exists");

        Account account = new Account();
        account.userId = nextUserId++;
        account.email = email;
        account.password = password;
        account.firstName = str(body, "firstName");
        account.lastName = str(body, "lastName");
        account.gender = str(body, "gender");
        account.dateOfBirth = str(body, "dateOfBirth");
        account.location = bool(body, "location");
        account.notification = bool(body, "notification");
        account.createdAt = System.currentTimeMillis();
        account.activationToken = token();
        accountsByEmail.put(key(email), account);
        accountsById.put(account.userId, account);
        activationTokens.put(account.activationToken, account);
        mail(email, "Activate your account", baseUrl() + "auth/activate?token=" + account.activationToken);
        return json(200, message(200, "Account created; the activation link was sent"));
    }

    private Reply activate(String token) throws HttpError {
        Account account = token == null ? null : activationTokens.remove(token);
        if (account == null) throw new HttpError(404, "Unknown or used activation link");
        account.active = true;
        return json(200, message(200, "Your account is activated"));
    }

    /** Unknown 404; already active → 2xx with status 202 (the app shows the message); else mails the link. */
    private Reply sendActivationLink(String email) throws HttpError {
        Account account = accountByEmail(email);
        if (account.active) return json(202, message(202, "This e-mail address is already verified"));
        mail(account.email, "Activate your account", baseUrl() + "auth/activate?token=" + account.activationToken);
        return json(200, message(200, "Activation link sent"));
    }

    private Reply forgotPassword(String email) throws HttpError {
        Account account = accountByEmail(email);
        String token = token();
        resetTokens.put(token, account);
        mail(account.email, "Reset your password", baseUrl() + "auth/reset/password?token=" + token);
        return json(200, message(200, "Password reset link sent"));
    }

    /** The reset link; opening it with &password=<new> sets the new password (once). */
    private Reply resetPassword(String token, String password) throws HttpError {
        Account account = token == null ? null : resetTokens.get(token);
        if (account == null) throw new HttpError(404, "Unknown or used reset link");
        if (password == null || password.isEmpty()) throw new HttpError(400, "Add &password=<new password> to the link");
        resetTokens.remove(token);
        account.password = password;
        return json(200, message(200, "Your password is changed"));
    }

    /** Unknown e-mail 404, wrong password 406, not activated 423. */
    private Reply login(JsonObject body) throws HttpError {
        Account account = accountByEmail(str(body, "email"));
        if (!account.password.equals(str(body, "password"))) throw new HttpError(406, "Wrong password");
        if (!account.active) throw new HttpError(423, "The account is not activated");
        String accessToken = token();
        String refreshToken = token();
        accessTokens.put(accessToken, account);
        refreshTokens.put(refreshToken, account);
        return userData(account, accessToken, refreshToken);
    }

    /** A new access token for a known refresh token (401 otherwise). */
    private Reply refreshAccessToken(JsonObject body) throws HttpError {
        String refreshToken = str(body, "refreshToken");
        Account account = refreshTokens.get(refreshToken);
        if (account == null) throw new HttpError(401, "Unknown refresh token");
        String accessToken = token();
        accessTokens.put(accessToken, account);
        JsonObject reply = message(200, "Access token refreshed");
        reply.addProperty("accessToken", accessToken);
        reply.addProperty("refreshToken", refreshToken);
        return json(200, reply);
    }

    // ------------------------------------------------------------------ user

    private Reply userData(Account account, String accessToken, String refreshToken) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.userId);
        if (accessToken != null) user.addProperty("accessToken", accessToken);
        if (refreshToken != null) user.addProperty("refreshToken", refreshToken);
        user.addProperty("firstName", account.firstName);
        user.addProperty("lastName", account.lastName);
        user.addProperty("gender", account.gender);
        user.addProperty("dateOfBirth", account.dateOfBirth);
        user.addProperty("email", account.email);
        user.addProperty("location", account.location);
        user.addProperty("notification", account.notification);
        JsonObject reply = message(200, "OK");
        reply.add("userData", user);
        return json(200, reply);
    }

    /**
     * Profile fields only: the e-mail and password the app re-sends from its cached profile are
     * ignored (they change through change/email and change/password).
     */
    private Reply updateUser(Account account, JsonObject body) {
        account.firstName = str(body, "firstName");
        account.lastName = str(body, "lastName");
        account.gender = str(body, "gender");
        account.dateOfBirth = str(body, "dateOfBirth");
        account.location = bool(body, "location");
        account.notification = bool(body, "notification");
        return userData(account, null, null);
    }

    private Reply changePassword(Account account, JsonObject body) throws HttpError {
        if (!account.password.equals(str(body, "currentPassword"))) throw new HttpError(406, "Wrong current password");
        String password = str(body, "confirmPassword");
        if (password.isEmpty()) throw new HttpError(400, "confirmPassword is required");
        account.password = password;
        return json(200, message(200, "Password changed"));
    }

    /** Not this user's e-mail 404, same e-mail 406, new e-mail in use 409. */
    private Reply changeEmail(Account account, JsonObject body) throws HttpError {
        String current = str(body, "currentEmail");
        String email = str(body, "confirmEmail");
        if (!key(current).equals(key(account.email))) throw new HttpError(404, "Not this user's e-mail");
        if (key(email).equals(key(current))) throw new HttpError(406, "The new e-mail is the current one");
        if (email.isEmpty()) throw new HttpError(400, "confirmEmail is required");
        if (accountsByEmail.containsKey(key(email))) throw new HttpError(409, "The e-mail is in use");
        accountsByEmail.remove(key(account.email));
        account.email = email;
        accountsByEmail.put(key(email), account);
        return json(200, message(200, "E-mail changed"));
    }

    private Reply savePicture(Account account, byte[] body) throws HttpError {
        StoredFile part = filePart(body);
        if (part == null) throw new HttpError(400, "No multipart part named \"file\"");
        if (account.pictureToken != null) files.remove(account.pictureToken);
        account.pictureToken = storeFile(part.bytes, part.contentType);
        return ok(fileUrl(account.pictureToken));
    }

    // ------------------------------------------------------------------ sleep records and quiz

    /** Stores a record; one with the same startDate as a stored one replaces it (same id). */
    private Reply sync(Account account, String type, JsonObject body) throws HttpError {
        long time = recordTime(str(body, "startDate"));
        if (type.equals("train")) {
            JsonElement trail = body.get("trail");
            if (trail == null || !trail.isJsonObject() || trail.getAsJsonObject().get("list") == null
                    || !trail.getAsJsonObject().get("list").isJsonArray()) {
                throw new HttpError(400, "trail.list is required");
            }
        }
        List<Record> records = records(account, type);
        Record record = null;
        for (Record stored : records) {
            if (str(stored.json, "startDate").equals(str(body, "startDate"))) record = stored;
        }
        if (record == null) {
            record = new Record();
            record.id = nextRecordId++;
            records.add(record);
        }
        record.time = time;
        record.json = body;
        body.addProperty("id", record.id);
        return ok(String.valueOf(record.id));
    }

    /** Records whose startDate falls on a day from startDate to endDate (empty endDate = that one day). */
    private Reply range(Account account, String type, JsonObject body) throws HttpError {
        int from = day(rangeDay(str(body, "startDate")));
        String end = str(body, "endDate");
        int to = end.isEmpty() ? from : day(rangeDay(end));
        List<Record> found = new ArrayList<>();
        for (Record record : records(account, type)) {
            int day = day(record.time);
            if (day >= from && day <= to) found.add(record);
        }
        return list(found, type);
    }

    /** The records of the day of the most recent record. */
    private Reply recent(Account account, String type) {
        List<Record> records = records(account, type);
        List<Record> found = new ArrayList<>();
        if (!records.isEmpty()) {
            int latest = day(sorted(records).get(records.size() - 1).time);
            for (Record record : records) {
                if (day(record.time) == latest) found.add(record);
            }
        }
        return list(found, type);
    }

    private Reply saveQuizResult(Account account, JsonObject body) throws HttpError {
        Record record = new Record();
        record.id = nextRecordId++;
        record.time = recordTime(str(body, "dateQuizTaken"));
        record.json = body;
        body.addProperty("id", record.id);
        records(account, "quiz").add(record);
        return ok(String.valueOf(record.id));
    }

    private List<Record> records(Account account, String type) {
        List<Record> records = account.records.get(type);
        if (records == null) {
            records = new ArrayList<>();
            account.records.put(type, records);
        }
        return records;
    }

    /** { status, message, <LIST_KEYS of type>: [records in time order] } */
    private Reply list(List<Record> records, String type) {
        JsonArray array = new JsonArray();
        for (Record record : sorted(records)) array.add(record.json);
        JsonObject reply = message(200, "OK");
        reply.add(LIST_KEYS.get(type), array);
        return json(200, reply);
    }

    private static List<Record> sorted(List<Record> records) {
        List<Record> copy = new ArrayList<>(records);
        Collections.sort(copy, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                return a.time != b.time ? Long.compare(a.time, b.time) : Integer.compare(a.id, b.id);
            }
        });
        return copy;
    }

    // ------------------------------------------------------------------ notifications and tips

    /** Once per account a NORMAL welcome notification; after that 400 (none). */
    private Reply homeNotification(Account account) throws HttpError {
        if (account.homeNotificationSent) throw new HttpError(400, "No notification");
        account.homeNotificationSent = true;
        return notification("NORMAL", "Welcome, " + account.firstName,
                "Pair your wearable and start a program tonight.");
    }

    /** About the latest retraining session; 400 when there is none. */
    private Reply retrainNotification(Account account) throws HttpError {
        Record latest = latest(records(account, "train"));
        int trials = latest.json.getAsJsonObject("trail").getAsJsonArray("list").size();
        return notification("SLEEP_RETRAINING", "Sleep retraining",
                "Your session of " + str(latest.json, "startDate") + " had " + trials + " trials.");
    }

    /** About the latest power nap; 400 when there is none. */
    private Reply powerNapNotification(Account account) throws HttpError {
        Record latest = latest(records(account, "powernap"));
        return notification("POWERNAP", "Power nap",
                "You fell asleep in " + integer(latest.json, "timeToFallAsleep") / 60 + " min and napped "
                        + integer(latest.json, "totalNapTime") / 60 + " min.");
    }

    /** 2xx when the account has no quiz result from the last 7 days, else 409 (once a week). */
    private Reply quizNotification(Account account) throws HttpError {
        for (Record record : records(account, "quiz")) {
            if (System.currentTimeMillis() - record.time < WEEK_MILLIS) {
                throw new HttpError(409, "The sleep quiz can be taken once a week");
            }
        }
        return notification("QUIZ", "Sleep quiz", "It is time to take the sleep quiz.");
    }

    private Record latest(List<Record> records) throws HttpError {
        if (records.isEmpty()) throw new HttpError(400, "No notification");
        return sorted(records).get(records.size() - 1);
    }

    /** { status, message, notificationModel: { type, header, description, localization } } */
    private Reply notification(String type, String header, String description) {
        JsonObject reply = message(200, "OK");
        reply.add(NOTIFICATION_KEY, tipContent(type, header, description));
        return json(200, reply);
    }

    private static JsonObject tipContent(String type, String header, String description) {
        JsonObject notification = new JsonObject();
        notification.addProperty("type", type);
        notification.addProperty("header", header);
        notification.addProperty("description", description);
        notification.addProperty("localization", "en");
        return notification;
    }

    /** { status, message, data: [ { id, userId, read, notificationTime, tip: {…} } ] } */
    private Reply tips(Account account) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < TIPS.length; i++) {
            JsonObject tip = new JsonObject();
            tip.addProperty("id", i + 1);
            tip.addProperty("userId", account.userId);
            tip.addProperty("read", account.readTips.contains(i + 1));
            tip.addProperty("notificationTime", account.createdAt);
            tip.add("tip", tipContent("NORMAL", TIPS[i][0], TIPS[i][1]));
            array.add(tip);
        }
        JsonObject reply = message(200, "OK");
        reply.add(TIPS_KEY, array);
        return json(200, reply);
    }

    private Reply readTip(Account account, String id) throws HttpError {
        int tipId;
        try {
            tipId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Id is required");
        }
        if (tipId < 1 || tipId > TIPS.length) throw new HttpError(404, "No tip " + tipId);
        account.readTips.add(tipId);
        return json(200, message(200, "Tip marked as read"));
    }

    // ------------------------------------------------------------------ files

    private String storeFile(byte[] bytes, String contentType) {
        StoredFile file = new StoredFile();
        file.bytes = bytes;
        file.contentType = contentType;
        String token = token();
        files.put(token, file);
        return token;
    }

    private String fileUrl(String token) {
        return baseUrl() + "files/" + token;
    }

    /** Served without a token: the app downloads pictures and firmware with a plain GET. */
    private Reply file(String token) throws HttpError {
        StoredFile file = files.get(token);
        if (file == null) throw new HttpError(404, "No such file");
        Reply reply = new Reply();
        reply.code = 200;
        reply.body = file.bytes;
        reply.contentType = file.contentType;
        return reply;
    }

    /** The part named "file" of a multipart body; the boundary is taken from the body's first line. */
    private static StoredFile filePart(byte[] body) {
        String text = new String(body, LATIN1);
        int lineEnd = text.indexOf("\r\n");
        if (lineEnd < 0) return null;
        String delimiter = text.substring(0, lineEnd);
        int position = 0;
        while (true) {
            int headersStart = position + delimiter.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = headersEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (next < 0) return null;
            String headers = text.substring(headersStart, headersEnd);
            if (FILE_PART.matcher(headers).find()) {
                StoredFile file = new StoredFile();
                file.bytes = Arrays.copyOfRange(body, headersEnd + 4, next);
                Matcher type = IMAGE_TYPE.matcher(headers);
                file.contentType = type.find() ? type.group(1) : "application/octet-stream";
                return file;
            }
            position = next + 2;
        }
    }

    // ------------------------------------------------------------------ helpers

    private Account accountByEmail(String email) throws HttpError {
        Account account = email == null ? null : accountsByEmail.get(key(email));
        if (account == null) throw new HttpError(404, "No account with this e-mail");
        return account;
    }

    private void mail(String to, String subject, String link) {
        String line = "to=" + to + " subject=" + subject + " link=" + link;
        mailLog.add(line);
        System.out.println("[mail] " + line);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long recordTime(String date) throws HttpError {
        try {
            return strict(RECORD_DATE).parse(date).getTime();
        } catch (ParseException e) {
            throw new HttpError(400, "Date not in " + RECORD_DATE + ": " + date);
        }
    }

    private static long rangeDay(String date) throws HttpError {
        try {
            return strict(RANGE_DATE).parse(date).getTime();
        } catch (ParseException e) {
            throw new HttpError(400, "Date not in " + RANGE_DATE + ": " + date);
        }
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    /** yyyyMMdd of a time, in the local time zone. */
    private static int day(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private JsonObject object(byte[] body) throws HttpError {
        try {
            JsonObject object = gson.fromJson(new String(body, UTF8), JsonObject.class);
            if (object == null) throw new HttpError(400, "A JSON body is required");
            return object;
        } catch (RuntimeException e) {
            throw new HttpError(400, "Malformed JSON body");
        }
    }

    private static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    private static boolean bool(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    private static int integer(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || !element.isJsonPrimitive() ? 0 : element.getAsInt();
    }

    private static JsonObject message(int status, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        object.addProperty("message", message);
        return object;
    }

    /** { status: 200, message: "OK", response: <response> } */
    private Reply ok(String response) {
        JsonObject reply = message(200, "OK");
        reply.addProperty("response", response);
        return json(200, reply);
    }

    private Reply json(int code, JsonObject object) {
        Reply reply = new Reply();
        reply.code = code;
        reply.body = gson.toJson(object).getBytes(UTF8);
        return reply;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            try {
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
