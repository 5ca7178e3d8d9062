/*
 * Holds the detail record of one defect job as plain fields with getters and setters, and turns a
 * fixed subset of those fields into labelled rows for display. The class does no checking or
 * conversion. Dates, references and names stay as the text they were given, and numbers stay as
 * they were set. getJobDetailsArray reads the fields at the moment it is called and pairs each one
 * with a label as a DefectDetailFragment.JobDetailItem, in a fixed order. Set every field,
 * including the rejection flag, before calling it, because a list already built does not follow
 * later changes.
 */
package uk.co.quavovex.data.defect;

import java.util.ArrayList;

import uk.co.quavovex.fragment.Defect.DefectDetailFragment;

/**
 * Mutable bean with package-private fields and only the default constructor, so every field starts
 * at its Java default. The int fields start at 0, the String fields and highRisk start at null,
 * and isBpRejected is the one field given an explicit start value, false.
 */
public class DefectJobDetail {

    /**
     * Numeric id of the defect. It is 0 until setDefectID is called and is not one of the display
     * rows.
     */
    int defectID;
    String defectStatusName;
    String defectAuthorityName;
    /**
     * Reference fields are kept as text, so leading zeros or letters in a reference are preserved
     * exactly as set.
     */
    String serviceNumberReference;
    String inspectionAuthorityRef;
    /**
     * Stored as text with no parsing in this class, so the "Inspection Date/Time" row shows
     * exactly the string that was set, in whatever format it arrived.
     */
    String inspectionDateTime;
    String contractorAllocationDate;
    String workStreamTypeName;
    String originalContractorName;
    String allocatedContractorName;
    String defectClassificationName;
    /**
     * Boxed Boolean with three states: null until set, then true or false. The "High Risk?" row
     * renders them as "null", "true" or "false".
     */
    Boolean highRisk;
    String town;
    String cityName;
    String regionName;
    String localAuthority;
    String defectDescription;
    /**
     * Text used for the "Description" row. The display list reads this field, not
     * defectDescription, so setting only defectDescription leaves that row as "null".
     */
    String showDefectDescription;
    String defectAssetTypeName;
    String showPositioning;
    String defectReasonName;
    String defectSubAssetTypeName;
    String defectPositionName;
    String cfRef;
    /**
     * Created and updated dates are plain text, and nothing here compares or orders them.
     */
    String createdDate;
    String updatedDate;
    /**
     * Whole-day count rendered with String.valueOf(int), so an unset value appears as "0" rather
     * than being left out.
     */
    int daysAwaitingAcceptance;
    String commitmentToResolveDate;
    String resolveBy;
    String slaTaskDue;
    String slaTaskCountDown;
    String slaTaskDescription;
    String originCode;
    String uploadedToCEMARDate;
    String slaFinishTheWorkDateDue;
    /**
     * Quantity and unit are held as two separate fields. This class never combines them, so a
     * reader must pair getSlaFinishTheWorkTimeQuanity with getSlaFinishTheWorkTimeUnit itself.
     */
    int slaFinishTheWorkTimeQuanity;
    String slaFinishTheWorkTimeUnit;
    String address;
    String surfaceTypeName;
    String surfaceTypeComments;
    String laRef;
    String asnsnRef;
    String defectTypeDescription;
    /**
     * Integer type id, which stays 0 until set. The display list shows defectTypeDescription under
     * "Inspection Type", not this id.
     */
    int defectTypeID;
    String bpRejectedBy;
    /**
     * Text shown as the "Rejection Reason" row, but only while isBpRejected is true.
     */
    String bpRejectionComments;
    String comments;
    /**
     * Starts false, so the "Rejection Reason" row is left out until setBpRejected(true). As a
     * boxed Boolean it can also hold null, which getJobDetailsArray cannot unbox.
     */
    Boolean isBpRejected = false;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getDefectID() {
        return defectID;
    }

    public void setDefectID(int defectID) {
        this.defectID = defectID;
    }

    public String getDefectStatusName() {
        return defectStatusName;
    }

    public void setDefectStatusName(String defectStatusName) {
        this.defectStatusName = defectStatusName;
    }

    public String getDefectAuthorityName() {
        return defectAuthorityName;
    }

    public void setDefectAuthorityName(String defectAuthorityName) {
        this.defectAuthorityName = defectAuthorityName;
    }

    public String getServiceNumberReference() {
        return serviceNumberReference;
    }

    public void setServiceNumberReference(String serviceNumberReference) {
        this.serviceNumberReference = serviceNumberReference;
    }

    public String getInspectionAuthorityRef() {
        return inspectionAuthorityRef;
    }

    public void setInspectionAuthorityRef(String inspectionAuthorityRef) {
        this.inspectionAuthorityRef = inspectionAuthorityRef;
    }

    public String getInspectionDateTime() {
        return inspectionDateTime;
    }

    public void setInspectionDateTime(String inspectionDateTime) {
        this.inspectionDateTime = inspectionDateTime;
    }

    public String getContractorAllocationDate() {
        return contractorAllocationDate;
    }

    public void setContractorAllocationDate(String contractorAllocationDate) {
        this.contractorAllocationDate = contractorAllocationDate;
    }

    public String getWorkStreamTypeName() {
        return workStreamTypeName;
    }

    public void setWorkStreamTypeName(String workStreamTypeName) {
        this.workStreamTypeName = workStreamTypeName;
    }

    public String getOriginalContractorName() {
        return originalContractorName;
    }

    public void setOriginalContractorName(String originalContractorName) {
        this.originalContractorName = originalContractorName;
    }

    public String getAllocatedContractorName() {
        return allocatedContractorName;
    }

    public void setAllocatedContractorName(String allocatedContractorName) {
        this.allocatedContractorName = allocatedContractorName;
    }

    public String getDefectClassificationName() {
        return defectClassificationName;
    }

    public void setDefectClassificationName(String defectClassificationName) {
        this.defectClassificationName = defectClassificationName;
    }

    public Boolean getHighRisk() {
        return highRisk;
    }

    public void setHighRisk(Boolean highRisk) {
        this.highRisk = highRisk;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getLocalAuthority() {
        return localAuthority;
    }

    public void setLocalAuthority(String localAuthority) {
        this.localAuthority = localAuthority;
    }

    public String getDefectDescription() {
        return defectDescription;
    }

    public void setDefectDescription(String defectDescription) {
        this.defectDescription = defectDescription;
    }

    public String getShowDefectDescription() {
        return showDefectDescription;
    }

    public void setShowDefectDescription(String showDefectDescription) {
        this.showDefectDescription = showDefectDescription;
    }

    public String getDefectAssetTypeName() {
        return defectAssetTypeName;
    }

    public void setDefectAssetTypeName(String defectAssetTypeName) {
        this.defectAssetTypeName = defectAssetTypeName;
    }

    public String getShowPositioning() {
        return showPositioning;
    }

    public void setShowPositioning(String showPositioning) {
        this.showPositioning = showPositioning;
    }

    public String getDefectReasonName() {
        return defectReasonName;
    }

    public void setDefectReasonName(String defectReasonName) {
        this.defectReasonName = defectReasonName;
    }

    public String getDefectSubAssetTypeName() {
        return defectSubAssetTypeName;
    }

    public void setDefectSubAssetTypeName(String defectSubAssetTypeName) {
        this.defectSubAssetTypeName = defectSubAssetTypeName;
    }

    public String getDefectPositionName() {
        return defectPositionName;
    }

    public void setDefectPositionName(String defectPositionName) {
        this.defectPositionName = defectPositionName;
    }

    public String getCfRef() {
        return cfRef;
    }

    public void setCfRef(String cfRef) {
        this.cfRef = cfRef;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public int getDaysAwaitingAcceptance() {
        return daysAwaitingAcceptance;
    }

    public void setDaysAwaitingAcceptance(int daysAwaitingAcceptance) {
        this.daysAwaitingAcceptance = daysAwaitingAcceptance;
    }

    public String getCommitmentToResolveDate() {
        return commitmentToResolveDate;
    }

    public void setCommitmentToResolveDate(String commitmentToResolveDate) {
        this.commitmentToResolveDate = commitmentToResolveDate;
    }

    public String getResolveBy() {
        return resolveBy;
    }

    public void setResolveBy(String resolveBy) {
        this.resolveBy = resolveBy;
    }

    public String getSlaTaskDue() {
        return slaTaskDue;
    }

    public void setSlaTaskDue(String slaTaskDue) {
        this.slaTaskDue = slaTaskDue;
    }

    public String getSlaTaskCountDown() {
        return slaTaskCountDown;
    }

    public void setSlaTaskCountDown(String slaTaskCountDown) {
        this.slaTaskCountDown = slaTaskCountDown;
    }

    public String getSlaTaskDescription() {
        return slaTaskDescription;
    }

    public void setSlaTaskDescription(String slaTaskDescription) {
        this.slaTaskDescription = slaTaskDescription;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getUploadedToCEMARDate() {
        return uploadedToCEMARDate;
    }

    public void setUploadedToCEMARDate(String uploadedToCEMARDate) {
        this.uploadedToCEMARDate = uploadedToCEMARDate;
    }

    public String getSlaFinishTheWorkDateDue() {
        return slaFinishTheWorkDateDue;
    }

    public void setSlaFinishTheWorkDateDue(String slaFinishTheWorkDateDue) {
        this.slaFinishTheWorkDateDue = slaFinishTheWorkDateDue;
    }

    public int getSlaFinishTheWorkTimeQuanity() {
        return slaFinishTheWorkTimeQuanity;
    }

    public void setSlaFinishTheWorkTimeQuanity(int slaFinishTheWorkTimeQuanity) {
        this.slaFinishTheWorkTimeQuanity = slaFinishTheWorkTimeQuanity;
    }

    public String getSlaFinishTheWorkTimeUnit() {
        return slaFinishTheWorkTimeUnit;
    }

    public void setSlaFinishTheWorkTimeUnit(String slaFinishTheWorkTimeUnit) {
        this.slaFinishTheWorkTimeUnit = slaFinishTheWorkTimeUnit;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSurfaceTypeName() {
        return surfaceTypeName;
    }

    public void setSurfaceTypeName(String surfaceTypeName) {
        this.surfaceTypeName = surfaceTypeName;
    }

    public String getSurfaceTypeComments() {
        return surfaceTypeComments;
    }

    public void setSurfaceTypeComments(String surfaceTypeComments) {
        this.surfaceTypeComments = surfaceTypeComments;
    }

    public String getLaRef() {
        return laRef;
    }

    public void setLaRef(String laRef) {
        this.laRef = laRef;
    }

    public String getAsnsnRef() {
        return asnsnRef;
    }

    public void setAsnsnRef(String asnsnRef) {
        this.asnsnRef = asnsnRef;
    }

    public String getDefectTypeDescription() {
        return defectTypeDescription;
    }

    public void setDefectTypeDescription(String defectTypeDescription) {
        this.defectTypeDescription = defectTypeDescription;
    }

    public int getDefectTypeID() {
        return defectTypeID;
    }

    public void setDefectTypeID(int defectTypeID) {
        this.defectTypeID = defectTypeID;
    }

    public Boolean getBpRejected() {
        return isBpRejected;
    }

    /**
     * Accepts null, but getJobDetailsArray unboxes this value in its if test, so a null here makes
     * that call throw NullPointerException. Pass true or false.
     */
    public void setBpRejected(Boolean bpRejected) {
        isBpRejected = bpRejected;
    }

    public String getBpRejectedBy() {
        return bpRejectedBy;
    }

    public void setBpRejectedBy(String bpRejectedBy) {
        this.bpRejectedBy = bpRejectedBy;
    }

    public String getBpRejectionComments() {
        return bpRejectionComments;
    }

    public void setBpRejectionComments(String bpRejectionComments) {
        this.bpRejectionComments = bpRejectionComments;
    }

    /**
     * Builds a new list on every call, so callers may add, remove or reorder rows without touching
     * the bean or later results. Rows come out in the order of the add calls below. Each value
     * passes through String.valueOf, which turns a null field into the text "null" instead of
     * failing and turns the int field into its decimal digits.
     */
    public ArrayList<DefectDetailFragment.JobDetailItem> getJobDetailsArray() {
        ArrayList<DefectDetailFragment.JobDetailItem> jobDetailItems = new ArrayList<>();

        // Twenty-six rows are always added, whatever the field values. For example, a fresh bean
        // yields 26 items whose values are all "null" except "Days Awaiting Acceptance", which is
        // "0".
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Inspection Authority", String.valueOf(this.defectAuthorityName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Inspection Authority Reference", String.valueOf(this.inspectionAuthorityRef)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Inspection Date/Time", String.valueOf(this.inspectionDateTime)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Address", String.valueOf(this.address)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Job Reference", String.valueOf(this.cfRef)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("SN/ASN", String.valueOf(this.asnsnRef)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Originating Contractor", String.valueOf(this.originalContractorName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Workstream", String.valueOf(this.workStreamTypeName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Town ", String.valueOf(this.town)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("City", String.valueOf(this.cityName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Local Authority", String.valueOf(this.localAuthority)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Asset Type", String.valueOf(this.defectAssetTypeName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Description", String.valueOf(this.showDefectDescription)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Material Type/Action", String.valueOf(this.surfaceTypeName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Area/metres/volume/notes", String.valueOf(this.surfaceTypeComments)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Commitment To Resolve Date", String.valueOf(this.commitmentToResolveDate)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("LA Reference", String.valueOf(this.laRef)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Inspection Type", String.valueOf(this.defectTypeDescription)));
        // int overload of String.valueOf. A count of 3 becomes "3", and an unset count becomes
        // "0".
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Days Awaiting Acceptance", String.valueOf(this.daysAwaitingAcceptance)));
        // Object overload of String.valueOf: Boolean.TRUE gives "true", FALSE gives "false" and
        // null gives "null".
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("High Risk?", String.valueOf(this.highRisk)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Allocated Contractor", String.valueOf(allocatedContractorName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Classification", String.valueOf(defectClassificationName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Region", String.valueOf(regionName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Reason", String.valueOf(defectReasonName)));
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Position", String.valueOf(defectPositionName)));
        // Comments is the last of the fixed rows, so the optional rejection row, when present,
        // always comes after it.
        jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Comments", String.valueOf(comments)));

        // The if unboxes isBpRejected. True gives 27 rows ending with the rejection comments,
        // false gives 26, and null throws NullPointerException before any list is returned.
        if (isBpRejected) {
            // If the flag is true but no comments were set, the row still appears, with the value
            // "null".
            jobDetailItems.add(new DefectDetailFragment.JobDetailItem("Rejection Reason", String.valueOf(bpRejectionComments)));
        }

        return jobDetailItems;
    }
}
