package fight.tips.ingstance;

import android.app.Application;

import fight.tips.ingstance.data.api.model.AppConfig;

/**
 * Holds the config that SplashActivity loads, for every later screen.
 */
public class App extends Application {

    private static AppConfig appConfig;

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfig appConfig) {
        App.appConfig = appConfig;
    }
}
