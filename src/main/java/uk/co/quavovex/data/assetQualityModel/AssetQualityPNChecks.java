/*
 * Gson model of a summary response: a total count of assigned asset quality checks and the list of
 * primary nodes, each with its own count.
 */
package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AssetQualityPNChecks implements Serializable {

	/**
	 * An int, so it reads 0 when the key is missing. The list below is null in that case instead.
	 */
	@SerializedName("assignedAssetQualityCheckCount")
	@Expose
	private int assignedAssetQualityCheckCount;
	@SerializedName("progressiveAssurancePNListItems")
	@Expose
	private ArrayList<ProgressiveAssurancePN> progressiveAssurancePNListItems;

	public int getAssignedAssetQualityCheckCount() {
		return assignedAssetQualityCheckCount;
	}

	public void setAssignedAssetQualityCheckCount(int assignedAssetQualityCheckCount) {
		this.assignedAssetQualityCheckCount = assignedAssetQualityCheckCount;
	}

	public ArrayList<ProgressiveAssurancePN> getProgressiveAssurancePNListItems() {
		return progressiveAssurancePNListItems;
	}

	public void setProgressiveAssurancePNListItems(ArrayList<ProgressiveAssurancePN> progressiveAssurancePNListItems) {
		this.progressiveAssurancePNListItems = progressiveAssurancePNListItems;
	}
}
