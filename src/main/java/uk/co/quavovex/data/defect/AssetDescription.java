/*
 * Holds an array of AssetTypeDefectGroups through a getter and setter that store and hand back the
 * same array reference, uncopied.
 */
package uk.co.quavovex.data.defect;

public class AssetDescription {
    private AssetTypeDefectGroups[] assetTypeDefectGroups;

    public AssetTypeDefectGroups[] getAssetTypeDefectGroups() {
        return assetTypeDefectGroups;
    }

    public void setAssetTypeDefectGroups(AssetTypeDefectGroups[] assetTypeDefectGroups) {
        this.assetTypeDefectGroups = assetTypeDefectGroups;
    }
}
