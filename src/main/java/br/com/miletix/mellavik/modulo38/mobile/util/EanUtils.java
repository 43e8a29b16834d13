package br.com.miletix.mellavik.modulo38.mobile.util;

/**
 * Normalizes scanned codes: GS1 codes may carry the group separator (ASCII 29), which is not part
 * of any stored barcode.
 */
public final class EanUtils {

    private static final char GS = (char) 29;

    private EanUtils() {
    }

    public static String validateGS(String codigo) {
        if (codigo == null) {
            return null;
        }
        return codigo.replace(String.valueOf(GS), "").trim();
    }

}
