package br.com.miletix.mellavik.modulo38.mobile.config;

import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

final class UrlBuilder {

    public static String serverUrl() {
        String url = NetUtils.serverUrl();
        StringBuilder stringBuilder = new StringBuilder().append(protocolo(url));
        return stringBuilder.append(url).append(suffix(url)).toString();
    }

    private static String suffix(String url) {
        // Prevents a doubled suffix when the stored URL already ends in "/mellavik/".
        return !url.endsWith("/mellavik/") ?  "/mellavik/" : "";
    }

    private static String protocolo(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return "";
        } else {
            // The SSL setting decides the scheme only when the stored address has none of its own.
            return NetUtils.hasSSL() ? "https://" : "http://";
        }
    }

}
