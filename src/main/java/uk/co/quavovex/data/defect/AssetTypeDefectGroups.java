/*
 * Plain bean for one asset type defect group: three int IDs and a description, each behind a
 * getter and setter. AssetDescription holds these in an array.
 */
package uk.co.quavovex.data.defect;

public class AssetTypeDefectGroups {
    /**
     * Package-private ints declared together; each stays 0 until its setter runs, so a real ID of
     * 0 cannot be told apart from an unset one.
     */
    int assetTypeDefectGroupID, assetTypeID, fixedDefectClassificationID;
    String assetTypeDefectGroupDescription;

    public int getAssetTypeDefectGroupID() {
        return assetTypeDefectGroupID;
    }

    public void setAssetTypeDefectGroupID(int assetTypeDefectGroupID) {
        this.assetTypeDefectGroupID = assetTypeDefectGroupID;
    }

    public int getAssetTypeID() {
        return assetTypeID;
    }

    public void setAssetTypeID(int assetTypeID) {
        this.assetTypeID = assetTypeID;
    }

    public String getAssetTypeDefectGroupDescription() {
        return assetTypeDefectGroupDescription;
    }

    public void setAssetTypeDefectGroupDescription(String assetTypeDefectGroupDescription) {
        this.assetTypeDefectGroupDescription = assetTypeDefectGroupDescription;
    }

    public int getFixedDefectClassificationID() {
        return fixedDefectClassificationID;
    }

    public void setFixedDefectClassificationID(int fixedDefectClassificationID) {
        this.fixedDefectClassificationID = fixedDefectClassificationID;
    }
}
