/*
 * Base of the Robolectric UI tests: a static block starts one backend per JVM and records its URL
 * in a system property. Static helpers start Activities, follow the Intents they start, click and
 * type in views, read visible text and pump the main looper until asynchronous HTTP replies land.
 * Tests reach the logged-in state with login(), which goes through the real login screen. A second
 * group posts form data straight to the backend with the token the app saved, so tests can check
 * server state such as the cart.
 */
package com.example.tmglasses;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import tmserver.BackendServer;

/** Starts the backend replacement once per JVM and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // Sandboxes reload this class; the property keeps one server for the whole run.
        if (System.getProperty("tmglasses.server") == null) {
            BackendServer server = BackendServer.start(0);
            System.setProperty("tmglasses.server", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Allows 30 seconds. The condition is checked after each idle, with a 20 ms sleep between
        // rounds so that worker threads can post their replies.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending replies arrive for a moment, for checks that something did not happen. */
    protected static void settle() {
        // Runs 25 rounds of idle and a 20 ms sleep, about half a second, then a final idle for
        // anything posted during the last sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The class name with the app package gives the Intent its component; setup then runs the
        // Activity up to resumed.
        intent.setClassName("com.example.tmglasses", cls.getName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Starts the Activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        // getNextStartedActivity removes the Intent it returns, so a second follow needs a second
        // start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no Activity was started from " + from, next != null);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the screen and closes it again; true when the thread it started for its picture pager still runs 6 s later. */
    protected static boolean pagerRunsAfterClose(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
        // Snapshots the live threads first. Among the new threads, any whose class is nested in
        // cls counts as the pager; after finish and destroy, the join waits at most 6 seconds.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent.setClassName("com.example.tmglasses", cls.getName())).setup();
        Thread pager = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getClass().getName().startsWith(cls.getName() + "$")) pager = t;
        }
        assertTrue("no pager thread", pager != null);
        c.get().finish();
        c.pause().stop().destroy();
        pager.join(6000);
        return pager.isAlive();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        // The idle runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text that the window shows, joined by "|". */
    protected static String screen(Activity a) {
        return screen(a.getWindow().getDecorView());
    }

    /** Every visible text under the view, joined by "|". */
    protected static String screen(View v) {
        // Hidden subtrees and empty texts add nothing; depth-first order follows the layout.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(screen(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Logs in with the seeded account through the app's own login screen. */
    protected static void login() {
        Intent i = new Intent();
        // The same extra that gerenactivity sends.
        i.putExtra("tap", "1");
        Activity a = start(com.activity.LoginActivity.class, i);
        loginOn(a, "test", "123456");
        // Done once the login flag in shared preferences turns true.
        waitFor("login", () -> SharedXmlUtil.getInstance(a).read(Key.IS_LOGIN, false));
    }

    protected static void loginOn(Activity a, String user, String password) {
        type(a, R.id.login_user, user);
        type(a, R.id.login_password, password);
        click(a, R.id.login_bt);
    }

    // ---- the backend's state, asked with the app's token ----

    protected static JsonObject json(String path, String... kv) {
        try {
            String body = "";
            // kv holds alternating keys and values; only the values are URL-encoded. For example
            // "action", "look_shopping", "token", t gives action=look_shopping&token=t.
            for (int i = 0; i < kv.length; i += 2) body += (i == 0 ? "" : "&") + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER + path).openConnection();
            // setDoOutput turns the request into a POST with the body as form data.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String token() {
        return SharedXmlUtil.getInstance(RuntimeEnvironment.getApplication()).read("token", null);
    }

    protected static String str(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsString();
    }

    protected static JsonArray msg(JsonObject reply) {
        // A reply without msg gives an empty array.
        return reply.has("msg") ? reply.getAsJsonArray("msg") : new JsonArray();
    }

    protected static JsonArray cart(String goodsId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : msg(json("/api/shopping.php", "action", "look_shopping", "token", token()))) {
            // A null goodsId keeps every cart row.
            if (goodsId == null || goodsId.equals(str(e, "goods_id"))) out.add(e);
        }
        return out;
    }

    protected static int num(String goodsId) {
        int n = 0;
        // Adds up the num field of the matching rows; rows with 1 and 2 give 3.
        for (JsonElement e : cart(goodsId)) n += Integer.parseInt(str(e, "num"));
        return n;
    }
}
