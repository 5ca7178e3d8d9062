/*
 * Plain bean for one project entry: a project reference string plus city, originating contractor
 * and region int IDs, listed by Cfrefernce.
 */
package uk.co.quavovex.data.defect;

public class CfrefernceList {
    String projectRef;
    /**
     * All three ints default to 0 and the reference to null until set; the fields are
     * package-private.
     */
    int cityId, originatingContractorId,regionID;

    public String getProjectRef() {
        return projectRef;
    }

    public void setProjectRef(String projectRef) {
        this.projectRef = projectRef;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getOriginatingContractorId() {
        return originatingContractorId;
    }

    public void setOriginatingContractorId(int originatingContractorId) {
        this.originatingContractorId = originatingContractorId;
    }

    public int getRegionID() {
        return regionID;
    }

    public void setRegionID(int regionID) {
        this.regionID = regionID;
    }
}
