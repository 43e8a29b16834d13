/*
 * Single-button message dialog. instance sets the title, the message and an optional OK listener,
 * and onCreateDialog turns them into an AppCompat AlertDialog. Unlike the other two dialogs, show
 * plays no sound and relies on DialogFragment.show.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import mellavik.miletix.com.br.modulo38.R;

public class SimpleDialog extends DialogFragment 
{
    private static final String TAG = "SimpleDialog";
    private String mensagem;
    private DialogInterface.OnClickListener listener;
    private String titulo;

    public SimpleDialog() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With the two-argument instance the listener is null, and the OK button just closes the
        // dialog.
        builder.setPositiveButton(R.string.ok, listener);
        builder.setMessage(mensagem);
        builder.setTitle(this.titulo);
        Dialog d = builder.create();
        return d;
    }

    public void show(FragmentManager fm) {
        if (fm.findFragmentByTag(TAG) == null) {
            // DialogFragment.show uses a normal commit, so this must run before the activity state
            // is saved. The tag check keeps a second copy from opening.
            this.show(fm,TAG);
        }
    }

    public static SimpleDialog instance(String titulo,String mensagem)
    {
        SimpleDialog dialog = new SimpleDialog();
        dialog.mensagem = mensagem;
        dialog.titulo = titulo;
        return dialog;
    }

    public static SimpleDialog instance(String titulo,String mensagem, DialogInterface.OnClickListener listener)
    {
        SimpleDialog dialog = new SimpleDialog();
        dialog.listener = listener;
        dialog.mensagem = mensagem;
        dialog.titulo = titulo;
        return dialog;
    }
}
