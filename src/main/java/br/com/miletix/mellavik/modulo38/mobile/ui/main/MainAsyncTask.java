/*
 * Runs the splash screen's startup check and turns its outcome into a status string, which
 * onPostExecute maps to the next screen. Before the work starts it shows the activity's
 * indeterminate progress bar and status text. In the background it either reports a previous
 * crash, flagged by the boolean intent extra "crash", or publishes a loading message and calls
 * NetUtils.serverUrl(). OK leads to the login screen and APP_CRASHED logs out first. Any other
 * string, usually an exception message, is shown in the status text unless it equals one of the
 * other result codes.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import br.com.miletix.mellavik.modulo38.mobile.domain.service.AuthenticationService;
import br.com.miletix.mellavik.modulo38.mobile.ui.configuracao.ConfiguracaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

import mellavik.miletix.com.br.modulo38.R;

/**
 * Tarefa da tela inicial: verifica a URL do servidor e direciona para a tela seguinte.
 */
final class MainAsyncTask extends AsyncTask<String, Object, String>
{

    /**
     * Result codes passed from doInBackground to onPostExecute. Only APP_CRASHED and OK are
     * returned directly; NO_URL and NO_CONNECTION match only when a caught exception's message
     * equals one of them.
     */
    private static final String APP_CRASHED   = "APP_CRASHED";
    private static final String NO_CONNECTION = "NO_CONNECTION";
    private static final String NO_URL        = "NO_URL";
    private static final String OK            = "OK";
    private final MainActivity activity;
    /**
     * Created only in the APP_CRASHED branch, to log out.
     */
    private AuthenticationService authService;

    MainAsyncTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        activity.progressbar.setIndeterminate(true);
        activity.progressbar.setVisibility(View.VISIBLE);
        activity.txtAndamento.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        // Only the first value is used, and only when it is a String, such as the loading message
        // published in doInBackground.
        if (values[0] instanceof String)
        {
            activity.txtAndamento.setText((String) values[0]);
        }
    }

    @Override
    protected String doInBackground(String... strings)
    {
        try
        {
            final Intent intent = activity.getIntent();
            // Defaults to false, so a launch without the extra goes on to the server check.
            final boolean appHasCrashed = intent.getBooleanExtra("crash", false);

            if (appHasCrashed)
            {
                return APP_CRASHED;
            }

            publishProgress(activity.getString(R.string.carregando));
            // Its result is not used; reaching the next line means the lookup did not throw, which
            // is what OK reports.
            NetUtils.serverUrl();
            return OK;
        }
        catch (IllegalArgumentException e)
        {
            Log.e("MainTask", e.getMessage(), e);
            // The warning dialog shows the message, and its button opens the login screen. The
            // message is still returned, so onPostExecute also shows it in the status text unless
            // it equals a result code.
            DialogInterface.OnClickListener listener = (dialog, which) -> ActivityUtils.changeActivity(activity, LoginActivity.class);
            ActivityUtils.playAlert(activity);
            ActivityUtils.simpleDialog(R.string.aviso, e.getMessage(), listener, activity, true);
            return e.getMessage();
        }
        catch (Exception e)
        {
            Log.e("MainTask", e.getMessage(), e);
            // An exception without a message falls back to toString(), e.g.
            // "java.lang.RuntimeException".
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    @Override
    protected void onPostExecute(String serverResponse)
    {
        switch (serverResponse)
        {
            case APP_CRASHED:
            {
                Toast.makeText(activity, "Um erro inesperado ocorreu, realize o login novamente.", Toast.LENGTH_LONG).show();
                authService = new AuthenticationService();
                authService.logout();
                ActivityUtils.changeActivity(activity, LoginActivity.class);
                break;
            }

            case OK:
                ActivityUtils.changeActivity(activity, LoginActivity.class);
                break;
            case NO_URL:
                ActivityUtils.changeActivity(activity, ConfiguracaoActivity.class);
                break;
            case NO_CONNECTION:
                ActivityUtils.simpleDialog(R.string.aviso,
                             "Servidor não encontrado",
                             (dialog, which) -> ActivityUtils.changeActivity(activity, ConfiguracaoActivity.class),
                             activity,
                             false
                            );
                break;
            default:
                activity.txtAndamento.setText(serverResponse);
                break;
        }

        if (getStatus() != AsyncTask.Status.FINISHED)
        {
            cancel(true);
        }
    }

}
