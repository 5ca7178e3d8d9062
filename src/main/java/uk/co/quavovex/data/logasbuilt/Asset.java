/*
 * Groups five lists of lookup data used when logging assets. Each list has a getter and setter
 * that pass the same list object, with no copying. Only jobLogTypes is public, so callers can also
 * reach that list directly.
 */
package uk.co.quavovex.data.logasbuilt;

import java.util.ArrayList;

import uk.co.quavovex.data.assetQualityModel.QualityChecksAssetStatus;

public class Asset {

    ArrayList<AssetType> assetTypes;
    ArrayList<AssetNodeType> assetNodeTypes;
    /**
     * Public as well as behind accessors, so a direct assignment and setJobLogTypes replace the
     * same list.
     */
    public ArrayList<JobLogTypes> jobLogTypes;
    /**
     * Backs two getter/setter pairs with different names. A list set through either pair is
     * returned by both.
     */
    ArrayList<QualityChecksAssetStatus> qualityCheckStatuses;
    ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes;

    public ArrayList<AssetType> getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes(ArrayList<AssetType> assetTypes) {
        this.assetTypes = assetTypes;
    }

    public ArrayList<AssetNodeType> getAssetNodeTypes() {
        return assetNodeTypes;
    }

    public void setAssetNodeTypes(ArrayList<AssetNodeType> assetNodeTypes) {
        this.assetNodeTypes = assetNodeTypes;
    }

    public ArrayList<JobLogTypes> getJobLogTypes() {
        return jobLogTypes;
    }

    public void setJobLogTypes(ArrayList<JobLogTypes> jobLogTypes) {
        this.jobLogTypes = jobLogTypes;
    }

    public ArrayList<QualityChecksAssetStatus> getQualityChecksAssetStatuses() {
        return qualityCheckStatuses;
    }

    public void setQualityChecksAssetStatuses(ArrayList<QualityChecksAssetStatus> qualityCheckStatuses) {
        this.qualityCheckStatuses = qualityCheckStatuses;
    }

    public ArrayList<QualityChecksAssetStatus> getQualityCheckStatuses() {
        return qualityCheckStatuses;
    }

    public void setQualityCheckStatuses(ArrayList<QualityChecksAssetStatus> qualityCheckStatuses) {
        this.qualityCheckStatuses = qualityCheckStatuses;
    }

    public ArrayList<AssetPoleAttributeTypes> getAssetPoleAttributeTypes() {
        return assetPoleAttributeTypes;
    }

    public void setAssetPoleAttributeTypes(ArrayList<AssetPoleAttributeTypes> assetPoleAttributeTypes) {
        this.assetPoleAttributeTypes = assetPoleAttributeTypes;
    }
}
