package fight.tips.ingstance.third.landscape;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import fight.tips.ingstance.App;
import fight.tips.ingstance.R;
import fight.tips.ingstance.data.api.model.Screen;
import fight.tips.ingstance.third.verification.VerificationActivity;
import fight.tips.ingstance.utils.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Fills a progress bar over about 20 seconds, shows LandScapeDialog, then moves on to
 * VerificationActivity.
 */
public class LandScapeActivity extends AppCompatActivity implements LandScapeDialog.OnLandScapeDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final SchedulerProvider schedulerProvider = new SchedulerProvider();

    private Screen screenLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_land_scape);
        // Posting runs view setup on the main thread after onCreate has returned.
        handler.post(this::setUpView);
    }

    private void setUpView() {
        ImageView backgroundImage = findViewById(R.id.land_scape_main_image);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN);
        // Uses the first screen named "screen_landscape". If there is none, the layout's default
        // background stays.
        for (Screen screen : App.getAppConfig().getScreens()) {
            if (screen.getName().equals("screen_landscape")) {
                screenLandscape = screen;
                break;
            }
        }
        if (screenLandscape != null) {
            if (screenLandscape.getBackgroundType().equals("image")) {
                if (screenLandscape.getBackground() != null) {
                    Picasso.get().load(screenLandscape.getBackground()).into(backgroundImage);
                }
            }
        }
        // Advance the progress once per second and move on after 20 ticks
        compositeDisposable
                .add(Observable.interval(1, TimeUnit.SECONDS).map(count -> count + 1).repeat()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(count -> {
                            // Counts from 1, one a second, so count 20 arrives 20 seconds in.
                            // Example: count 5 gives 5 * 100 / 20 = 25 percent.
                            if (count == 20) {
                                progressBar.setProgress(100);
                                openNext();
                            } else {
                                progressBar.setProgress((int) (count * 100 / 20));
                            }
                        }));
    }

    private void openNext() {
        // Disposing stops further ticks, so openNext runs only once. Anything added to this
        // container afterwards is disposed at once.
        compositeDisposable.dispose();
        LandScapeDialog landScapeDialog = LandScapeDialog.getInstance();
        landScapeDialog.setOnLandScapeDialog(this);
        // The last tick may come after the app went to the background; the dialog then shows
        // when it returns.
        getSupportFragmentManager().beginTransaction().add(landScapeDialog, "LandScapeDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void onGoClick() {
        ((LandScapeDialog) getSupportFragmentManager().findFragmentByTag("LandScapeDialog")).dismiss();
        // The next screen starts 100 ms after dismissal, and finish() keeps this screen off
        // the back stack.
        handler.postDelayed(() -> {
            startActivity(new Intent(this, VerificationActivity.class));
            finish();
        }, 100);
    }

    @Override
    protected void onDestroy() {
        // Removing callbacks also cancels a pending delayed start, so no activity launches after
        // this one is destroyed.
        compositeDisposable.dispose();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
