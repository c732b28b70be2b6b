/*
 * Drives LandScapeActivity under Robolectric with RxJava's computation scheduler swapped for a
 * TestScheduler, so the progress bar moves only when tick advances virtual time. The assertions
 * expect 5 per virtual second: 1 tick gives 5, 19 give 95 and 20 give 100. The test also checks
 * that a tick arriving while the activity is stopped still shows after resume. It then checks that
 * the "LandScapeDialog" fragment survives recreation, and that its go button starts
 * VerificationActivity and finishes the activity.
 */
package fight.tips.ingstance.third.landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import fight.tips.ingstance.R;
import fight.tips.ingstance.StubConfig;
import fight.tips.ingstance.third.verification.VerificationActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LandScapeActivityTest {

    /**
     * The clock is shared by tick() and the computation handler set in the test. JUnit builds a
     * new test instance per test method, so virtual time starts at zero in each test.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetSchedulers() {
        // Removes the scheduler handlers set in the test, so the TestScheduler and trampoline
        // don't leak into later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Advancing the clock only runs the Rx work. Anything queued on the main looper runs only
        // once it is idled, so both steps are needed before reading the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fillsTheProgressInTwentyTicksThenGoesToVerification() throws Exception {
        // Both handlers must be in place before setup() on the next lines builds the activity.
        // RxJavaPlugins applies them when a scheduler is requested. Trampoline runs IO work at
        // once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        StubConfig.load();
        ActivityController<LandScapeActivity> controller = Robolectric.buildActivity(LandScapeActivity.class).setup();
        LandScapeActivity landscape = controller.get();
        StubConfig.waitFor(() -> true);
        StubConfig.assertLoaded(landscape.findViewById(R.id.land_scape_main_image));
        ProgressBar progressBar = landscape.findViewById(R.id.progressBar);

        tick(1);
        assertEquals(5, progressBar.getProgress());
        // Brings the total to 19 seconds, one short of full.
        tick(18);
        assertEquals(95, progressBar.getProgress());
        // At 95 the dialog must not be shown yet.
        assertNull(landscape.getSupportFragmentManager().findFragmentByTag("LandScapeDialog"));
        // The last tick comes while the app is in the background.
        controller.pause().stop();
        // The twentieth second passes while the activity is stopped. The assertion after resume
        // expects the bar to read 100 anyway.
        tick(1);
        controller.start().resume();
        assertEquals(100, progressBar.getProgress());
        // The device turns while the dialog is open; the restored dialog still goes on.
        landscape = controller.recreate().get();
        // Lets the recreated activity restore its fragments before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        LandScapeDialog dialog = (LandScapeDialog) landscape.getSupportFragmentManager().findFragmentByTag("LandScapeDialog");

        dialog.getView().findViewById(R.id.go_button).performClick();
        // Runs main-looper tasks due within the next 100 ms after the click, so the dismissal and
        // the activity start have happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(landscape.getSupportFragmentManager().findFragmentByTag("LandScapeDialog"));
        assertEquals(VerificationActivity.class.getName(),
                shadowOf(landscape).getNextStartedActivity().getComponent().getClassName());
        assertTrue(landscape.isFinishing());
    }
}
