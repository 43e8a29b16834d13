/*
 * Preference screen built from R.xml.configuracao. While it is resumed, it listens for
 * shared-preference changes, validates server_url, and sets each changed preference's summary to
 * its new value. Any failure is shown in an alert dialog. The listener is registered in onResume
 * and removed in onPause, so changes made while paused are not reflected in summaries.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.configuracao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import org.apache.commons.lang3.Validate;

import mellavik.miletix.com.br.modulo38.R;

public class ConfiguracaoFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Single message used by every server_url check, so the dialog reads the same whichever rule
     * failed.
     */
    private static final String ERRO_MSG = "Endereço do servidor não encontrado, por favor atualize as configurações do aplicativo";
    /**
     * Characters that validChar rejects, checked one by one.
     */
    private static final String CARACTERES_ESPECAIS = "./";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.configuracao);
        // With readAgain false, the XML default values are written only if defaults have not been
        // set before, so user values are kept.
        PreferenceManager.setDefaultValues(getActivity().getBaseContext(), R.xml.configuracao, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference pref = findPreference(key);
        try {

            // server_url must be non-blank and longer than 6 characters; for example "abc.de" has
            // length 6 and fails here. The throw happens before setSummary, so the summary keeps
            // its old text.
            if (key.equals("server_url")) {
                String name = (sharedPreferences.getString(key, ""));
                Validate.notBlank(name, ERRO_MSG);
                Validate.isTrue(name.length() > 6, ERRO_MSG);
                validChar(name);
            }

            // usa_ssl is read as a boolean and shown as "Sim" or "Não"; every other key is read as
            // a string and shown as-is.
            if (key.equals("usa_ssl")) {
                pref.setSummary(sharedPreferences.getBoolean(key,false) ? "Sim" : "Não");
            } else {
                pref.setSummary(sharedPreferences.getString(key, ""));
            }
            Log.i("CONFIGURACAO", String.format("Preferência alterada: %s", key));
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    /**
     * Throws RuntimeException(ERRO_MSG) when a name of at most 6 characters contains '.' or '/'.
     * Longer names skip the check entirely.
     */
    public void validChar(String name){
         if(name.length() <= 6) {
             for (final char c : CARACTERES_ESPECAIS.toCharArray()) {
                 if (name.contains(Character.toString(c))) {
                     throw new RuntimeException(ERRO_MSG);
                 }
             }
        }
    }
}
