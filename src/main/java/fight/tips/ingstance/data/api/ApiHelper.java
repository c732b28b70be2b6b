/*
 * Builds a Retrofit client for AppConfigApi and serves as that interface itself by forwarding each
 * call to the generated proxy. Gson, with ItemTypeAdapterFactory registered, turns response bodies
 * into AppConfig. The RxJava 2 call adapter makes each call return an Observable.
 */
package fight.tips.ingstance.data.api;

import com.google.gson.GsonBuilder;

import fight.tips.ingstance.data.api.methods.AppConfigApi;
import fight.tips.ingstance.data.api.model.AppConfig;
import fight.tips.ingstance.data.api.utils.ItemTypeAdapterFactory;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the config server at the system property "config.base.url" (default
 * http://localhost:8080/); responses come in a "data"/"error" envelope that
 * ItemTypeAdapterFactory unwraps.
 */
public class ApiHelper implements AppConfigApi {

    private final AppConfigApi appConfigApi;

    public ApiHelper() {
        // The base URL is read once, when the helper is built, so a property set later has no
        // effect on this instance. Retrofit rejects a base URL that does not end in a slash.
        appConfigApi = new Retrofit.Builder()
                .baseUrl(System.getProperty("config.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppConfigApi.class);
    }

    @Override
    public Observable<AppConfig> getApplicationConfiguration() {
        return appConfigApi.getApplicationConfiguration();
    }

    @Override
    public Observable<AppConfig> getApplicationConfiguration(String language) {
        return appConfigApi.getApplicationConfiguration(language);
    }
}
