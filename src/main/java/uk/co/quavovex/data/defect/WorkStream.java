/*
 * Holds one work stream option: an integer type id, a name, a description and an integer
 * contractor id. Each field has a plain getter and setter.
 */
package uk.co.quavovex.data.defect;

public class WorkStream {
    int workStreamTypeID;
    String workStreamTypeName;
    String workStreamTypeDescription;
    /**
     * Primitive int, so a work stream with no contractor set reads as 0, not null.
     */
    int contractorId;

    public int getContractorId() {
        return contractorId;
    }

    public void setContractorId(int contractorId) {
        this.contractorId = contractorId;
    }

    public int getWorkStreamTypeID() {
        return workStreamTypeID;
    }

    public void setWorkStreamTypeID(int workStreamTypeID) {
        this.workStreamTypeID = workStreamTypeID;
    }

    public String getWorkStreamTypeName() {
        return workStreamTypeName;
    }

    public void setWorkStreamTypeName(String workStreamTypeName) {
        this.workStreamTypeName = workStreamTypeName;
    }

    public String getWorkStreamTypeDescription() {
        return workStreamTypeDescription;
    }

    public void setWorkStreamTypeDescription(String workStreamTypeDescription) {
        this.workStreamTypeDescription = workStreamTypeDescription;
    }
}
