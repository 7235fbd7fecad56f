// Stand-in for the app's backend, for tests and the local start: not the real server.
// Sign-in (password, two-factor code, update offer), password change, the users of a shared
// account, and what a signed-in device sends besides orders: contact messages, locations, uploads.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import static backend.Store.a;
import static backend.Store.b;
import static backend.Store.s;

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

    /** Offered when the client is older than the latest version and the user is flagged for it; mandatory below the minimum. */
    private JsonObject availableUpdate(JsonObject user, String version, String lang) {
        JsonObject app = store.data.getAsJsonObject("app");
        boolean mandatory = compare(version, s(app, "minimumVersion")) < 0;
        if (!mandatory && !(b(user, "offerUpdate") && compare(version, s(app, "latestVersion")) < 0)) return null;
        JsonObject u = new JsonObject();
        u.addProperty("title", store.t("UpdateAvailableTitle", lang, s(app, "latestVersion")));
        u.addProperty("description", store.t(mandatory ? "UpdateMandatoryText" : "UpdateAvailableText", lang, version, s(app, "latestVersion")));
        u.addProperty("mandatory", mandatory);
        u.addProperty("url", s(app, "updateUrl"));
        return u;
    }

    /** Compares dotted versions number by number ("3.15.10" > "3.9.2"); a missing version counts as oldest. */
    static int compare(String a, String b) {
        String[] x = a.isBlank() ? new String[]{"0"} : a.trim().split("\\."), y = b.isBlank() ? new String[]{"0"} : b.trim().split("\\.");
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
        JsonObject o = new JsonObject();
        o.addProperty("userId", s(user, "id"));
        o.addProperty("message", store.t("VerificationCodeSent", lang, "*** " + phone.substring(Math.max(0, phone.length() - 4))));
        o.addProperty("expiresAt", c.expiresAt);
        return o;
    }

    /** Opens a session: the user's app settings, a fresh token, and the user as a JSON string. */
    private JsonObject loginInfo(JsonObject user, String lang, String appCode) {
        String token = Store.token();
        store.sessions.put(token, new Store.Session(token, user, lang, appCode));
        JsonObject settings = store.settings(user);
        JsonObject me = user.getAsJsonObject("me").deepCopy();
        me.addProperty("id", s(user, "id"));
        me.addProperty("isFirstLogin", store.firstLogin.contains(s(user, "id")));
        me.addProperty("isMultiUserAccount", a(user, "usersWithoutAccount").size() > 0);
        if (!me.has("salesAreaCodes")) me.add("salesAreaCodes", new JsonArray());
        JsonObject info = new JsonObject();
        info.add("appSettings", settings);
        info.addProperty("accessToken", token);
        info.addProperty("me", BackendServer.GSON.toJson(me));
        return info;
    }

    /** POST Account/generateNewAuthCode {userId, ...}: only while a login waits for its code. */
    private Reply newCode(Req r) {
        JsonObject in = r.json();
        String lang = Store.lang(s(in, "language"));
        JsonObject user = store.userById(s(in, "userId"));
        if (user == null || !store.challenges.containsKey(s(user, "id"))) return Reply.fail(store.t("NoPendingVerification", lang));
        JsonObject body = new JsonObject();
        body.add("twoFactorChallenge", challenge(user, lang));
        return Reply.ok(body);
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
        JsonObject body = new JsonObject();
        body.add("loginInfo", loginInfo(user, lang, s(in, "appCode")));
        return Reply.ok(body);
    }

    /** POST Account/changepassword {oldPassword, newPassword}; also ends the first-login state. */
    private Reply changePassword(Req r) {
        JsonObject in = r.json();
        String lang = r.session.lang(), id = r.session.userId();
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
        return Reply.ok(a(r.session.user(), "usersWithoutAccount").deepCopy());
    }

    /** POST contact {name, subject, message, email, language, appCode, clientType}. */
    private Reply contact(Req r) {
        JsonObject in = r.json();
        String lang = r.session.lang();
        for (String[] f : new String[][]{{"name", "NameCanNotBeEmpty"}, {"email", "EmailAddressCanNotBeEmpty"},
                {"subject", "SubjectCanNotBeEmpty"}, {"message", "MessageCanNotBeEmpty"}}) {
            if (s(in, f[0]).isBlank()) throw new ApiError(400, store.t(f[1], lang));
        }
        if (!s(in, "email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, store.t("EmailAddressIsInWrongFormat", lang));
        JsonObject msg = in.deepCopy();
        msg.addProperty("id", store.contactMessages.size() + 1);
        msg.addProperty("userId", r.session.userId());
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
        LocalDateTime at = Store.parseDate(in.get("date"));
        JsonObject loc = new JsonObject();
        loc.addProperty("userId", r.session.userId());
        loc.addProperty("latitude", lat);
        loc.addProperty("longitude", lon);
        loc.addProperty("date", Store.iso(at == null ? LocalDateTime.now() : at));
        store.locations.add(loc);
        return Reply.ok(BackendServer.text("stored"));
    }

    /** POST upload: multipart/form-data with a file part "File" and the parameter optype (1 = order signature). */
    private Reply upload(Req r) {
        String ct = r.contentType;
        int at = ct.toLowerCase().indexOf("boundary=");
        if (!ct.toLowerCase().startsWith("multipart/form-data") || at < 0) throw new ApiError(415, "multipart/form-data expected");
        byte[] boundary = ("--" + ct.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        String optype = "", fileName = null, fileType = null;
        byte[] file = null;
        int pos = indexOf(r.body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < r.body.length && r.body[start] == '-' && r.body[start + 1] == '-') break;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.body, boundary, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF before the boundary belongs to the delimiter
            byte[] content = java.util.Arrays.copyOfRange(r.body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = header(head, "name");
            if ("File".equalsIgnoreCase(name)) {
                file = content;
                fileName = header(head, "filename");
                String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                fileType = type.equals(head) ? "application/octet-stream" : type.trim();
            } else if ("optype".equalsIgnoreCase(name)) {
                optype = new String(content, StandardCharsets.UTF_8).trim();
            }
            pos = next;
        }
        if (file == null) throw new ApiError(400, "The file part \"File\" is missing");
        store.uploads.add(new BackendServer.Upload(r.session.userId(), fileName, fileType, optype, file));
        JsonObject body = new JsonObject();
        body.addProperty("fileName", fileName);
        body.addProperty("size", file.length);
        return Reply.ok("File received", body);
    }

    private static String header(String head, String attribute) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + attribute + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
