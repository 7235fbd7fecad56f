// Stand-in for the app's backend, for tests and the local start: not the real server.
// Sign-in (password, two-factor code, update offer), password change, the users of a shared
// account, and what a signed-in device sends besides orders: contact messages, locations, uploads.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.*;
import java.nio.charset.*;
import java.time.*;
import java.util.regex.*;

import static backend.Store.*;

final class Account {
    private static final int CODE_SECONDS = 180;
    private final Store store;

    private Account(Store store) { this.store = store; }

    static void register(BackendServer server, Store store) {
        Account a = new Account(store);
        server.route("POST", "Account/v2/login", false, a::login);
        server.route("POST", "Account/generateNewAuthCode", false, a::newCode);
        server.route("POST", "Account/verifyTwoFactorAuthToken", false, a::verify);
        server.route("POST", "Account/changepassword", true, a::changePassword);
        server.route("GET", "Account/multiUsers", true, a::multiUsers);
        server.route("POST", "contact", true, a::contact);
        server.route("POST", "locations", true, a::location);
        server.route("POST", "upload", true, a::upload);
    }

    /** POST Account/v2/login {username, password, language, appCode, appType, version, clientType, clientModel}. */
    private Reply login(Req r) {
        JsonObject in = r.json();
        String lang = Store.lang(s(in, "language"));
        String username = s(in, "username").trim();
        if (username.isEmpty() || s(in, "password").isEmpty()) return Reply.fail(store.t("UsernameAndPasswordRequired", lang));
        JsonObject user = store.userByName(username);
        if (user == null || !store.passwords.get(s(user, "id")).equals(s(in, "password"))) {
            return Reply.fail(store.t("WrongUsernameOrPassword", lang));
        }
        JsonObject body = new JsonObject();
        JsonObject update = availableUpdate(user, s(in, "version"), lang);
        if (update != null) {
            body.add("availableUpdate", update);
            // A mandatory update closes the app: no session is opened for an outdated client.
            if (update.get("mandatory").getAsBoolean()) return Reply.ok(body);
        }
        if (!s(user, "phone").isEmpty() && b(user, "twoFactor")) {
            body.add("twoFactorChallenge", challenge(user, lang));
        } else {
            body.add("loginInfo", loginInfo(user, lang, s(in, "appCode")));
        }
        return Reply.ok(body);
    }

    /** Offered when the client is older than the latest version and the user is flagged for it; mandatory below the minimum (the user's own, if set). */
    private JsonObject availableUpdate(JsonObject user, String version, String lang) {
        JsonObject app = store.data.getAsJsonObject("app");
        boolean mandatory = compare(version, s(user.has("minimumVersion") ? user : app, "minimumVersion")) < 0;
        if (!mandatory && !(b(user, "offerUpdate") && compare(version, s(app, "latestVersion")) < 0)) return null;
        return json("title", store.t("UpdateAvailableTitle", lang, s(app, "latestVersion")),
                "description", store.t(mandatory ? "UpdateMandatoryText" : "UpdateAvailableText", lang, version, s(app, "latestVersion")),
                "mandatory", mandatory, "url", s(app, "updateUrl"));
    }

    /** Compares dotted versions number by number ("3.15.10" > "3.9.2"); a missing version counts as oldest. */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Issues a fresh 6-digit code, "sends" it by SMS (the server's log) and keeps it for verification. */
    private JsonObject challenge(JsonObject user, String lang) {
        Store.Challenge c = new Store.Challenge();
        c.code = Store.sixDigits();
        c.expiresAt = Store.now() + CODE_SECONDS;
        store.challenges.put(s(user, "id"), c);
        store.lastAuthCode = c.code;
        String phone = s(user, "phone");
        System.out.println("[SMS to " + phone + "] " + store.t("SmsVerificationText", lang, c.code));
        return json("userId", s(user, "id"), "message", store.t("VerificationCodeSent", lang, "*** " + phone.substring(Math.max(0, phone.length() - 4))),
                "expiresAt", c.expiresAt);
    }

    /** Opens a session: the user's app settings, a fresh token, and the user as a JSON string. */
    private JsonObject loginInfo(JsonObject user, String lang, String appCode) {
        String token = Store.token();
        store.sessions.put(token, new Store.Session(token, user, lang, appCode));
        JsonObject me = user.getAsJsonObject("me").deepCopy();
        me.addProperty("id", s(user, "id"));
        me.addProperty("isFirstLogin", store.firstLogin.contains(s(user, "id")));
        me.addProperty("isMultiUserAccount", a(user, "usersWithoutAccount").size() > 0);
        if (!me.has("salesAreaCodes")) me.add("salesAreaCodes", new JsonArray());
        return json("appSettings", store.settings(user), "accessToken", token, "me", BackendServer.GSON.toJson(me));
    }

    /** POST Account/generateNewAuthCode {userId, ...}: only while a login waits for its code. */
    private Reply newCode(Req r) {
        JsonObject in = r.json();
        String lang = Store.lang(s(in, "language"));
        JsonObject user = store.userById(s(in, "userId"));
        if (user == null || !store.challenges.containsKey(s(user, "id"))) return Reply.fail(store.t("NoPendingVerification", lang));
        return Reply.ok(json("twoFactorChallenge", challenge(user, lang)));
    }

    /** POST Account/verifyTwoFactorAuthToken {authenticationCode, userId, language, appCode}: answers like a login. */
    private Reply verify(Req r) {
        JsonObject in = r.json();
        String lang = Store.lang(s(in, "language"));
        String userId = s(in, "userId");
        Store.Challenge c = store.challenges.get(userId);
        JsonObject user = store.userById(userId);
        if (c == null || user == null) return Reply.fail(store.t("NoPendingVerification", lang));
        if (Store.now() > c.expiresAt) return Reply.fail(store.t("VerificationCodeExpired", lang));
        if (!c.code.equals(s(in, "authenticationCode").trim())) {
            if (++c.attempts >= 5) store.challenges.remove(userId);
            return Reply.fail(store.t("InvalidVerificationCode", lang));
        }
        store.challenges.remove(userId);
        return Reply.ok(json("loginInfo", loginInfo(user, lang, s(in, "appCode"))));
    }

    /** POST Account/changepassword {oldPassword, newPassword}; also ends the first-login state. */
    private Reply changePassword(Req r) {
        JsonObject in = r.json();
        String lang = r.session().lang(), id = r.session().userId();
        String newPassword = s(in, "newPassword").trim();
        if (!store.passwords.get(id).equals(s(in, "oldPassword"))) return Reply.fail(store.t("OldPasswordIsWrong", lang));
        if (newPassword.length() < 6) return Reply.fail(store.t("NewPasswordTooShort", lang, 6));
        if (newPassword.equals(s(in, "oldPassword"))) return Reply.fail(store.t("NewPasswordMustDiffer", lang));
        store.passwords.put(id, newPassword);
        store.firstLogin.remove(id);
        return Reply.ok(store.t("PasswordChanged", lang), BackendServer.text(id));
    }

    /** GET Account/multiUsers: the people who share this account, [{id, code, name}]. */
    private Reply multiUsers(Req r) {
        return Reply.ok(a(r.session().user(), "usersWithoutAccount").deepCopy());
    }

    /** POST contact {name, subject, message, email, language, appCode, clientType}. */
    private Reply contact(Req r) {
        JsonObject in = r.json();
        String lang = r.session().lang();
        for (String[] f : new String[][]{{"name", "NameCanNotBeEmpty"}, {"email", "EmailAddressCanNotBeEmpty"},
                {"subject", "SubjectCanNotBeEmpty"}, {"message", "MessageCanNotBeEmpty"}}) {
            if (s(in, f[0]).isBlank()) throw new ApiError(400, store.t(f[1], lang));
        }
        if (!s(in, "email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, store.t("EmailAddressIsInWrongFormat", lang));
        JsonObject msg = in.deepCopy();
        msg.addProperty("id", store.contactMessages.size() + 1);
        msg.addProperty("userId", r.session().userId());
        msg.addProperty("receivedAt", Store.iso(LocalDateTime.now()));
        store.contactMessages.add(msg);
        return Reply.ok(store.t("ContactMessageReceived", lang), BackendServer.text(String.valueOf(store.contactMessages.size())));
    }

    /** POST locations {latitude, longitude, date}: a device position for the user's track. */
    private Reply location(Req r) {
        JsonObject in = r.json();
        double lat = Store.d(in, "latitude"), lon = Store.d(in, "longitude");
        if (!in.has("latitude") || !in.has("longitude") || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new ApiError(400, "latitude and longitude are required and must be valid coordinates");
        }
        LocalDateTime at = parseDate(in.get("date"));
        store.locations.add(json("userId", r.session().userId(), "latitude", lat, "longitude", lon, "date", iso(at == null ? LocalDateTime.now() : at)));
        return Reply.ok(BackendServer.text("stored"));
    }

    /** POST upload: multipart/form-data with a file part "File" and the parameter optype (1 = order signature). */
    private Reply upload(Req r) {
        Matcher boundary = Pattern.compile("(?i)multipart/form-data;.*boundary=\"?([^\";]+)").matcher(r.contentType());
        if (!boundary.find()) throw new ApiError(415, "multipart/form-data expected");
        // ISO-8859-1 maps bytes to chars one to one: the parts are cut as text and turned back into bytes.
        String optype = "", fileName = null, fileType = null;
        byte[] file = null;
        for (String part : new String(r.body(), StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = new String(part.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2)); // less the CRLF before the next boundary
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head), type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            Matcher filename = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (name.group(1).equalsIgnoreCase("optype")) optype = content.trim();
            if (name.group(1).equalsIgnoreCase("File")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
                fileName = filename.find() ? filename.group(1) : "upload";
                fileType = type.find() ? type.group(1) : "application/octet-stream";
            }
        }
        if (file == null) throw new ApiError(400, "The file part \"File\" is missing");
        store.uploads.add(new BackendServer.Upload(r.session().userId(), fileName, fileType, optype, file));
        return Reply.ok("File received", json("fileName", fileName, "size", file.length));
    }
}
