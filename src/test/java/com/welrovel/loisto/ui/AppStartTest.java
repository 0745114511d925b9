/*
 * Starts StubServer on the port taken from BuildConfig.API_BASE_URL and launches MainActivity
 * through TestLauncher. It then waits until OnboardingFragment fills the map fragment container,
 * checks the onboarding pages and the hidden bottom bar, and draws the decor view into a bitmap.
 * Native graphics mode lets that draw produce real pixels. The server is stopped in finally
 * whatever the outcome.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.welrovel.loisto.BuildConfig;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start: the stand-in server up, the app launched from its launcher, unpaid. Writes the
 * screen it reaches to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void unpaidStartShowsOnboardingWithItsSubscribePage() throws Exception {
        StubServer server = StubServer.start(URI.create(BuildConfig.API_BASE_URL).getPort());
        try {
            ActivityController<MainActivity> controller = TestLauncher.launch();
            MainActivity activity = controller.get();
            TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                    .findFragmentById(R.id.map_fragment_container) instanceof OnboardingFragment);

            // Reads the activity-scoped OnboardingViewModel. Its pages must be exactly these four,
            // ending with SUBSCRIBE.
            OnboardingViewModel onboarding = new ViewModelProvider(activity).get(OnboardingViewModel.class);
            assertEquals(Arrays.asList(OnboardingPage.WELCOME, OnboardingPage.PLAN, OnboardingPage.NAVIGATE,
                    OnboardingPage.SUBSCRIBE), onboarding.getPages().getValue());
            assertEquals(View.GONE, activity.getBottomBar().getVisibility());

            View screen = activity.getWindow().getDecorView();
            // Sized to the laid-out decor view. compress returns true only when the PNG was
            // written.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            // Takes the activity down through its lifecycle before the server stops.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
