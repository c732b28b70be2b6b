package fight.tips.ingstance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import fight.tips.ingstance.data.DataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.ConfigServer;

/**
 * Test helper: the stub config server on the app's default address, the config loaded as
 * SplashActivity loads it, and waits on the paused main looper.
 */
public final class StubConfig {

    private static boolean started;

    /** Starts the stub server on port 8080 once; one started by hand there serves as well. */
    public static synchronized void startServer() throws IOException {
        if (!started) {
            try {
                ConfigServer.start(8080, Paths.get("stubs/config"));
            } catch (BindException alreadyRunning) {
                // The stub server that README's command starts answers on this port.
            }
            started = true;
        }
    }

    /** Loads the config through DataManager into App and lets Picasso start, as the app does. */
    public static void load() throws IOException {
        startServer();
        App.setAppConfig(new DataManager().getApplicationConfiguration(Locale.getDefault().getLanguage())
                .blockingFirst());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds; the clock moves on
     * too, for the delayed messages of background loopers such as Picasso's.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the image that Picasso loads into the view, and fails without one. */
    public static void assertLoaded(ImageView image) throws InterruptedException {
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    /** The next activity that the app started, waiting for it; null if none starts. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
