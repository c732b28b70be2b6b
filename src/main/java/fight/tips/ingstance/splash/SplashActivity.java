/*
 * Requests the config once in onCreate. The request runs on the io scheduler and its result is
 * handled on the main thread. The subscription lives in a CompositeDisposable that onDestroy
 * disposes, so a result that arrives after the activity is gone is dropped.
 */
package fight.tips.ingstance.splash;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fight.tips.ingstance.App;
import fight.tips.ingstance.data.DataManager;
import fight.tips.ingstance.login.LoginActivity;
import fight.tips.ingstance.utils.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

/**
 * Launcher: loads the config for the device language, keeps it in App and opens the login screen.
 * On an error it shows a toast and stays.
 */
public class SplashActivity extends AppCompatActivity {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final SchedulerProvider schedulerProvider = new SchedulerProvider();
    private final DataManager dataManager = new DataManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature only takes effect before content is added to the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The language is the ISO code of the default locale, such as de, which the server uses to
        // return translated texts.
        compositeDisposable.add(dataManager.getApplicationConfiguration(Locale.getDefault().getLanguage())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(appConfig -> {
                    App.setAppConfig(appConfig);
                    startActivity(LoginActivity.newIntent(this));
                    // Finishing removes the splash from the back stack, so going back from login
                    // does not return here.
                    finish();
                }, throwable -> Toast.makeText(this, "Could not load the configuration, please try again later",
                        Toast.LENGTH_LONG).show()));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending request from calling back into a destroyed activity.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
