/*
 * Gson factory that wraps the adapter for any type so that, when reading, a JSON object with a
 * "data" member, or failing that an "error" member, is parsed as that inner value. Writing is left
 * to the normal adapter.
 */
package fight.tips.ingstance.data.api.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {

    @Override public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {

        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
        // otherwise pick, and reading does not loop back here.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override public T read(JsonReader in) throws IOException {
                JsonElement element = elementAdapter.read(in);

                // Unwrap the "data" or "error" envelope of the response
                if (element.isJsonObject()) {

                    JsonObject jsonObject = element.getAsJsonObject();

                    // Example: {"data":{"x":1}} is read as {"x":1}. An object with both keys uses
                    // data. An object with neither key, or a non-object such as an array, is
                    // passed through as it is.
                    if (jsonObject.has("data")) {
                        element = jsonObject.get("data");
                    } else if (jsonObject.has("error")) {
                        element = jsonObject.get("error");
                    }
                }

                return delegate.fromJsonTree(element);
            }
        }.nullSafe();
    }
}
