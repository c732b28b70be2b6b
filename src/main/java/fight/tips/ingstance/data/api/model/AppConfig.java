/*
 * Root of the config response: the active app number and the list of screens.
 */
package fight.tips.ingstance.data.api.model;

import java.util.List;

public class AppConfig {

    private int activeApp;
    private List<Screen> screens;

    public int getActiveApp() {
        return activeApp;
    }

    public List<Screen> getScreens() {
        return screens;
    }
}
