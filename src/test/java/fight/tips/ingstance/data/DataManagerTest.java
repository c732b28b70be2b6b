/*
 * Checks against the stub config server that DataManager returns the parsed config, down to view
 * item data and ads. It also checks that a language query swaps in translated texts. blockingFirst
 * waits for the first emission, so the test needs no schedulers.
 */
package fight.tips.ingstance.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fight.tips.ingstance.StubConfig;
import fight.tips.ingstance.data.api.model.Advertisement;
import fight.tips.ingstance.data.api.model.AppConfig;
import fight.tips.ingstance.data.api.model.Screen;
import fight.tips.ingstance.data.api.model.ViewItemData;

import org.junit.Test;

public class DataManagerTest {

    @Test
    public void loadsTheConfigAndItsLanguageFile() throws Exception {
        StubConfig.startServer();
        DataManager dataManager = new DataManager();

        // Without a language the default config comes back: active app 1 and nine screens, the
        // first being the login screen.
        AppConfig config = dataManager.getApplicationConfiguration().blockingFirst();
        assertEquals(1, config.getActiveApp());
        assertEquals(9, config.getScreens().size());
        Screen login = config.getScreens().get(0);
        assertEquals("login_screen", login.getName());
        assertEquals("image", login.getBackgroundType());
        assertEquals("http://localhost:8080/login.png", login.getBackground());
        assertEquals("policy_text_view", login.getViewItems().get(1).getName());
        ViewItemData link = login.getViewItems().get(1).getViewItemData().get(0);
        assertEquals("link", link.getKey());
        assertEquals("https://example.com/privacy", link.getValue());
        Advertisement banner = login.getAdvertisements().get(0);
        assertEquals("login_banner", banner.getName());
        assertEquals("banner", banner.getType());
        assertEquals("admob", banner.getProvider());
        assertEquals("ca-app-pub-3940256099942544/6300978111", banner.getAdId());
        assertTrue(banner.getEnabled());
        // Index 2 is the first step screen, and its first view item holds the step title.
        assertEquals("Step 1: Warm up", config.getScreens().get(2).getViewItems().get(0).getText());

        // The same DataManager serves several requests in a row.
        AppConfig german = dataManager.getApplicationConfiguration("de").blockingFirst();
        assertEquals(2, german.getActiveApp());
        assertEquals("Nutzungsbedingungen", german.getScreens().get(0).getViewItems().get(0).getText());
        // An unsupported language such as fr still succeeds and yields the default active app, 1,
        // instead of an error.
        assertEquals(1, dataManager.getApplicationConfiguration("fr").blockingFirst().getActiveApp());
    }
}
