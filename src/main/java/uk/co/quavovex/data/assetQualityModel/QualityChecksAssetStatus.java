package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A quality-check status (id matches QualityCheck.getStatus()) with its text and the filter's
 * selected flag, which the JSON does not carry.
 */
public class QualityChecksAssetStatus {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("description")
    @Expose
    private String description;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
