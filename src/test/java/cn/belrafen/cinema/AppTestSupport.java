package cn.belrafen.cinema;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrafen.vcinemalibrary.request.Network;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.belrafen.cinema.activity.login.LoginActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkincling.ProjectScreenManager;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;
import cn.welrafen.vd.PumpkinVideoViewManager;
import stubs.server.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it runs from its start, for tests: the backend's stand-in on a free port with the
 * app pointed at it, the launcher screen started as Android starts it, the screens it starts
 * followed, and the sign-in done through the real sign-in screen.
 *
 * <pre>
 * AppTestSupport app = AppTestSupport.start();
 * try {
 *     app.launch();                       // the splash runs its course: sign-in on a fresh install
 *     MainActivity main = (MainActivity) app.signIn("13800000000");
 *     app.until(() -> AppTestSupport.text(main).contains("..."));
 * } finally {
 *     app.stop();
 * }
 * </pre>
 */
public final class AppTestSupport {

    /** How long until() waits when a test gives no time. */
    public static final long WAIT_MILLIS = 15000;
    /** One step of the run: the io threads get this much real time, the main looper as much of its own. */
    private static final long STEP_MILLIS = 50;
    /**
     * As on a device, a finished screen is paused at once and stopped and destroyed only a while
     * after the screen below has come back; what its pause started runs meanwhile.
     */
    private static final long LEAVING_MILLIS = 500;

    public final BackendStandIn backend;
    public final Application app;
    /** Every screen started and not yet destroyed, oldest first. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The screens stopped under a newer one, to be resumed when they come to the front again. */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /** The finished screens paused and not yet destroyed, with the time of their pause. */
    private final Map<ActivityController<? extends Activity>, Long> leaving = new HashMap<>();

    private AppTestSupport(BackendStandIn backend) {
        this.backend = backend;
        this.app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the backend's stand-in and points the app at it as a fresh install: nobody signed in,
     * the API client made anew for the stand-in's address, the backend's config fetched from it.
     * (The Application, made before the test, asked the default address; the sandbox keeps the
     * app's singletons from earlier tests.)
     */
    public static AppTestSupport start() throws Exception {
        // Port 0 asks for any free port; baseUrl() tells which one was taken.
        BackendStandIn backend = new BackendStandIn(0).start();
        AppTestSupport support = new AppTestSupport(backend);
        // Saved before the client is dropped, so the client made anew reads this address.
        SPUtils.getInstance().saveString(Network.SERVER_URL_SETTING, backend.baseUrl());
        Field request = RequestManager.class.getDeclaredField("mRequest");
        request.setAccessible(true);
        // A static field, hence null as the owner; the next request builds a new client.
        request.set(null, null);
        // Signs out whoever an earlier test left signed in, as on a fresh install.
        LoginUserManager.getInstance().logout(support.app);
        // A device's setting that Robolectric's lacks (the Application read it before this).
        Settings.System.putInt(support.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        PumpkinAppGlobal.getInstance().init(support.app);
        // Half a second for that config fetch to come back before any screen starts.
        support.runFor(500);
        return support;
    }

    /** Destroys the screens still alive and stops the stand-in. */
    public void stop() {
        // Newest first, the order a back stack unwinds.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            try {
                // A leaving screen is already paused, so it is only stopped and destroyed.
                if (leaving.containsKey(screen)) {
                    screen.stop().destroy();
                } else if (!screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // a screen that cannot close cleanly is left to the next test's sandbox
            }
        }
        screens.clear();
        stopped.clear();
        leaving.clear();
        // The app's process ends here, but the sandbox keeps its singletons for the next test:
        // the log timer, the broker link and the accelerator, which would die with the process,
        // are stopped, and the player views and the cast it held are forgotten.
        PumpkinPcdnManager.getInstance().exitPcdn();
        PumpkinVideoViewManager.setFirstFloor(null);
        PumpkinVideoViewManager.setSecondFloor(null);
        ProjectScreenManager.getInstance().setProjectScreenDoing(false);
        // Read by reflection; null when no log timer was ever made.
        Timer logTimer = (Timer) staticValue(VCLogGlobal.class, "logTimer");
        if (logTimer != null) {
            logTimer.cancel();
        }
        if (PumpkinGlobal.mMQTT != null) {
            // Cleared after disconnecting, so the next signIn waits for a new link rather than
            // this one.
            PumpkinGlobal.mMQTT.disConnectMqtt();
            PumpkinGlobal.mMQTT = null;
        }
        backend.stop();
    }

    /** The launcher screen the manifest names, started as the launcher does. */
    public Intent launcherIntent() {
        // Null when the manifest names no launcher activity; start() then fails on it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Starts the app from its launcher screen and lets the splash run its course; answers the
     * screen shown after it (sign-in on a fresh install, the main screen for a signed-in user).
     */
    public Activity launch() {
        start(launcherIntent());
        // Waits until the launcher screen has left the front, then half a second more.
        return next(current());
    }

    /** The screen in front: the newest one started that is alive and not finishing. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            // A finishing screen is skipped even before it is destroyed, so the one below counts
            // as front at once; null when none is left.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Signs in on the sign-in screen in front, as a user does: the phone, the code button, the
     * stand-in's code, the sign-in button; answers the screen shown afterwards.
     */
    public Activity signIn(final String phone) {
        final Activity login = current();
        if (!(login instanceof LoginActivity)) {
            throw new AssertionError("no sign-in screen in front: " + login);
        }
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The code is read back from the backend, not from the screen; this waits until it has
        // been issued.
        login.findViewById(R.id.login_send_code).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.codeFor(phone) != null;
            }
        });
        ((EditText) login.findViewById(R.id.login_code)).setText(backend.codeFor(phone));
        login.findViewById(R.id.login_submit).performClick();
        Activity next = next(login);
        // The broker link comes up on a thread of its own; what the user does next goes over it.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PumpkinGlobal.mMQTT != null
                        && ((MqttAsyncClient) instanceValue(PumpkinGlobal.mMQTT.mqtt, "client")).isConnected();
            }
        });
        return next;
    }

    /** Starts the app from its launcher, signs in and opens the mine tab; answers the main screen. */
    public MainActivity signInToMineTab(String phone) {
        launch();
        MainActivity main = (MainActivity) signIn(phone);
        main.findViewById(R.id.layout_4).performClick();
        runFor(300);
        return main;
    }

    /** Taps the card of the movie named title on the home tab; answers its detail page, filled. */
    public MovieDetailAndCommentActivity openFromHome(Activity main, String title) {
        if (!until(shows(main, title))) {
            throw new AssertionError("no " + title + " on the home tab");
        }
        // poster() answers null when the title is not inside a card holding R.id.imageView, and
        // the click then throws NullPointerException.
        poster(main.getWindow().getDecorView(), title).performClick();
        MovieDetailAndCommentActivity detail = opened(MovieDetailAndCommentActivity.class);
        // This text shows only once the detail page is filled, as the error below says.
        if (!until(shows(detail, "导演："))) {
            throw new AssertionError("the detail page of " + title + " does not fill");
        }
        return detail;
    }

    /** Runs the app until a screen of the class is in front; answers it. */
    public <T extends Activity> T opened(final Class<T> screen) {
        if (!until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isInstance(current());
            }
        })) {
            // Unlike untilFront, this throws rather than answering null.
            throw new AssertionError(screen.getSimpleName() + " not in front but " + current());
        }
        return screen.cast(current());
    }

    /** Whether the screen shows the text (among its visible text joined by " | "). */
    public static Callable<Boolean> shows(final Activity screen, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen).contains(text);
            }
        };
    }

    /** Runs the app until a screen other than shown is in front, and a while for it to fill; answers it. */
    private Activity next(final Activity shown) {
        // The wait's result is not checked: after WAIT_MILLIS with no new screen, the same one is
        // answered.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return current() != shown;
            }
        });
        // Half a second for the new screen's first requests to fill it.
        runFor(500);
        return current();
    }

    /** Runs the app (io threads and main looper) until the condition holds, at most WAIT_MILLIS. */
    public boolean until(Callable<Boolean> condition) {
        return until(condition, WAIT_MILLIS);
    }

    /** Runs the app until the condition holds, at most millis of real time; answers whether it held. */
    public boolean until(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested after a step, so even one already true costs a step of about 50
        // ms, and the last step can overrun the deadline; 15000 ms allow roughly 300 steps.
        while (true) {
            step();
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception e) {
                // A throwing condition fails the test at once instead of being retried.
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    /** Runs the app until the view shows the text (within its own text or its views'), at most WAIT_MILLIS. */
    public boolean untilText(final View view, final String text) {
        return until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(view).contains(text);
            }
        });
    }

    /** Runs the app until a screen of the class is in front, at most WAIT_MILLIS; answers it (null if none came). */
    public <T extends Activity> T untilFront(final Class<T> screen) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isInstance(current());
            }
        });
        return screen.isInstance(current()) ? screen.cast(current()) : null;
    }

    /**
     * Runs the app until the screen has a fragment of the class with its view made (e.g. a page
     * of a pager, shown or not), at most WAIT_MILLIS; answers the view.
     */
    public View untilPage(final FragmentActivity screen, final Class<? extends Fragment> page) {
        final View[] view = new View[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Keeps the last matching fragment with a view, so with two of the class the later
                // one in the list wins.
                for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                    if (page.isInstance(fragment) && fragment.getView() != null) {
                        view[0] = fragment.getView();
                    }
                }
                return view[0] != null;
            }
        });
        if (view[0] == null) {
            throw new AssertionError("no " + page.getSimpleName());
        }
        return view[0];
    }

    /** Runs the app for millis of real time (and as much looper time). */
    public void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // At least one step runs, even for millis of 0.
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * One step: the io threads run a while, then the main looper runs what they posted and the
     * messages due in the next step; screens started meanwhile are built and shown, finished ones
     * destroyed, and a stopped screen that is in front again is restarted and resumed.
     */
    private void step() {
        try {
            // Real time for the io threads, which the looper's clock does not move.
            Thread.sleep(STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Advances the main looper's clock by the same 50 ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(STEP_MILLIS, TimeUnit.MILLISECONDS);
        Intent next;
        // Screens are built in the order startActivity asked for them.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        long now = System.currentTimeMillis();
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                Long pausedAt = leaving.get(controller);
                // First seen finishing: paused now and its time kept; with LEAVING_MILLIS 500 and
                // 50 ms steps, it is stopped and destroyed about ten steps later.
                if (pausedAt == null) {
                    controller.pause();
                    leaving.put(controller, now);
                } else if (now - pausedAt >= LEAVING_MILLIS) {
                    controller.stop().destroy();
                    leaving.remove(controller);
                }
            }
        }
        // Runs after the pauses above, so a finishing screen is paused before the one below it
        // resumes; stopped.remove is true only once per stop.
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == current() && stopped.remove(controller)) {
                controller.restart().resume();
            }
        }
    }

    /** Builds the screen the intent names and brings it to the front; the one before is stopped. */
    @SuppressWarnings("unchecked")
    public void start(Intent intent) {
        // Taken before the new screen is added, since afterwards current() is the new one.
        Activity before = current();
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup() takes the new screen through create, start and resume and makes it visible.
        screens.add(Robolectric.buildActivity(screen, intent).setup());
        for (ActivityController<? extends Activity> controller : screens) {
            Activity activity = controller.get();
            // A finishing screen below is not stopped here; step() pauses and destroys it.
            if (activity == before && !activity.isFinishing()) {
                controller.pause().stop();
                stopped.add(controller);
            }
        }
    }

    /**
     * Sends the backend's stand-in a request as another client would (another user's device, the
     * web): a JSON body posted to the path under its address. The stand-in must answer 200.
     */
    public void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode waits for the answer; anything but 200 fails the test.
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /** The text a user sees on the screen: every shown text view's text (or its hint), joined by " | ". */
    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The text a user sees in the view and the views in it, joined by " | ". */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        text(view, out);
        return out.toString();
    }

    /** The shown text view under view whose whole text is text (a row's, a button's), or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Whole text only, not a part of it; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The poster (R.id.imageView) of the film card under root that names film; null if none does. */
    public static View poster(View root, String film) {
        View card = find(root, film);
        // Climbs from the text to the nearest ancestor holding R.id.imageView; findViewById also
        // matches the view itself.
        while (card != null && card.findViewById(R.id.imageView) == null) {
            card = (View) card.getParent();
        }
        return card == null ? null : card.findViewById(R.id.imageView);
    }

    private static Object staticValue(Class<?> owner, String name) {
        return value(owner, null, name);
    }

    private static Object instanceValue(Object owner, String name) {
        return value(owner.getClass(), owner, name);
    }

    private static Object value(Class<?> owner, Object instance, String name) {
        try {
            // getDeclaredField sees only fields declared on that class, not inherited ones;
            // instanceValue uses the runtime class, so a superclass field fails the test.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void text(View view, StringBuilder out) {
        // INVISIBLE and GONE both hide the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // An empty field shows its hint, so the hint counts as the text a user sees.
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            // Blank text and a missing hint add nothing; the text is trimmed before joining.
            if (shown != null && shown.toString().trim().length() > 0) {
                out.append(out.length() == 0 ? "" : " | ").append(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text(group.getChildAt(i), out);
            }
        }
    }
}
