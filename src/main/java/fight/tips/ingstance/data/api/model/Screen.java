/*
 * One named screen of the config: its background kind and value, the view items that carry its
 * texts and links, and its ads. Any field the JSON omits stays null.
 */
package fight.tips.ingstance.data.api.model;

import java.util.List;

public class Screen {

    private String name;
    private String backgroundType;
    private String background;
    private List<ViewItem> viewItems;
    private List<Advertisement> advertisements;

    public String getName() {
        return name;
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public String getBackground() {
        return background;
    }

    public List<ViewItem> getViewItems() {
        return viewItems;
    }

    public List<Advertisement> getAdvertisements() {
        return advertisements;
    }
}
