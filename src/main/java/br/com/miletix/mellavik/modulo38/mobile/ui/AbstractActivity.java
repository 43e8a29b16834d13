/*
 * Base screen that installs an app-wide crash handler and then sets the layout each subclass
 * returns.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

public abstract class AbstractActivity extends AppCompatActivity {

    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default handler is replaced for every thread in the process each time a screen is
        // created, so it holds the activity created last.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        NetUtils.inMainThread();
        setContentView(getContentView());
    }

}
