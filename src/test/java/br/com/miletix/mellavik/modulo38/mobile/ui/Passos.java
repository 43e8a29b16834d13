package br.com.miletix.mellavik.modulo38.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import br.com.miletix.mellavik.modulo38.mobile.testutil.Wait;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import servidor.Servidor;

/**
 * Steps the core tests repeat: waiting for the next screen or a dialog, pressing a dialog button,
 * and asking the server whether a session cookie is still valid.
 */
public final class Passos {

    private Passos() {
    }

    /** The next screen the activity starts (waited for). */
    public static Intent proxima(Activity activity) {
        return Wait.nextScreen(activity);
    }

    /** The dialog on screen whose message holds the text (waited for). */
    public static Dialog dialogo(String trecho) {
        Wait.until("a dialog with \"" + trecho + "\"", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && mensagem(d).contains(trecho);
        });
        return ShadowDialog.getLatestDialog();
    }

    public static String mensagem(Dialog dialogo) {
        TextView texto = dialogo.findViewById(android.R.id.message);
        return texto == null ? "" : String.valueOf(texto.getText());
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of a platform or appcompat alert dialog. */
    public static Button botao(Dialog dialogo, int qual) {
        return dialogo instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialogo).getButton(qual)
                : ((android.app.AlertDialog) dialogo).getButton(qual);
    }

    public static void clicar(Dialog dialogo, int qual) {
        botao(dialogo, qual).performClick();
        Wait.until("the dialog to close", () -> !dialogo.isShowing());
    }

    public static void ok(Dialog dialogo) {
        clicar(dialogo, DialogInterface.BUTTON_POSITIVE);
    }

    /** The session cookie the app holds now. */
    public static String cookie() {
        return NetUtils.cookies().iterator().next();
    }

    /** The status the server gives the user lookup made with this cookie (200 = session alive, 401 = none). */
    public static int statusDaSessao(Servidor servidor, String cookie) throws Exception {
        HttpURLConnection conexao = (HttpURLConnection) new URL("http://localhost:" + servidor.porta()
                + Servidor.BASE + "logistica/core/v1/usuario/mobile").openConnection();
        if (cookie != null) {
            conexao.setRequestProperty("Cookie", cookie);
        }
        int status = conexao.getResponseCode();
        conexao.disconnect();
        return status;
    }
}
