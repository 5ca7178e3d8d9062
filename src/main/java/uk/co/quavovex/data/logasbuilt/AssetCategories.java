package uk.co.quavovex.data.logasbuilt;

/**
 * A category of a job log type.
 */
public class AssetCategories {
    int id;
    String description;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
