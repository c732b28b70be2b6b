/*
 * Builds the login screen from the "login_screen" entry of the loaded app configuration: its
 * background image, terms and privacy links, a banner ad, and a guest login that moves on to
 * StepsActivity once the checkbox is ticked. The Google and Facebook buttons only show a toast.
 * Setup runs from a main-thread post made in onCreate, and onDestroy drops that post if it has not
 * run yet.
 */
package fight.tips.ingstance.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import fight.tips.ingstance.App;
import fight.tips.ingstance.R;
import fight.tips.ingstance.data.api.model.Advertisement;
import fight.tips.ingstance.data.api.model.Screen;
import fight.tips.ingstance.data.api.model.ViewItem;
import fight.tips.ingstance.data.api.model.ViewItemData;
import fight.tips.ingstance.seconds.StepsActivity;
import fight.tips.ingstance.utils.CommonUtils;

import java.util.List;

public class LoginActivity extends AppCompatActivity {

    private Screen loginScreen;
    /**
     * Both items are filled by setUpView. They stay null when the screen has no item with the
     * matching name, which the click handlers check.
     */
    private ViewItem termsViewItem;
    private ViewItem privacyViewItem;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // Posting runs setUpView on the main thread after onCreate returns. setUpView calls
        // App.getAppConfig().getScreens() without a null check, so the configuration must be
        // loaded before this screen opens.
        handler.post(this::setUpView);
    }

    private void setUpView() {
        List<Screen> screens = App.getAppConfig().getScreens();
        for (Screen screen : screens) {
            // Takes the first screen named login_screen. If none matches, setUpView returns before
            // any listener is set, so every button on the screen does nothing.
            if (screen.getName().equals("login_screen")) {
                loginScreen = screen;
                break;
            }
        }
        if (loginScreen == null) {
            return;
        }
        List<ViewItem> viewItems = loginScreen.getViewItems();
        for (ViewItem viewItem : viewItems) {
            // If several items share one of these names, the last one in the list replaces the
            // earlier ones.
            if (viewItem.getName().equals("policy_text_view")) {
                privacyViewItem = viewItem;
            } else if (viewItem.getName().equals("terms_text_view")) {
                termsViewItem = viewItem;
            }
        }
        ImageView loginBackground = findViewById(R.id.login_background);
        // Only the background type "image" with a non-null URL loads a picture; any other type
        // leaves the view as the layout drew it.
        if (loginScreen.getBackgroundType().equals("image") && loginScreen.getBackground() != null) {
            Picasso.get().load(loginScreen.getBackground()).into(loginBackground);
        }
        LinearLayout googleButton = findViewById(R.id.google_button);
        LinearLayout facebookButton = findViewById(R.id.facebook_button);
        facebookButton.setOnClickListener(v -> Toast.makeText(LoginActivity.this,
                "Login with Facebook not available at the moment, try to login as Guest",
                Toast.LENGTH_SHORT).show());
        googleButton.setOnClickListener(v -> Toast.makeText(LoginActivity.this,
                "Login with Google not available at the moment, try to login as Guest",
                Toast.LENGTH_SHORT).show());
        Button login = findViewById(R.id.login_button_1);
        CheckBox checkBox = findViewById(R.id.checkbox_one);
        login.setOnClickListener(v -> {
            // An unticked checkbox blocks the guest login with a toast and keeps the user on this
            // screen.
            if (!checkBox.isChecked()) {
                Toast.makeText(LoginActivity.this, "Please accept the terms and privacy policy", Toast.LENGTH_SHORT).show();
                return;
            }
            // finish removes login from the back stack, so pressing back on the steps screen does
            // not return here.
            startActivity(new Intent(LoginActivity.this, StepsActivity.class));
            finish();
        });
        TextView termsTextView = findViewById(R.id.terms_text_view);
        termsTextView.setOnClickListener(v -> {
            // Opens the value of the first "link" entry that has a non-null value; with no such
            // entry the tap does nothing.
            if (termsViewItem == null || termsViewItem.getViewItemData().isEmpty()) {
                return;
            }
            for (ViewItemData data : termsViewItem.getViewItemData()) {
                if (data.getKey().equals("link") && data.getValue() != null) {
                    CommonUtils.openLink(this, data.getValue());
                    break;
                }
            }

        });
        TextView privacyTextView = findViewById(R.id.privacy_text_view);
        privacyTextView.setOnClickListener(v -> {
            if (privacyViewItem == null) return;
            if (privacyViewItem.getViewItemData().isEmpty()) return;
            for (ViewItemData data : privacyViewItem.getViewItemData()) {
                if (data.getKey().equals("link") && data.getValue() != null) {
                    CommonUtils.openLink(this, data.getValue());
                    break;
                }
            }
        });
        // setup ads
        List<Advertisement> advertisements = loginScreen.getAdvertisements();
        // Only an entry named login_banner of type banner from admob adds an ad, and each such
        // entry adds one more AdView to the container.
        for (Advertisement advertisement : advertisements) {
            if (advertisement.getName().equals("login_banner")) {
                if (advertisement.getType().equals("banner")
                        && advertisement.getProvider().equals("admob")) {
                    LinearLayout bannerContainer = findViewById(R.id.banner_container);
                    AdView adView = new AdView(this);
                    // SMART_BANNER sizes the ad to the width of the screen.
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(advertisement.getAdId());
                    bannerContainer.addView(adView);
                    AdRequest request = new AdRequest.Builder().build();
                    adView.loadAd(request);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a setUpView post that has not run yet, so it cannot touch the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
