/*
 * Serves the app configuration by handing each AppConfigApi call straight to one ApiHelper, so
 * callers get the helper's Observable unchanged.
 */
package fight.tips.ingstance.data;

import fight.tips.ingstance.data.api.ApiHelper;
import fight.tips.ingstance.data.api.methods.AppConfigApi;
import fight.tips.ingstance.data.api.model.AppConfig;

import io.reactivex.Observable;

public class DataManager implements AppConfigApi {

    private final ApiHelper apiHelper;

    public DataManager() {
        // Each DataManager builds its own helper, and nothing is shared between instances.
        apiHelper = new ApiHelper();
    }

    @Override
    public Observable<AppConfig> getApplicationConfiguration() {
        return apiHelper.getApplicationConfiguration();
    }

    @Override
    public Observable<AppConfig> getApplicationConfiguration(String language) {
        return apiHelper.getApplicationConfiguration(language);
    }
}
