/*
 * Stand-in for the platform's REST API and its sign-in service, which cannot be reached here.
 * A JDK HttpServer on 127.0.0.1 (free port) answers the calls listed in shared/ENDPOINTS.md from
 * one data file, stubs/data/platform.json, loaded fresh on every start and kept in memory.
 * This class holds the server, the sign-in page, the token service (codes, access and refresh
 * tokens, expiry), the account calls and the helpers that filter, sort and page; the sections
 * (email, automations, journeys, calendar, push) are answered by StandInSections.
 *
 * Dates in the data are offsets from the start time: a key "fooOffsetHours" becomes "fooAt"
 * (epoch millis) at load, and each call formats it the way the app parses it.
 * The signed-in user is chosen, in this order, by a "user" (or "login_hint") query parameter on
 * the sign-in page, by a user whose "clientId" equals the page's client_id, by setSignInUser(),
 * and else by the data's "defaultUser".
 */
package com.salesforce.marketingcloud.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers sign-in, token and account calls from in-memory data and hands other authorized calls to
 * StandInSections, all under one lock on this server; unlike the platform, it never asks for a
 * password, and its codes and tokens last only as long as the process.
 */
public final class StandInServer {

    static final String ISO_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    static final String ISO_MS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    static final String ISO_LOCAL = "yyyy-MM-dd'T'HH:mm:ss";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The data, mutable: actions change it. */
    final JsonObject data;
    /** Start time; every offset in the data counts from it. */
    final long now;
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final StandInSections sections;
    private final HttpServer http;
    private final ExecutorService executor;
    private String signInUser;
    /** Paths whose next call answers 500 (see failNext). */
    private final List<String> failOnce = new ArrayList<>();

    /** A signed-in user in one business unit. */
    static final class Session {
        final JsonObject user;
        final long accountId;
        long expiresAt;

        Session(JsonObject user, long accountId, long expiresAt) {
            this.user = user;
            this.accountId = accountId;
            this.expiresAt = expiresAt;
        }
    }

    /** A one-time code issued by the sign-in page. */
    private static final class Code {
        final JsonObject user;
        final String clientId;
        final String redirectUri;
        boolean used;

        Code(JsonObject user, String clientId, String redirectUri) {
            this.user = user;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
        }
    }

    /** Ends a call with an HTTP status and a JSON body. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        HttpError(int status, String message) {
            this(status, obj("message", message, "errorcode", status));
        }

        HttpError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** One request: method, decoded path, decoded query (names case-insensitive), JSON body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String rawBody;
        Session session;
        String[] groups = new String[0];

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.US);
            StringBuilder p = new StringBuilder();
            java.net.URI uri = exchange.getRequestURI();
            // A request target starting with "//" reads as an authority; it is part of the path here.
            String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? uri.getRawAuthority() + "/" + uri.getRawPath() : uri.getRawPath();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) {
                    p.append(p.length() == 0 ? "" : "/").append(decode(segment.replace("+", "%2B")));
                }
            }
            path = p.toString();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                rawBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        /** True when the method matches and the whole path matches the pattern; keeps the groups. */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) {
                return false;
            }
            Matcher matcher = Pattern.compile(pattern).matcher(path);
            if (!matcher.matches()) {
                return false;
            }
            groups = new String[matcher.groupCount()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = matcher.group(i + 1);
            }
            return true;
        }

        String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        int qInt(String name, int fallback) {
            try {
                return q(name) == null ? fallback : Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Query parameter " + name + " is not a number: " + q(name));
            }
        }

        /** The body as JSON; a form-encoded body is read into an object too. */
        JsonObject json() {
            String text = rawBody.trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            if (!text.startsWith("{") && !text.startsWith("[")) {
                JsonObject form = new JsonObject();
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
                return form;
            }
            try {
                JsonElement element = JsonParser.parseString(text);
                if (!element.isJsonObject()) {
                    throw new HttpError(400, "Expected a JSON object body");
                }
                return element.getAsJsonObject();
            } catch (RuntimeException e) {
                if (e instanceof HttpError) {
                    throw e;
                }
                throw new HttpError(400, "Body is not JSON");
            }
        }
    }

    private StandInServer(JsonObject data) throws IOException {
        this.data = data;
        this.now = System.currentTimeMillis();
        resolveOffsets(data);
        sections = new StandInSections(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port with stubs/data/platform.json, relative to the working directory. */
    public static StandInServer start() throws IOException {
        return start(Paths.get("stubs", "data", "platform.json"));
    }

    /** Starts on a free port of 127.0.0.1 with the given data file, read afresh. */
    public static StandInServer start(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new StandInServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Makes the next account call to this path (e.g. "platform-internal/v1/users/@default") answer 500, once. */
    public synchronized void failNext(String path) {
        failOnce.add(path);
    }

    /** Makes later sign-ins (without a user or client_id match) sign in this user's login. */
    public synchronized void setSignInUser(String login) {
        findUser(login);
        signInUser = login;
    }

    /** Lets every access token issued so far expire now, as time passing would; refresh tokens still renew. */
    public synchronized void expireAccessTokens() {
        for (Session session : accessTokens.values()) {
            session.expiresAt = 0;
        }
    }

    /** Forgets every access and refresh token issued so far, as when the platform ends the user's sessions. */
    public synchronized void revokeTokens() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = args.length > 0 ? start(Paths.get(args[0])) : start();
        System.out.println(server.url());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement out;
        String location = null;
        try {
            Req req = new Req(exchange);
            synchronized (this) {
                // Any GET that carries response_type and redirect_uri is taken as a sign-in here
                // and answered at once with a 302 carrying a code, with no sign-in page and no
                // password, whereas the platform's authorize endpoint first has the user sign in.
                if (req.method.equals("GET") && req.q("response_type") != null && req.q("redirect_uri") != null) {
                    location = signIn(req);
                    status = 302;
                    out = obj("location", location);
                } else if (req.method.equals("POST") && req.path.endsWith("v2/token")) {
                    out = token(req.json());
                } else {
                    req.session = authorize(exchange.getRequestHeaders().getFirst("Authorization"));
                    out = account(req);
                    if (out == null) {
                        out = sections.handle(req);
                    }
                    if (out == null) {
                        throw new HttpError(404, "No such resource: " + req.method + " /" + req.path);
                    }
                }
            }
        } catch (HttpError e) {
            status = e.status;
            out = e.body;
        } catch (RuntimeException e) {
            status = 500;
            out = obj("message", String.valueOf(e), "errorcode", 500);
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- sign-in and tokens

    private String signIn(Req req) {
        String clientId = req.q("client_id");
        String redirectUri = req.q("redirect_uri");
        if (!"code".equals(req.q("response_type")) || clientId == null) {
            throw new HttpError(400, "response_type=code and client_id are required");
        }
        JsonObject user = null;
        String login = req.q("user") != null ? req.q("user") : req.q("login_hint");
        if (login != null) {
            user = findUser(login);
        } else {
            for (JsonElement u : data.getAsJsonArray("users")) {
                if (clientId.equals(str(u.getAsJsonObject(), "clientId"))) {
                    user = u.getAsJsonObject();
                }
            }
        }
        if (user == null) {
            user = findUser(signInUser != null ? signInUser : str(data, "defaultUser"));
        }
        String code = newToken();
        codes.put(code, new Code(user, clientId, redirectUri));
        JsonObject names = data.getAsJsonObject("signIn");
        StringBuilder location = new StringBuilder(redirectUri).append(redirectUri.contains("?") ? '&' : '?');
        location.append(str(names, "codeParam")).append('=').append(encode(code));
        if (req.q("state") != null) {
            location.append('&').append(str(names, "stateParam")).append('=').append(encode(req.q("state")));
        }
        location.append('&').append(str(names, "tenantParam")).append('=').append(encode(str(data, "tenantId")));
        return location.toString();
    }

    private JsonObject token(JsonObject body) {
        String grant = str(body, "grant_type");
        // The authorization_code grant here checks only the code, client_id and redirect_uri, and
        // ignores any client_secret or code_verifier in the body, whereas the platform requires
        // one of them, depending on the kind of app, before it issues tokens.
        if ("authorization_code".equals(grant)) {
            Code code = codes.get(str(body, "code"));
            if (code == null || code.used) {
                throw new HttpError(400, obj("error", "invalid_grant", "error_description", "Unknown or used authorization code"));
            }
            if (!code.clientId.equals(str(body, "client_id"))) {
                throw new HttpError(401, obj("error", "invalid_client", "error_description", "client_id differs from the sign-in request"));
            }
            if (!Objects.equals(code.redirectUri, str(body, "redirect_uri"))) {
                throw new HttpError(400, obj("error", "invalid_grant", "error_description", "redirect_uri differs from the sign-in request"));
            }
            code.used = true;
            return issue(code.user, lng(code.user, "accountId"));
        }
        if ("refresh_token".equals(grant)) {
            Session old = refreshTokens.get(str(body, "refresh_token"));
            if (old == null) {
                throw new HttpError(401, obj("error", "invalid_grant", "error_description", "Unknown refresh token"));
            }
            long accountId = old.accountId;
            if (str(body, "account_id") != null) {
                try {
                    accountId = Long.parseLong(str(body, "account_id"));
                } catch (NumberFormatException e) {
                    throw new HttpError(400, obj("error", "invalid_request", "error_description", "account_id is not a number"));
                }
                if (!mayAccess(old.user, accountId)) {
                    throw new HttpError(403, obj("error", "access_denied", "error_description", "No access to business unit " + accountId));
                }
                if (accountId != old.accountId) {
                    JsonArray recent = arr(accountId);
                    for (JsonElement id : old.user.getAsJsonArray("recent")) {
                        if (id.getAsLong() != accountId && recent.size() < 5) {
                            recent.add(id);
                        }
                    }
                    old.user.add("recent", recent);
                }
            }
            return issue(old.user, accountId);
        }
        throw new HttpError(400, obj("error", "unsupported_grant_type", "error_description", "grant_type " + grant));
    }

    private JsonObject issue(JsonObject user, long accountId) {
        int expiresIn = num(data, "expiresIn").intValue();
        Session session = new Session(user, accountId, System.currentTimeMillis() + expiresIn * 1000L);
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, session);
        refreshTokens.put(refresh, session);
        return obj("access_token", access, "refresh_token", refresh, "expires_in", expiresIn, "token_type", "Bearer",
                "rest_instance_url", url(), "stack_id", str(data, "stackId"));
    }

    private Session authorize(String header) {
        Session session = null;
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            session = accessTokens.get(header.substring(7).trim());
        }
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            throw new HttpError(401, obj("message", "Not Authorized", "errorcode", 0));
        }
        return session;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private JsonObject findUser(String login) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (login != null && login.equalsIgnoreCase(str(u.getAsJsonObject(), "login"))) {
                return u.getAsJsonObject();
            }
        }
        throw new HttpError(400, "No such user: " + login);
    }

    private boolean mayAccess(JsonObject user, long accountId) {
        JsonElement ids = user.get("accountIds");
        return businessUnit(accountId) != null && (ids.isJsonPrimitive() ? "all".equals(ids.getAsString())
                : ids.getAsJsonArray().contains(new JsonPrimitive(accountId)));
    }

    private JsonObject businessUnit(long accountId) {
        for (JsonElement b : data.getAsJsonArray("businessUnits")) {
            if (lng(b.getAsJsonObject(), "accountId") == accountId) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject unitJson(JsonObject unit) {
        return obj("accountId", lng(unit, "accountId"), "parentId", lng(unit, "parentId"), "name", str(unit, "name"),
                "accountType", str(unit, "accountType"), "privateLabelId", 0, "isDemoAccount", false, "hasAccess", true);
    }

    // ---------------------------------------------------------------- account calls

    private JsonElement account(Req req) {
        JsonObject user = req.session.user;
        if (failOnce.remove(req.path)) {
            throw new HttpError(500, "Failed once, as asked by failNext");
        }
        if (req.is("GET", "platform-internal/v1/accounts/@current")) {
            return unitJson(businessUnit(req.session.accountId));
        }
        if (req.is("GET", "platform-internal/v1/accounts")) {
            List<JsonObject> units = new ArrayList<>();
            String search = req.q("searchString");
            for (JsonElement b : data.getAsJsonArray("businessUnits")) {
                JsonObject unit = b.getAsJsonObject();
                if (mayAccess(user, lng(unit, "accountId"))
                        && (search == null || str(unit, "name").toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US)))) {
                    units.add(unit);
                }
            }
            sort(units, req.q("sortColumn") == null ? "name" : req.q("sortColumn"), Map.of("id", "accountId"));
            JsonObject page = page(units, req.qInt("$page", 1), req.qInt("$pageSize", 50));
            JsonArray items = new JsonArray();
            for (JsonElement unit : page.getAsJsonArray("items")) {
                items.add(unitJson(unit.getAsJsonObject()));
            }
            page.add("items", items);
            return page;
        }
        if (req.is("GET", "platform-internal/v1/userkeyvalue/@me")) {
            return obj("items", arr(obj("key", "context-switcher-favorite", "value", idList(user.getAsJsonArray("favorites"))),
                    obj("key", "context-switcher-recent", "value", idList(user.getAsJsonArray("recent")))));
        }
        if (req.is("GET", "platform-internal/v1/users/@current/permissions")) {
            List<JsonObject> permissions = new ArrayList<>();
            JsonArray denied = user.getAsJsonArray("deniedPermissions");
            for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("permissions").entrySet()) {
                for (Map.Entry<String, JsonElement> operation : type.getValue().getAsJsonObject().entrySet()) {
                    int id = operation.getValue().getAsInt();
                    permissions.add(obj("id", id, "hasAccess", !denied.contains(new JsonPrimitive(id)),
                            "name", type.getKey() + " " + operation.getKey(), "objectTypeName", type.getKey(),
                            "operationName", operation.getKey()));
                }
            }
            return page(permissions, req.qInt("$page", 1), req.qInt("$pageSize", 1000));
        }
        if (req.is("GET", "platform-internal/v1/applications/@me")) {
            List<JsonObject> applications = new ArrayList<>();
            for (JsonElement a : data.getAsJsonArray("applications")) {
                JsonObject app = a.getAsJsonObject().deepCopy();
                app.addProperty("hasAccess", true);
                app.addProperty("isAlwaysVisible", false);
                app.addProperty("isExpired", false);
                app.addProperty("isProvisioned", true);
                app.addProperty("isSubscribed", true);
                if (!app.has("utilizations")) {
                    app.add("utilizations", new JsonArray());
                }
                applications.add(app);
            }
            return page(applications, req.qInt("$page", 1), req.qInt("$pageSize", 1000));
        }
        if (req.is("GET", "internal/v1/access/businessrules")) {
            return obj("interactionStudio", obj("data", num(user, "journeyRule")));
        }
        if (req.is("GET", "platform-internal/v1/users/@default")) {
            JsonObject profile = obj("memberId", str(user, "memberId"), "userName", str(user, "userName"),
                    "email", str(user, "email"), "locale", str(user, "locale"), "name", str(user, "name"));
            if ("TimeZone".equalsIgnoreCase(req.q("view"))) {
                profile.add("timeZone", user.get("timeZone"));
            }
            return profile;
        }
        return null;
    }

    private static String idList(JsonArray ids) {
        StringBuilder sb = new StringBuilder("[");
        for (JsonElement id : ids) {
            sb.append(sb.length() > 1 ? "," : "").append(id.getAsLong());
        }
        return sb.append(']').toString();
    }

    // ---------------------------------------------------------------- data loading

    /**
     * Expands "repeat" entries ({count, stepHours}: copies with shifted offsets, suffixed ids and
     * names, and varied statistics), then turns every "fooOffsetHours" into "fooAt" millis.
     */
    private void resolveOffsets(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement item = array.get(i);
                if (item.isJsonObject() && item.getAsJsonObject().has("repeat")) {
                    JsonObject original = item.getAsJsonObject();
                    JsonObject repeat = original.remove("repeat").getAsJsonObject();
                    int count = repeat.get("count").getAsInt();
                    for (int n = 1; n <= count; n++) {
                        array.add(copy(original, n, repeat.get("stepHours").getAsDouble() * n));
                    }
                }
            }
            for (JsonElement item : array) {
                resolveOffsets(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) {
                JsonElement value = object.get(key);
                if (key.endsWith("OffsetHours") && value.isJsonPrimitive()) {
                    long at = now + Math.round(value.getAsDouble() * 3_600_000d);
                    object.addProperty(key.substring(0, key.length() - "OffsetHours".length()) + "At", at);
                } else {
                    resolveOffsets(value);
                }
            }
        }
    }

    private static JsonObject copy(JsonObject original, int n, double shiftHours) {
        JsonObject copy = original.deepCopy();
        JsonElement id = copy.get("id");
        if (id.getAsJsonPrimitive().isNumber()) {
            copy.addProperty("id", id.getAsLong() + n);
        } else {
            copy.addProperty("id", id.getAsString() + "-" + (n + 1));
        }
        copy.addProperty("name", str(copy, "name") + " #" + (n + 1));
        shift(copy, shiftHours, 1 + ((n * 37) % 11 - 5) / 50d);
        return copy;
    }

    private static void shift(JsonElement element, double hours, double factor) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                shift(item, hours, factor);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) {
                JsonElement value = object.get(key);
                if (key.endsWith("OffsetHours") && value.isJsonPrimitive()) {
                    object.addProperty(key, value.getAsDouble() + hours);
                } else if (key.equals("stats") && value.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> stat : value.getAsJsonObject().entrySet()) {
                        stat.setValue(new JsonPrimitive(Math.round(stat.getValue().getAsDouble() * factor)));
                    }
                } else {
                    shift(value, hours, factor);
                }
            }
        }
    }

    // ---------------------------------------------------------------- filter, sort, page

    /**
     * The value of a field named in a filter or sort: the key itself (any case), an alias, or the
     * key with "At" (a date). Dates come back as Long, numbers as Double, text as String.
     */
    static Object field(JsonObject item, String name, Map<String, String> aliases) {
        String key = null;
        for (Map.Entry<String, String> alias : aliases.entrySet()) {
            if (alias.getKey().equalsIgnoreCase(name)) {
                key = alias.getValue();
            }
        }
        if (key == null) {
            for (String k : item.keySet()) {
                if (k.equalsIgnoreCase(name) || k.equalsIgnoreCase(name + "At")) {
                    key = k;
                }
            }
        }
        if (key == null) {
            throw new HttpError(400, "Unknown field: " + name);
        }
        JsonElement value = item.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        if (key.endsWith("At")) {
            return value.getAsLong();
        }
        return value.getAsJsonPrimitive().isNumber() ? (Object) value.getAsDouble() : value.getAsString();
    }

    private static final Pattern TERM = Pattern.compile(
            "(\\w+)\\s*(<>|!=|>=|<=|=|>|<|\\s(?:eq|ne|gt|ge|lt|le|in)(?=[\\s(']))\\s*(.+)", Pattern.CASE_INSENSITIVE);

    /** Keeps the items matching an "a op value and b op value ..." expression. */
    static List<JsonObject> filter(List<JsonObject> items, String expression, Map<String, String> aliases) {
        if (expression == null || expression.trim().isEmpty()) {
            return items;
        }
        List<JsonObject> kept = new ArrayList<>(items);
        for (String term : splitOutsideQuotes(expression, "\\s+(?i:and)\\s+")) {
            Matcher m = TERM.matcher(term.trim());
            if (!m.matches()) {
                throw new HttpError(400, "Cannot read filter term: " + term);
            }
            String op = m.group(2).trim().toLowerCase(Locale.US);
            List<String> values = new ArrayList<>();
            String raw = m.group(3).trim();
            if (raw.startsWith("(") && raw.endsWith(")")) {
                raw = raw.substring(1, raw.length() - 1);
            }
            for (String v : splitOutsideQuotes(raw, ",")) {
                v = v.trim();
                values.add(v.startsWith("'") && v.endsWith("'") && v.length() > 1 ? v.substring(1, v.length() - 1) : v);
            }
            kept.removeIf(item -> !test(field(item, m.group(1), aliases), op, values));
        }
        return kept;
    }

    private static boolean test(Object actual, String op, List<String> values) {
        if (op.equals("in")) {
            for (String v : values) {
                if (actual != null && compare(actual, v) == 0) {
                    return true;
                }
            }
            return false;
        }
        if (actual == null) {
            return op.equals("ne") || op.equals("<>") || op.equals("!=");
        }
        int c = compare(actual, values.get(0));
        switch (op) {
            case "eq": case "=": return c == 0;
            case "ne": case "<>": case "!=": return c != 0;
            case "gt": case ">": return c > 0;
            case "ge": case ">=": return c >= 0;
            case "lt": case "<": return c < 0;
            default: return c <= 0;
        }
    }

    private static int compare(Object actual, String literal) {
        if (actual instanceof Long) {
            Long at = parseDate(literal);
            if (at == null) {
                throw new HttpError(400, "Not a date: " + literal);
            }
            return Long.compare((Long) actual, at);
        }
        if (actual instanceof Double) {
            try {
                return Double.compare((Double) actual, Double.parseDouble(literal));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Not a number: " + literal);
            }
        }
        return ((String) actual).compareToIgnoreCase(literal);
    }

    private static List<String> splitOutsideQuotes(String text, String separator) {
        List<String> parts = new ArrayList<>();
        Matcher m = Pattern.compile(separator).matcher(text);
        int start = 0;
        while (m.find()) {
            if (text.substring(0, m.start()).chars().filter(ch -> ch == '\'').count() % 2 == 0) {
                parts.add(text.substring(start, m.start()));
                start = m.end();
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    /** Sorts by "field [asc|desc], ..."; missing values last. */
    static void sort(List<JsonObject> items, String orderBy, Map<String, String> aliases) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return;
        }
        Comparator<JsonObject> comparator = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            boolean descending = words.length > 1 && words[1].equalsIgnoreCase("desc");
            Comparator<JsonObject> next = (a, b) -> {
                Object x = field(a, words[0], aliases);
                Object y = field(b, words[0], aliases);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : 1) : -1;
                }
                int c = x instanceof String ? ((String) x).compareToIgnoreCase(String.valueOf(y))
                        : Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                return descending ? -c : c;
            };
            comparator = comparator == null ? next : comparator.thenComparing(next);
        }
        items.sort(comparator);
    }

    /** {page, pageSize, count, items} for a 1-based page. */
    static JsonObject page(List<JsonObject> items, int page, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            out.add(items.get(i));
        }
        return obj("page", page, "pageSize", pageSize, "count", items.size(), "items", out);
    }

    // ---------------------------------------------------------------- dates and JSON helpers

    static String format(Long millis, String pattern) {
        if (millis == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static final String[][] DATE_FORMATS = {
            {"yyyy-MM-dd'T'HH:mm:ss.SSSX", null}, {"yyyy-MM-dd'T'HH:mm:ssX", null}, {ISO_MS_Z, "UTC"},
            {ISO_Z, "UTC"}, {"yyyy-MM-dd'T'HH:mm:ss.SSS", "UTC"}, {ISO_LOCAL, "UTC"}, {"yyyy-MM-dd HH:mm:ss", "UTC"},
            {"MM-dd-yyyy HH:mm:ss", "UTC"}, {"MM-dd-yyyy HH:mm", "UTC"}, {"yyyy-MM-dd", ""}, {"MM-dd-yyyy", ""},
            {"MM/dd/yyyy HH:mm:ss", "UTC"}, {"MM/dd/yyyy", ""}};

    /**
     * Reads the date forms the app sends; a form without a zone is UTC, a bare day starts at
     * midnight of the machine's zone (as the app formats its days).
     */
    static Long parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String[] form : DATE_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(form[0], Locale.ENGLISH);
            f.setLenient(false);
            if (form[1] != null && !form[1].isEmpty()) {
                f.setTimeZone(TimeZone.getTimeZone(form[1]));
            }
            ParsePosition position = new ParsePosition(0);
            Date date = f.parse(text.trim(), position);
            if (date != null && position.getIndex() == text.trim().length()) {
                return date.getTime();
            }
        }
        return null;
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(json(v));
        }
        return a;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Number num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsNumber();
    }

    static long lng(JsonObject o, String key) {
        return num(o, key).longValue();
    }

    static Long at(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = o == null ? null : o.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject byId(JsonObject o, String key, String id) {
        for (JsonObject item : list(o, key)) {
            if (Objects.equals(str(item, "id"), id) || (item.get("id").getAsJsonPrimitive().isNumber()
                    && id != null && id.matches("\\d+") && item.get("id").getAsLong() == Long.parseLong(id))) {
                return item;
            }
        }
        throw new HttpError(404, "No " + key + " item " + id);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
