/*
 * Model of one ad slot in a screen, filled from the JSON fields of the same names. enabled is a
 * boxed Boolean, so it is null when the JSON omits it.
 */
package fight.tips.ingstance.data.api.model;

public class Advertisement {

    private String name;
    private String type;
    private String provider;
    private String adId;
    private Boolean enabled;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProvider() {
        return provider;
    }

    public String getAdId() {
        return adId;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
