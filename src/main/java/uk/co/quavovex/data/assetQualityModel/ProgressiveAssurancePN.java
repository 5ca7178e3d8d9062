/*
 * Gson model of one list entry for a primary node: its numeric id, reference, status text and the
 * number of quality checks assigned to it. AssetQualityPNChecks holds these entries.
 */
package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgressiveAssurancePN implements Serializable {


    /**
     * Held as an int here, so a missing key reads as 0 rather than null, and 0 is never told apart
     * from a real id.
     */
    @SerializedName("primaryNodeId")
    @Expose
    private int primaryNodeId;
    @SerializedName("primaryNodeRef")
    @Expose
    private String primaryNodeRef;
    @SerializedName("primaryNodeStatus")
    @Expose
    private String primaryNodeStatus;
    /**
     * Also an int that defaults to 0 when the JSON omits the key.
     */
    @SerializedName("assignedQualityCheckCount")
    @Expose
    private int assignedQualityCheckCount;

    public int getPrimaryNodeId() {
        return primaryNodeId;
    }

    public void setPrimaryNodeId(int primaryNodeId) {
        this.primaryNodeId = primaryNodeId;
    }

    public String getPrimaryNodeRef() {
        return primaryNodeRef;
    }

    public void setPrimaryNodeRef(String primaryNodeRef) {
        this.primaryNodeRef = primaryNodeRef;
    }

    public String getPrimaryNodeStatus() {
        return primaryNodeStatus;
    }

    public void setPrimaryNodeStatus(String primaryNodeStatus) {
        this.primaryNodeStatus = primaryNodeStatus;
    }

    public int getAssignedQualityCheckCount() {
        return assignedQualityCheckCount;
    }

    public void setAssignedQualityCheckCount(int assignedQualityCheckCount) {
        this.assignedQualityCheckCount = assignedQualityCheckCount;
    }
}
