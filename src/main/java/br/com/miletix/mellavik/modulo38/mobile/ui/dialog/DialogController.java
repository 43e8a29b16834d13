/*
 * Yes/no dialog like ConfirmDialog, but it takes caller listeners for both buttons and is built
 * with the framework android.app.AlertDialog rather than the AppCompat one. newInstance fills the
 * plain fields, and onCreateDialog reads them when the dialog is created. show adds the fragment
 * once under its tag and plays an alert.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.R;

public class DialogController extends DialogFragment 
{
    private static final String TAG = "DialogController";
    private String mensagem;
    private DialogInterface.OnClickListener listenerOnOk;
    private DialogInterface.OnClickListener listernetOnCancel;
    private Context context;
    private String titulo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The builder uses the context passed to newInstance, or getActivity() after recreation.
        AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : getActivity());
        // The "no" button runs the caller's cancel listener, and the dialog closes after it.
        builder.setNegativeButton(R.string.nao, listernetOnCancel);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.sim, listenerOnOk);
        builder.setMessage(mensagem);
        builder.setTitle(titulo);
        return builder.create();
    }

    public void show(FragmentManager fm) {
        if (fm.findFragmentByTag(TAG) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, TAG);
            // Works like commit but is allowed after the state is saved, so showing the dialog
            // from a late callback does not throw.
            transaction.commitAllowingStateLoss();
            // The sound plays only when this call actually added the fragment; a duplicate call is
            // silent.
            ActivityUtils.playAlert(context);
        }
    }


    /**
     * Either listener may be null; a button with a null listener still closes the dialog when
     * pressed.
     */
    public static DialogController newInstance(Context context,String titulo,String mensagem, DialogInterface.OnClickListener listenerOnOk, DialogInterface.OnClickListener listernetOnCancel) {
        DialogController dialog = new DialogController();
        dialog.mensagem = mensagem;
        dialog.listenerOnOk = listenerOnOk;
        dialog.listernetOnCancel = listernetOnCancel;
        dialog.context = context;
        dialog.titulo = titulo;

        return dialog;
    }

}
