/*
 * Asks the user, after a lot is found, whether to add to it or replace it, and plays an alert when
 * shown. The caller builds it through instance with both button listeners and a context, and show
 * keeps a single copy per fragment manager.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.lote.padrao;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public class AtualizarLoteDialog extends DialogFragment {

    private static final String TAG = "AtualizarLoteDialog";

    private DialogInterface.OnClickListener replaceListener;
    private DialogInterface.OnClickListener addListener;
    private Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alterar_lote);
        builder.setMessage("Selecione uma opção a ser realizada no lote encontrado");
        // The positive button adds and the negative button replaces; a null listener just closes
        // the dialog on that button.
        builder.setPositiveButton(R.string.adicionar, addListener);
        builder.setNegativeButton(R.string.substituir, replaceListener);
        return builder.create();
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            show(fragmentManager, TAG);
            // The alert sounds only when the dialog is actually shown, not when a copy is already
            // present.
            ActivityUtils.playAlert(context);
        }
    }

    public static AtualizarLoteDialog instance(Context context, DialogInterface.OnClickListener addListener, DialogInterface.OnClickListener replaceListener) {
        AtualizarLoteDialog dialog = new AtualizarLoteDialog();
        dialog.replaceListener = replaceListener;
        dialog.addListener = addListener;
        dialog.context = context;
        return dialog;
    }
}
