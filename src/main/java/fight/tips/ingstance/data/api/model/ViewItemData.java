/*
 * One key/value pair of a view item, such as a link.
 */
package fight.tips.ingstance.data.api.model;

public class ViewItemData {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
