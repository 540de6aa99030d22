package com.gallevan.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie store for the API's CookieManager that keeps every cookie in a SharedPreferences file,
 * so the server session survives a restart of the app. Each cookie is one JSON entry keyed by
 * domain, path and name; a cookie with a max age keeps its absolute expiry time and is dropped
 * once that has passed.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String logTag = PersistentCookieStore.class.getSimpleName();

    private final SharedPreferences cookiePrefs;
    private final Map<String, HttpCookie> cookies = new HashMap<>();
    private final Map<String, URI> cookieUris = new HashMap<>();

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                HttpCookie cookie = decodeCookie(json);
                if (cookie != null) {
                    cookies.put(entry.getKey(), cookie);
                    cookieUris.put(entry.getKey(), json.isNull("uri") ? null : URI.create(json.getString("uri")));
                } else {
                    editor.remove(entry.getKey());
                }
            } catch (Exception e) {
                AppLog.LogE(logTag, "unreadable cookie " + entry.getKey());
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String key = cookieKey(cookie);
        if (cookie.hasExpired()) {
            // A server deletes a cookie by sending it already expired.
            cookies.remove(key);
            cookieUris.remove(key);
            cookiePrefs.edit().remove(key).apply();
            return;
        }
        cookies.put(key, cookie);
        cookieUris.put(key, uri);
        try {
            cookiePrefs.edit().putString(key, encodeCookie(uri, cookie).toString()).apply();
        } catch (JSONException e) {
            AppLog.LogE(logTag, "cookie not stored: " + cookie.getName());
        }
    }

    /**
     * Cookies whose domain matches the Uri's host; a cookie without a domain matches the host it
     * came from. The CookieManager then filters them by path and secure flag.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        removeExpired();
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        if (host == null) {
            return result;
        }
        for (Map.Entry<String, HttpCookie> entry : cookies.entrySet()) {
            HttpCookie cookie = entry.getValue();
            URI from = cookieUris.get(entry.getKey());
            if (cookie.getDomain() != null) {
                if (HttpCookie.domainMatches(cookie.getDomain(), host) || cookie.getDomain().equalsIgnoreCase(host)) {
                    result.add(cookie);
                }
            } else if (from != null && host.equalsIgnoreCase(from.getHost())) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        removeExpired();
        return new ArrayList<>(cookies.values());
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<>();
        for (URI uri : cookieUris.values()) {
            if (uri != null && !uris.contains(uri)) {
                uris.add(uri);
            }
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = cookieKey(cookie);
        if (cookies.remove(key) != null) {
            cookieUris.remove(key);
            cookiePrefs.edit().remove(key).apply();
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean hadCookies = !cookies.isEmpty();
        cookies.clear();
        cookieUris.clear();
        cookiePrefs.edit().clear().apply();
        return hadCookies;
    }

    private void removeExpired() {
        SharedPreferences.Editor editor = null;
        Iterator<Map.Entry<String, HttpCookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HttpCookie> entry = iterator.next();
            if (entry.getValue().hasExpired()) {
                if (editor == null) {
                    editor = cookiePrefs.edit();
                }
                editor.remove(entry.getKey());
                cookieUris.remove(entry.getKey());
                iterator.remove();
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    private static String cookieKey(HttpCookie cookie) {
        return cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    /**
     * expiry is the absolute time in ms when the cookie runs out, or -1 for a session cookie.
     */
    private static JSONObject encodeCookie(URI uri, HttpCookie cookie) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uri", uri == null ? JSONObject.NULL : uri.toString());
        json.put("name", cookie.getName());
        json.put("value", cookie.getValue());
        json.put("domain", cookie.getDomain() == null ? JSONObject.NULL : cookie.getDomain());
        json.put("path", cookie.getPath() == null ? JSONObject.NULL : cookie.getPath());
        json.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
        json.put("secure", cookie.getSecure());
        json.put("httpOnly", cookie.isHttpOnly());
        json.put("version", cookie.getVersion());
        json.put("comment", cookie.getComment() == null ? JSONObject.NULL : cookie.getComment());
        json.put("commentUrl", cookie.getCommentURL() == null ? JSONObject.NULL : cookie.getCommentURL());
        json.put("portlist", cookie.getPortlist() == null ? JSONObject.NULL : cookie.getPortlist());
        json.put("discard", cookie.getDiscard());
        return json;
    }

    /**
     * Returns null for a cookie whose expiry has passed.
     */
    private static HttpCookie decodeCookie(JSONObject json) throws JSONException {
        HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
        if (!json.isNull("domain")) {
            cookie.setDomain(json.getString("domain"));
        }
        if (!json.isNull("path")) {
            cookie.setPath(json.getString("path"));
        }
        long expiry = json.optLong("expiry", -1);
        if (expiry >= 0) {
            long maxAge = (expiry - System.currentTimeMillis()) / 1000;
            if (maxAge <= 0) {
                return null;
            }
            cookie.setMaxAge(maxAge);
        }
        cookie.setSecure(json.optBoolean("secure"));
        cookie.setHttpOnly(json.optBoolean("httpOnly"));
        cookie.setVersion(json.optInt("version"));
        if (!json.isNull("comment")) {
            cookie.setComment(json.getString("comment"));
        }
        if (!json.isNull("commentUrl")) {
            cookie.setCommentURL(json.getString("commentUrl"));
        }
        if (!json.isNull("portlist")) {
            cookie.setPortlist(json.getString("portlist"));
        }
        cookie.setDiscard(json.optBoolean("discard"));
        return cookie;
    }
}
