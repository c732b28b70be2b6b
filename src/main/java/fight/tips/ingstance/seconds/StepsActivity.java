/*
 * Runs the steps flow. It reads the "steps_screen" config entry for the background and ads, and
 * loads every screen whose name starts with "screen_step_" into a ViewPager that the user cannot
 * swipe. Pages move on through the StepsPagerAdapter callbacks. A Next click shows an interstitial
 * if one is loaded, then spins the button for five seconds before the adapter moves on. A final
 * callback opens one of three activities, chosen by activeApp. The activity also serves as the
 * listener for ReportDialog.
 */
package fight.tips.ingstance.seconds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import fight.tips.ingstance.App;
import fight.tips.ingstance.R;
import fight.tips.ingstance.data.api.model.Advertisement;
import fight.tips.ingstance.data.api.model.Screen;
import fight.tips.ingstance.seconds.adapter.StepsPagerAdapter;
import fight.tips.ingstance.third.ContentItemsActivity;
import fight.tips.ingstance.third.landscape.LandScapeActivity;
import fight.tips.ingstance.third.verification.VerificationActivity;

import java.util.ArrayList;
import java.util.List;

public class StepsActivity extends AppCompatActivity implements StepsPagerAdapter.OnStepItemClickListener,
        ReportDialog.OnReportClickListener {

    private Screen stepsScreen;
    private StepsPagerAdapter adapter;
    private InterstitialAd interstitialAd;
    private ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When an interstitial closes, a new one is requested so the next Next click can show it.
     * interstitialAd is always assigned before this listener is attached.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_steps);
        // As on the login screen, setUpView runs after onCreate and needs the app configuration
        // already loaded.
        handler.post(this::setUpView);
    }

    private void setUpView() {
        List<Screen> screens = App.getAppConfig().getScreens();
        for (Screen screen : screens) {
            if (screen.getName().equals("steps_screen")) {
                stepsScreen = screen;
                break;
            }
        }
        // With no steps_screen entry, the background and ads are skipped, but the step pages and
        // the report button are still set up.
        if (stepsScreen != null) {
            // Setup background image
            ImageView stepsBackground = findViewById(R.id.steps_background);
            if (stepsScreen.getBackgroundType().equals("image") && stepsScreen.getBackground() != null) {
                Picasso.get().load(stepsScreen.getBackground()).into(stepsBackground);
            }
            // Setup advertisements
            List<Advertisement> advertisements = stepsScreen.getAdvertisements();
            for (Advertisement advertisement : advertisements) {
                if (advertisement.getName().equals("steps_banner")) {
                    if (advertisement.getType().equals("banner")
                            && advertisement.getProvider().equals("admob") && advertisement.getEnabled()) {
                        AdView adView = new AdView(StepsActivity.this);
                        LinearLayout bannerContainer = findViewById(R.id.banner_container);
                        adView.setAdSize(AdSize.SMART_BANNER);
                        adView.setAdUnitId(advertisement.getAdId());
                        bannerContainer.addView(adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                } else if (advertisement.getName().equals("steps_interstitial")) {
                    // Each matching entry creates a new interstitial, so the field keeps only the
                    // last one.
                    if (advertisement.getType().equals("interstitial") && advertisement.getProvider()
                            .equals("admob") && advertisement.getEnabled()) {
                        interstitialAd = new InterstitialAd(StepsActivity.this);
                        interstitialAd.setAdUnitId(advertisement.getAdId());
                        interstitialAd.setAdListener(adListener);
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        }
        // Pages keep the order the screens have in the configuration.
        List<Screen> stepScreens = new ArrayList<>();
        for (Screen screen : App.getAppConfig().getScreens()) {
            if (screen.getName().startsWith("screen_step_")) {
                stepScreens.add(screen);
            }
        }
        ImageView report = findViewById(R.id.report);
        report.setOnClickListener(v -> {
            ReportDialog dialog = ReportDialog.getInstance();
            dialog.setOnReportClickListener(StepsActivity.this);
            dialog.show(getSupportFragmentManager(), "ReportDialog");
        });
        // setUpView already runs on the main thread through handler.post, so runOnUiThread runs
        // this block at once rather than queueing it.
        runOnUiThread(() -> {
            // Setup adapter
            adapter = new StepsPagerAdapter();
            viewPager = findViewById(R.id.steps_view_pager);
            // Block manual swiping; pages advance only through the adapter's callbacks
            viewPager.setOnTouchListener((touchedView, motionEvent) -> true);
            viewPager.setClickable(false);
            viewPager.setAdapter(adapter);
            // The screens are set after setAdapter, so notifyDataSetChanged is needed for the
            // pager to show them.
            adapter.setScreens(stepScreens);
            adapter.setOnStepItemClickListener(StepsActivity.this);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onNextClick(int position, CircularProgressButton button, ProgressBar progressBar) {
        // The ad shows only if it has loaded; otherwise the step goes on without it.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        button.startAnimation();
        button.setClickable(false);
        // After 5000 ms the button is restored and the adapter is told to move on from position.
        // onDestroy removes this post if the screen closes first.
        handler.postDelayed(() -> {
            if (adapter == null) {
                return;
            }
            button.revertAnimation();
            button.setClickable(true);
            adapter.setNextItem(position);
        }, 5000);
    }

    @Override
    public void onScrollToNext(int nextPosition) {
        // The pager moves to the page after nextPosition; for example, nextPosition 0 shows page
        // 1. Setting the page in code is not stopped by the touch block.
        viewPager.setCurrentItem(nextPosition + 1);
    }

    @Override
    public void onOpenAppropriateActivity() {
        // activeApp values 1, 2 and 3 each open a different screen. Any other value opens nothing,
        // and this activity is not finished in any case.
        if (App.getAppConfig().getActiveApp() == 1) {
            startActivity(new Intent(this, ContentItemsActivity.class));
        } else if (App.getAppConfig().getActiveApp() == 2) {
            startActivity(new Intent(this, VerificationActivity.class));
        } else if (App.getAppConfig().getActiveApp() == 3) {
            startActivity(new Intent(this, LandScapeActivity.class));
        }

    }

    @Override
    public void onReportClick() {
        // Finds the dialog by the tag it was shown with and dismisses it once the toast is shown.
        Toast.makeText(StepsActivity.this, "Thanks, your messages is delivered", Toast.LENGTH_SHORT)
                .show();
        ((ReportDialog) getSupportFragmentManager().findFragmentByTag("ReportDialog")).dismiss();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending setUpView or delayed Next post, so neither runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
