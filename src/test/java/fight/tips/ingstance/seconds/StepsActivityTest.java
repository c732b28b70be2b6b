/*
 * Runs StepsActivity in Robolectric on the stub config. One test walks the step pager to the end,
 * and the other fills in the report dialog across a recreation. The controller is kept so that the
 * second test can recreate the activity as a rotation would.
 */
package fight.tips.ingstance.seconds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import fight.tips.ingstance.R;
import fight.tips.ingstance.StubConfig;
import fight.tips.ingstance.third.ContentItemsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StepsActivityTest {

    private ActivityController<StepsActivity> controller;
    private StepsActivity steps;

    @Before
    public void openSteps() throws Exception {
        StubConfig.load();
        controller = Robolectric.buildActivity(StepsActivity.class).setup();
        steps = controller.get();
        StubConfig.waitFor(() -> true);
    }

    @Test
    public void walksTheStepsToTheScreenThatActiveAppNames() throws Exception {
        StubConfig.assertLoaded(steps.findViewById(R.id.steps_background));
        LinearLayout banners = steps.findViewById(R.id.banner_container);
        assertTrue(banners.getChildAt(0) instanceof AdView);

        String[] titles = {"Step 1: Warm up", "Step 2: Footwork", "Step 3: Combos"};
        ViewPager pager = steps.findViewById(R.id.steps_view_pager);
        // The adapter holds one page for each step screen of the config, three here.
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int position = 0; position < titles.length; position++) {
            assertEquals(position, pager.getCurrentItem());
            // ViewPager keeps neighbouring pages as children too, so the page is picked by its
            // progress value, position + 1, rather than by child index.
            View page = page(pager, position + 1);
            assertEquals(titles[position], ((TextView) page.findViewById(R.id.step_title)).getText().toString());
            StubConfig.assertLoaded(page.findViewById(R.id.step_background));

            View next = page.findViewById(R.id.step_next_button);
            next.performClick();
            // The button stops taking clicks while the step runs.
            assertFalse(next.isClickable());
            // A step takes five seconds: at 4999 ms the pager still shows this page, and the last
            // millisecond makes the button clickable again. The next loop pass then expects the
            // pager one page further on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
            assertEquals(position, pager.getCurrentItem());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertTrue(next.isClickable());
        }
        // After the last step the pager stays on the final page, and the content list is the next
        // activity started.
        assertEquals(titles.length - 1, pager.getCurrentItem());
        assertEquals(ContentItemsActivity.class.getName(),
                shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page whose progress bar stands at the given step of the page count. */
    private static View page(ViewPager pager, int step) {
        // Checks every child and also the max, so a page built for a different page count cannot
        // match. With no match the test fails and reports the step.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ProgressBar progressBar = pager.getChildAt(i).findViewById(R.id.step_progress_bar);
            if (progressBar.getProgress() == step && progressBar.getMax() == pager.getAdapter().getCount()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at step " + step);
    }

    @Test
    public void reportDialogAsksForEmailThenMessage() {
        steps.findViewById(R.id.report).performClick();
        // Idling runs the fragment transaction that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The device turns while the dialog is open; the restored dialog still reports.
        steps = controller.recreate().get();
        // The recreated activity restores the dialog fragment under the same tag, so its views are
        // looked up afresh.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = steps.getSupportFragmentManager().findFragmentByTag("ReportDialog").getView();
        EditText email = dialog.findViewById(R.id.email);
        EditText message = dialog.findViewById(R.id.message);
        View send = dialog.findViewById(R.id.report_button);

        // An email of only spaces is rejected like an empty one, and the email is checked before
        // the message.
        email.setText("  ");
        message.setText("Hello");
        send.performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        email.setText("player@example.com");
        message.setText("");
        send.performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        message.setText("Hello");
        send.performClick();
        assertEquals("Thanks, your messages is delivered", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful send the dialog is dismissed once the looper runs.
        assertNull(steps.getSupportFragmentManager().findFragmentByTag("ReportDialog"));
    }
}
