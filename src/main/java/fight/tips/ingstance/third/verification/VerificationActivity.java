package fight.tips.ingstance.third.verification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import fight.tips.ingstance.utils.CommonUtils;

/**
 * Built from the "screen_verification" config: background, a button that opens a code link,
 * optional AdMob banners, and an install button gated by the typed code.
 */
public class VerificationActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Screen verificationScreen;
    private ViewItem installViewItem;
    private ViewItem getVerificationCodeViewItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_verification);
        handler.post(this::setUpView);
    }

    private void setUpView() {
        for (Screen screen : App.getAppConfig().getScreens()) {
            if (screen.getName().equals("screen_verification")) {
                verificationScreen = screen;
                break;
            }
        }
        if (verificationScreen != null) {
            if (verificationScreen.getBackgroundType().equals("image")) {
                if (verificationScreen.getBackground() != null) {
                    ImageView imageView = findViewById(R.id.verification_background);
                    Picasso.get().load(verificationScreen.getBackground()).into(imageView);
                }
            }
            // If several items share a name, the last one wins, which differs from the first-match
            // rule used elsewhere. The continue skips the install check once an item matched the
            // code button.
            for (ViewItem item : verificationScreen.getViewItems()) {
                if (item.getName().equals("button_get_verification_code")) {
                    getVerificationCodeViewItem = item;
                    continue;
                }
                if (item.getName().equals("button_install")) {
                    installViewItem = item;
                }
            }

            Button buttonGetVerification = findViewById(R.id.get_verification_code_button);
            buttonGetVerification.setOnClickListener(v -> {
                // The click is ignored when the config has no code button item.
                if (getVerificationCodeViewItem == null) return;
                // Opens the first "link" entry with a non-null value. Entries whose value is null
                // are skipped and the search goes on.
                for (ViewItemData data : getVerificationCodeViewItem.getViewItemData()) {
                    if (data.getKey().equals("link")) {
                        if (data.getValue() != null) {
                            CommonUtils.openLink(this, data.getValue());
                            break;
                        }
                    }
                }
            });
            // Every matching banner entry adds its own AdView, so duplicate entries stack several
            // banners in the container.
            for (Advertisement advertisement : verificationScreen.getAdvertisements()) {
                if (advertisement.getName().equals("verification_banner")) {
                    if (advertisement.getType().equals("banner")) {
                        if (advertisement.getProvider().equals("admob")) {
                            AdView mAdView = new AdView(this);
                            LinearLayout adContainer = findViewById(R.id.banner_container);
                            // Size and unit id have to be set before loadAd is called.
                            mAdView.setAdSize(AdSize.SMART_BANNER);
                            mAdView.setAdUnitId(advertisement.getAdId());
                            adContainer.addView(mAdView);
                            mAdView.loadAd(new AdRequest.Builder().build());
                        }
                    }
                }
            }

            Button install = findViewById(R.id.verification_install_button);
            EditText editText = findViewById(R.id.editText);
            install.setOnClickListener(view -> {
                // Passes only when the field holds exactly this value: case-sensitive and
                // untrimmed. Any other text, including empty, shows the toast.
                if (editText.getText().toString().isEmpty() || !editText.getText().toString().equals("SJHA2SVAGY")) {
                    Toast.makeText(this, "Please get a verification code first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without an install item in the config, a correct code does nothing.
                if (installViewItem == null) return;
                for (ViewItemData data : installViewItem.getViewItemData()) {
                    if (data.getKey().equals("link")) {
                        if (data.getValue() != null) {
                            CommonUtils.openLink(this, data.getValue());
                            break;
                        }
                    }
                }
            });
        }
    }
}
