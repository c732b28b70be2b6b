/*
 * Builds the content list from the config that App holds, so App.setAppConfig must have run before
 * this activity starts. Setup is posted to the main-thread handler and runs after onCreate
 * returns. onDestroy removes any pending post so it cannot run against a destroyed activity.
 * Clicks on a card come back through openReadMoreLink.
 */
package fight.tips.ingstance.third;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import fight.tips.ingstance.App;
import fight.tips.ingstance.R;
import fight.tips.ingstance.data.api.model.Screen;
import fight.tips.ingstance.data.api.model.ViewItem;
import fight.tips.ingstance.data.api.model.ViewItemData;
import fight.tips.ingstance.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per "screen_content_item_" screen, in config order; "read more" opens the first link
 * of the screen's "button_read_more" item.
 */
public class ContentItemsActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_content_items);
        handler.post(this::setUpView);
    }

    private void setUpView() {
        List<Screen> contentItems = new ArrayList<>();
        for (Screen screen : App.getAppConfig().getScreens()) {
            // The prefix match keeps config order, so a screen named screen_content_item_2 listed
            // before screen_content_item_1 is shown first.
            if (screen.getName().startsWith("screen_content_item_")) {
                contentItems.add(screen);
            }
        }
        ContentItemsAdapter adapter = new ContentItemsAdapter();
        adapter.setItems(contentItems);
        adapter.setListener(this::openReadMoreLink);
        RecyclerView recyclerView = findViewById(R.id.content_items_recycler_view);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Searches every item named button_read_more for a link entry with a value and opens only the
     * first one found. With none, the click does nothing.
     */
    private void openReadMoreLink(Screen screen) {
        for (ViewItem item : screen.getViewItems()) {
            if (item.getName().equals("button_read_more")) {
                for (ViewItemData data : item.getViewItemData()) {
                    if (data.getKey().equals("link") && data.getValue() != null) {
                        CommonUtils.openLink(this, data.getValue());
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
