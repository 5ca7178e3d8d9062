/*
 * Holds one quality check as read from JSON, each field taking the key named in its
 * @SerializedName. The class has no constructor and no setters, so a check is built by reflection
 * and is only read after that. The getters hand out the stored objects themselves, so a caller
 * that edits the answers list edits this check.
 */
package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of one asset quality check with the answers given so far. status drives the map
 * colours (2, 4 = rejected, 6, 7 = use the stored address). Serializable, so it can travel in a
 * Bundle with its asset, answers and files.
 */
public class QualityCheck implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A primitive, so a reply without a "status" key leaves 0, which is none of the codes listed
     * above.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("asset")
    @Expose
    private QualityAssetsCheck asset;
    /**
     * No initialiser, so this is null rather than empty when the reply carries no answers.
     */
    @SerializedName("answers")
    @Expose
    private ArrayList<QualityChecksAnswer> answers;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Boxed, so a check sent without coordinates reads as null, not 0.0; unboxing it then throws.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("feedback")
    @Expose
    private String feedback;
    @SerializedName("rejectionReason")
    @Expose
    private String rejectionReason;
    @SerializedName("buildAssuranceEngineer")
    @Expose
    private String buildAssuranceEngineer;
    /**
     * 1 means the rejection carries no feedback item.
     */
    @SerializedName("rejectionTriggerType")
    @Expose
    private int rejectionTriggerType;
    @SerializedName("rejectionTriggerMandatory")
    @Expose
    private boolean rejectionTriggerMandatory;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public QualityAssetsCheck getAsset() {
        return asset;
    }

    public ArrayList<QualityChecksAnswer> getAnswers() {
        return answers;
    }

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public String getBuildAssuranceEngineer() {
        return buildAssuranceEngineer;
    }

    public int getRejectionTriggerType() {
        return rejectionTriggerType;
    }

    public boolean isRejectionTriggerMandatory() {
        return rejectionTriggerMandatory;
    }
}
