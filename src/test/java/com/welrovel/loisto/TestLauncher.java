package com.welrovel.loisto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test code only: starts the app as the launcher does, through the manifest's launcher activity. */
public final class TestLauncher {

    private TestLauncher() {
    }

    /** Creates the launcher activity, then the activity it starts, and idles the main looper. */
    public static <T extends Activity> ActivityController<T> launch() {
        Application app = RuntimeEnvironment.getApplication();
        forgetFileProviderRoots();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(activityClass(launcher), launcher).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(TestLauncher.<T>activityClass(started), started).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Lets the main looper run, its clock going as real time does, until the condition holds
     * (background work answers on the main looper), for up to 10 s; then 100 ms more for the frame.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("condition not met within 10 s");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * As in a new process: FileProvider keeps the roots it has resolved in a static map by authority,
     * which in this JVM still holds an earlier test's data folder.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> Class<T> activityClass(Intent intent) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
