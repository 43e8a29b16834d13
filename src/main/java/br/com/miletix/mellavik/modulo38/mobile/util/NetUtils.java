package br.com.miletix.mellavik.modulo38.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Server address, SSL flag and session cookies. The address and the flag live in the default
 * preferences (the same keys as the settings screen); the cookies live in a separate file.
 */
public final class NetUtils {

    public static final String SERVER_URL = "server_url";
    public static final String USA_SSL = "usa_ssl";

    private static final String COOKIES_PREFS = "cookies_prefs";
    private static final String COOKIES = "cookies";

    private static final String ERRO_MSG = "Endereço do servidor não encontrado, por favor atualize as configurações do aplicativo";

    private static Set<String> cookies;

    private NetUtils() {
    }

    /**
     * The stored address without scheme and without trailing "/" (except after "/mellavik"). Blank
     * throws IllegalArgumentException.
     */
    public static String serverUrl() {
        String url = preferences().getString(SERVER_URL, "");
        if (StringUtils.isBlank(url)) {
            throw new IllegalArgumentException(ERRO_MSG);
        }
        url = url.trim();
        if (url.startsWith("http://")) {
            url = url.substring("http://".length());
        } else if (url.startsWith("https://")) {
            url = url.substring("https://".length());
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        if (url.isEmpty()) {
            throw new IllegalArgumentException(ERRO_MSG);
        }
        // An address that already names the context keeps its final "/", so UrlBuilder does not
        // append it again.
        return url.endsWith("/mellavik") ? url + "/" : url;
    }

    public static void setServerUrl(String url) {
        preferences().edit().putString(SERVER_URL, url).apply();
    }

    public static boolean hasSSL() {
        return preferences().getBoolean(USA_SSL, false);
    }

    /**
     * The value comes as text (QR code "url;ssl"): "true", "S", "1" and "sim" mean SSL.
     */
    public static void setHasSSL(String ssl) {
        String valor = StringUtils.trimToEmpty(ssl);
        boolean usaSsl = valor.equalsIgnoreCase("true")
                || valor.equalsIgnoreCase("S")
                || valor.equals("1")
                || valor.equalsIgnoreCase("sim");
        preferences().edit().putBoolean(USA_SSL, usaSsl).apply();
    }

    public static synchronized Set<String> cookies() {
        if (cookies == null) {
            cookies = new HashSet<>(cookiesPreferences().getStringSet(COOKIES, new HashSet<>()));
        }
        return new HashSet<>(cookies);
    }

    public static synchronized void setCookies(Set<String> novosCookies) {
        cookies = novosCookies == null ? new HashSet<>() : new HashSet<>(novosCookies);
        cookiesPreferences().edit().putStringSet(COOKIES, new HashSet<>(cookies)).apply();
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Allows the blocking calls that follow on the calling (usually UI) thread.
     */
    public static void inMainThread() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static SharedPreferences cookiesPreferences() {
        return context().getSharedPreferences(COOKIES_PREFS, Context.MODE_PRIVATE);
    }

    private static Context context() {
        return Modulo38Application.getAppContext();
    }

}
