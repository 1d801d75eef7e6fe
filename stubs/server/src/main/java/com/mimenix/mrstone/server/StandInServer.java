/*
 * Stand-in for the app's backend, which is not in the sources: an HTTP server on 127.0.0.1 that
 * answers the app's requests under /api/ from the MariaDB database of schema.sql and data.sql.
 * POST api/db_read and api/db_connect run the SQL the screens send (the values of its ? as form fields
 * arg1, arg2, ...); the REST endpoints of
 * Network/UserService and Network/FactoryService are in Api.
 */
package com.mimenix.mrstone.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    static final String DB_URL = System.getProperty("mrstone.db.url",
            "jdbc:mariadb://127.0.0.1:3306/mrstone?user=mrstone&password=mrstone");

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Thrown by an endpoint that cannot answer: the request gets this HTTP status and text. */
    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Endpoint {
        Object handle(Request request, Connection db) throws SQLException;
    }

    /** One request: its method, path under api/, query and form parameters, and a JSON body. */
    static class Request {
        final String method;
        final String path;
        final String host;
        final Map<String, String> query;
        final Map<String, String> params;
        final JsonObject json;

        Request(String method, String path, String host, Map<String, String> query,
                Map<String, String> params, JsonObject json) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.query = query;
            this.params = params;
            this.json = json;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String required(String name) {
            String value = param(name);
            if (value == null)
                throw new HttpError(400, "missing " + name);
            return value;
        }

        int requiredInt(String name) {
            return toInt(name, required(name));
        }

        /**
         * A missing page gives 1, but a value that is not a whole number, or is below 1, gives 400
         * here; Laravel's paginator instead falls back to page 1 for such a value.
         */
        int page() {
            String value = param("page");
            int page = value == null ? 1 : toInt("page", value);
            if (page < 1)
                throw new HttpError(400, "bad page");
            return page;
        }

        /** The address of the same request for another page. */
        String pageUrl(int page) {
            // The other query parameters are kept in the next and previous page addresses. By
            // default Laravel's paginator builds those addresses from the path and the page alone,
            // unless appends or withQueryString adds more.
            StringBuilder url = new StringBuilder("http://" + host + "/api/" + path + "?");
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (!e.getKey().equals("page"))
                    url.append(enc(e.getKey())).append('=').append(enc(e.getValue())).append('&');
            }
            return url.append("page=").append(page).toString();
        }
    }

    /** A text answer, sent as it is (db_read, db_connect and errors). */
    static class Text {
        final String body;
        final String type;

        Text(String body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    static final Map<String, Endpoint> ROUTES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        ROUTES.put("POST db_read", StandInServer::dbRead);
        ROUTES.put("POST db_connect", StandInServer::dbConnect);
        Api.register(ROUTES);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", StandInServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("mrstone stand-in server on http://127.0.0.1:" + port + "/api/");
    }

    static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Request request = parse(exchange);
            Endpoint endpoint = ROUTES.get(request.method + " " + request.path);
            if (endpoint == null) {
                boolean known = ROUTES.containsKey("GET " + request.path) || ROUTES.containsKey("POST " + request.path);
                throw new HttpError(known ? 405 : 404, known ? "method not allowed" : "no such endpoint");
            }
            Object answer;
            try (Connection db = DriverManager.getConnection(DB_URL)) {
                answer = endpoint.handle(request, db);
            }
            if (answer instanceof Text) {
                body = ((Text) answer).body.getBytes(StandardCharsets.UTF_8);
                type = ((Text) answer).type;
            } else {
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Request parse(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        while (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> params = new LinkedHashMap<>(query);
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject json = null;
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(form(raw));
        } else if (contentType.startsWith("application/json") && !raw.isBlank()) {
            try {
                json = JsonParser.parseString(raw).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "bad JSON body");
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return new Request(exchange.getRequestMethod(), path, host, query, params, json);
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static int toInt(String name, String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad " + name);
        }
    }

    // ---- db_read / db_connect: the SQL the screens build, run as it is ----

    /** The rows as a JSON array of objects, every value a string or null; a later column of the same label wins. */
    static Object dbRead(Request request, Connection db) {
        String sql = request.required("query");
        try (Statement st = run(request, db, sql)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (st.getResultSet() != null) {
                try (ResultSet rs = st.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        for (int i = 1; i <= md.getColumnCount(); i++)
                            row.put(md.getColumnLabel(i), rs.getString(i));
                        rows.add(row);
                    }
                }
            }
            return new Text(GSON.toJson(rows), "application/json; charset=utf-8");
        } catch (SQLException e) {
            throw new HttpError(500, e.getMessage());
        }
    }

    /** `successfully`, or the database's error text. */
    static Object dbConnect(Request request, Connection db) {
        String sql = request.required("query");
        try (Statement st = run(request, db, sql)) {
            return new Text("successfully", "text/plain; charset=utf-8");
        } catch (SQLException e) {
            return new Text(e.getMessage(), "text/plain; charset=utf-8");
        }
    }

    /** Runs the SQL; where the form has arg1, arg2, ..., they are the values of its ? in order. */
    static Statement run(Request request, Connection db, String sql) throws SQLException {
        if (!request.params.containsKey("arg1")) {
            Statement st = db.createStatement();
            st.execute(sql);
            return st;
        }
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 1; request.params.containsKey("arg" + i); i++)
            st.setString(i, request.params.get("arg" + i));
        st.execute();
        return st;
    }

    // ---- helpers for the REST endpoints: parameterised SQL only ----

    static PreparedStatement prepare(Connection db, String sql, Object... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < args.length; i++)
            st.setObject(i + 1, args[i]);
        return st;
    }

    /** Rows with integer columns as numbers and everything else as strings (or null). */
    static List<Map<String, Object>> rows(Connection db, String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(db, sql, args); ResultSet rs = st.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    int type = md.getColumnType(i);
                    Object value;
                    if (type == Types.INTEGER || type == Types.BIGINT || type == Types.SMALLINT || type == Types.TINYINT) {
                        long n = rs.getLong(i);
                        value = rs.wasNull() ? null : n;
                    } else {
                        value = rs.getString(i);
                    }
                    row.put(md.getColumnLabel(i), value);
                }
                rows.add(row);
            }
            return rows;
        }
    }

    static Map<String, Object> row(Connection db, String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = rows(db, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static long count(Connection db, String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(db, sql, args); ResultSet rs = st.executeQuery()) {
            rs.next();
            return rs.getLong(1);
        }
    }

    static int update(Connection db, String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(db, sql, args)) {
            return st.executeUpdate();
        }
    }

    static long insert(Connection db, String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(db, sql, args)) {
            st.executeUpdate();
            try (ResultSet keys = st.getGeneratedKeys()) {
                keys.next();
                return keys.getLong(1);
            }
        }
    }

    /** A page as Laravel's paginator shapes it: data, current_page, last_page, next_page_url ... */
    static Map<String, Object> page(Request request, Connection db, int perPage, String countSql, String listSql,
                                    Object... args) throws SQLException {
        int page = request.page();
        long total = count(db, countSql, args);
        int lastPage = (int) Math.max(1, (total + perPage - 1) / perPage);
        Object[] listArgs = new Object[args.length + 2];
        System.arraycopy(args, 0, listArgs, 0, args.length);
        listArgs[args.length] = perPage;
        listArgs[args.length + 1] = (page - 1) * perPage;
        // The from and to fields that Laravel's paginator also returns, the positions of the
        // page's first and last items, are not included in this page.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("current_page", page);
        result.put("data", rows(db, listSql + " LIMIT ? OFFSET ?", listArgs));
        result.put("per_page", perPage);
        result.put("total", total);
        result.put("last_page", lastPage);
        result.put("next_page_url", page < lastPage ? request.pageUrl(page + 1) : null);
        result.put("prev_page_url", page > 1 ? request.pageUrl(page - 1) : null);
        return result;
    }
}
