/*
 * A concrete dialog version of ItensRecebimentoFragment that loads the items of one receiving,
 * identified by its number and branch. instance() sets those fields directly and also stores them
 * in the arguments bundle. onCreate reads them back from that bundle, so the values survive when
 * the system recreates the fragment with only its arguments. Loading uses the service with the
 * callback shared from the base class.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

public class ItensRecebimentoDialogFragment extends ItensRecebimentoFragment {

    private static final String ARG_NUMERO = "numero";
    private static final String ARG_FILIAL = "filial";

    public ItensRecebimentoDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so numero and filial come from the arguments before the base
        // class initialises. With no arguments, the current field values are kept.
        Bundle args = getArguments();
        if (args != null) {
            numero = args.getLong(ARG_NUMERO);
            filial = args.getString(ARG_FILIAL);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The dialog already exists here because DialogFragment creates it before onCreateView
        // runs.
        getDialog().setTitle("Itens do Recebimento");

        return view;
    }

    @Override
    protected void loadItensRecebimento() {
        // Any exception thrown while starting the request is logged and shown in an alert dialog,
        // instead of propagating out of onCreateView.
        try {
            service.buscarItens(numero, filial, ItensRecebimentoDialogFragment.this.recebimentoCallback());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ActivityUtils.alertDialog(e.getMessage(), getActivity());
        }
    }

    public static ItensRecebimentoDialogFragment instance(final Recebimento recebimento, final String filial) {
        ItensRecebimentoDialogFragment fragment = new ItensRecebimentoDialogFragment();
        fragment.recebimento = recebimento;
        fragment.numero = recebimento.getNumero();
        fragment.filial = filial;
        Bundle args = new Bundle();
        args.putLong(ARG_NUMERO, recebimento.getNumero());
        args.putString(ARG_FILIAL, filial);
        fragment.setArguments(args);
        return fragment;
    }
}
