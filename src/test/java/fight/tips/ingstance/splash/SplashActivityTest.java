/*
 * Tests both outcomes of the splash screen. With the stub server it stores the config and opens
 * login. With nothing listening it only shows the error toast.
 */
package fight.tips.ingstance.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fight.tips.ingstance.App;
import fight.tips.ingstance.StubConfig;
import fight.tips.ingstance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void loadsTheConfigAndOpensLogin() throws Exception {
        StubConfig.startServer();
        // Clearing App first proves that the config seen afterwards came from this run.
        App.setAppConfig(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Waits on the main looper until the splash has started an activity.
        Intent next = StubConfig.nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, App.getAppConfig().getActiveApp());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsAToastAndStaysWithoutAServer() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 yields a port that the system just picked and
        // that is now free, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Set before the activity is built, so the client reads this address when it is
        // constructed. It is cleared in finally so later tests get the default again.
        System.setProperty("config.base.url", "http://localhost:" + closedPort + "/");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The toast appears only after the failed request comes back, so the test waits for
            // it.
            StubConfig.waitFor(() -> ShadowToast.getLatestToast() != null);

            assertEquals("Could not load the configuration, please try again later",
                    ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(splash.isFinishing());
        } finally {
            System.clearProperty("config.base.url");
        }
    }
}
