// Small working replacement of the app's API server: captcha, accounts, login tokens, password reset, profile, avatar upload and email.
package org.zalrano.comic.server;

import com.google.gson.JsonObject;

import org.zalrano.comic.server.ApiServer.ApiError;
import org.zalrano.comic.server.ApiServer.Errors;
import org.zalrano.comic.server.ApiServer.Request;
import org.zalrano.comic.server.ApiServer.Response;
import org.zalrano.comic.server.Store.Account;
import org.zalrano.comic.server.Store.Session;
import org.zalrano.comic.server.Store.Upload;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

/** Account routes. Body keys are the ones the app's presenters build. */
final class AccountRoutes {

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,}$");
    static final String BAD_LOGIN = "The email or password is incorrect.";
    static final String BAD_CAPTCHA = "The captcha is incorrect.";
    static final int FREE_LOGIN_FAILURES = 3;

    private final ApiServer server;
    private final Store store;

    AccountRoutes(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("GET", "captcha", this::captcha);
        server.route("POST", "account", this::createAccount);
        server.route("GET", "account", req -> ApiServer.data(store.accountJson(account(req))));
        server.route("POST", "auth", this::login);
        server.route("GET", "auth", req -> ApiServer.data(authJson(session(req))));
        server.route("DELETE", "auth", req -> {
            store.sessions.remove(session(req).token);
            return ApiServer.noContent();
        });
        server.route("POST", "account/password/reset/notification", this::resetNotification);
        server.route("POST", "account/password/reset", this::resetPassword);
        server.route("POST", "images", this::upload);
        server.route("PATCH", "account/profile", this::updateProfile);
        server.route("PUT", "account/invitation/acceptation", this::acceptInvitation);
        server.route("POST", "account/email/confirmation/notification", this::confirmationNotification);
        server.route("PUT", "account/email", this::changeEmail);
        server.route("POST", "account/email/confirmation", this::confirmEmail);
    }

    // ---- helpers ----

    private Session session(Request req) {
        Session s = store.session(req.header("Authorization"));
        if (s == null) {
            throw new ApiError(401, "Unauthenticated.");
        }
        return s;
    }

    private Account account(Request req) {
        return store.accounts.get(session(req).accountId);
    }

    private static JsonObject authJson(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("access_token", s.token);
        o.addProperty("expires_in", (int) Math.max(0, (s.expiresAt - System.currentTimeMillis()) / 1000));
        return o;
    }

    private void checkCaptcha(JsonObject body, Errors errors) {
        if (!store.checkCaptcha(ApiServer.str(body, "captcha"))) {
            errors.add("captcha", BAD_CAPTCHA);
        }
    }

    private static void checkPassword(String password, Errors errors) {
        if (password == null || !PASSWORD.matcher(password).matches()) {
            errors.add("password", "The password must be at least 6 letters or digits.");
        }
    }

    // ---- captcha, register, login ----

    private Response captcha(Request req) {
        String[] c = store.newCaptcha();
        JsonObject o = new JsonObject();
        o.addProperty("key", c[0]);
        o.addProperty("blob", "data:image/png;base64," + Base64.getEncoder().encodeToString(Images.captcha(c[1])));
        return ApiServer.data(o);
    }

    /** {"email","password","captcha"}: 201 with the new account. */
    private Response createAccount(Request req) {
        JsonObject body = req.json();
        String email = trim(ApiServer.str(body, "email"));
        String password = ApiServer.str(body, "password");
        Errors errors = new Errors();
        if (email == null || email.isEmpty()) {
            errors.add("email", "The email is required.");
        } else if (!EMAIL.matcher(email).matches()) {
            errors.add("email", "The email is not a valid address.");
        } else if (store.accountByEmail(email) != null) {
            errors.add("email", "The email has already been taken.");
        }
        checkPassword(password, errors);
        checkCaptcha(body, errors);
        errors.check();
        store.useCaptcha(ApiServer.str(body, "captcha"));
        return ApiServer.data(201, store.accountJson(store.newAccount(email, password)));
    }

    /**
     * Authorization "Basic base64(email:password)", body {"captcha"} or empty. After 3 failures in
     * a row for an email a captcha is required (429 without one, 422 for a wrong one).
     */
    private Response login(Request req) {
        String auth = req.header("Authorization");
        String email = null, password = null;
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    email = pair.substring(0, colon).trim();
                    password = pair.substring(colon + 1);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (email == null) {
            throw new ApiError(401, BAD_LOGIN);
        }
        String key = email.toLowerCase(), captcha = null;
        if (store.loginFailures.getOrDefault(key, 0) >= FREE_LOGIN_FAILURES) {
            captcha = ApiServer.str(req.json(), "captcha");
            if (captcha == null || captcha.trim().isEmpty()) {
                throw new ApiError(429, "Too many failed attempts: captcha required.");
            }
            Errors errors = new Errors();
            if (!store.checkCaptcha(captcha)) {
                errors.add("captcha", BAD_CAPTCHA);
            }
            errors.check();
        }
        Account a = store.accountByEmail(email);
        if (a == null || !a.password.equals(password)) {
            store.loginFailures.merge(key, 1, Integer::sum);
            throw new ApiError(401, BAD_LOGIN);
        }
        store.loginFailures.remove(key);
        if (captcha != null) {
            store.useCaptcha(captcha);
        }
        a.devices.add(req.deviceId());
        return ApiServer.data(authJson(store.newSession(a)));
    }

    // ---- password reset ----

    /** {"email","captcha"}: mails a reset code to a known email. */
    private Response resetNotification(Request req) {
        JsonObject body = req.json();
        String email = trim(ApiServer.str(body, "email"));
        Errors errors = new Errors();
        checkCaptcha(body, errors);
        Account a = store.accountByEmail(email);
        if (a == null) {
            errors.add("email", "No account uses this email.");
        }
        errors.check();
        store.useCaptcha(ApiServer.str(body, "captcha"));
        store.resetCodes.put(a.email.toLowerCase(), store.mailCode(a.email, "Reset your password",
                "Someone asked to reset the password of your comic reader account."));
        return ApiServer.data(ApiServer.message("The code has been sent."));
    }

    /** {"email","password","captcha","authentication_code"}: sets a new password. */
    private Response resetPassword(Request req) {
        JsonObject body = req.json();
        String email = trim(ApiServer.str(body, "email"));
        String password = ApiServer.str(body, "password");
        String code = trim(ApiServer.str(body, "authentication_code"));
        Errors errors = new Errors();
        checkCaptcha(body, errors);
        Account a = store.accountByEmail(email);
        if (a == null) {
            errors.add("email", "No account uses this email.");
        } else if (code == null || !code.equals(store.resetCodes.get(a.email.toLowerCase()))) {
            errors.add("authentication_code", "The code is incorrect.");
        }
        checkPassword(password, errors);
        errors.check();
        store.useCaptcha(ApiServer.str(body, "captcha"));
        a.password = password;
        store.resetCodes.remove(a.email.toLowerCase());
        store.loginFailures.remove(a.email.toLowerCase());
        store.dropSessions(a);
        return ApiServer.data(ApiServer.message("The password has been reset."));
    }

    // ---- profile ----

    /** Multipart with a "file" part: stores the picture and answers its ImageBean. */
    private Response upload(Request req) {
        Account a = account(req);
        byte[] file = Images.multipartFile(req.header("Content-Type"), req.body, "file");
        if (file == null || file.length == 0) {
            Errors errors = new Errors();
            errors.add("file", "A picture file is required.");
            errors.check();
        }
        int[] size = Images.size(file);
        Upload u = new Upload();
        u.id = store.newUploadId();
        u.owner = a.id;
        u.bytes = file;
        u.contentType = Images.contentType(file);
        u.bean = new JsonObject();
        u.bean.addProperty("id", u.id);
        u.bean.addProperty("color", "#CCCCCC");
        u.bean.addProperty("width", size[0]);
        u.bean.addProperty("height", size[1]);
        store.uploads.put(u.id, u);
        return ApiServer.data(201, u.bean);
    }

    /** {"name"?, "avatar_image_id"?}: name 4-16 characters, avatar one of the account's uploads. */
    private Response updateProfile(Request req) {
        Account a = account(req);
        JsonObject body = req.json();
        String name = trim(ApiServer.str(body, "name"));
        String avatar = trim(ApiServer.str(body, "avatar_image_id"));
        Errors errors = new Errors();
        if (name != null && (name.length() < 4 || name.length() > 16)) {
            errors.add("name", "The name must be 4 to 16 characters.");
        }
        if (avatar != null) {
            Upload u = store.uploads.get(avatar);
            if (u == null || !u.owner.equals(a.id)) {
                errors.add("avatar_image_id", "The avatar must be an uploaded picture.");
            }
        }
        errors.check();
        if (name != null) {
            a.name = name;
        }
        if (avatar != null) {
            a.avatarId = avatar;
        }
        return ApiServer.data(store.accountJson(a));
    }

    /** {"friend_code"}: another account's friend code, accepted once, with a confirmed email. */
    private Response acceptInvitation(Request req) {
        Account a = account(req);
        if (!a.confirmed) {
            throw new ApiError(403, "Please confirm your email before accepting an invitation.");
        }
        String code = trim(ApiServer.str(req.json(), "friend_code"));
        Account inviter = store.accountByFriendCode(code);
        Errors errors = new Errors();
        if (a.inviterId != null) {
            errors.add("friend_code", "An invitation has already been accepted.");
        } else if (code == null || code.isEmpty()) {
            errors.add("friend_code", "The friend code is required.");
        } else if (inviter == null) {
            errors.add("friend_code", "The friend code does not exist.");
        } else if (inviter == a) {
            errors.add("friend_code", "You cannot use your own friend code.");
        }
        errors.check();
        a.inviterId = inviter.id;
        return ApiServer.data(store.accountJson(a));
    }

    // ---- email ----

    private void mailConfirmation(Account a) {
        store.confirmCodes.put(a.id, store.mailCode(a.email, "Confirm your email",
                "Please confirm the email of your comic reader account."));
    }

    /** {"captcha"}: mails a confirmation code to the account's email. */
    private Response confirmationNotification(Request req) {
        Account a = account(req);
        JsonObject body = req.json();
        Errors errors = new Errors();
        checkCaptcha(body, errors);
        errors.check();
        store.useCaptcha(ApiServer.str(body, "captcha"));
        mailConfirmation(a);
        return ApiServer.data(ApiServer.message("The confirmation code has been sent."));
    }

    /** {"email","password","captcha"}: a new, unconfirmed email; a code is mailed to it. */
    private Response changeEmail(Request req) {
        Account a = account(req);
        JsonObject body = req.json();
        String email = trim(ApiServer.str(body, "email"));
        Errors errors = new Errors();
        checkCaptcha(body, errors);
        if (!a.password.equals(ApiServer.str(body, "password"))) {
            errors.add("password", "The password is incorrect.");
        }
        Account owner = store.accountByEmail(email);
        if (email == null || !EMAIL.matcher(email).matches()) {
            errors.add("email", "The email is not a valid address.");
        } else if (owner != null && owner != a) {
            errors.add("email", "The email has already been taken.");
        }
        errors.check();
        store.useCaptcha(ApiServer.str(body, "captcha"));
        a.email = email;
        a.confirmed = false;
        mailConfirmation(a);
        return ApiServer.data(store.accountJson(a));
    }

    /** {"authentication_code","captcha"}: the last mailed code confirms the email. */
    private Response confirmEmail(Request req) {
        Account a = account(req);
        JsonObject body = req.json();
        String code = trim(ApiServer.str(body, "authentication_code"));
        Errors errors = new Errors();
        checkCaptcha(body, errors);
        if (code == null || !code.equals(store.confirmCodes.get(a.id))) {
            errors.add("authentication_code", "The code is incorrect.");
        }
        errors.check();
        store.useCaptcha(ApiServer.str(body, "captcha"));
        a.confirmed = true;
        store.confirmCodes.remove(a.id);
        return ApiServer.data(store.accountJson(a));
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
