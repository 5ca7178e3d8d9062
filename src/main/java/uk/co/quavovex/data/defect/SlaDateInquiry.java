/*
 * Holds the inputs and the stored default for a service-level due date: the inspection time as
 * text, a time unit as text, an integer quantity and a default date as text. No date arithmetic
 * happens in this class. Any due date must be worked out elsewhere from these values.
 */
package uk.co.quavovex.data.defect;

public class SlaDateInquiry {
    String inspectionDateTime;
    String slaTimeUnit;
    /**
     * Primitive int, so an unset quantity reads as 0 rather than null.
     */
    int slaTimeQuantity;
    String defaultSLADate;

    public String getInspectionDateTime() {
        return inspectionDateTime;
    }

    public void setInspectionDateTime(String inspectionDateTime) {
        this.inspectionDateTime = inspectionDateTime;
    }

    public String getSlaTimeUnit() {
        return slaTimeUnit;
    }

    public void setSlaTimeUnit(String slaTimeUnit) {
        this.slaTimeUnit = slaTimeUnit;
    }

    public int getSlaTimeQuantity() {
        return slaTimeQuantity;
    }

    public void setSlaTimeQuantity(int slaTimeQuantity) {
        this.slaTimeQuantity = slaTimeQuantity;
    }

    public String getDefaultSLADate() {
        return defaultSLADate;
    }

    public void setDefaultSLADate(String defaultSLADate) {
        this.defaultSLADate = defaultSLADate;
    }
}
