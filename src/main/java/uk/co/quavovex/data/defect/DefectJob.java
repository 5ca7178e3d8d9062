/*
 * Carries one defect job's IDs, references, dates, SLA task details, risk flag and coordinates,
 * and moves them between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two lists must be changed together. The nullable Boolean highRisk is packed into
 * one byte, and the Double coordinates go through writeValue so that null survives. elneVia is
 * held only in memory.
 */
package uk.co.quavovex.data.defect;

import android.os.Parcel;
import android.os.Parcelable;

public class DefectJob implements Parcelable {
    /**
     * Android's unparcelling entry point: createFromParcel delegates to the protected Parcel
     * constructor, and newArray sizes arrays for typed array reads.
     */
    public static final Creator<DefectJob> CREATOR = new Creator<DefectJob>() {
        @Override
        public DefectJob createFromParcel(Parcel in) {
            return new DefectJob(in);
        }

        @Override
        public DefectJob[] newArray(int size) {
            return new DefectJob[size];
        }
    };
    /**
     * These primitive ints travel with writeInt and readInt and default to 0, so an unset ID comes
     * back as 0.
     */
    int defectID, defectClassificationID, defectStatusID, makeSafeTaskSLAItemID;
    /**
     * latitude and longitude travel in the Parcel; elneVia is never written to it, so a copy read
     * back from a Parcel has elneVia as null, even when the original had a value.
     */
    Double latitude, longitude;
    String defectAuthorityName, cfRef, inspectionAuthorityRef, laRef, defectClassificationName, commitmentToResolveDate,
            address, defectTypeCode, defectTypeDescription, makeSafeDue, allocatedContractor,elneVia,
            slaTaskDue, slaTaskCountDown, slaTaskDescription, asnsnRef;
    /**
     * Three states: null, true or false; the parcel byte keeps them apart as 0, 1 and 2.
     */
    Boolean highRisk;
    /**
     * Written with writeLong and read with readLong, right after defectClassificationID in both
     * orders.
     */
    long slaTaskTime;

    /**
     * The only constructor, so instances come from CREATOR, subclasses or same-package code. Each
     * read must match the write at the same position and of the same type in writeToParcel; a
     * swapped or missing read shifts every later field.
     */
    protected DefectJob(Parcel in) {
        defectID = in.readInt();
        defectAuthorityName = in.readString();
        cfRef = in.readString();
        inspectionAuthorityRef = in.readString();
        laRef = in.readString();
        defectClassificationName = in.readString();
        // Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and any other
        // value gives false; for example, 2 is not 0 and 2 == 1 is false, so highRisk becomes
        // Boolean.FALSE.
        byte tmpHighRisk = in.readByte();
        highRisk = tmpHighRisk == 0 ? null : tmpHighRisk == 1;
        commitmentToResolveDate = in.readString();
        address = in.readString();
        defectTypeCode = in.readString();
        defectTypeDescription = in.readString();
        defectStatusID = in.readInt();
        makeSafeDue = in.readString();
        makeSafeTaskSLAItemID = in.readInt();
        allocatedContractor = in.readString();
        slaTaskDue = in.readString();
        slaTaskCountDown = in.readString();
        slaTaskDescription = in.readString();
        defectClassificationID = in.readInt();
        slaTaskTime = in.readLong();
        // asnsnRef, latitude and longitude are the last fields on both sides. A new field should
        // go after them in both places.
        asnsnRef=in.readString();
        // readValue gives back null when writeValue stored null, so a missing coordinate stays
        // null rather than 0.0; the cast matches the Double that was written.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getAsnsnRef() {
        return asnsnRef;
    }

    public void setAsnsnRef(String asnsnRef) {
        this.asnsnRef = asnsnRef;
    }

    public long getSlaTaskTime() {
        return slaTaskTime;
    }

    public void setSlaTaskTime(long slaTaskTime) {
        this.slaTaskTime = slaTaskTime;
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

    public String getAllocatedContractor() {
        return allocatedContractor;
    }

    public void setAllocatedContractor(String allocatedContractor) {
        this.allocatedContractor = allocatedContractor;
    }

    public int getMakeSafeTaskSLAItemID() {
        return makeSafeTaskSLAItemID;
    }

    public void setMakeSafeTaskSLAItemID(int makeSafeTaskSLAItemID) {
        this.makeSafeTaskSLAItemID = makeSafeTaskSLAItemID;
    }

    public int getDefectClassificationID() {
        return defectClassificationID;
    }

    public void setDefectClassificationID(int defectClassificationID) {
        this.defectClassificationID = defectClassificationID;
    }

    public int getDefectID() {
        return defectID;
    }

    public void setDefectID(int defectID) {
        this.defectID = defectID;
    }

    public String getDefectAuthorityName() {
        return defectAuthorityName;
    }

    public void setDefectAuthorityName(String defectAuthorityName) {
        this.defectAuthorityName = defectAuthorityName;
    }

    public String getCfRef() {
        return cfRef;
    }

    public void setCfRef(String cfRef) {
        this.cfRef = cfRef;
    }

    public String getInspectionAuthorityRef() {
        return inspectionAuthorityRef;
    }

    public void setInspectionAuthorityRef(String inspectionAuthorityRef) {
        this.inspectionAuthorityRef = inspectionAuthorityRef;
    }

    public String getLaRef() {
        return laRef;
    }

    public void setLaRef(String laRef) {
        this.laRef = laRef;
    }

    public String getDefectClassificationName() {
        return defectClassificationName;
    }

    public void setDefectClassificationName(String defectClassificationName) {
        this.defectClassificationName = defectClassificationName;
    }

    /**
     * May return null when risk is unknown, so unboxing it straight into a boolean would throw a
     * NullPointerException.
     */
    public Boolean getHighRisk() {
        return highRisk;
    }

    /**
     * Passing null marks risk as unknown; it is parcelled as byte 0.
     */
    public void setHighRisk(Boolean highRisk) {
        this.highRisk = highRisk;
    }

    public String getCommitmentToResolveDate() {
        return commitmentToResolveDate;
    }

    public void setCommitmentToResolveDate(String commitmentToResolveDate) {
        this.commitmentToResolveDate = commitmentToResolveDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDefectTypeCode() {
        return defectTypeCode;
    }

    public void setDefectTypeCode(String defectTypeCode) {
        this.defectTypeCode = defectTypeCode;
    }

    public String getDefectTypeDescription() {
        return defectTypeDescription;
    }

    public void setDefectTypeDescription(String defectTypeDescription) {
        this.defectTypeDescription = defectTypeDescription;
    }

    public int getDefectStatusID() {
        return defectStatusID;
    }

    public void setDefectStatusID(int defectStatusID) {
        this.defectStatusID = defectStatusID;
    }

    public String getMakeSafeDue() {
        return makeSafeDue;
    }

    public void setMakeSafeDue(String makeSafeDue) {
        this.makeSafeDue = makeSafeDue;
    }

    /**
     * Nullable; a null set here survives parcelling through the writeValue and readValue pair.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getElneVia() {
        return elneVia;
    }

    public void setElneVia(String elneVia) {
        this.elneVia = elneVia;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the reading order in the Parcel constructor; writeString accepts null, and
        // readString gives null back.
        dest.writeInt(defectID);
        dest.writeString(defectAuthorityName);
        dest.writeString(cfRef);
        dest.writeString(inspectionAuthorityRef);
        dest.writeString(laRef);
        dest.writeString(defectClassificationName);
        // Encodes the nullable Boolean in one byte: null to 0, true to 1, false to 2, which the
        // constructor decodes back.
        dest.writeByte((byte) (highRisk == null ? 0 : highRisk ? 1 : 2));
        dest.writeString(commitmentToResolveDate);
        dest.writeString(address);
        dest.writeString(defectTypeCode);
        dest.writeString(defectTypeDescription);
        dest.writeInt(defectStatusID);
        dest.writeString(makeSafeDue);
        dest.writeInt(makeSafeTaskSLAItemID);
        dest.writeString(allocatedContractor);
        dest.writeString(slaTaskDue);
        dest.writeString(slaTaskCountDown);
        dest.writeString(slaTaskDescription);
        dest.writeInt(defectClassificationID);
        dest.writeLong(slaTaskTime);
        dest.writeString(asnsnRef);
        // writeValue, unlike writeDouble, records a type tag and accepts null, matching readValue
        // in the constructor.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }
}
