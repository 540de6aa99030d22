/*
 * Stand-in for the app's JSON backend (https://<api host>/slim/...), which can't be had.
 * A small working replacement written from the app's callers (Utils/ApiHelper, Utils/UserApi and
 * each caller's onCompleteListener): every reply is computed from the request, the session and
 * the made-up data set in stubs/backend/data.json, loaded fresh on each start(). It runs inside
 * the test JVM: HTTPS on 127.0.0.1:443 with the certificate in stubs/backend/standin.p12; the test
 * JVM's hosts file maps the app's API hosts to 127.0.0.1 and trusts that certificate.
 * No hook makes a user ACTIVE: only updateuserexpirydateinapppurchase_android/ with purchase data.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String SESSION_COOKIE = "PHPSESSID";
    private static final String SESSION_EXPIRED = "Session expired,please login again.";
    private static final String SITE = "https://www.jobboard.example";
    /** Alert detail keys, in the order AppUtils.getAlertMap reads them. */
    private static final String[] ALERT_KEYS = {"with_all_these_words", "with_the_exact_phrase",
            "with_at_least_one_of_these_phrase_one", "with_at_least_one_of_these_phrase_two",
            "with_at_least_one_of_these_phrase_three", "with_none_of_these_words", "with_this_words_in_title",
            "company_search", "job_type_ids", "employer_type_ids", "practice_area_ids",
            "legal_staff_positions_department_ids", "show_recruiter_jobs", "show_refreshed_jobs",
            "locationstr_or_zip", "radius", "multi_locations_region_ids", "select_country", "min_exp", "max_exp",
            "job_found_by_law_crossing", "no_of_result"};

    private final HttpsServer server;
    private final ExecutorService pool;
    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 5001;

    private final JsonObject data;
    private final Map<String, JsonObject> locations = new LinkedHashMap<>();
    private final Map<String, JsonObject> firms = new LinkedHashMap<>();
    private final Map<String, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<String, JsonObject> practiceAreas = new LinkedHashMap<>();
    private final Map<String, String> practiceParent = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    /** session id -> e-mail of the signed-in user ("" when none). */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Set<String>> readNotifications = new HashMap<>();
    private final Map<String, Set<String>> visitorFollows = new HashMap<>();
    /** Things the app sends that nothing reads back: visitor applications, captured e-mails, contact messages. */
    private final List<JsonObject> inbox = new ArrayList<>();

    private BackendServer() throws Exception {
        String dir = System.getProperty("user.dir") + "/stubs/backend/";
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dir + "data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        index();

        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "standin.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // the address the test JVM's hosts file gives the app's API host (127.0.0.1 unless another hosts file is set)
        server = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName("server.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/slim/", this::exchange);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on port 443 of the API host's address over a fresh copy of data.json. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Read-only copy of a user's stored record, with the computed userState. */
    public synchronized JsonObject user(String email) {
        JsonObject u = users.get(email.toLowerCase(Locale.US));
        if (u == null) return null;
        JsonObject copy = u.deepCopy();
        copy.addProperty("userState", state(u));
        return copy;
    }

    /** Read-only copy of what the app sent that nothing reads back (visitor applications, captured e-mails, contact messages). */
    public synchronized JsonArray inbox() {
        JsonArray copy = new JsonArray();
        inbox.forEach(m -> copy.add(m.deepCopy()));
        return copy;
    }

    /** Read-only copy of what savedevicedetails/ last stored for a device id, or null. */
    public synchronized JsonObject device(String deviceId) {
        JsonObject d = devices.get(deviceId);
        return d == null ? null : d.deepCopy();
    }

    // ---------------------------------------------------------------- data set

    private void index() {
        for (JsonElement e : data.getAsJsonArray("locations")) locations.put(s(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("firms")) firms.put(s(e, "firmid"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("jobs")) jobs.put(s(e, "jobid"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("practiceareas")) indexPracticeArea(e.getAsJsonObject(), null);
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("at", started - r.get("age").getAsLong() * DAY);
            reviews.add(r);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            for (String list : new String[]{"alerts", "logs", "hotlist", "viewed", "applied", "excluded", "files", "followed"})
                if (!u.has(list)) u.add(list, new JsonArray());
            if (!u.has("profile")) u.add("profile", new JsonObject());
            if (!u.has("signature")) u.addProperty("signature", "");
            if (u.has("expires")) u.addProperty("expires", started + u.get("expires").getAsLong() * DAY);
            for (JsonElement l : u.getAsJsonArray("logs"))
                l.getAsJsonObject().addProperty("at", started - l.getAsJsonObject().get("age").getAsLong() * DAY);
            for (JsonElement a : u.getAsJsonArray("alerts")) a.getAsJsonObject().add("detail", alertDetail(a.getAsJsonObject().getAsJsonObject("detail")));
            users.put(s(u, "email").toLowerCase(Locale.US), u);
        }
    }

    private void indexPracticeArea(JsonObject node, String parent) {
        practiceAreas.put(s(node, "id"), node);
        if (parent != null) practiceParent.put(s(node, "id"), parent);
        if (node.has("children"))
            for (JsonElement c : node.getAsJsonArray("children")) indexPracticeArea(c.getAsJsonObject(), s(node, "id"));
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private JsonObject loc(JsonObject o) {
        return locations.get(s(o, "loc"));
    }

    private String locName(JsonObject loc) {
        return s(loc, "city") + ", " + s(loc, "st");
    }

    private String country(JsonObject loc) {
        return s(data.getAsJsonObject("countries"), s(loc, "countryid"));
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private String nameOf(String listName, String id) {
        for (JsonObject o : list(listName)) if (s(o, "id").equals(id)) return s(o, "name");
        return "";
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) {
        try {
            String sid = null;
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null)
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) sid = kv[1];
                }
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject q = new JsonObject();
            if (text.startsWith("{")) {
                try {
                    q = new JsonParser().parse(text).getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: treated as an empty request
                }
            }
            String endpoint = ex.getRequestURI().getPath().substring("/slim/".length());
            JsonElement reply;
            int code = 200;
            synchronized (this) {
                if (sid == null || !sessions.containsKey(sid)) {
                    byte[] b = new byte[16];
                    random.nextBytes(b);
                    sid = hex(b);
                    sessions.put(sid, "");
                    ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
                }
                reply = handle(endpoint, q, sid);
                if (reply == null) {
                    code = 404;
                    reply = no("Unknown endpoint " + endpoint);
                }
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the response was already under way
            }
        } finally {
            ex.close();
        }
    }

    private JsonElement handle(String endpoint, JsonObject q, String sid) {
        JsonObject u = users.get(sessions.get(sid));
        switch (endpoint) {
            // account
            case "userlogin/": return userlogin(q, sid);
            case "usercreate/": return usercreate(q, sid);
            case "signupfirststep/": return signupfirststep(q);
            case "userprofileupdate/": return userprofileupdate(q, u);
            case "forgotpassword/": return forgotpassword(q);
            case "changemypassword/": return changemypassword(q, u);
            case "getmyaccount/": return getmyaccount(q, u);
            case "getlogout/": sessions.put(sid, ""); return obj("success", "ok", "message", "You have been logged out.");
            case "checksession/": return u == null ? no("No active session.")
                    : obj("success", "Yes", "session", obj("SEEKER_USERFULLNAME", fullName(u)));
            case "savedevicedetails/": devices.put(p(q, "device_id"), q); return obj("success", "ok", "session_id", sid);
            case "updateuserexpirydateinapppurchase_android/": return purchaseUpdate(q, u);
            case "usercreate_paid/": return usercreatePaid(q, u);
            // jobs
            case "getjobsearchresult_new/": return search(q, false, u);
            case "getadvancedjobsearchresult_new/": return search(q, true, u);
            case "getjobdetail/": return jobdetail(q, u);
            case "similarjobs/": return similarjobs(q);
            case "relatedsilos/": return relatedsilos(q);
            case "getallparam_new/": return allparams();
            case "savejobalert/": return savejobalert(q, u);
            case "myjobalerts_new/": return myjobalerts(q, u);
            case "getjobsfromsentjobalertlogbyjaid/": return alertlog(q, u);
            case "mymessagecenterlist/": return messagecenter(q, u);
            case "jobrecommadation/": return recommendations(u);
            case "myhotlist/": return hotlist(q, u);
            case "myoutbox/": return outbox(u);
            case "myexcludelist/": return excludelist(q, u);
            case "applyjob/": return applyjob(q, u);
            case "visitorapplyjob/": return visitorapply(q);
            case "getemailcapture/": return emailcapture(q);
            // files
            case "resumeupload/": return resumeupload(q, u);
            case "myresumelist/": return resumelist(q, u);
            case "getresumecontent/": return resumecontent(q, u);
            case "getcoverlettercontent/": return coverlettercontent(q, u);
            case "mysignature/": return signature(q, u);
            // firms, salaries, articles
            case "getlawfirmdata/": return firmlist(q);
            case "getlawfirmpastatecity/": return firmfilters();
            case "getlawfirmprofiledata/": return firmprofile(q, u);
            case "followlawfirm/": return follow(q);
            case "write-a-review/": return writereview(q, u);
            case "getrecruiterrankingdata/": return rankings(q);
            case "populararticlesandlawfirmsreview/": return popular();
            case "getsalarydata/": return salaries(q);
            case "getarticlelist/": return articles(q);
            case "getarticlegroupdetails/": return articlegroups();
            case "relatedarticles/": return relatedarticles(q);
            // notifications, offers, ebooks
            case "notificationlist/": return notifications(q, u);
            case "notificationread/": return notificationread(q);
            case "mypromotionaloffers/": return u == null ? needLogin() : listReply(list("offers"), "No offers available.");
            case "myebooks/": return u == null ? needLogin() : listReply(list("ebooks"), "No e-books available.");
            // suggestions and lists
            case "getlocationdetails/": return suggestLocations(q);
            case "getsearchlawfirmkeyword/": return suggest(firmNames(), p(q, "keywords"));
            case "getwhatparam/": return suggest(whatTerms(), p(q, "what"));
            case "getsearchsalarykeyword/": return suggest(salaryTitles(), p(q, "keywords"));
            case "lawschools/": return data.getAsJsonArray("lawschools").deepCopy();
            case "contactus/": return contactus(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- account

    private String state(JsonObject u) {
        if (u.has("expires")) return System.currentTimeMillis() < u.get("expires").getAsLong() ? "ACTIVE" : "EXPIRED";
        return s(u, "state");
    }

    private String fullName(JsonObject u) {
        return (s(u, "firstname") + " " + s(u, "lastname")).trim();
    }

    private JsonObject userdetail(JsonObject u) {
        String state = state(u);
        String md5 = md5(s(u, "activationid"));
        List<String> latest = new ArrayList<>();
        for (JsonElement a : u.getAsJsonArray("alerts")) {
            JsonObject log = latestLog(u, s(a, "jaid"));
            if (log != null) latest.add(s(a, "jaid") + ":" + s(log, "logid"));
        }
        return obj("firstname", s(u, "firstname"), "lastname", s(u, "lastname"), "useremail", s(u, "email"),
                "userfullname", fullName(u), "city", s(u, "city"), "useractivationid", s(u, "activationid"),
                "md5activationid", md5, "reactivationLink", state.equals("EXPIRED") ? SITE + "/renew/?id=" + md5 : "",
                "actionflag", state.equals("1STEP") ? "N" : "Y",
                "offerAvailable", data.getAsJsonArray("offers").size() > 0 ? "yes" : "no",
                "followed_firms_ids", String.join(",", strings(u.getAsJsonArray("followed"))),
                "latest_jaid_logid", String.join(",", latest), "userState", state);
    }

    private JsonObject userlogin(JsonObject q, String sid) {
        JsonObject u = users.get(p(q, "user").trim().toLowerCase(Locale.US));
        if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(p(q, "pass"))) {
            String msg = "Invalid email or password.";
            return obj("success", "No", "error", msg, "message", msg);
        }
        sessions.put(sid, s(u, "email").toLowerCase(Locale.US));
        return obj("success", "ok", "userdetail", userdetail(u));
    }

    private JsonObject newUser(String email, String password) {
        JsonObject u = obj("email", email, "password", password, "firstname", "", "lastname", "", "city", "",
                "state", "1STEP", "activationid", String.valueOf(80000 + nextId++), "address1", "", "address2", "",
                "zip", "", "phone", "", "cellphone", "", "profile", new JsonObject(), "signature", "");
        for (String l : new String[]{"alerts", "logs", "hotlist", "viewed", "applied", "excluded", "files", "followed"})
            u.add(l, new JsonArray());
        users.put(email.toLowerCase(Locale.US), u);
        return u;
    }

    private JsonObject usercreate(JsonObject q, String sid) {
        String email = p(q, "email").trim();
        if (!validEmail(email)) return no("Please enter a valid email address.");
        if (p(q, "password").isEmpty()) return no("Please enter a password.");
        if (users.containsKey(email.toLowerCase(Locale.US))) return no("This email is already registered. Please sign in.");
        JsonObject u = newUser(email, p(q, "password"));
        sessions.put(sid, email.toLowerCase(Locale.US));
        return obj("success", "ok", "message", "Your account has been created.", "userdetail", userdetail(u));
    }

    private JsonObject signupfirststep(JsonObject q) {
        String email = p(q, "email").trim();
        if (!validEmail(email)) return no("Please enter a valid email address.");
        JsonObject u = users.get(email.toLowerCase(Locale.US));
        if (u == null) u = newUser(email, "");
        else if (!state(u).equals("1STEP")) return no("This email is already registered. Please sign in.");
        String md5 = md5(s(u, "activationid"));
        return obj("success", "Yes", "message", "Please complete your profile.",
                "get2nd_step_url", SITE + "/signup/step2/?id=" + md5, "activationid", s(u, "activationid"), "md5activationid", md5);
    }

    private JsonObject userprofileupdate(JsonObject q, JsonObject u) {
        String md5 = p(q, "md5useractivationid");
        if (u == null && !md5.isEmpty())
            for (JsonObject c : users.values()) if (md5(s(c, "activationid")).equals(md5)) u = c;
        if (u == null) {
            String msg = "Please sign in first.";
            return obj("success", "No", "error", msg, "message", msg);
        }
        JsonObject profile = u.getAsJsonObject("profile");
        for (String k : q.keySet()) if (!k.equals("md5useractivationid")) profile.add(k, q.get(k));
        if (s(u, "state").equals("1STEP")) u.addProperty("state", "FREE");
        return obj("success", "ok", "message", "Your profile has been saved.", "userdetail", userdetail(u));
    }

    private JsonObject forgotpassword(JsonObject q) {
        JsonObject u = users.get(p(q, "email").trim().toLowerCase(Locale.US));
        if (u == null) return no("This email is not registered with us.");
        return obj("success", "Yes", "message", "Password reset instructions have been sent to " + s(u, "email") + ".");
    }

    private JsonObject changemypassword(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        if (!s(u, "password").equals(p(q, "oldpass"))) return no("Your old password is incorrect.");
        if (p(q, "newpass").isEmpty()) return no("Please enter a new password.");
        u.addProperty("password", p(q, "newpass"));
        return obj("success", "Yes", "message", "Your password has been changed.");
    }

    private JsonObject getmyaccount(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        String[] fields = {"firstname", "lastname", "address1", "address2", "zip", "phone", "cellphone", "city"};
        if (p(q, "action").equals("list")) {
            JsonObject r = obj("firstname", s(u, "firstname"), "lastname", s(u, "lastname"), "email", s(u, "email"));
            for (String f : new String[]{"address1", "address2", "city", "phone", "zip", "cellphone"}) r.addProperty(f, s(u, f));
            return obj("success", "Yes", "result", r);
        }
        if (!p(q, "action").equals("update")) return no("Unknown action.");
        String email = p(q, "email").trim();
        if (!validEmail(email)) return no("Please enter a valid email address.");
        String key = email.toLowerCase(Locale.US), old = s(u, "email").toLowerCase(Locale.US);
        if (!key.equals(old) && users.containsKey(key)) return no("This email is already registered.");
        for (String f : fields) if (q.has(f)) u.addProperty(f, p(q, f));
        if (!key.equals(old)) {
            users.remove(old);
            users.put(key, u);
            u.addProperty("email", email);
            for (Map.Entry<String, String> e : sessions.entrySet()) if (e.getValue().equals(old)) e.setValue(key);
        }
        return obj("success", "Yes", "message", "Your profile has been updated.", "userdetail", userdetail(u));
    }

    /** The account a purchase call names by e-mail and activation id, else the session's user. */
    private JsonObject purchaser(JsonObject q, JsonObject sessionUser) {
        String email = p(q, "email").trim().toLowerCase(Locale.US);
        if (email.isEmpty()) return sessionUser;
        JsonObject u = users.get(email);
        if (u == null) return null;
        String act = s(u, "activationid");
        return act.equals(p(q, "activationid")) || md5(act).equals(p(q, "md5activationid")) ? u : null;
    }

    private JsonObject purchaseUpdate(JsonObject q, JsonObject sessionUser) {
        JsonObject u = purchaser(q, sessionUser);
        if (u == null) return no("We could not find your account.");
        JsonElement days = data.getAsJsonObject("products").get(p(q, "productId"));
        // purchaseState is what Purchase.getPurchaseState() gives: 1 = PURCHASED
        if (p(q, "orderId").isEmpty() || p(q, "purchaseToken").isEmpty() || days == null || !p(q, "purchaseState").equals("1"))
            return no("No completed purchase was found in the request.");
        long from = Math.max(System.currentTimeMillis(), u.has("expires") ? u.get("expires").getAsLong() : 0);
        u.addProperty("expires", from + days.getAsLong() * DAY);
        u.addProperty("orderId", p(q, "orderId"));
        u.addProperty("purchaseToken", p(q, "purchaseToken"));
        return obj("success", "ok", "message", "Your subscription is active.", "userdetail", userdetail(u));
    }

    private JsonObject usercreatePaid(JsonObject q, JsonObject sessionUser) {
        JsonObject u = purchaser(q, sessionUser);
        if (u == null) return no("We could not find your account.");
        u.addProperty("promotioncode", p(q, "promotioncode"));
        return obj("success", "ok", "message", "Thank you for subscribing.", "userdetail", userdetail(u));
    }

    // ---------------------------------------------------------------- job search

    private String jobKey(JsonObject j) {
        return md5("job-" + s(j, "jobid"));
    }

    private JsonObject jobByKey(String key) {
        if (jobs.containsKey(key)) return jobs.get(key);
        for (JsonObject j : jobs.values()) if (jobKey(j).equals(key)) return j;
        return null;
    }

    private boolean active(JsonObject j) {
        return !j.has("active") || j.get("active").getAsBoolean();
    }

    private JsonObject firm(JsonObject j) {
        return firms.get(s(j, "firmid"));
    }

    private String contactEmail(JsonObject j) {
        return s(firm(j).getAsJsonObject("detail"), "branch_email");
    }

    private String onlineLink(JsonObject j) {
        return s(j, "apply").equals("online") ? s(firm(j), "url") + "/careers/" + s(j, "jobid") : "";
    }

    private String posted(JsonObject j, String pattern) {
        return date(started - j.get("age").getAsLong() * DAY, pattern);
    }

    private String jobText(JsonObject j) {
        StringBuilder b = new StringBuilder(s(j, "title")).append(' ').append(s(j, "desc")).append(' ').append(s(firm(j), "name"));
        for (String pa : strings(j.getAsJsonArray("pa"))) b.append(' ').append(s(practiceAreas.get(pa), "name"));
        return b.toString().toLowerCase(Locale.US);
    }

    /** Job-list item read by JobFragment, AlertListFragment and MessageCenterDeatilActivity. */
    private JsonObject jobItem(JsonObject j) {
        JsonObject l = loc(j);
        return obj("jobtitle", s(j, "title"), "jobstate", s(l, "st"), "jobcity", s(l, "city"), "jobid", s(j, "jobid"),
                "orgname", s(firm(j), "name"), "featured", s(j, "featured"), "firmid", s(j, "firmid"),
                "jobcountry", country(l), "jobidkey", jobKey(j), "contactemail", contactEmail(j),
                "applyonlinelink", onlineLink(j), "date", posted(j, "MMM dd, yyyy"));
    }

    private boolean locationMatches(JsonObject l, String where) {
        String w = where.trim().toLowerCase(Locale.US);
        if (w.isEmpty()) return true;
        String name = locName(l).toLowerCase(Locale.US);
        return name.contains(w) || w.contains(s(l, "city").toLowerCase(Locale.US)) || w.equals(s(l, "zip").toLowerCase(Locale.US))
                || w.equalsIgnoreCase(s(l, "state")) || w.equalsIgnoreCase(s(l, "st")) || slug(w).equals(slug(name));
    }

    private Set<String> withDescendants(List<String> ids) {
        Set<String> out = new HashSet<>(ids);
        for (String id : practiceAreas.keySet())
            for (String a = id; a != null; a = practiceParent.get(a)) if (ids.contains(a)) out.add(id);
        return out;
    }

    /** Active jobs matching a search request (plain or advanced keys), sorted as asked. */
    private List<JsonObject> findJobs(JsonObject q, boolean advanced, JsonObject u, String[] whatWhere) {
        String what = advanced ? p(q, "with_all_these_words") : p(q, "what");
        String where = advanced ? p(q, "locationstr_or_zip") : p(q, "where");
        String seo = p(q, "search_by_app_seo_url");
        if (!advanced && !seo.isEmpty()) {
            JsonObject silo = null;
            for (JsonObject o : list("silos")) if (s(o, "slug").equals(seo)) silo = o;
            // a salary row's url, as getsalarydata/ hands it out, stands for its title and place
            for (JsonObject sal : list("salaries")) if (salarySlug(sal).equals(seo)) silo = obj("what", s(sal, "title"), "where", locName(loc(sal)));
            // a known slug decides the title and place, whatever keyword the app sends beside it
            if (silo != null) {
                what = s(silo, "what");
                where = s(silo, "where");
            } else if (what.isEmpty()) what = seo.replace('-', ' ');
        }
        List<String> regions = csv(p(q, "region_ids")), companies = csv(p(q, "company_ids"));
        whatWhere[0] = what;
        // picked regions are the place searched in, named as the refinement lists them
        List<String> regionNames = new ArrayList<>();
        for (String id : regions) if (locations.containsKey(id)) regionNames.add(locName(locations.get(id)));
        whatWhere[1] = regionNames.isEmpty() ? where : String.join("; ", regionNames);
        String countryId = advanced ? p(q, "select_country") : p(q, "countryid");
        Set<String> pa = withDescendants(csv(p(q, "practice_area_ids")));
        List<String> ls = csv(p(q, "legal_staff_positions_department_ids"));
        List<String> jt = csv(p(q, "job_type_ids")), et = csv(p(q, "employer_type_ids"));
        Integer minExp = number(p(q, "min_exp")), maxExp = number(p(q, "max_exp")), found = number(p(q, "job_found_by_law_crossing"));
        Set<String> excluded = new HashSet<>();
        if (u != null && p(q, "without_exclude_firm").equalsIgnoreCase("yes"))
            for (JsonElement x : u.getAsJsonArray("excluded")) excluded.add(s(x, "firmid"));
        List<String> anyOf = new ArrayList<>();
        for (String k : new String[]{"one", "two", "three"}) {
            String v = p(q, "with_at_least_one_of_these_phrase_" + k).trim().toLowerCase(Locale.US);
            if (!v.isEmpty()) anyOf.add(v);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject j : jobs.values()) {
            if (!active(j)) continue;
            JsonObject l = loc(j);
            String text = jobText(j);
            Set<String> jobAreas = new HashSet<>(strings(j.getAsJsonArray("pa")));
            jobAreas.addAll(strings(j.getAsJsonArray("ls")));
            if (!containsAll(text, what) || !locationMatches(l, where)) continue;
            if (!countryId.isEmpty() && !countryId.equals(s(l, "countryid"))) continue;
            if (advanced) {
                String phrase = p(q, "with_the_exact_phrase").replace("\"", "").trim().toLowerCase(Locale.US);
                if (!phrase.isEmpty() && !text.contains(phrase)) continue;
                if (!anyOf.isEmpty() && anyOf.stream().noneMatch(text::contains)) continue;
                if (words(p(q, "with_none_of_these_words")).stream().anyMatch(text::contains)) continue;
                if (!containsAll(s(j, "title").toLowerCase(Locale.US), p(q, "with_this_words_in_title"))) continue;
                if (!s(firm(j), "name").toLowerCase(Locale.US).contains(p(q, "company_search").trim().toLowerCase(Locale.US))) continue;
                if (!ls.isEmpty() && Collections.disjoint(ls, strings(j.getAsJsonArray("ls")))) continue;
            }
            if (!pa.isEmpty() && Collections.disjoint(pa, jobAreas)) continue;
            if (!jt.isEmpty() && !jt.contains(s(j, "jt"))) continue;
            if (!et.isEmpty() && !et.contains(s(firm(j), "type"))) continue;
            if (!regions.isEmpty() && !regions.contains(s(j, "loc"))) continue;
            if (!companies.isEmpty() && !companies.contains(s(j, "firmid"))) continue;
            int min = j.get("min").getAsInt();
            if ((minExp != null && min < minExp) || (maxExp != null && min > maxExp)) continue;
            if (found != null && found > 0 && j.get("age").getAsInt() >= found) continue;
            if (excluded.contains(s(j, "firmid"))) continue;
            hits.add(j);
        }
        Comparator<JsonObject> newest = Comparator.comparingInt(j -> j.get("age").getAsInt());
        if (!sortBy(q, what).equals("created_dt")) {
            List<String> ws = words(what);
            Comparator<JsonObject> score = Comparator.comparingInt(j -> -(int) ws.stream().filter(s(j, "title").toLowerCase(Locale.US)::contains).count());
            newest = score.thenComparing(newest);
        }
        hits.sort(newest.thenComparing(j -> s(j, "jobid")));
        return hits;
    }

    private String sortBy(JsonObject q, String what) {
        String sort = p(q, "sortby");
        return !sort.isEmpty() ? sort : what.isEmpty() ? "created_dt" : "relevance";
    }

    private JsonObject search(JsonObject q, boolean advanced, JsonObject u) {
        String[] whatWhere = new String[2];
        List<JsonObject> hits = findJobs(q, advanced, u, whatWhere);
        if (hits.isEmpty()) return no("No results found");
        int size = Math.max(1, orDefault(number(p(q, advanced ? "no_of_result" : "nos_of_rec")), 10));
        JsonArray items = new JsonArray();
        for (JsonObject j : page(hits, q, size)) items.add(jobItem(j));
        Integer minExp = number(p(q, "min_exp")), maxExp = number(p(q, "max_exp"));
        boolean hasExcluded = u != null && u.getAsJsonArray("excluded").size() > 0;
        JsonObject parameters = obj("practice_area_ids", p(q, "practice_area_ids"), "job_type_ids", p(q, "job_type_ids"),
                "employer_type_ids", p(q, "employer_type_ids"), "what", whatWhere[0], "where", whatWhere[1],
                "job_found_by_law_crossing", p(q, "job_found_by_law_crossing"),
                "countryid", p(q, advanced ? "select_country" : "countryid"),
                "min_exp", minExp == null ? "" : minExp.toString(), "max_exp", maxExp == null ? "" : maxExp.toString(),
                "without_exclude_firm", p(q, "without_exclude_firm"), "have_excludefirm", hasExcluded ? "yes" : "no");
        return obj("success", "Yes", "total_jobs_count", String.valueOf(hits.size()), "sortby", sortBy(q, whatWhere[0]),
                "parameters", parameters, "refinement", refinement(hits), "jobs", items);
    }

    /** Refinement block counted over the whole current result. */
    private JsonObject refinement(List<JsonObject> hits) {
        Map<String, Integer> jt = new HashMap<>(), ls = new HashMap<>(), et = new HashMap<>(), locs = new HashMap<>(), co = new HashMap<>();
        for (JsonObject j : hits) {
            jt.merge(s(j, "jt"), 1, Integer::sum);
            for (String id : strings(j.getAsJsonArray("ls"))) ls.merge(id, 1, Integer::sum);
            et.merge(s(firm(j), "type"), 1, Integer::sum);
            locs.merge(s(j, "loc"), 1, Integer::sum);
            co.merge(s(j, "firmid"), 1, Integer::sum);
        }
        JsonArray experience = new JsonArray();
        for (JsonObject b : list("experience")) {
            int n = 0;
            for (JsonObject j : hits) {
                int min = j.get("min").getAsInt();
                if (min >= b.get("min").getAsInt() && min <= b.get("max").getAsInt()) n++;
            }
            if (n > 0) experience.add(obj("textStr", s(b, "textStr"), "count", String.valueOf(n),
                    "minyearexp", s(b, "min"), "maxyearexp", s(b, "max")));
        }
        JsonArray mainArr = new JsonArray();
        for (JsonObject top : list("practiceareas")) {
            JsonObject node = practiceNode(top, hits);
            if (node != null) mainArr.add(node);
        }
        return obj("jobtype", counted(jt, "jobtypeid", id -> nameOf("jobtypes", id)),
                "experience", experience,
                "practice_area_ls", counted(ls, "practice_area_id", id -> nameOf("legalstaff", id)),
                "practice_area", obj("mainArr", mainArr),
                "firm_type", counted(et, "firm_type_id", id -> nameOf("employertypes", id)),
                "location", counted(locs, "locationid", id -> locName(locations.get(id))),
                "company", counted(co, "firmid", id -> s(firms.get(id), "name")));
    }

    private JsonArray counted(Map<String, Integer> counts, String idKey, java.util.function.Function<String, String> title) {
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing((String id) -> -counts.get(id)).thenComparing(title));
        JsonArray out = new JsonArray();
        for (String id : ids) out.add(obj(idKey, id, "count", String.valueOf(counts.get(id)), "title", title.apply(id)));
        return out;
    }

    /** Practice-area node {id, name, [count,] child: keyed nodes | "null"}; with jobs, only nodes that have some. */
    private JsonObject practiceNode(JsonObject pa, List<JsonObject> jobsOrNull) {
        JsonObject node = obj("id", s(pa, "id"), "name", s(pa, "name"));
        if (jobsOrNull != null) {
            Set<String> ids = withDescendants(List.of(s(pa, "id")));
            long n = jobsOrNull.stream().filter(j -> !Collections.disjoint(ids, strings(j.getAsJsonArray("pa")))).count();
            if (n == 0) return null;
            node.addProperty("count", String.valueOf(n));
        }
        JsonObject child = new JsonObject();
        if (pa.has("children"))
            for (JsonElement c : pa.getAsJsonArray("children")) {
                JsonObject cn = practiceNode(c.getAsJsonObject(), jobsOrNull);
                if (cn != null) child.add(s(c, "id"), cn);
            }
        if (child.size() == 0) node.addProperty("child", "null");
        else node.add("child", child);
        return node;
    }

    private JsonObject jobdetail(JsonObject q, JsonObject u) {
        JsonObject j = jobByKey(p(q, "jobidkey"));
        if (j == null || !active(j)) return no("This job is no longer available.");
        if (u != null) addOnce(u.getAsJsonArray("viewed"), s(j, "jobid"));
        JsonObject f = firm(j), l = loc(j), d = f.getAsJsonObject("detail");
        List<String> areas = new ArrayList<>();
        for (String id : strings(j.getAsJsonArray("pa"))) areas.add(s(practiceAreas.get(id), "name"));
        for (String id : strings(j.getAsJsonArray("ls"))) areas.add(nameOf("legalstaff", id));
        String qualification = "<ul><li>" + (j.get("max").getAsInt() >= 100 ? j.get("min").getAsInt() + "+"
                : j.get("min").getAsInt() + " - " + j.get("max").getAsInt()) + " years of experience</li></ul>";
        return obj("success", "Yes", "jobid", s(j, "jobid"), "jobtitle", s(j, "title"), "jobdesc", "<p>" + s(j, "desc") + "</p>",
                "qualification", qualification, "jobcountry", country(l), "jobstate", s(l, "st"), "jobcity", s(l, "city"),
                "orgname", s(f, "name"), "firmid", s(f, "firmid"), "contactemail", contactEmail(j),
                "application_type", s(j, "apply"), "applyonlinelink", onlineLink(j), "url", s(f, "url"),
                "featurejob", s(j, "featured"), "jobtype", nameOf("jobtypes", s(j, "jt")),
                "jobparameters", String.join(", ", areas), "firmtypedesc", nameOf("employertypes", s(f, "type")),
                "created_dt", posted(j, "MMM dd, yyyy"), "refresh_dt", "",
                "minyearsexp", s(j, "min"), "maxyearsexp", j.get("max").getAsInt() >= 100 ? "0" : s(j, "max"),
                "additionalinfo", "", "company_info", s(f, "name") + ", " + locName(locations.get(s(f, "loc"))),
                "orgdesc", s(d, "firm_profile"));
    }

    private JsonObject similarjobs(JsonObject q) {
        JsonObject j = jobByKey(p(q, "jobid"));
        if (j == null) return no("This job is no longer available.");
        JsonArray items = new JsonArray();
        for (JsonObject o : jobs.values())
            if (o != j && active(o) && (s(o, "jt").equals(s(j, "jt")) && !Collections.disjoint(strings(o.getAsJsonArray("pa")), strings(j.getAsJsonArray("pa")))))
                items.add(jobItem(o));
        return items.size() == 0 ? no("No similar jobs found.") : obj("success", "Yes", "jobs", items);
    }

    private JsonObject relatedsilos(JsonObject q) {
        String keyword = p(q, "keyword").trim().toLowerCase(Locale.US);
        List<JsonObject> silos = list("silos");
        silos.sort(Comparator.comparingInt(o -> -o.get("trend").getAsInt()));
        JsonArray items = new JsonArray();
        for (JsonObject o : silos) {
            String text = (s(o, "title") + " " + s(o, "what")).toLowerCase(Locale.US);
            if (keyword.isEmpty() || words(keyword).stream().anyMatch(text::contains))
                items.add(obj("title", s(o, "title"), "urlLink", s(o, "slug")));
        }
        if (items.size() == 0) return obj("success", "No", "msg", "No related searches found.");
        return obj("success", "Yes", "relatedsilotype", keyword.isEmpty() ? "created" : "related", "relatedsilos", items);
    }

    private JsonObject allparams() {
        JsonArray tree = new JsonArray();
        for (JsonObject pa : list("practiceareas")) tree.add(practiceNode(pa, null));
        JsonArray practicearea = new JsonArray();
        practicearea.add(obj("mainArr", tree));
        return obj("success", "Yes", "result", obj("employertype", data.getAsJsonArray("employertypes").deepCopy(),
                "practicearea", practicearea, "legalstaff", data.getAsJsonArray("legalstaff").deepCopy(),
                "jobtype", data.getAsJsonArray("jobtypes").deepCopy(),
                "legalstaffposition", data.getAsJsonArray("legalstaffposition").deepCopy()));
    }

    // ---------------------------------------------------------------- alerts, messages, recommendations

    private JsonObject alertDetail(JsonObject q) {
        JsonObject d = new JsonObject();
        for (String k : ALERT_KEYS) d.addProperty(k, p(q, k));
        if (p(q, "no_of_result").isEmpty()) d.addProperty("no_of_result", "10");
        return d;
    }

    private JsonObject alertItem(JsonObject a) {
        return obj("janame", s(a, "janame"), "jaid", s(a, "jaid"), "detail", a.getAsJsonObject("detail").deepCopy());
    }

    private JsonObject latestLog(JsonObject u, String jaid) {
        JsonObject latest = null;
        for (JsonElement e : u.getAsJsonArray("logs"))
            if (s(e, "jaid").equals(jaid) && (latest == null || e.getAsJsonObject().get("at").getAsLong() >= latest.get("at").getAsLong()))
                latest = e.getAsJsonObject();
        return latest;
    }

    private JsonObject findIn(JsonArray array, String key, String value) {
        for (JsonElement e : array) if (s(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject savejobalert(JsonObject q, JsonObject u) {
        // a visitor's alert (JobFragment asks a signed-out user for the e-mail) is mailed there; the app never lists it
        if (u == null && p(q, "jaid").isEmpty() && validEmail(p(q, "email").trim())) {
            inbox.add(obj("kind", "jobalert", "email", p(q, "email").trim(), "detail", alertDetail(q)));
            return obj("success", "Yes", "message", "Your job alert has been saved.");
        }
        if (u == null) return needLogin();
        JsonObject detail = alertDetail(q);
        String name = p(q, "job_alert_name").trim();
        if (name.isEmpty()) {
            String what = p(q, "with_all_these_words").trim(), where = p(q, "locationstr_or_zip").trim();
            name = (what.isEmpty() ? "All" : what) + " jobs" + (where.isEmpty() ? "" : " in " + where);
        }
        JsonObject alert;
        String message;
        if (p(q, "jaid").isEmpty()) {
            alert = obj("jaid", newId());
            u.getAsJsonArray("alerts").add(alert);
            message = "Your job alert has been saved.";
        } else {
            alert = findIn(u.getAsJsonArray("alerts"), "jaid", p(q, "jaid"));
            if (alert == null) return no("This job alert was not found.");
            message = "Your job alert has been updated.";
        }
        alert.addProperty("janame", name);
        alert.addProperty("email", p(q, "email"));
        alert.add("detail", detail);
        // the first alert mail goes out at once, with the jobs that match now
        List<JsonObject> hits = findJobs(detail, true, u, new String[2]);
        if (!hits.isEmpty()) {
            JsonArray ids = new JsonArray();
            for (JsonObject j : hits.subList(0, Math.min(25, hits.size()))) ids.add(s(j, "jobid"));
            u.getAsJsonArray("logs").add(obj("logid", newId(), "jaid", s(alert, "jaid"), "jobs", ids, "at", System.currentTimeMillis()));
        }
        return obj("success", "Yes", "message", message);
    }

    private JsonObject myjobalerts(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        if (!p(q, "action").equals("list")) return no("Unknown action.");
        JsonArray result = new JsonArray();
        for (JsonElement a : u.getAsJsonArray("alerts"))
            if (p(q, "strjaid").isEmpty() || p(q, "strjaid").equals(s(a, "jaid"))) result.add(alertItem(a.getAsJsonObject()));
        return obj("success", "Yes", "result", result);
    }

    private JsonObject alertlog(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        JsonObject log = findIn(u.getAsJsonArray("logs"), "logid", p(q, "logid"));
        JsonObject alert = findIn(u.getAsJsonArray("alerts"), "jaid", p(q, "jaid"));
        if (log == null || alert == null || !s(log, "jaid").equals(s(alert, "jaid"))) return no("This job alert mail was not found.");
        List<JsonObject> logJobs = new ArrayList<>();
        for (String id : strings(log.getAsJsonArray("jobs"))) if (jobs.containsKey(id) && active(jobs.get(id))) logJobs.add(jobs.get(id));
        List<JsonObject> shown = page(logJobs, q, 10);
        if (shown.isEmpty()) return no("No more jobs in this alert.");
        JsonArray items = new JsonArray();
        for (JsonObject j : shown) items.add(jobItem(j));
        return obj("success", "Yes", "total_jobs_count", String.valueOf(logJobs.size()), "jobs", items, "parameters", alertItem(alert));
    }

    private JsonObject messagecenter(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("logs")) logs.add(e.getAsJsonObject());
        logs.sort(Comparator.comparingLong(l -> -l.get("at").getAsLong()));
        JsonArray result = new JsonArray();
        for (JsonObject l : page(logs, q, 10)) {
            JsonObject alert = findIn(u.getAsJsonArray("alerts"), "jaid", s(l, "jaid"));
            result.add(obj("janame", alert == null ? "" : s(alert, "janame"), "created_dt", date(l.get("at").getAsLong(), "MMM dd, yyyy"),
                    "logid", s(l, "logid"), "jobidscount", String.valueOf(l.getAsJsonArray("jobs").size()), "jaid", s(l, "jaid")));
        }
        return result.size() == 0 ? no("No messages found.") : obj("success", "Yes", "result", result);
    }

    private JsonObject recommendations(JsonObject u) {
        if (u == null) return needLogin();
        Set<JsonObject> picked = new LinkedHashSet<>();
        for (JsonElement a : u.getAsJsonArray("alerts")) picked.addAll(findJobs(a.getAsJsonObject().getAsJsonObject("detail"), true, u, new String[2]));
        JsonObject profile = u.getAsJsonObject("profile");
        List<String> areas = csv(p(profile, "profilepracticearea_first") + "," + p(profile, "profilepracticearea_second"));
        if (!areas.isEmpty()) picked.addAll(findJobs(obj("practice_area_ids", String.join(",", areas)), false, u, new String[2]));
        Set<String> applied = appliedIds(u);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject j : picked) if (!applied.contains(s(j, "jobid"))) result.add(j);
        if (result.isEmpty()) return no("No recommended jobs yet. Save a job alert or complete your profile to get recommendations.");
        result.sort(Comparator.comparingInt(j -> j.get("age").getAsInt()));
        JsonArray items = new JsonArray();
        for (JsonObject j : result)
            items.add(obj("featurejob", s(j, "featured"), "firmid", s(j, "firmid"), "firmname", s(firm(j), "name"),
                    "jobtitle", s(j, "title"), "location", locName(loc(j)), "md5_akey", jobKey(j), "jobid", s(j, "jobid"),
                    "jobdate", posted(j, "MMM dd, yyyy")));
        return obj("success", "Yes", "jobarray", items);
    }

    // ---------------------------------------------------------------- saved, applied, excluded

    private Set<String> appliedIds(JsonObject u) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement a : u.getAsJsonArray("applied")) ids.add(s(a, "jobid"));
        return ids;
    }

    private JsonObject hotlist(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        JsonArray saved = u.getAsJsonArray("hotlist");
        String action = p(q, "action"), jobid = p(q, "jobid");
        String message = "";
        if (action.equals("add")) {
            JsonObject j = jobs.get(jobid);
            if (j == null || !active(j)) return no("This job is no longer available.");
            message = addOnce(saved, jobid) ? "Job saved to your hot list." : "This job is already in your hot list.";
        } else if (action.equals("delete")) {
            if (!saved.remove(new JsonPrimitive(jobid))) return no("This job is not in your hot list.");
            message = "Job removed from your hot list.";
        } else if (!action.equals("list")) {
            return no("Unknown action.");
        }
        Set<String> applied = appliedIds(u);
        JsonObject r = obj("success", "Yes", "message", message, "job_ids", String.join(",", strings(saved)),
                "viewed_jobids", String.join(",", strings(u.getAsJsonArray("viewed"))), "applied_jobsids", String.join(",", applied));
        if (action.equals("list")) {
            JsonArray notApplied = new JsonArray(), appliedJobs = new JsonArray();
            for (String id : strings(saved)) {
                JsonObject j = jobs.get(id), l = loc(j);
                JsonObject item = obj("jobtitle", s(j, "title"), "jobdesc", s(j, "desc"), "jobid", id, "md5_akey", jobKey(j),
                        "orgname", s(firm(j), "name"), "jobstate", s(l, "state"), "jobcountry", country(l), "scfirmid", s(j, "firmid"),
                        "jobcity", s(l, "city"), "jobshortstate", s(l, "st"));
                if (applied.contains(id)) {
                    appliedJobs.add(item);
                } else {
                    item.addProperty("activejob", active(j) ? "y" : "n");
                    notApplied.add(item);
                }
            }
            r.add("HotListJob_NotApplied", notApplied);
            r.add("HotListJob_Applied", appliedJobs);
        }
        return r;
    }

    private JsonObject outbox(JsonObject u) {
        if (u == null) return needLogin();
        JsonArray apps = new JsonArray();
        List<String> ids = new ArrayList<>(appliedIds(u));
        Collections.reverse(ids);
        for (String id : ids) {
            JsonObject j = jobs.get(id), l = loc(j);
            apps.add(obj("jobtitle", s(j, "title"), "jobdesc", s(j, "desc"), "activejob", active(j) ? "y" : "n", "jobid", id,
                    "orgname", s(firm(j), "name"), "jobcity", s(l, "city"), "stateshortname", s(l, "st"),
                    "firmid", s(j, "firmid"), "md5_akey", jobKey(j)));
        }
        return obj("success", "Yes", "result", obj("online_application", apps));
    }

    private JsonObject excludelist(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        JsonArray excluded = u.getAsJsonArray("excluded");
        switch (p(q, "action")) {
            case "list":
                return obj("success", "Yes", "result", excluded.deepCopy());
            case "add": {
                JsonObject f = firms.get(p(q, "firmid"));
                if (f == null) return no("This firm was not found.");
                if (findIn(excluded, "firmid", s(f, "firmid")) != null) return obj("success", "Yes", "message", s(f, "name") + " is already excluded from your job searches.");
                excluded.add(obj("excludeid", newId(), "firmid", s(f, "firmid"), "firmname", s(f, "name")));
                return obj("success", "Yes", "message", s(f, "name") + " will be excluded from your job searches.");
            }
            case "delete": {
                JsonObject x = findIn(excluded, "excludeid", p(q, "excludeid"));
                if (x == null) return no("This firm is not in your exclude list.");
                excluded.remove(x);
                return obj("success", "Yes", "message", s(x, "firmname") + " is back in your job searches.");
            }
            default:
                return no("Unknown action.");
        }
    }

    private JsonObject applyjob(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        List<String> ids = csv(p(q, "jobids")), rcids = csv(p(q, "rcids"));
        if (ids.isEmpty()) return no("Please select a job.");
        if (rcids.isEmpty()) return no("Please select a resume.");
        for (String rc : rcids) if (findIn(u.getAsJsonArray("files"), "rcid", rc) == null) return no("The selected file was not found.");
        for (String id : ids) {
            JsonObject j = jobs.get(id);
            if (j == null || !active(j)) return no("This job is no longer available.");
            if (!s(j, "featured").equals("1") && !state(u).equals("ACTIVE")) return no("Please subscribe to apply to this job.");
        }
        for (String id : ids)
            u.getAsJsonArray("applied").add(obj("jobid", id, "rcids", p(q, "rcids"), "subject", p(q, "emailsubject"), "at", System.currentTimeMillis()));
        return obj("success", "Yes", "message", "Your application has been sent.");
    }

    private JsonObject visitorapply(JsonObject q) {
        JsonObject j = jobs.get(p(q, "jobid"));
        if (j == null || !active(j)) return no("This job is no longer available.");
        if (!s(j, "featured").equals("1")) return no("Please sign in and subscribe to apply to this job.");
        if (!validEmail(p(q, "email").trim())) return no("Please enter a valid email address.");
        if (p(q, "fname").trim().isEmpty() || p(q, "lname").trim().isEmpty()) return no("Please enter your name.");
        if (decode(p(q, "rc_content")) == null) return no("Please attach your resume.");
        inbox.add(obj("kind", "application", "jobid", s(j, "jobid"), "email", p(q, "email"), "rcname", p(q, "rcname"),
                "resume", new String(decode(p(q, "rc_content")), StandardCharsets.UTF_8)));
        return obj("success", "Yes", "message", "Your application has been sent to " + s(firm(j), "name") + ".");
    }

    private JsonObject emailcapture(JsonObject q) {
        String email = p(q, "email").trim();
        if (!validEmail(email)) return obj("success", "fail", "message", "Please enter a valid email address.");
        if (users.containsKey(email.toLowerCase(Locale.US))) return obj("success", "fail", "message", "This email is already registered. Please sign in.");
        inbox.add(obj("kind", "email", "email", email));
        return obj("success", "Yes", "message", "Thank you. We will keep you posted.");
    }

    // ---------------------------------------------------------------- files

    private static final Map<String, String> FILE_TYPES = Map.of("R", "resume", "S", "supp", "C", "coverletter");

    private JsonObject resumeupload(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        String type = p(q, "rctype"), name = p(q, "rcname").trim();
        if (!FILE_TYPES.containsKey(type)) return no("Unknown document type.");
        if (name.isEmpty()) return no("Please enter a name for the document.");
        byte[] content = decode(p(q, "rc_content"));
        if (content == null || content.length == 0) return no("Please select a file.");
        u.getAsJsonArray("files").add(obj("rcid", newId(), "title", name, "type", type,
                "content", Base64.getEncoder().encodeToString(content)));
        return obj("success", "Yes", "message", type.equals("R") ? "Your resume has been uploaded."
                : type.equals("S") ? "Your supplementary document has been uploaded." : "Your cover letter has been saved.");
    }

    private String fileType(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".doc") ? "application/msword"
                : n.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.word" : "text/plain";
    }

    private JsonObject resumelist(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        String type = p(q, "type");
        JsonArray sign = new JsonArray();
        if (!s(u, "signature").isEmpty())
            sign.add(obj("signature", s(u, "signature"), "addsignature_flag", s(u, "addsignature"), "type", "sign"));
        if (type.equals("sign")) return obj("success", "Yes", "sign", sign);
        if (!type.equals("all") && !FILE_TYPES.containsValue(type)) return no("Unknown document type.");
        JsonArray files = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("files")) {
            String kind = FILE_TYPES.get(s(e, "type"));
            if (!type.equals("all") && !type.equals(kind)) continue;
            JsonObject item = obj("res_url", "https://server.example/files/" + s(e, "rcid") + "/" + s(e, "title").replace(" ", "%20"),
                    "rcid", s(e, "rcid"), "title", s(e, "title"));
            if (type.equals("all")) item.addProperty("type", kind);
            if (type.equals("all")) item.addProperty("filetype", fileType(s(e, "title")));
            files.add(item);
        }
        JsonObject r = obj("success", "Yes", type, files);
        if (type.equals("all")) r.add("sign", sign);
        return r;
    }

    private JsonObject resumecontent(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        JsonObject f = findIn(u.getAsJsonArray("files"), "rcid", p(q, "rcid"));
        return f == null ? no("The file was not found.") : obj("success", "Yes", "message", s(f, "content"));
    }

    private JsonObject coverlettercontent(JsonObject q, JsonObject u) {
        JsonObject f = u == null ? null : findIn(u.getAsJsonArray("files"), "rcid", p(q, "rcid"));
        if (f == null || !s(f, "type").equals("C")) return obj("success", "No", "Details", "", "message", "The cover letter was not found.");
        return obj("success", "Yes", "Details", new String(decode(s(f, "content")), StandardCharsets.UTF_8));
    }

    private JsonObject signature(JsonObject q, JsonObject u) {
        if (u == null) return needLogin();
        if (p(q, "action").equals("S")) {
            if (p(q, "signature").trim().isEmpty()) return no("Please enter your signature.");
            u.addProperty("signature", p(q, "signature"));
            u.addProperty("addsignature", p(q, "addsignature"));
        }
        String sig = s(u, "signature");
        return obj("success", "Yes", "message", obj("signature", sig.isEmpty() ? "null" : sig, "addsignature", s(u, "addsignature")));
    }

    // ---------------------------------------------------------------- firms, reviews, rankings

    private List<JsonObject> firmReviews(String firmid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reviews) if (s(r, "firmid").equals(firmid) && r.get("complete").getAsBoolean()) out.add(r);
        out.sort(Comparator.comparingLong(r -> -r.get("at").getAsLong()));
        return out;
    }

    private String profileUrl(JsonObject f) {
        return SITE + "/lawfirmprofile/" + s(f, "slug") + "/";
    }

    private JsonObject firmItem(JsonObject f) {
        List<JsonObject> rs = firmReviews(s(f, "firmid"));
        double avg = rs.stream().mapToInt(r -> r.get("overall_rating").getAsInt()).average().orElse(0);
        JsonObject l = loc(f);
        return obj("firm_name", s(f, "name"), "firmid", s(f, "firmid"), "firm_url", s(f, "url"),
                "logo_link", "http://www.jobboard.example/images/central_image/employer_logo/" + s(f, "firmid") + ".gif",
                "nos_reivews", String.valueOf(rs.size()), "branch_cityname", s(l, "city"), "branch_stateshortname", s(l, "st"),
                "total_rating", String.format(Locale.US, "%.1f", avg), "lawfirmprofileurl", profileUrl(f));
    }

    private boolean firmHasArea(JsonObject f, String slugOrId) {
        for (String id : strings(f.getAsJsonArray("pa"))) {
            for (String a = id; a != null; a = practiceParent.get(a))
                if (a.equals(slugOrId) || slug(s(practiceAreas.get(a), "name")).equals(slugOrId)) return true;
        }
        return false;
    }

    private JsonObject firmlist(JsonObject q) {
        String name = p(q, "name").trim(), where = p(q, "location").trim(), pa = p(q, "pa").trim();
        boolean top = name.equals("top-law-firms");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : firms.values()) {
            JsonObject l = loc(f);
            if (top ? f.get("rank").getAsInt() == 0 : !s(f, "name").toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) continue;
            if (!where.isEmpty() && !locationMatches(l, where) && !slug(where).equals(slug(s(l, "state")))) continue;
            if (!pa.isEmpty() && !firmHasArea(f, pa)) continue;
            hits.add(f);
        }
        hits.sort(top ? Comparator.comparingInt(f -> f.get("rank").getAsInt()) : Comparator.comparing(f -> s(f, "name")));
        JsonArray result = new JsonArray();
        for (JsonObject f : page(hits, q, 10)) result.add(firmItem(f));
        return result.size() == 0 ? no("No law firms found.") : obj("success", "Yes", "result", result);
    }

    private JsonObject firmfilters() {
        Map<String, Integer> cities = new LinkedHashMap<>(), states = new LinkedHashMap<>(), areas = new LinkedHashMap<>();
        for (JsonObject f : firms.values()) {
            JsonObject l = loc(f);
            cities.merge(s(l, "id"), 1, Integer::sum);
            states.merge(s(l, "state"), 1, Integer::sum);
            for (JsonObject top : list("practiceareas")) if (firmHasArea(f, s(top, "id"))) areas.merge(s(top, "id"), 1, Integer::sum);
        }
        JsonArray cityArr = new JsonArray(), stateArr = new JsonArray();
        cities.forEach((id, n) -> cityArr.add(obj("count", String.valueOf(n), "cityname", s(locations.get(id), "city"), "stateshortname", s(locations.get(id), "st"))));
        states.forEach((st, n) -> stateArr.add(obj("count", String.valueOf(n), "statename", st)));
        JsonObject paObj = new JsonObject();
        areas.forEach((id, n) -> paObj.add("pa" + id, obj("count", String.valueOf(n), "pa_name", s(practiceAreas.get(id), "name"),
                "slug_pa", slug(s(practiceAreas.get(id), "name")))));
        return obj("success", "Yes", "result", obj("toplawfirmcitesarr", cityArr, "toplawfirmstatesarr", stateArr, "toplawfirmpaarr", paObj));
    }

    private JsonObject reviewItem(JsonObject r) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"reviewid", "firmid"}) out.addProperty(k, s(r, k));
        out.addProperty("companyname", s(firms.get(s(r, "firmid")), "name"));
        for (String k : new String[]{"pros", "cons", "advice_to_management"}) out.addProperty(k, s(r, k));
        out.addProperty("createddate", date(r.get("at").getAsLong(), "MMM dd, yyyy"));
        for (String k : new String[]{"review_title", "employee_type", "approve_ceo", "recommend_to_friend", "business_outlook_6month", "overall_rating"})
            out.addProperty(k, s(r, k));
        return out;
    }

    private JsonObject firmprofile(JsonObject q, JsonObject u) {
        JsonObject f = firms.get(p(q, "firmid"));
        for (JsonObject c : firms.values())
            if (f == null && (s(c, "name").equalsIgnoreCase(p(q, "firmname").trim())
                    || (p(q, "isalphafirmid").equals("true") && s(c, "slug").equals(p(q, "alphafirmid"))))) f = c;
        if (f == null) return no("This law firm was not found.");
        String id = s(f, "firmid");
        JsonObject detail = f.getAsJsonObject("detail").deepCopy();
        detail.addProperty("firmid", id);
        detail.addProperty("firm_name", s(f, "name"));
        detail.addProperty("lawfirmprofileurl", profileUrl(f));
        detail.addProperty("branch_cityname", s(loc(f), "city"));
        detail.addProperty("branch_stateshortname", s(loc(f), "st"));
        detail.addProperty("firm_url", s(f, "url"));
        JsonObject result = obj("firmdetail", detail);
        List<JsonObject> rs = firmReviews(id);
        switch (p(q, "type")) {
            case "overview": {
                if (!rs.isEmpty()) result.add("arrReviews", reviewItem(rs.get(0)));
                JsonArray similar = new JsonArray(), arts = new JsonArray();
                for (JsonObject o : firms.values())
                    if (o != f && s(o, "type").equals(s(f, "type")))
                        similar.add(obj("firmid", s(o, "firmid"), "firm_name", s(o, "name"), "firm_profile", s(o.getAsJsonObject("detail"), "firm_profile"), "firm_url", s(o, "url")));
                for (JsonObject a : list("articles"))
                    if ((s(a, "title") + " " + s(a, "desc")).contains(s(f, "name"))) arts.add(obj("articletitle", s(a, "title"), "articleid", s(a, "id")));
                result.add("arrLawFirm", similar);
                result.add("arrArticle", arts);
                break;
            }
            case "practice-area": {
                JsonArray names = new JsonArray();
                for (String pa : strings(f.getAsJsonArray("pa"))) names.add(s(practiceAreas.get(pa), "name"));
                result.add("arrPracticearea", names);
                break;
            }
            case "salary-benefits":
                result.addProperty("salaryText", s(f, "salaryText"));
                result.add("arrSalary", f.getAsJsonArray("salaries").deepCopy());
                break;
            case "reviews": {
                JsonObject keyed = new JsonObject();
                for (JsonObject r : rs) keyed.add(s(r, "reviewid"), reviewItem(r));
                result.add("arrReviews", keyed);
                break;
            }
            case "jobs": {
                JsonObject keyed = new JsonObject();
                for (JsonObject j : jobs.values())
                    if (active(j) && s(j, "firmid").equals(id)) {
                        JsonObject l = loc(j);
                        keyed.add(s(j, "jobid"), obj("jobid", s(j, "jobid"), "jobtitle", s(j, "title"),
                                "jobtitle_source", s(j, "title") + " - " + s(f, "name"), "jobdesc", s(j, "desc"),
                                "jobcity", s(l, "city"), "jobshortstate", s(l, "st"), "md5_akey", jobKey(j)));
                    }
                if (keyed.size() > 0) result.add("jobarray", keyed);
                break;
            }
            default:
                return no("Unknown profile section.");
        }
        return obj("success", "Yes", "result", result);
    }

    private JsonObject follow(JsonObject q) {
        JsonObject f = firms.get(p(q, "firmid"));
        String email = p(q, "email").trim().toLowerCase(Locale.US);
        if (f == null) return obj("success", "No", "msg", "This law firm was not found.");
        if (!validEmail(email)) return obj("success", "No", "msg", "Please enter a valid email address.");
        JsonObject u = users.get(email);
        boolean following;
        if (u != null) {
            JsonArray followed = u.getAsJsonArray("followed");
            following = addOnce(followed, s(f, "firmid"));
            if (!following) followed.remove(new JsonPrimitive(s(f, "firmid")));
        } else {
            Set<String> set = visitorFollows.computeIfAbsent(email, k -> new LinkedHashSet<>());
            following = set.add(s(f, "firmid"));
            if (!following) set.remove(s(f, "firmid"));
        }
        return obj("success", "Yes", "msg", following ? "You are now following " + s(f, "name") + "." : "You are no longer following " + s(f, "name") + ".");
    }

    private JsonObject writereview(JsonObject q, JsonObject u) {
        String[] step2 = {"career_opportunities", "compensation_benefits", "work_life_balance", "senior_management", "culture_values",
                "approve_ceo", "recommend_to_friend", "business_outlook_6month", "employee_type", "job_type", "job_title", "city",
                "length_of_employment", "last_year_at_employer"};
        String reviewid = p(q, "reviewid");
        if (reviewid.isEmpty()) {
            // step 1: the review itself
            JsonObject f = firms.get(p(q, "firmid"));
            String email = u != null ? s(u, "email") : p(q, "email").trim();
            Integer rating = number(p(q, "overall_rating").replaceAll("\\.0+$", ""));
            if (f == null) return reviewFailure("Please choose a law firm.");
            if (rating == null || rating < 1 || rating > 5) return reviewFailure("Your overall rating is a required field.");
            if (p(q, "review_title").trim().isEmpty()) return reviewFailure("Review title is a required field.");
            if (!validEmail(email)) return reviewFailure("Please enter a valid email address.");
            JsonObject r = obj("reviewid", newId(), "firmid", s(f, "firmid"), "email", email, "overall_rating", String.valueOf(rating),
                    "review_title", p(q, "review_title"), "pros", p(q, "pros"), "cons", p(q, "cons"),
                    "advice_to_management", p(q, "advice_to_management"), "at", System.currentTimeMillis(), "complete", false);
            for (String k : step2) r.addProperty(k, p(q, k));
            reviews.add(r);
            return obj("success", "Yes", "successadd", "1", "reviewid", s(r, "reviewid"), "message", "Please tell us more about the firm.");
        }
        JsonObject r = null;
        for (JsonObject o : reviews) if (s(o, "reviewid").equals(reviewid)) r = o;
        if (r == null || r.get("complete").getAsBoolean()) return reviewFailure("This review was not found.");
        for (String k : step2) if (!p(q, k).isEmpty()) r.addProperty(k, p(q, k));
        r.addProperty("complete", true);
        return obj("success", "Yes", "successadd", "2", "reviewid", reviewid, "message", "Thank you for your review.");
    }

    private JsonObject reviewFailure(String message) {
        return obj("success", "No", "successadd", "0", "reviewid", "", "message", message);
    }

    private JsonObject rankings(JsonObject q) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : list("recruiters"))
            if (s(r, "firm_name").toLowerCase(Locale.US).contains(p(q, "name").trim().toLowerCase(Locale.US))
                    && (p(q, "year").isEmpty() || p(q, "year").equals(s(r, "year")))) hits.add(r);
        hits.sort(Comparator.comparingInt(r -> r.get("rank").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject r : page(hits, q, 10))
            result.add(obj("firm_name", s(r, "firm_name"), "cityname", s(r, "cityname"), "stateshortname", s(r, "stateshortname"),
                    "firm_url", s(r, "firm_url"), "rank", s(r, "rank"), "firmid", s(r, "firmid")));
        return result.size() == 0 ? no("No rankings found.") : obj("success", "Yes", "result", result);
    }

    private JsonObject popular() {
        List<JsonObject> arts = list("articles");
        arts.sort(Comparator.comparingInt(a -> -a.get("views").getAsInt()));
        JsonArray articlearr = new JsonArray(), lawfirmarr = new JsonArray();
        for (JsonObject a : arts.subList(0, Math.min(5, arts.size())))
            articlearr.add(obj("title", s(a, "title"), "shortdesc", s(a, "desc"), "id", s(a, "id")));
        for (JsonObject f : firms.values()) {
            List<JsonObject> rs = firmReviews(s(f, "firmid"));
            if (rs.isEmpty()) continue;
            JsonObject r = rs.get(0);
            lawfirmarr.add(obj("companyname", s(f, "name"), "show_rating", s(r, "overall_rating"),
                    "advice_to_management", s(r, "advice_to_management"), "total_review_count", String.valueOf(rs.size()),
                    "firmid", s(f, "firmid"), "employee_type", s(r, "employee_type"), "review_title", s(r, "review_title")));
        }
        if (articlearr.size() == 0 && lawfirmarr.size() == 0) return no("Nothing to show yet.");
        return obj("success", "Yes", "result", obj("articlearr", articlearr, "lawfirmarr", lawfirmarr));
    }

    // ---------------------------------------------------------------- salaries

    private String money(long n) {
        return "$" + String.format(Locale.US, "%,d", n);
    }

    private String salarySlug(JsonObject sal) {
        return slug(s(sal, "title") + " salary " + locName(loc(sal)));
    }

    private JsonObject salaries(JsonObject q) {
        String title = p(q, "keywords").trim(), where = p(q, "location").trim(), seo = p(q, "search_by_app_seo_url").trim();
        List<JsonObject> all = list("salaries");
        for (JsonObject sal : all)
            if (!seo.isEmpty() && salarySlug(sal).equals(seo)) {
                title = s(sal, "title");
                where = locName(loc(sal));
            }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject sal : all)
            if (s(sal, "title").toLowerCase(Locale.US).contains(title.toLowerCase(Locale.US)) && locationMatches(loc(sal), where)) hits.add(sal);
        if (hits.isEmpty()) return no("No salaries found for this search.");
        long avg = Math.round(hits.stream().mapToLong(sal -> sal.get("avg").getAsLong()).average().orElse(0));
        JsonObject related = new JsonObject(), relatedLocations = new JsonObject(), featured = new JsonObject(), jobsFound = new JsonObject();
        for (JsonObject sal : all) {
            JsonObject entry = obj("url", SITE + "/salaries/" + salarySlug(sal), "salaryAvg", String.valueOf(sal.get("avg").getAsLong()));
            if (hits.contains(sal)) continue;
            if (s(sal, "loc").equals(s(hits.get(0), "loc"))) {
                entry.addProperty("caption", s(sal, "title"));
                related.add(salarySlug(sal), entry);
            } else if (s(sal, "title").equals(s(hits.get(0), "title"))) {
                entry.addProperty("caption", locName(loc(sal)));
                relatedLocations.add(salarySlug(sal), entry);
            }
        }
        for (JsonObject j : jobs.values()) {
            JsonObject l = loc(j);
            if (!active(j) || !containsAll(s(j, "title").toLowerCase(Locale.US), title)) continue;
            if (s(j, "featured").equals("1"))
                featured.add(s(j, "jobid"), obj("jobtitle", s(j, "title"), "firmname", s(firm(j), "name"), "city", s(l, "city"),
                        "stateshortname", s(l, "st"), "firmid", s(j, "firmid"), "lc_md5_akey", jobKey(j), "updated_dt", posted(j, "yyyy-MM-dd")));
            else if (locationMatches(l, where))
                jobsFound.add(s(j, "jobid"), obj("jobtitle", s(j, "title"), "jobtitle_source", s(j, "title") + " - " + s(firm(j), "name"),
                        "orgname", s(firm(j), "name"), "jobcity", s(l, "city"), "jobshortstate", s(l, "st"), "scfirmid", s(j, "firmid"),
                        "md5_akey", jobKey(j), "date", posted(j, "MMM dd, yyyy")));
        }
        return obj("success", "Yes", "salaryavg", money(avg), "salaryavg_number", String.valueOf(avg),
                "result", obj("relatedjobsandsalariesarr", related, "relatedlocationarr", relatedLocations,
                        "featurejobarray", featured, "jobarray", jobsFound,
                        "parameters", obj("keywords", title, "location", where, "search_by_app_seo_url", seo)));
    }

    // ---------------------------------------------------------------- articles

    private String articleUrl(JsonObject a) {
        return "https://www.news-portal.example/article/articledetail.php?id=" + s(a, "id");
    }

    private JsonObject articles(JsonObject q) {
        int[] maxAge = {0, 7, 31, 92, 183, 366};
        Integer code = number(p(q, "createddt"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : list("articles")) {
            int age = a.get("age").getAsInt();
            if (!containsAll((s(a, "title") + " " + s(a, "desc")).toLowerCase(Locale.US), p(q, "keywords"))) continue;
            if (code != null && code >= 1 && code <= 5 && age > maxAge[code]) continue;
            if (!p(q, "gpid").isEmpty() && !p(q, "gpid").equals(s(a, "gp"))) continue;
            if (!p(q, "catid").isEmpty() && !p(q, "catid").equals(s(a, "cat"))) continue;
            if (!p(q, "subcatid").isEmpty() && !p(q, "subcatid").equals(s(a, "sub"))) continue;
            hits.add(a);
        }
        hits.sort(Comparator.comparingInt(a -> a.get("age").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject a : page(hits, q, 10))
            result.add(obj("articledesc", s(a, "desc"), "articletitle", s(a, "title"), "article_url", articleUrl(a),
                    "articlelink", "https://www.news-portal.example/article/" + s(a, "id") + "/" + slug(s(a, "title")) + "/"));
        if (result.size() == 0) return obj("success", "No", "count", "0", "message", "No articles found.");
        return obj("success", "Yes", "count", String.valueOf(hits.size()), "result", result);
    }

    private JsonObject articleNode(JsonObject g) {
        String id = s(g, "id");
        String key = s(g, "type").equals("G") ? "gp" : s(g, "type").equals("C") ? "cat" : "sub";
        long n = list("articles").stream().filter(a -> id.equals(s(a, key))).count();
        JsonObject node = obj("id", id, "name", s(g, "name"), "count", String.valueOf(n), "type", s(g, "type"));
        JsonObject child = new JsonObject();
        if (g.has("children")) for (JsonElement c : g.getAsJsonArray("children")) child.add(s(c, "id"), articleNode(c.getAsJsonObject()));
        if (child.size() == 0) node.addProperty("child", "null");
        else node.add("child", child);
        return node;
    }

    private JsonObject articlegroups() {
        JsonObject groups = new JsonObject();
        for (JsonObject g : list("articlegroups")) groups.add(s(g, "id"), articleNode(g));
        return obj("success", "Yes", "message", "", "articlegrouparr", groups);
    }

    private JsonObject relatedarticles(JsonObject q) {
        JsonObject article = null;
        for (JsonObject a : list("articles")) if (s(a, "id").equals(p(q, "article_id"))) article = a;
        if (article == null) return no("This article was not found.");
        JsonArray items = new JsonArray();
        for (JsonObject a : list("articles"))
            if (a != article && s(a, "cat").equals(s(article, "cat")))
                items.add(obj("title", s(a, "title"), "link", articleUrl(a)));
        return obj("success", "Yes", "relatedarticles", items);
    }

    // ---------------------------------------------------------------- notifications, suggestions, misc

    private JsonObject notifications(JsonObject q, JsonObject u) {
        Set<String> read = readNotifications.getOrDefault(p(q, "device_id"), Collections.emptySet());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : list("notifications"))
            if (s(n, "email").isEmpty() || (u != null && s(n, "email").equalsIgnoreCase(s(u, "email")))) mine.add(n);
        mine.sort(Comparator.comparingInt(n -> n.get("hours").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject n : mine)
            result.add(obj("created_dt", date(started - n.get("hours").getAsLong() * 3600_000L, "yyyy-MM-dd HH:mm:ss"),
                    "notification_id", s(n, "notification_id"), "notification_link", s(n, "notification_link"),
                    "notification_read_status", read.contains(s(n, "notification_id")) ? "Y" : "N",
                    "screen_name", s(n, "screen_name"), "title", s(n, "title"), "notification_type", s(n, "notification_type"),
                    "jobalert_id", s(n, "jobalert_id"), "jobalert_logid", s(n, "jobalert_logid")));
        return result.size() == 0 ? no("You have no notifications.") : obj("success", "Yes", "result", result);
    }

    private JsonObject notificationread(JsonObject q) {
        String id = p(q, "notification_id");
        if (list("notifications").stream().noneMatch(n -> s(n, "notification_id").equals(id))) return no("This notification was not found.");
        if (p(q, "notification_read").equals("Y")) readNotifications.computeIfAbsent(p(q, "device_id"), k -> new HashSet<>()).add(id);
        return obj("success", "Yes", "message", "Notification marked as read.");
    }

    private JsonObject listReply(List<JsonObject> items, String emptyMessage) {
        JsonArray result = new JsonArray();
        items.forEach(result::add);
        return result.size() == 0 ? no(emptyMessage) : obj("success", "Yes", "result", result);
    }

    private JsonObject suggestLocations(JsonObject q) {
        String typed = p(q, "location").trim().toLowerCase(Locale.US), countryId = p(q, "country");
        int max = orDefault(number(p(q, "totalrecord")), 100);
        JsonArray result = new JsonArray();
        for (JsonObject l : locations.values())
            if (result.size() < max && (countryId.isEmpty() || countryId.equals(s(l, "countryid")))
                    && (locName(l).toLowerCase(Locale.US).contains(typed) || s(l, "zip").toLowerCase(Locale.US).startsWith(typed)))
                result.add(obj("id", s(l, "id"), "name", locName(l)));
        return obj("success", "Yes", "result", result);
    }

    private JsonObject suggest(Set<String> terms, String typed) {
        String t = typed.trim().toLowerCase(Locale.US);
        JsonArray result = new JsonArray();
        for (String term : terms) if (result.size() < 10 && term.toLowerCase(Locale.US).contains(t)) result.add(term);
        return obj("success", "Yes", "result", result);
    }

    private Set<String> firmNames() {
        Set<String> out = new java.util.TreeSet<>();
        for (JsonObject f : firms.values()) out.add(s(f, "name"));
        return out;
    }

    private Set<String> whatTerms() {
        Set<String> out = new java.util.TreeSet<>();
        for (JsonObject j : jobs.values()) if (active(j)) out.add(s(j, "title"));
        for (JsonObject pa : practiceAreas.values()) out.add(s(pa, "name"));
        return out;
    }

    private Set<String> salaryTitles() {
        Set<String> out = new java.util.TreeSet<>();
        for (JsonObject sal : list("salaries")) out.add(s(sal, "title"));
        return out;
    }

    private JsonObject contactus(JsonObject q) {
        if (p(q, "name").trim().isEmpty() || p(q, "message").trim().isEmpty()) return no("Please fill in your name and message.");
        if (!validEmail(p(q, "email").trim())) return no("Please enter a valid email address.");
        inbox.add(obj("kind", "contact", "name", p(q, "name"), "email", p(q, "email"), "message", p(q, "message")));
        return obj("success", "Yes", "message", "Thank you for contacting us. We will reply soon.");
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject no(String message) {
        return obj("success", "No", "message", message);
    }

    /** Failure when no user is signed in; callers read "message" or "error" and test this text. */
    private static JsonObject needLogin() {
        return obj("success", "No", "message", SESSION_EXPIRED, "error", SESSION_EXPIRED);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    /** String value of a key ("" when absent or null); numbers and booleans as text. */
    private static String s(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(key);
        if (v == null || v.isJsonNull()) return "";
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Request value: same as s(), for the JSON bodies the app sends. */
    private static String p(JsonObject q, String key) {
        return s(q, key);
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static boolean addOnce(JsonArray a, String value) {
        if (strings(a).contains(value)) return false;
        a.add(value);
        return true;
    }

    private static List<String> csv(String text) {
        List<String> out = new ArrayList<>();
        for (String part : text.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.US).split("[\\s,]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    private static boolean containsAll(String lowerText, String query) {
        for (String w : words(query)) if (!lowerText.contains(w)) return false;
        return true;
    }

    private static Integer number(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int orDefault(Integer n, int fallback) {
        return n == null || n <= 0 ? fallback : n;
    }

    private static <T> List<T> page(List<T> all, JsonObject q, int size) {
        int from = (orDefault(number(p(q, "pageno")), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static byte[] decode(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String slug(String text) {
        return text.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }
}
