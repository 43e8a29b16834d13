/*
 * Static app-wide helpers: two package-version lookups with different fallbacks, uppercase MD5 hex
 * digests, extraction of a leading version prefix, strict pt-BR date parsing, and checks for
 * editor actions and numeric codes. It also holds style resource ids and background colour
 * constants for selected and unselected items.
 */
package br.com.miletix.mellavik.modulo38.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateUtils;

import mellavik.miletix.com.br.modulo38.R;

public final class AppUtils {
    public static final int TXT_COLOR = R.style.colorText;
    public static final int TXT_SELECTED = R.style.SelectedText;
    public static final int TXT_UNSELECTED = R.style.TxtCardItem;
    /**
     * An alpha of 150 out of 255 makes the selected background partly transparent, while the
     * unselected colour is fully opaque.
     */
    public static final int SELECTED_STYLE = Color.argb(150, 41, 182, 197);
    public static final int UNSELECTED_STYLE = Color.rgb(240,241,243);
    private static final Context CONTEXT = Modulo38Application.getAppContext();

    private AppUtils() {
        // private constructor
    }

    /**
     * Reads from the context captured at class initialisation and catches only
     * NameNotFoundException; getVersionName below does the same lookup with a different context
     * and a different fallback string.
     */
    public static String version() {
        String versionName;
        try {
            versionName = CONTEXT.getPackageManager()
                    .getPackageInfo(CONTEXT.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "unversioned";
        }
        return versionName;
    }

    /**
     * Returns the input itself if MD5 is unavailable. Every character is hashed, as UTF-8 bytes.
     */
    public static String toMD5(String in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest a positive number. The %032X format left-pads it with
            // zeros to 32 uppercase hex digits, so a digest whose first byte is zero still has
            // full length.
            return String.format("%1$032X", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            Log.e("APP_UTILS", e.getMessage());
        }
        return in;
    }

    public static String getVersao(String version) {
        Pattern pattern = Pattern.compile("^\\d*.\\d*.\\d*");
        Matcher m = pattern.matcher(version);
        if (m.find())
            return m.group();
        else
            return version;
    }

    /**
     * Same parsing as ActivityUtils.getValidade, with the pt-BR locale for this call only.
     */
    public static Date formatarData(String dt) throws ParseException {
        return DateUtils.parseDateStrictly(dt, new Locale("pt", "BR"), "dd/MM/yyyy");
    }

    /**
     * Catches any exception and returns Unknown. That value does not contain RC, so
     * ActivityUtils.play still plays sounds when the lookup fails.
     */
    public static String getVersionName() {
        String versionName;
        try {
            Context context = Modulo38Application.getApplicationContextGlobal();
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "Unknown";
        }
        return versionName;
    }

    /**
     * A non-null KeyEvent, as sent for a hardware Enter key, always gives false; only keyboard
     * actions without an event and with one of these four ids give true.
     */
    public static boolean isImeAction(int actionId, KeyEvent keyEvent) {
        return (keyEvent == null && (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT));
    }

    /**
     * True for the two inclusive ranges 48 to 57 and 96 to 105; for example 50 and 100 return
     * true, while 60 returns false.
     */
    public static boolean isNumber(int i) {
        return  (i >= 48 && i <= 57) ||
                (i >= 96 && i <= 105);
    }
}
