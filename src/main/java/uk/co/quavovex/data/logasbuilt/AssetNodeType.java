/*
 * Pairs an integer asset node type ID, which defaults to 0 until set, with its description text.
 * Both are package-visible fields behind plain getters and setters.
 */
package uk.co.quavovex.data.logasbuilt;

public class AssetNodeType {

    int AssetNodeTypeId;
    String Description;

    public int getAssetNodeTypeId() {
        return AssetNodeTypeId;
    }

    public void setAssetNodeTypeId(int assetNodeTypeId) {
        AssetNodeTypeId = assetNodeTypeId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
