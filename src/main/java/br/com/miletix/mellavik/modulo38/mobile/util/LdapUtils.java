package br.com.miletix.mellavik.modulo38.mobile.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The password for an LDAP bind goes to the server in a reversible form (Base64 of the UTF-8
 * text), which the server decodes.
 */
public final class LdapUtils {

    private LdapUtils() {
    }

    public static String encriptarSenhaLdap(String senha) {
        return Base64.encodeToString(senha.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

}
