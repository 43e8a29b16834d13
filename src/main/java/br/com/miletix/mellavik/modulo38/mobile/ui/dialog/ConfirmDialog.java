/*
 * Yes/no confirmation dialog. instance stores the title, message, context and positive-button
 * listener, onCreateDialog builds an AppCompat AlertDialog from them, and show adds the fragment
 * and plays an alert. The values live in plain fields rather than in fragment arguments, so only
 * an object made by instance carries them.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public class ConfirmDialog extends DialogFragment {
    private static final String TAG = "ConfirmDialog";
    private String mensagem;
    private DialogInterface.OnClickListener listener;
    private Context context;
    private String titulo;

    public ConfirmDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // "No" only dismisses the dialog; the caller is not told.
        builder.setNegativeButton(R.string.nao, (dialog,which) -> dismiss());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // The positive listener is passed as given, and the AlertDialog closes after it runs.
        builder.setPositiveButton(R.string.sim, listener);
        builder.setMessage(mensagem);
        builder.setTitle(titulo);
        return builder.create();
    }

    public void show(FragmentManager fm) {
        // A dialog already added under this tag blocks a second one, so repeated requests show
        // just one dialog.
        if (fm.findFragmentByTag(TAG) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, TAG);
            // commitAllowingStateLoss lets the add go through even after the activity state is
            // saved, where commit would throw.
            transaction.commitAllowingStateLoss();
            // The alert sound uses the context stored by instance and plays only when the dialog
            // is actually added.
            ActivityUtils.playAlert(context);
        }
    }

    public static ConfirmDialog instance(Context context,String titulo, String mensagem, DialogInterface.OnClickListener listenerOnOk) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.mensagem = mensagem;
        dialog.listener = listenerOnOk;
        dialog.context = context;
        dialog.titulo = titulo;
        return dialog;
    }
}
