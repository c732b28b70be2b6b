package fight.tips.ingstance;

import android.app.Activity;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import fight.tips.ingstance.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher, SplashActivity, in Robolectric against the stub config server
 * and prints each screen that opens. Not part of the test suite: run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubConfig.startServer();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Opened " + activity.getClass().getSimpleName());
        for (Intent next = StubConfig.nextStartedActivity(); next != null; next = StubConfig.nextStartedActivity()) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("Opened " + activity.getClass().getSimpleName());
        }
    }
}
