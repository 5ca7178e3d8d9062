/*
 * Plain bean for a surface type, carrying an asset type defect group ID, a surface type ID and a
 * name.
 */
package uk.co.quavovex.data.defect;

public class AssetSurface {
    /**
     * Fields are package-private, so same-package code can read them without the accessors; the
     * ints start at 0 and the name at null.
     */
    int assetTypeDefectGroupID;
    int surfaceTypeID;
    String surfaceTypeName;

    public int getAssetTypeDefectGroupID() {
        return assetTypeDefectGroupID;
    }

    public void setAssetTypeDefectGroupID(int assetTypeDefectGroupID) {
        this.assetTypeDefectGroupID = assetTypeDefectGroupID;
    }

    public int getSurfaceTypeID() {
        return surfaceTypeID;
    }

    public void setSurfaceTypeID(int surfaceTypeID) {
        this.surfaceTypeID = surfaceTypeID;
    }

    public String getSurfaceTypeName() {
        return surfaceTypeName;
    }

    public void setSurfaceTypeName(String surfaceTypeName) {
        this.surfaceTypeName = surfaceTypeName;
    }
}
