/*
 * Runs LoginActivity in Robolectric on the config loaded from the stub server. It clicks through
 * the buttons and links and checks toasts, started intents and the banner. Each test gets a fresh
 * activity from openLogin. Started intents are read from the activity's shadow one at a time, in
 * click order.
 */
package fight.tips.ingstance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import fight.tips.ingstance.R;
import fight.tips.ingstance.StubConfig;
import fight.tips.ingstance.seconds.StepsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        // Loads the config into App first, as SplashActivity would have done.
        StubConfig.load();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A condition that holds at once skips the wait loop but still idles the main looper, so
        // posted setup work runs.
        StubConfig.waitFor(() -> true);
    }

    @Test
    public void showsTheConfiguredScreenAndLogsInWithTheTermsAccepted() throws Exception {
        // Waits up to ten seconds for Picasso to deliver the background image.
        StubConfig.assertLoaded(login.findViewById(R.id.login_background));

        login.findViewById(R.id.google_button).performClick();
        assertEquals("Login with Google not available at the moment, try to login as Guest",
                ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.facebook_button).performClick();
        assertEquals("Login with Facebook not available at the moment, try to login as Guest",
                ShadowToast.getTextOfLatestToast());

        // Terms and privacy each open a view intent carrying the configured link.
        login.findViewById(R.id.terms_text_view).performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://example.com/terms", terms.getDataString());
        login.findViewById(R.id.privacy_text_view).performClick();
        assertEquals("https://example.com/privacy", shadowOf(login).getNextStartedActivity().getDataString());

        // Exactly one banner view is added, holding the ad unit ID of the login screen's
        // advertisement.
        LinearLayout banners = login.findViewById(R.id.banner_container);
        assertEquals(1, banners.getChildCount());
        assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) banners.getChildAt(0)).getAdUnitId());

        ((CheckBox) login.findViewById(R.id.checkbox_one)).setChecked(true);
        // With the first checkbox ticked, login starts the steps screen and finishes itself.
        login.findViewById(R.id.login_button_1).performClick();
        assertEquals(StepsActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void staysWhileTheTermsAreNotAccepted() {
        // Without the checkbox ticked the click only shows a toast: nothing is started and the
        // activity keeps running.
        login.findViewById(R.id.login_button_1).performClick();

        assertEquals("Please accept the terms and privacy policy", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
