package com.ixtero.eldes;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.olddata.OldData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.login.LoginActivity;
import com.ixtero.eldes.splash.SplashActivity;
import com.ixtero.eldes.utils.ThumbsUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import standin.server.StandInServer;

/**
 * Runs the app as a user does, under Robolectric, against the server stand-in: one server per test
 * JVM (the app reads its address once), back at its seed state for each test.
 */
public final class AppDriver {

    private static StandInServer server;

    private AppDriver() {
    }

    /** The server stand-in at its seed state; call before the app's first screen. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("eldes.server", server.url());
        } else {
            server.reset();
        }
        freshProcess();
        // animations off, as the developer option does (Robolectric resets it after each test): an
        // endless one (a progress or loading animation) would keep the test's looper running
        ValueAnimator.setDurationScale(0f);
        return server;
    }

    /**
     * Robolectric keeps one class loader for all tests of a run: the app's stores (singletons over
     * the first test's preferences) would carry one test's session into the next, and ButterKnife's
     * click debouncer stays off when a test ends before its re-enabling post runs. So each test
     * starts as a fresh process does.
     */
    private static void freshProcess() throws Exception {
        for (Class<?> store : new Class<?>[]{AppUser.class, OldData.class, PushNotificationsSettings.class,
                PartitionsPhotoData.class, LocationsPhotoData.class, ThumbsUtils.class}) {
            for (Field field : store.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == store) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field debouncer = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debouncer.setAccessible(true);
        debouncer.setBoolean(null, true);
    }

    /** Starts the app from the manifest's launcher intent and lets the splash video finish. */
    public static Activity launch() {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixtero.eldes"));
    }

    /** Starts the splash screen with the given intent and lets its video finish. */
    public static Activity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.a_s_vw_splash_video));
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        video.getOnCompletionListener().onCompletion(null);
        return splash;
    }

    /** Starts the app, logs in on the login screen and returns the screen the app opens next. */
    public static <T extends Activity> T logIn(String email, String password, Class<T> screen) {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.a_l_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.a_l_et_password)).setText(password);
        tap(login.findViewById(R.id.a_l_b_login));
        return next(screen);
    }

    /** Runs the main thread (clock included) until the condition holds, or fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A user's tap: what the last one posted has run (ButterKnife ignores taps until then), and so
     * has what this one posts.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types the PIN on the shown PIN pad under root and presses OK. */
    public static void typePin(View root, String pin) {
        waitUntil("the PIN pad", () -> root.findViewById(R.id.v_enter_pin_key_pad_ok).isShown());
        int[] keys = {R.id.v_enter_pin_key_pad_0, R.id.v_enter_pin_key_pad_1, R.id.v_enter_pin_key_pad_2,
                R.id.v_enter_pin_key_pad_3, R.id.v_enter_pin_key_pad_4, R.id.v_enter_pin_key_pad_5,
                R.id.v_enter_pin_key_pad_6, R.id.v_enter_pin_key_pad_7, R.id.v_enter_pin_key_pad_8,
                R.id.v_enter_pin_key_pad_9};
        for (char digit : pin.toCharArray()) {
            tap(root.findViewById(keys[digit - '0']));
        }
        tap(root.findViewById(R.id.v_enter_pin_key_pad_ok));
    }

    public static void typePin(Activity screen, String pin) {
        typePin(screen.getWindow().getDecorView(), pin);
    }

    /** Switches the phone's network off or back on. */
    public static void setOnline(boolean online) {
        NetworkInfo network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)
                .getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * The logged-in user does something on the server from another phone: a POST to the stand-in
     * with the session the app stored (e.g. arming an area, which raises an event).
     */
    public static void remote(String path, String json, boolean cookie) throws IOException {
        String token = AppUser.getInstance(RuntimeEnvironment.getApplication()).getSessionToken();
        Request.Builder request = new Request.Builder().url(System.getProperty("eldes.server") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        request = cookie ? request.header("Cookie", "token=" + token) : request.header("Authorization", "Bearer " + token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + response.code());
            }
        }
    }

    /** Waits for the app to start a screen, and builds and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitUntil("a screen to start", () -> (started[0] = shadowOf(
                RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + screen.getName());
        }
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** The texts of the shown views, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
