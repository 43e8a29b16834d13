/*
 * Uncaught-exception handler that restarts the app. It schedules MainActivity, carrying a "crash"
 * extra, to launch shortly afterwards, then finishes the given activity and ends the process.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;
import br.com.miletix.mellavik.modulo38.mobile.ui.main.MainActivity;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Activity activity;

    ExceptionHandler(Activity a) {
        activity = a;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Intent restartIntent = new Intent(activity, MainActivity.class);
        restartIntent.putExtra("crash", true);
        // These flags open MainActivity in a fresh task and clear the old one, so the relaunch
        // does not stack on the crashed screens.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(Modulo38Application.getInstance().getBaseContext(), 0,
                restartIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager)Modulo38Application.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);

        // RTC fires by wall-clock time about 100 ms later without waking the device. That delay
        // gives finish and System.exit time to end the process before the alarm launches the
        // activity.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);

        activity.finish();

        System.exit(1);
    }
}
