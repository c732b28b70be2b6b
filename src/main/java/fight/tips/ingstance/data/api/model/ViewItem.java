/*
 * A named element of a screen, with its text and key/value data entries such as a link.
 */
package fight.tips.ingstance.data.api.model;

import java.util.List;

public class ViewItem {

    private String name;
    private String text;
    private List<ViewItemData> viewItemData;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public List<ViewItemData> getViewItemData() {
        return viewItemData;
    }
}
