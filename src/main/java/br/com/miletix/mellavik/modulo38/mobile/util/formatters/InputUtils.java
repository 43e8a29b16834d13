/*
 * Returns a TextWatcher that, after every edit, rewrites the given EditText into plate form and
 * puts the cursor at the end.
 */
package br.com.miletix.mellavik.modulo38.mobile.util.formatters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

public final class InputUtils {

    private static final int TAMANHO_PLACA = 7;

    private InputUtils() {
    }

    /**
     * Vehicle plate: letters and digits only, upper case, at most 7 characters (e.g. "ABC1234" or
     * "ABC1D23").
     */
    public static TextWatcher formatInputVeiculo(final EditText editText) {
        return new TextWatcher() {

            // Set while the watcher writes its own text, because setText fires afterTextChanged
            // again on the same watcher.
            private boolean atualizando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (atualizando) {
                    return;
                }
                String original = editable.toString();
                // For example, "abc-12345" loses the '-' and becomes "ABC12345", which the cut
                // below reduces to "ABC1234".
                String placa = original.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
                if (placa.length() > TAMANHO_PLACA) {
                    placa = placa.substring(0, TAMANHO_PLACA);
                }
                // Rewriting only on a change ends the nested call and leaves already valid input
                // and its cursor untouched.
                if (!placa.equals(original)) {
                    atualizando = true;
                    editText.setText(placa);
                    // Puts the cursor after the last character of the rewritten text.
                    editText.setSelection(placa.length());
                    atualizando = false;
                }
            }
        };
    }

}
