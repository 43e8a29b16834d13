/*
 * Base fragment with shared helpers for item rows: a check that rejects short codes containing
 * special characters, and an expand/collapse pair that shows or hides detail layouts, with
 * isExpanded reading that same visibility back to tell which state a row is in.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.DadosItem;

public abstract class AbstractFragment extends Fragment {

    private static final String CARACTERES_ESPECAIS = "./";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only codes of five characters or fewer are checked. For example, "A.1" throws because it
     * contains '.', while "ABC/DEF" passes because it is seven characters long. A null code throws
     * NullPointerException at length().
     */
    public void validChar(String codigo) {
        if (codigo.length() <= 5) {
            for (char c : CARACTERES_ESPECAIS.toCharArray()) {
                if (codigo.contains(Character.toString(c))) {
                    throw new RuntimeException("Código informado inválido");
                }
            }
        }
    }

    public boolean isExpanded(LinearLayout layout) {
        return layout.getVisibility() == View.VISIBLE;
    }

    /**
     * The line limit rises to 20 so the full description fits, and every passed layout becomes
     * visible, which makes isExpanded true for any of them.
     */
    public void expand(DadosItem dados, AppCompatTextView secondaryDescription, AppCompatTextView upText, LinearLayout... layouts) {
        secondaryDescription.setMaxLines(20);
        secondaryDescription.setText(dados.descricao());
        upText.setText(dados.getFornecedor());
        for (LinearLayout l : layouts) {
            l.setVisibility(View.VISIBLE);
        }
    }

    public void reduce(AbstractItemLogistica dados, AppCompatTextView secondaryDescription, LinearLayout... layouts) {
        secondaryDescription.setText(dados.descricao());
        for (LinearLayout l : layouts) {
            l.setVisibility(View.GONE);
        }
    }

}
