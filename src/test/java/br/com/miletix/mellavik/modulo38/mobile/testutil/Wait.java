package br.com.miletix.mellavik.modulo38.mobile.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/**
 * Waits for work that other threads (AsyncTask, OkHttp, paho) post to the main looper.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Like until, and lets the frames (layout of lists and pages) run too: the clock moves 20 ms a turn. */
    public static void untilFrames(String what, BooleanSupplier condition) {
        until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The next screen the activity starts, waited for with until. */
    public static Intent nextScreen(Activity activity) {
        return nextScreen(activity, Wait::until);
    }

    /** The next screen the activity starts, waited for with the given wait (until, untilFrames or a helper's own). */
    public static Intent nextScreen(Activity activity, BiConsumer<String, BooleanSupplier> wait) {
        Intent[] started = new Intent[1];
        wait.accept("the next screen after " + activity.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
