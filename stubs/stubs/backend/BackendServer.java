/*
 * Stand-in for the app's backend: the three hosts that app/api/ApiClient and network/RemoteApi call
 * (backend.example, payments.example, accounts.example), served on one local port and routed by path.
 * It keeps real per-account state in memory and answers from it: login tokens, favourites, reminders,
 * list sorting, icon/cover metadata, the XML change feed with revisions, and the account calls.
 * The licence check always answers "no licence" and every receipt is refused (402 Payment Required).
 *
 *   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar stubs.backend.BackendServer 8080
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class BackendServer {
    /** One account: its credentials and token, the revision of its task data, and its JSON lists. */
    private static final class Account {
        String pass;
        final String token = UUID.randomUUID().toString().replace("-", "");
        int revision;
        final Map<String, Entry> entries = new LinkedHashMap<>();
        final Map<String, Map<String, JsonObject>> lists = new HashMap<>();
    }

    /** A context, project or task as last pushed: its form fields and the revision that changed it. */
    private static final class Entry {
        final Map<String, String> fields;
        final int revision;

        Entry(Map<String, String> fields, int revision) {
            this.fields = fields;
            this.revision = revision;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (this) {
                    route(exchange, exchange.getRequestURI().getPath(), body);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port()
                + " (start the app with -Dgtd.server=http://127.0.0.1:" + backend.port() + ")");
    }

    private void route(HttpExchange exchange, String path, String body) throws IOException {
        boolean get = exchange.getRequestMethod().equals("GET");
        switch (path) {
            case "/api/auth/v1/login/": {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                Account account = accounts.get(string(request, "login"));
                if (account == null || !account.pass.equals(string(request, "password"))) {
                    send(exchange, 400, "application/json", "{\"non_field_errors\":[\"Unable to log in with provided credentials.\"]}");
                } else {
                    send(exchange, 200, "application/json", "{\"key\":\"" + account.token + "\"}");
                }
                return;
            }
            case "/api/v1/check_email/":
                // 2xx while no account holds the address, 409 once one does
                boolean known = accounts.containsKey(string(JsonParser.parseString(body).getAsJsonObject(), "email"));
                send(exchange, known ? 409 : 200, "application/json", "{}");
                return;
            case "/api/v1/check_licenses/":
                if (authorized(exchange) != null) send(exchange, 200, "application/json", "[]");
                return;
            case "/api/v1/handle_google_receipt/":
            case "/api/v1/handle_hms_receipt/":
            case "/api/v1/decode_google_receipt/":
                send(exchange, 402, "application/json", "[]");
                return;
            case "/api/v1/register/":
            case "/api/v1/sign_in/":
            case "/api/v1/change_password/":
            case "/api/v1/reset_password/":
                send(exchange, 200, "text/xml", "<account><status>" + account(path, form(body)) + "</status></account>");
                return;
            case "/api/sync/v1/changes/":
                send(exchange, 200, "text/xml", changes(form(body)));
                return;
            case "/api/sync/v1/context/":
            case "/api/sync/v1/project/":
            case "/api/sync/v1/task/":
                send(exchange, 200, "text/xml", push(path.split("/")[4], form(body)));
                return;
            default:
                break;
        }
        // The JSON lists: /api/<list>/v1/ (GET the full set, POST merge and reply with the full set),
        // and their delete lists /api/<list>/v1/delete/ (/api/sorting/v1/list/delete/).
        String[] parts = path.split("/");
        if (parts.length < 4 || !parts[1].equals("api") || !parts[3].equals("v1")
                || !Set.of("favorites", "reminders", "sorting", "meta").contains(parts[2])) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        Account account = authorized(exchange);
        if (account == null) return;
        Map<String, JsonObject> list = account.lists.computeIfAbsent(parts[2], name -> new LinkedHashMap<>());
        JsonElement items = get ? null : JsonParser.parseString(body.isEmpty() ? "null" : body);
        if (items != null && items.isJsonArray()) {
            for (JsonElement item : items.getAsJsonArray()) {
                String key = key(parts[2], item.getAsJsonObject());
                if (path.endsWith("/delete/")) list.remove(key);
                else list.put(key, item.getAsJsonObject());
            }
        }
        JsonArray all = new JsonArray();
        list.values().forEach(all::add);
        send(exchange, 200, "application/json", path.endsWith("/delete/") ? "{}" : new Gson().toJson(all));
    }

    /** The identity of an item within its list; a delete list names items by the same fields. */
    private static String key(String list, JsonObject item) {
        switch (list) {
            case "favorites":
                return string(item, "object_id") + "|" + string(item, "object_type");
            case "reminders":
                return string(item, "object_id") + "|" + string(item, "applied_date") + "|" + string(item, "predefined_type");
            case "sorting":
                return string(item, "list_id");
            default:
                return string(item, "object_id");
        }
    }

    private Account authorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        for (Account account : accounts.values()) {
            if (("Token " + account.token).equals(header)) return account;
        }
        send(exchange, 401, "application/json", "{\"detail\":\"Invalid token.\"}");
        return null;
    }

    /** The account calls, answered as a status: 0 ok, 103 bad fields, 200 no such login, 201 wrong password, 202 login exists. */
    private int account(String path, Map<String, String> form) {
        String login = form.getOrDefault("LOGIN", "");
        String pass = form.getOrDefault("PASSWORD", "");
        if (!login.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return 103;
        Account account = accounts.get(login);
        if (path.endsWith("/register/")) {
            if (account != null) return 202;
            if (pass.isEmpty()) return 103;
            account = new Account();
            account.pass = pass;
            accounts.put(login, account);
            // every account starts with its inbox, its single-actions project and the six pre-defined
            // contexts (300-305), which a client's first sync maps its own pre-defined rows onto
            store(account, "project", fields("ID", UUID.randomUUID().toString(), "NAME", "Inbox", "INBOX", "1"));
            store(account, "project", fields("ID", UUID.randomUUID().toString(), "NAME", "Single actions", "INBOX", "2"));
            String[] contexts = {"Home", "Office", "In the morning", "Garage", "If I have some free time", "Online"};
            for (int i = 0; i < contexts.length; i++) {
                store(account, "context", fields("ID", UUID.randomUUID().toString(), "NAME", contexts[i], "PREDEFINED", String.valueOf(300 + i)));
            }
            return 0;
        }
        if (account == null) return 200;
        if (path.endsWith("/reset_password/")) return 0;
        if (!account.pass.equals(pass)) return 201;
        if (path.endsWith("/change_password/")) {
            String newPass = form.getOrDefault("NEW_PASSWORD", "");
            if (newPass.isEmpty()) return 103;
            account.pass = newPass;
        }
        return 0;
    }

    /** 0 for the right credentials, else 200 (no such login) or 201 (the password is not, or no longer, this). */
    private int check(Account account, Map<String, String> form) {
        return account == null ? 200 : account.pass.equals(form.get("PASSWORD")) ? 0 : 201;
    }

    /** The change feed: every entry changed after REVISION, with the current revision and server time. */
    private String changes(Map<String, String> form) {
        Account account = accounts.get(form.get("LOGIN"));
        int status = check(account, form);
        if (status != 0) return "<changes><status>" + status + "</status></changes>";
        int from = Integer.parseInt(form.getOrDefault("REVISION", "0"));
        StringBuilder xml = new StringBuilder("<changes><status>0</status><revision>").append(account.revision)
                .append("</revision><time>").append(System.currentTimeMillis() / 1000).append("</time>");
        for (Map.Entry<String, Entry> entry : account.entries.entrySet()) {
            if (entry.getValue().revision <= from) continue;
            String kind = entry.getKey().substring(0, entry.getKey().indexOf('/'));
            xml.append('<').append(kind).append('>');
            entry.getValue().fields.forEach((name, value) -> {
                // the client reads coordinates as whole numbers
                if (name.matches("LATITUDE|LONGITUDE|ALTITUDE")) value = value.replaceFirst("\\.0+$", "");
                if (name.matches("LATITUDE|LONGITUDE|ALTITUDE") && !value.matches("-?\\d+")) return;
                String tag = name.toLowerCase();
                xml.append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append('>');
            });
            xml.append("</").append(kind).append('>');
        }
        return xml.append("</changes>").toString();
    }

    /**
     * One pushed context, project or task. Status 0 stores it under a new revision; 103 lacks an id or
     * name; 106 names a revision this server never gave (resync from 0); 100 its parent is not on the
     * server; 104 the server's copy is newer; 107 same timestamp, other content.
     */
    private String push(String kind, Map<String, String> form) {
        Account account = accounts.get(form.get("LOGIN"));
        int status = check(account, form);
        if (status != 0) return "<push><status>" + status + "</status></push>";
        Map<String, String> fields = new LinkedHashMap<>(form);
        fields.keySet().removeAll(List.of("LOGIN", "PASSWORD", "REVISION"));
        String id = fields.getOrDefault("ID", "NULL");
        String parent = fields.getOrDefault("PARENT", "NULL");
        Entry old = account.entries.get(kind + "/" + id);
        if (id.isEmpty() || id.equals("NULL") || fields.getOrDefault("NAME", "NULL").matches("|NULL")) {
            status = 103;
        } else if (Integer.parseInt(form.getOrDefault("REVISION", "0")) > account.revision) {
            status = 106;
        } else if (!parent.isEmpty() && !parent.equals("NULL")
                && !account.entries.containsKey((kind.equals("context") ? "context/" : "project/") + parent)) {
            status = 100;
        } else if (old != null && timestamp(old.fields) > timestamp(fields)) {
            status = 104;
        } else if (old != null && timestamp(old.fields) == timestamp(fields) && !old.fields.equals(fields)) {
            status = 107;
        } else if (old == null || !old.fields.equals(fields)) {
            store(account, kind, fields);
        }
        return "<push><status>" + status + "</status><revision>" + account.revision + "</revision></push>";
    }

    private static void store(Account account, String kind, Map<String, String> fields) {
        fields.putIfAbsent("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000));
        fields.putIfAbsent("STATE", "0");
        account.revision++;
        account.entries.remove(kind + "/" + fields.get("ID"));
        account.entries.put(kind + "/" + fields.get("ID"), new Entry(fields, account.revision));
    }

    private static long timestamp(Map<String, String> fields) {
        String value = fields.getOrDefault("TIMESTAMP", "");
        return value.matches("\\d+") ? Long.parseLong(value) : 0;
    }

    private static Map<String, String> fields(String... pairs) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) fields.put(pairs[i], pairs[i + 1]);
        return fields;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
