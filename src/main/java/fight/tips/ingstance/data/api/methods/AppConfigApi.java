/*
 * Declares the GET requests to the relative path config, one without and one with a language query
 * parameter, each returning an Observable of AppConfig.
 */
package fight.tips.ingstance.data.api.methods;

import fight.tips.ingstance.data.api.model.AppConfig;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppConfigApi {

    @GET("config")
    Observable<AppConfig> getApplicationConfiguration();

    @GET("config")
    Observable<AppConfig> getApplicationConfiguration(@Query("language") String language);
}
