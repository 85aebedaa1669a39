package com.synerel.housekeeper.yms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * Destroys the screens a test started, so their tabs leave EventBus before the next test, and waits
     * for the requests still out, so that their answers are not posted into the next test.
     */
    @After
    public void destroyStarted() throws InterruptedException {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        started.clear();
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ReflectionHelpers.getStaticField(HttpUtilNew.class, "client")).dispatcher();
        for (long end = System.currentTimeMillis() + 10000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    /** Points the app at a closed port (down) or back at the stub server, as a lost network would. */
    protected static void serverDown(boolean down) throws java.io.IOException {
        String url = server.baseUrl();
        if (down) {
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
                url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
            }
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server_url", url).commit();
    }

    /**
     * Asks for the page after footer with the network down: the footer offers it again, and a tap
     * there, with the network back, asks for it once more.
     */
    protected static void lostPageRetried(RecyclerView rv, int footer) throws java.io.IOException {
        serverDown(true);
        row(rv, footer);
        waitFor(() -> "加载失败，请点我重试".equals(((TextView) row(rv, footer)).getText().toString()));
        serverDown(false);
        row(rv, footer).performClick();
        row(rv, footer);
    }

    /** The view of the tab fragment after the fragment's view is destroyed and made again. */
    protected static View remakeView(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
                a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
                return f.getView();
            }
        }
        throw new AssertionError(cls);
    }

    /** Logs in through the server, as PhoneNumberLoginActivity does, so user endpoints answer. */
    protected void login() {
        login("13800000000");
    }

    protected void login(String card) {
        com.synerel.housekeeper.yms.utils.HelpInfo.tosumbitData(RuntimeEnvironment.getApplication(), 1, card, "123456");
        waitFor(() -> card.equals(pref("cardno")));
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

    protected static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.head_title);
    }

    /** The view of MainActivity's tab of class cls (the pager holds the tabs). */
    protected static View tab(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    protected static BaseQuickAdapter list(View root, int id) {
        return (BaseQuickAdapter) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** Binds row pos of the list as the list does when it shows it (binding the last row asks for more). */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(pos));
        ad.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** Pretends the app pkg is installed (WeChat: only in a test's own call). */
    protected static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.signatures = new Signature[]{new Signature("0a")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }
}
