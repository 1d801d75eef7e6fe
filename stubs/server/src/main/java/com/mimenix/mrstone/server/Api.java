/*
 * Stand-in for the app's backend, which is not in the sources: the REST endpoints of the app's
 * Network/UserService and Network/FactoryService, computed from the stand-in's tables with
 * parameterised SQL and shaped as the app's Model / ResponseModel classes read them.
 */
package com.mimenix.mrstone.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimenix.mrstone.server.StandInServer.Endpoint;
import com.mimenix.mrstone.server.StandInServer.HttpError;
import com.mimenix.mrstone.server.StandInServer.Request;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import static com.mimenix.mrstone.server.StandInServer.count;
import static com.mimenix.mrstone.server.StandInServer.insert;
import static com.mimenix.mrstone.server.StandInServer.page;
import static com.mimenix.mrstone.server.StandInServer.row;
import static com.mimenix.mrstone.server.StandInServer.rows;
import static com.mimenix.mrstone.server.StandInServer.update;

class Api {

    static final int PER_PAGE = 5;

    static final Set<String> LANGUAGES = Set.of("fa", "en", "ru", "ar");

    /** The kinds of visit news-update records; news-count counts what is newer than each. */
    static final Set<String> KINDS = Set.of("ads", "products", "sang_vip", "koop_vip", "public_message", "private_message");

    static final String LIVE_ADS = "ads.status = 1 AND ads.showPhone = 1";

    static void register(Map<String, Endpoint> routes) {
        routes.put("GET version-control", Api::versionControl);
        routes.put("GET send-sms", Api::sendSms);
        routes.put("POST add-fcm-token", Api::addFcmToken);
        routes.put("POST register", Api::registerUser);
        routes.put("POST update-password", Api::updatePassword);
        routes.put("GET new-ads", Api::newAds);
        routes.put("GET new-products", Api::newProducts);
        routes.put("GET news-count", Api::newsCount);
        routes.put("POST news-update", Api::newsUpdate);
        routes.put("GET public-message", Api::publicMessages);
        routes.put("GET private-message", Api::privateMessages);
        routes.put("POST private-message/store", Api::storePrivateMessage);
        routes.put("GET project", Api::projects);
        routes.put("GET project/show", Api::project);
        routes.put("POST order", Api::order);
        routes.put("GET send-notification", Api::sendNotification);
        routes.put("GET show-vr", Api::showVr);
    }

    static Map<String, Object> status200() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        return answer;
    }

    static Map<String, Object> user(Connection db, int id) throws SQLException {
        Map<String, Object> user = row(db, "SELECT * FROM users WHERE id = ?", id);
        if (user == null)
            throw new HttpError(404, "no such user");
        return user;
    }

    /** The user as User reads it: name and state in the user's own language, no password. */
    static Map<String, Object> userJson(Map<String, Object> user) {
        String lang = user.get("language") != null && LANGUAGES.contains(user.get("language")) ? (String) user.get("language") : "fa";
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.get("id"));
        json.put("name", user.get(lang + "_name"));
        json.put("phone", user.get("phone"));
        json.put("ostan", user.get(lang + "_ostan"));
        json.put("description", user.get("description"));
        json.put("type", String.valueOf(user.get("type")));
        json.put("language", lang);
        return json;
    }

    static Map<String, Object> answerUser(Connection db, int id) throws SQLException {
        Map<String, Object> answer = status200();
        answer.put("user", userJson(user(db, id)));
        return answer;
    }

    static String language(String value) {
        return value != null && LANGUAGES.contains(value) ? value : "fa";
    }

    static String jsonString(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    // ---- endpoints ----

    static Object versionControl(Request r, Connection db) throws SQLException {
        Map<String, Object> version = row(db, "SELECT id, version_code, is_force FROM versions ORDER BY id DESC LIMIT 1");
        if (version == null)
            throw new HttpError(404, "no version");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("userVC", version);
        return answer;
    }

    /** No SMS service is here: the text it would send goes to the outbox. */
    static Object sendSms(Request r, Connection db) throws SQLException {
        String mobile = r.required("mobile");
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(10000, 100000));
        String text;
        switch (language(r.param("lang"))) {
            case "en": text = "Mr.Stone verification code: " + code; break;
            case "ru": text = "Код подтверждения Mr.Stone: " + code; break;
            case "ar": text = "رمز التحقق من السيد ستون: " + code; break;
            default: text = "کد تایید آقای سنگ: " + code;
        }
        insert(db, "INSERT INTO outbox (channel, recipient, body) VALUES ('sms', ?, ?)", mobile, text);
        return status200();
    }

    static Object addFcmToken(Request r, Connection db) throws SQLException {
        int userId = r.requiredInt("userId");
        String token = r.required("fcm_token");
        if (update(db, "UPDATE users SET fcm_token = ?, updated_at = NOW() WHERE id = ?", token, userId) == 0)
            throw new HttpError(404, "no such user");
        return status200();
    }

    /** Stores the user (a number registered before is updated) and answers it with its id. */
    static Object registerUser(Request r, Connection db) throws SQLException {
        if (r.json == null)
            throw new HttpError(400, "a JSON body is needed");
        String name = jsonString(r.json, "name");
        String phone = jsonString(r.json, "phone");
        if (name == null || name.isEmpty() || phone == null || phone.isEmpty())
            throw new HttpError(400, "name and phone are needed");
        String ostan = jsonString(r.json, "ostan");
        String description = jsonString(r.json, "description");
        String password = jsonString(r.json, "password");
        String type = jsonString(r.json, "type");
        int userType = type == null ? 0 : StandInServer.toInt("type", type);
        String lang = language(jsonString(r.json, "language"));

        // the name and state the user typed stand in every language's column
        Map<String, Object> existing = row(db, "SELECT id FROM users WHERE phone = ? AND type = ? ORDER BY id LIMIT 1", phone, userType);
        int id;
        if (existing != null) {
            id = ((Long) existing.get("id")).intValue();
            update(db, "UPDATE users SET fa_name = ?, en_name = ?, ru_name = ?, ar_name = ?, "
                            + "fa_ostan = ?, en_ostan = ?, ru_ostan = ?, ar_ostan = ?, description = ?, "
                            + "password = COALESCE(?, password), language = ?, updated_at = NOW() WHERE id = ?",
                    name, name, name, name, ostan, ostan, ostan, ostan, description, password, lang, id);
        } else {
            id = (int) insert(db, "INSERT INTO users (fa_name, en_name, ru_name, ar_name, phone, "
                            + "fa_ostan, en_ostan, ru_ostan, ar_ostan, description, status, type, password, language) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, ?, ?, ?)",
                    name, name, name, name, phone, ostan, ostan, ostan, ostan, description, userType, password, lang);
        }
        return answerUser(db, id);
    }

    /** 401 when the old password is wrong. */
    static Object updatePassword(Request r, Connection db) throws SQLException {
        int id = r.requiredInt("id");
        String password = r.required("password");
        String newPassword = r.required("new_password");
        Map<String, Object> user = user(db, id);
        if (!password.equals(user.get("password")))
            throw new HttpError(401, "wrong password");
        update(db, "UPDATE users SET password = ?, updated_at = NOW() WHERE id = ?", newPassword, id);
        return answerUser(db, id);
    }

    /** The live ads, newest first; the town columns go by the names Model.Ads reads. */
    static Object newAds(Request r, Connection db) throws SQLException {
        Map<String, Object> page = page(r, db, PER_PAGE,
                "SELECT COUNT(*) FROM ads WHERE " + LIVE_ADS,
                "SELECT * FROM ads WHERE " + LIVE_ADS + " ORDER BY created_at DESC, id DESC");
        for (Map<String, Object> ad : data(page)) {
            for (String lang : LANGUAGES)
                ad.put(lang + "_shahrakSanati", ad.remove(lang + "_shahrak"));
        }
        return page;
    }

    /** The products of live ads, newest first, as Model.ProductNews reads them. */
    static Object newProducts(Request r, Connection db) throws SQLException {
        String lang = "fa";
        String userId = r.param("userId");
        if (userId != null) {
            Map<String, Object> user = row(db, "SELECT language FROM users WHERE id = ?", StandInServer.toInt("userId", userId));
            if (user != null)
                lang = language((String) user.get("language"));
        }
        Map<String, Object> page = page(r, db, PER_PAGE,
                "SELECT COUNT(*) FROM products INNER JOIN ads ON products.ads_id = ads.id WHERE " + LIVE_ADS,
                "SELECT products.*, ads." + lang + "_senfiName AS ads_name FROM products "
                        + "INNER JOIN ads ON products.ads_id = ads.id WHERE " + LIVE_ADS
                        + " ORDER BY products.created_at DESC, products.id DESC");
        for (Map<String, Object> product : data(page)) {
            for (String l : LANGUAGES)
                product.put(l + "_description", product.get(l + "_tozih"));
        }
        return page;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> data(Map<String, Object> page) {
        return (List<Map<String, Object>>) page.get("data");
    }

    static final String SINCE = "COALESCE((SELECT visited_at FROM visits WHERE user_id = ? AND kind = ?), '1000-01-01')";

    /** For each kind, what is newer than the user's last visit of it (everything, before any visit). */
    static Object newsCount(Request r, Connection db) throws SQLException {
        int userId = r.requiredInt("user_id");
        Map<String, Object> answer = new LinkedHashMap<>();
        String ads = "SELECT COUNT(*) FROM ads WHERE " + LIVE_ADS + " AND type = ? AND created_at > " + SINCE;
        answer.put("new_product_count", count(db, "SELECT COUNT(*) FROM products INNER JOIN ads ON products.ads_id = ads.id WHERE "
                + LIVE_ADS + " AND products.created_at > " + SINCE, userId, "products"));
        answer.put("new_factory_count", count(db, ads, 1, userId, "ads"));
        answer.put("new_mine_count", count(db, ads, 2, userId, "ads"));
        answer.put("new_storehouse_count", count(db, ads, 3, userId, "ads"));
        String proposals = "SELECT COUNT(*) FROM proposals WHERE display = 1 AND type = ? AND created_at > " + SINCE;
        answer.put("new_sang_vip_count", count(db, proposals, 0, userId, "sang_vip"));
        answer.put("new_koop_vip_count", count(db, proposals, 2, userId, "koop_vip"));
        answer.put("private_count", count(db, "SELECT COUNT(*) FROM private_messages WHERE user_id = ? AND is_admin = 1 AND created_at > "
                + SINCE, userId, userId, "private_message"));
        answer.put("public_message", count(db, "SELECT COUNT(*) FROM public_messages WHERE created_at > " + SINCE, userId, "public_message"));
        return answer;
    }

    static void visit(Connection db, int userId, String kind) throws SQLException {
        update(db, "INSERT INTO visits (user_id, kind, visited_at) VALUES (?, ?, NOW()) "
                + "ON DUPLICATE KEY UPDATE visited_at = NOW()", userId, kind);
    }

    /** Records a visit of a kind: ads, products, sang_vip, koop_vip, public_message or private_message. */
    static Object newsUpdate(Request r, Connection db) throws SQLException {
        int userId = r.requiredInt("user_id");
        String kind = r.required("type");
        if (!KINDS.contains(kind))
            throw new HttpError(400, "type is one of " + KINDS);
        user(db, userId);
        visit(db, userId, kind);
        return status200();
    }

    /** Newest first; reading them counts as the user's visit of the public messages. */
    static Object publicMessages(Request r, Connection db) throws SQLException {
        Map<String, Object> page = page(r, db, PER_PAGE, "SELECT COUNT(*) FROM public_messages",
                "SELECT id, title, message, created_at FROM public_messages ORDER BY created_at DESC, id DESC");
        String userId = r.param("userId");
        if (userId != null && row(db, "SELECT id FROM users WHERE id = ?", StandInServer.toInt("userId", userId)) != null)
            visit(db, StandInServer.toInt("userId", userId), "public_message");
        Map<String, Object> answer = status200();
        answer.put("messages", page);
        return answer;
    }

    /** The user's conversation with the admins, newest first; reading it marks the admins' messages seen. */
    static Object privateMessages(Request r, Connection db) throws SQLException {
        int userId = r.requiredInt("userId");
        user(db, userId);
        Map<String, Object> page = page(r, db, PER_PAGE, "SELECT COUNT(*) FROM private_messages WHERE user_id = ?",
                "SELECT id, user_id, message, is_admin, user_seen, created_at FROM private_messages WHERE user_id = ? "
                        + "ORDER BY created_at DESC, id DESC", userId);
        update(db, "UPDATE private_messages SET user_seen = 1 WHERE user_id = ? AND is_admin = 1", userId);
        visit(db, userId, "private_message");
        Map<String, Object> answer = status200();
        answer.put("messages", page);
        return answer;
    }

    static Object storePrivateMessage(Request r, Connection db) throws SQLException {
        int userId = r.requiredInt("userId");
        String message = r.required("pm");
        user(db, userId);
        long id = insert(db, "INSERT INTO private_messages (user_id, message, is_admin, user_seen) VALUES (?, ?, 0, 1)", userId, message);
        Map<String, Object> answer = status200();
        answer.put("message", row(db, "SELECT id, user_id, message, is_admin, user_seen, created_at FROM private_messages WHERE id = ?", id));
        return answer;
    }

    static Map<String, Object> projectJson(Connection db, Map<String, Object> project) throws SQLException {
        project.put("images", rows(db, "SELECT id, path FROM project_images WHERE project_id = ? ORDER BY id", project.get("id")));
        return project;
    }

    static Object projects(Request r, Connection db) throws SQLException {
        int adsId = r.requiredInt("adsId");
        if (row(db, "SELECT id FROM ads WHERE id = ?", adsId) == null)
            throw new HttpError(404, "no such ad");
        List<Map<String, Object>> projects = rows(db, "SELECT id, ads_id, name, description, created_at FROM projects WHERE ads_id = ? ORDER BY id", adsId);
        for (Map<String, Object> project : projects)
            projectJson(db, project);
        Map<String, Object> answer = status200();
        answer.put("projects", projects);
        return answer;
    }

    static Object project(Request r, Connection db) throws SQLException {
        Map<String, Object> project = row(db, "SELECT id, ads_id, name, description, created_at FROM projects WHERE id = ?",
                r.requiredInt("projectId"));
        if (project == null)
            throw new HttpError(404, "no such project");
        Map<String, Object> answer = status200();
        answer.put("project", projectJson(db, project));
        return answer;
    }

    static Object order(Request r, Connection db) throws SQLException {
        int priceListId = r.requiredInt("pricelist_id");
        String metrazh = r.required("metrazh");
        int userId = r.requiredInt("user_id");
        if (row(db, "SELECT id FROM price_lists WHERE id = ?", priceListId) == null)
            throw new HttpError(404, "no such price list");
        user(db, userId);
        insert(db, "INSERT INTO orders (pricelist_id, user_id, metrazh, description) VALUES (?, ?, ?, ?)",
                priceListId, userId, metrazh, r.param("description"));
        return status200();
    }

    /** No push service is here: the notice to the factories goes to the outbox. */
    static Object sendNotification(Request r, Connection db) throws SQLException {
        insert(db, "INSERT INTO outbox (channel, recipient, body) VALUES ('push', 'factories', ?)", r.required("message"));
        return status200();
    }

    /** Live ads that have a VR tour, paged; `name` searches the names of `language` (fa, en, ru, ar). */
    static Object showVr(Request r, Connection db) throws SQLException {
        String where = "WHERE " + LIVE_ADS + " AND ads.VR IS NOT NULL AND ads.VR <> ''";
        String name = r.param("name");
        String select = "SELECT id, fa_senfiName, en_senfiName, ru_senfiName, ar_senfiName, VR FROM ads ";
        if (name == null)
            return page(r, db, PER_PAGE, "SELECT COUNT(*) FROM ads " + where, select + where + " ORDER BY position, id");
        where += " AND ads." + language(r.param("language")) + "_senfiName LIKE ?";
        String like = "%" + name.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return page(r, db, PER_PAGE, "SELECT COUNT(*) FROM ads " + where, select + where + " ORDER BY position, id", like);
    }
}
