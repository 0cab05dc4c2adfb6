package com.belvodex.hmp_001.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_login.R;
import com.belvodex.hmp_login.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does under Robolectric: signs in through the launcher and opens the screen it starts.
 */
public final class App {

    private static final AtomicInteger requests = new AtomicInteger();

    private App() {
    }

    /** The stand-in server for a test class's tests: started before each, stopped (its data reset) after each. */
    public static org.junit.rules.ExternalResource server() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() throws Throwable {
                com.belvodex.stub.StubServer.start();
            }

            @Override
            protected void after() {
                com.belvodex.stub.StubServer.stop();
            }
        };
    }

    /** Runs the app's background requests one after another and counts them, for settle(). Robolectric resets it after a test. */
    public static void serialRequests() {
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> {
            requests.incrementAndGet();
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    requests.decrementAndGet();
                }
            });
        });
    }

    /** Waits until every request handed out since serialRequests() (and any on the pool) has answered and its answer is shown. */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            waitFor(() -> requests.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } while (requests.get() > 0);
    }

    /** Runs the main looper, with the app's background requests, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Types the user name and password into the launcher and presses sign-in; waits for the answer. */
    public static LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        View button = login.findViewById(R.id.btn_login);
        button.performClick();
        waitFor(() -> button.isEnabled());
        return login;
    }

    /** Signs in and opens the screen the launcher starts. */
    public static MainActivityNew start(String user, String password) {
        LoginActivity login = signIn(user, password);
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
        waitFor(() -> true);
        return main;
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The visible text of a view tree, one view a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
