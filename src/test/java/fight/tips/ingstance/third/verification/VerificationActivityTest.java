/*
 * Tests VerificationActivity, building a fresh one per test with StubConfig loaded before setup
 * and awaited after. The first test checks the loaded background, the banner's ad unit, and that
 * the code button opens one URL. It also checks that install, with the code entered, opens
 * another. The second test checks that the same code in lower case is refused with a toast and
 * starts nothing.
 */
package fight.tips.ingstance.third.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import fight.tips.ingstance.R;
import fight.tips.ingstance.StubConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    private VerificationActivity verification;

    @Before
    public void openVerification() throws Exception {
        StubConfig.load();
        verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        StubConfig.waitFor(() -> true);
    }

    @Test
    public void opensTheCodeLinkAndWithTheCodeTheInstallLink() throws Exception {
        StubConfig.assertLoaded(verification.findViewById(R.id.verification_background));
        LinearLayout banners = verification.findViewById(R.id.banner_container);
        // The first child of banner_container is expected to be an AdView.
        assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) banners.getChildAt(0)).getAdUnitId());

        verification.findViewById(R.id.get_verification_code_button).performClick();
        // Each call to getNextStartedActivity takes the oldest started intent off the shadow's
        // queue.
        assertEquals("https://example.com/code", shadowOf(verification).getNextStartedActivity().getDataString());
        ((EditText) verification.findViewById(R.id.editText)).setText("SJHA2SVAGY");
        // The install button is clicked only after the code is typed, so the second intent carries
        // the install URL.
        verification.findViewById(R.id.verification_install_button).performClick();
        assertEquals("https://example.com/install", shadowOf(verification).getNextStartedActivity().getDataString());
    }

    @Test
    public void installRefusesAWrongCode() {
        ((EditText) verification.findViewById(R.id.editText)).setText("sjha2svagy");
        verification.findViewById(R.id.verification_install_button).performClick();

        // The code differs from the accepted one only in case, so the test expects a
        // case-sensitive check.
        assertEquals("Please get a verification code first", ShadowToast.getTextOfLatestToast());
        // Null means the refused click started no activity at all.
        assertNull(shadowOf(verification).getNextStartedActivity());
    }
}
