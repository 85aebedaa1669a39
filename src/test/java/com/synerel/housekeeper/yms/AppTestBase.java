package com.synerel.housekeeper.yms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared set-up: the stub server on a free port, the app pointed at it, waits for async answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .clear().putString("server_url", server.baseUrl()).commit();
    }

    /** Destroys the screens a test started, so their tabs leave EventBus before the next test. */
    @After
    public void destroyStarted() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        started.clear();
    }

    /** Logs in through the server, as PhoneNumberLoginActivity does, so user endpoints answer. */
    protected void login() {
        com.synerel.housekeeper.yms.utils.HelpInfo.tosumbitData(RuntimeEnvironment.getApplication(), 1, "13800000000", "123456");
        waitFor(() -> !pref("ssid").isEmpty());
    }

    protected String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
        started.add(c);
        return c.setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
