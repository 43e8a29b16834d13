/*
 * Factory of Android InputFilters: one upper-cases the typed text, the other is a decimal filter
 * built by DecimalFormatter.
 */
package br.com.miletix.mellavik.modulo38.mobile.util.filters;

import android.text.InputFilter;

import br.com.miletix.mellavik.modulo38.mobile.util.formatters.DecimalFormatter;

import java.util.Locale;

public final class FiltrosDeEntradaUtils {

    private FiltrosDeEntradaUtils() {
    }

    public static InputFilter upperCase() {
        return (source, start, end, dest, dstart, dend) -> {
            String trecho = source.subSequence(start, end).toString();
            String maiusculo = trecho.toUpperCase(Locale.ROOT);
            // Returning null keeps the input as typed. Locale.ROOT avoids locale-specific case
            // rules. For example, "ab" is replaced by "AB".
            return trecho.equals(maiusculo) ? null : maiusculo;
        };
    }

    public static InputFilter decimalDigits(int maxDigitosAntesVirgula, int casasDecimais) {
        return new DecimalFormatter(maxDigitosAntesVirgula, casasDecimais);
    }

}
