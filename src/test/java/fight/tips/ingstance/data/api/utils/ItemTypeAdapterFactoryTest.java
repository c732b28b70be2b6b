/*
 * Checks the envelope rules that ItemTypeAdapterFactory adds to Gson, reading activeApp to see
 * which object was parsed.
 */
package fight.tips.ingstance.data.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import fight.tips.ingstance.data.api.model.AppConfig;

import org.junit.Test;

import java.util.List;

public class ItemTypeAdapterFactoryTest {

    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ItemTypeAdapterFactory()).create();

    private int activeApp(String json) {
        return gson.fromJson(json, AppConfig.class).getActiveApp();
    }

    @Test
    public void unwrapsDataOrErrorAndPassesTheRestUnchanged() {
        // When both are present data wins. error is used only without data, and an object with
        // neither is parsed as it is.
        assertEquals(2, activeApp("{\"data\": {\"activeApp\": 2}, \"error\": {\"activeApp\": 3}}"));
        assertEquals(3, activeApp("{\"error\": {\"activeApp\": 3}}"));
        assertEquals(4, activeApp("{\"activeApp\": 4}"));
        // Arrays and plain numbers pass through, and a null field inside data stays null.
        assertEquals(List.of("data"), gson.fromJson("[\"data\"]", new TypeToken<List<String>>() { }.getType()));
        assertEquals(Integer.valueOf(5), gson.fromJson("5", Integer.class));
        assertNull(gson.fromJson("{\"data\": {\"activeApp\": 1, \"screens\": null}}", AppConfig.class).getScreens());
    }
}
