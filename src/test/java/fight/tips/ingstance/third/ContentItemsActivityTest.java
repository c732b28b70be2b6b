/*
 * Runs ContentItemsActivity on the stub config and checks the card list. It checks one card per
 * content item screen with its title, the second card's image and read-more link, and that a
 * rebound card clears its image.
 */
package fight.tips.ingstance.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import fight.tips.ingstance.R;
import fight.tips.ingstance.StubConfig;
import fight.tips.ingstance.data.api.model.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContentItemsActivityTest {

    @Test
    public void showsACardPerContentItemThatOpensItsLink() throws Exception {
        StubConfig.load();
        ContentItemsActivity activity = Robolectric.buildActivity(ContentItemsActivity.class).setup().get();
        // Lets the posted setup run so the list gets its adapter.
        StubConfig.waitFor(() -> true);

        RecyclerView list = activity.findViewById(R.id.content_items_recycler_view);
        // The stub config has two content item screens, shown in config order.
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Blocking basics", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.content_items_item_title)).getText().toString());
        assertEquals("Counter attacks",
                ((TextView) second.findViewById(R.id.content_items_item_title)).getText().toString());
        StubConfig.assertLoaded(second.findViewById(R.id.content_items_items_image));

        // Read more opens the link of the second screen's button_read_more item.
        second.findViewById(R.id.content_items_item_button_read_more).performClick();
        assertEquals("https://example.com/counters", shadowOf(activity).getNextStartedActivity().getDataString());

        // Its card, reused for a screen without an image, no longer shows the old one.
        ContentItemsAdapter adapter = (ContentItemsAdapter) list.getAdapter();
        // A screen with a color background and no view items replaces the whole list.
        adapter.setItems(Collections.singletonList(new Gson().fromJson(
                "{\"name\":\"plain\",\"backgroundType\":\"color\",\"viewItems\":[]}", Screen.class)));
        // Calling onBindViewHolder by hand reuses the holder at position 1 for the new item 0,
        // without waiting for a layout pass.
        adapter.onBindViewHolder((ContentItemsAdapter.CustomContentItemsView) list.findViewHolderForAdapterPosition(1), 0);
        assertNull(((ImageView) second.findViewById(R.id.content_items_items_image)).getDrawable());
    }
}
