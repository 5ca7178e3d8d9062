/*
 * Gson model of one primary node's quality-check state: its status, reference and id, four lists
 * of quality checks split by state, the gangs and users a check can be assigned to, the current
 * assignments and an asset total. It carries no logic of its own. Gson fills the fields by their
 * JSON keys, and every getter hands back the stored object itself, so a caller that changes a
 * returned list changes this model too.
 */
package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssetQuality  implements Serializable {

	@SerializedName("primaryNodeStatus")
	@Expose
	private String primaryNodeStatus;
	@SerializedName("primaryNodeRef")
	@Expose
	private String primaryNodeRef;
	/**
	 * Each of the four quality-check lists starts as null and stays null when the JSON omits its
	 * key, so a caller must test for null before iterating or calling size().
	 */
	@SerializedName("rejectedQualityChecks")
	@Expose
	private List<QualityCheck> rejectedQualityChecks = null;
	@SerializedName("completedQualityChecks")
	@Expose
	private List<QualityCheck> completedQualityChecks = null;
	@SerializedName("assignedQualityChecks")
	@Expose
	private List<QualityCheck> assignedQualityChecks = null;
	@SerializedName("approvedQualityChecks")
	@Expose
	private List<QualityCheck> approvedQualityChecks = null;
	/**
	 * Holds the same GangSupervisor type as assignableUsers, so only the JSON key tells the two
	 * lists apart.
	 */
	@SerializedName("assignableGangs")
	@Expose
	private ArrayList<GangSupervisor> assignableGangs;
	/**
	 * Kept apart from the quality-check lists, and each Assignments entry pairs an asset id with a
	 * gang id.
	 */
	@SerializedName("assignments")
	@Expose
	private List<Assignments> assignments = null;
	@SerializedName("assignableUsers")
	@Expose
	private ArrayList<GangSupervisor> assignableUsers;
	/**
	 * Boxed, so it is null when the key is missing, and unboxing it into an int would then throw
	 * NullPointerException.
	 */
	@SerializedName("assetTotal")
	@Expose
	private Integer assetTotal;

	public List<Assignments> getAssignments() {
		return assignments;
	}

	public void setAssignments(List<Assignments> assignments) {
		this.assignments = assignments;
	}

	public Integer getAssetTotal() {
		return assetTotal;
	}

	public void setAssetTotal(Integer assetTotal) {
		this.assetTotal = assetTotal;
	}

	public String getPrimaryNodeStatus() {
		return primaryNodeStatus;
	}

	public void setPrimaryNodeStatus(String primaryNodeStatus) {
		this.primaryNodeStatus = primaryNodeStatus;
	}

	public String getPrimaryNodeRef() {
		return primaryNodeRef;
	}

	public void setPrimaryNodeRef(String primaryNodeRef) {
		this.primaryNodeRef = primaryNodeRef;
	}

	public List<QualityCheck> getRejectedQualityChecks() {
		return rejectedQualityChecks;
	}

	public void setRejectedQualityChecks(List<QualityCheck> rejectedQualityChecks) {
		this.rejectedQualityChecks = rejectedQualityChecks;
	}

	public List<QualityCheck> getAssignedQualityChecks() {
		return assignedQualityChecks;
	}

	public void setAssignedQualityChecks(List<QualityCheck> assignedQualityChecks) {
		this.assignedQualityChecks = assignedQualityChecks;
	}

	public List<QualityCheck> getApprovedQualityChecks() {
		return approvedQualityChecks;
	}

	public void setApprovedQualityChecks(List<QualityCheck> approvedQualityChecks) {
		this.approvedQualityChecks = approvedQualityChecks;
	}

	public List<QualityCheck> getCompletedQualityChecks() {
		return completedQualityChecks;
	}

	public void setCompletedQualityChecks(List<QualityCheck> completedQualityChecks) {
		this.completedQualityChecks = completedQualityChecks;
	}

	/**
	 * Declared as a String here, while ProgressiveAssurancePN stores the same JSON key as an int,
	 * so converting between the two models needs a parse or a format step.
	 */
	@SerializedName("primaryNodeId")
	@Expose
	private String primaryNodeId;


	public String getPrimaryNodeId() {
		return primaryNodeId;
	}

	public void setPrimaryNodeId(String primaryNodeId) {
		this.primaryNodeId = primaryNodeId;
	}

	public ArrayList<GangSupervisor> getAssignableGangs() {
		return assignableGangs;
	}

	public void setAssignableGangs(ArrayList<GangSupervisor> assignableGangs) {
		this.assignableGangs = assignableGangs;
	}

	public ArrayList<GangSupervisor> getAssignableUsers() {
		return assignableUsers;
	}

	public void setAssignableUsers(ArrayList<GangSupervisor> assignableUsers) {
		this.assignableUsers = assignableUsers;
	}
}
