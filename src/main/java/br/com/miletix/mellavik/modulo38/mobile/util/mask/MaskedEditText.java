/*
 * Keeps only the typed characters in rawText and redraws the field from them. afterTextChanged
 * runs extrair on the edited display, keeping allowed characters that are neither fill nor mask
 * literals. renderizar then writes aplicarMascara's result back and puts the cursor on the first
 * empty slot. setText inside renderizar fires this same listener, so the editando flag makes those
 * nested callbacks return at once.
 */
package br.com.miletix.mellavik.modulo38.mobile.util.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import mellavik.miletix.com.br.modulo38.R;

/**
 * EditText that shows its content through a mask such as "##/##/####": each representation
 * character ('#' by default) is a slot for one typed character, the others are shown as they are,
 * and empty slots show the fill character (' ' by default). Empty and without focus, it shows the
 * hint (unless keep_hint is set, which keeps the mask visible).
 */
public class MaskedEditText extends AppCompatEditText implements TextWatcher {

    private String mask;
    private char charRepresentation = '#';
    private char maskFill = ' ';
    private String allowedChars;
    private String deniedChars;
    private boolean keepHint;

    /**
     * Typed characters only, without literals or fill; extrair caps the length at the number of
     * slots in the mask.
     */
    private final StringBuilder rawText = new StringBuilder();
    private boolean editando;
    /**
     * Start index of an edit that only removed text, or -1. It is set before each change and
     * always cleared after it.
     */
    private int inicioRemocao = -1;

    /**
     * With null attrs the mask stays null and every masking step returns early, so the view acts
     * as a plain EditText.
     */
    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            mask = attributes.getString(R.styleable.MaskedEditText_mask);
            String representation = attributes.getString(R.styleable.MaskedEditText_char_representation);
            if (representation != null && !representation.isEmpty()) {
                charRepresentation = representation.charAt(0);
            }
            String fill = attributes.getString(R.styleable.MaskedEditText_mask_fill);
            if (fill != null && !fill.isEmpty()) {
                maskFill = fill.charAt(0);
            }
            allowedChars = attributes.getString(R.styleable.MaskedEditText_allowed_chars);
            deniedChars = attributes.getString(R.styleable.MaskedEditText_denied_chars);
            keepHint = attributes.getBoolean(R.styleable.MaskedEditText_keep_hint, false);
            attributes.recycle();
        }
        // The view listens to its own edits, so both typed input and setText calls pass through
        // afterTextChanged.
        addTextChangedListener(this);
        renderizar();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        renderizar();
    }

    /**
     * Fills the mask with the characters of the given text, as if they had been typed; literals of
     * the mask in the text are skipped.
     */
    public void provideText(String text) {
        rawText.setLength(0);
        if (text != null && mask != null) {
            rawText.append(extrair(text));
        }
        renderizar();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!editando) {
            // Only a pure deletion counts: text removed and nothing inserted. For example,
            // backspace at index 2 gives start 2, count 1, after 0.
            inicioRemocao = count > after && after == 0 ? start : -1;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editando || mask == null) {
            return;
        }
        String novo = extrair(editable.toString());
        // Erasing a literal or fill character leaves extrair's result as long as rawText, which
        // tells this case apart from deleting a typed character. For example, with mask "##/##"
        // and raw "1234", erasing '/' at index 2 leaves "1234". slotsAntes(2) is 2, so index 1
        // goes, giving "134", shown as "13/4 ".
        if (inicioRemocao >= 0 && novo.length() >= rawText.length() && rawText.length() > 0) {
            // A literal of the mask was erased: the typed character before it goes instead.
            int slots = Math.min(slotsAntes(inicioRemocao), rawText.length());
            StringBuilder sb = new StringBuilder(rawText);
            if (slots > 0) {
                sb.deleteCharAt(slots - 1);
            }
            novo = sb.toString();
        }
        inicioRemocao = -1;
        rawText.setLength(0);
        rawText.append(novo);
        renderizar();
    }

    private void renderizar() {
        if (mask == null || editando) {
            return;
        }
        editando = true;
        try {
            String texto;
            // Empty input without focus or keep_hint shows no text at all, so the EditText hint
            // becomes visible.
            if (rawText.length() == 0 && !hasFocus() && !keepHint) {
                texto = "";
            } else {
                texto = aplicarMascara();
            }
            Editable atual = getText();
            if (atual == null || !texto.equals(atual.toString())) {
                setText(texto);
            }
            int cursor = posicaoCursor(texto);
            // setSelection throws for an index beyond the text, so the cursor is only moved when
            // it fits.
            if (getText() != null && cursor <= getText().length()) {
                setSelection(cursor);
            }
        } finally {
            // Resetting the flag in finally keeps later edits from being ignored if setText or
            // setSelection throws.
            editando = false;
        }
    }

    private String aplicarMascara() {
        StringBuilder sb = new StringBuilder();
        int indice = 0;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (c == charRepresentation) {
                // Slots take rawText characters in order and the rest show maskFill; for example,
                // "##/##" with "12" gives "12/  ".
                sb.append(indice < rawText.length() ? rawText.charAt(indice++) : maskFill);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the index of the first empty slot, or the text end when all slots are filled. For
     * example, "##/##" with two typed characters gives 3.
     */
    private int posicaoCursor(String texto) {
        if (texto.isEmpty()) {
            return 0;
        }
        int preenchidos = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == charRepresentation) {
                if (preenchidos == rawText.length()) {
                    return i;
                }
                preenchidos++;
            }
        }
        return texto.length();
    }

    private int slotsAntes(int posicao) {
        int slots = 0;
        for (int i = 0; i < Math.min(posicao, mask.length()); i++) {
            if (mask.charAt(i) == charRepresentation) {
                slots++;
            }
        }
        return slots;
    }

    private String extrair(String texto) {
        StringBuilder sb = new StringBuilder();
        int maximo = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == charRepresentation) {
                maximo++;
            }
        }
        for (int i = 0; i < texto.length() && sb.length() < maximo; i++) {
            char c = texto.charAt(i);
            // A character used anywhere in the mask as a literal can never be typed, such as '/'
            // under "##/##", and neither can the fill character.
            if (c == maskFill || (mask.indexOf(c) >= 0 && c != charRepresentation)) {
                continue;
            }
            if (permitido(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private boolean permitido(char c) {
        // denied_chars takes precedence over allowed_chars; with neither set, every character
        // passes.
        if (deniedChars != null && deniedChars.indexOf(c) >= 0) {
            return false;
        }
        return allowedChars == null || allowedChars.indexOf(c) >= 0;
    }

}
