package br.com.miletix.mellavik.modulo38.mobile.util.formatters;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts a number with at most maxDigitosAntesVirgula digits before the separator (',' or '.')
 * and at most casasDecimais after it; with no decimal places no separator is accepted.
 */
public class DecimalFormatter implements InputFilter {

    private final Pattern pattern;

    public DecimalFormatter(int maxDigitosAntesVirgula, int casasDecimais) {
        String regex = casasDecimais > 0
                ? "[0-9]{0," + maxDigitosAntesVirgula + "}([.,][0-9]{0," + casasDecimais + "})?"
                : "[0-9]{0," + maxDigitosAntesVirgula + "}";
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String resultado = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return pattern.matcher(resultado).matches() ? null : "";
    }

}
