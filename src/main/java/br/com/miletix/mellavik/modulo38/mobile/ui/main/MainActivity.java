/*
 * Shows the splash screen: it inflates the view binding, hides the action bar, writes the app
 * version on screen and starts MainAsyncTask, which reads this activity's progress bar and status
 * text directly and then moves to the next screen. The view fields are package-private so that
 * task can reach them. They are set in onCreate and set back to null in onDestroy, after any
 * cookies held by NetUtils are replaced with an empty set.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.main;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

import java.util.HashSet;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.MainActivityBinding;

public class MainActivity extends AbstractActivity
{

    /**
     * Inflated once in criarVinculoBinding; the view fields below are copied from it.
     */
    MainActivityBinding binding;

    AppCompatImageView imgLogo;
    ProgressBar        progressbar;
    AppCompatTextView  txtAndamento;
    TextView           txtVersao;


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run first: initView and the splash task read txtVersao, progressbar and
        // txtAndamento, which stay null until vincularCamposTela has run.
        vincularTela();
        ActivityUtils.hideActionBar(this);
        initView();
        initSplah();
    }

    /**
     * Responsável por realizar a ligação entre os atributos do obrigatórios do layout
     * e as variáveis que serão usadas  (Em geral, um construtor)
     */
    private void vincularTela()
    {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding()
    {
        // setContentView uses the binding root, so the fields taken from binding are the views
        // actually on screen.
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela()
    {
        imgLogo = binding.imgLogo;
        progressbar = binding.progressbar;
        txtAndamento = binding.txtAndamento;
        txtVersao = binding.txtVersao;
    }

    private void limparVinculoBinding()
    {
        imgLogo = null;
        progressbar = null;
        txtAndamento = null;
        txtVersao = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected void onDestroy()
    {
        if (!NetUtils.cookies().isEmpty())
        {
            NetUtils.setCookies(new HashSet<>());
        }
        super.onDestroy();
        // The views are released only after super.onDestroy has run.
        limparVinculoBinding();
    }

    private void initView()
    {
        txtVersao.setText(AppUtils.version());
    }

    /**
     * Inicia o programada
     */
    private void initSplah()
    {
        new MainAsyncTask(this).execute();   //Inicia a task do splash

    }


    @Override
    protected int getContentView()
    {
        return R.layout.main_activity;
    }
}
