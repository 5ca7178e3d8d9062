/*
 * Holds one reason option as an integer id and a name. It is a plain holder with no behaviour.
 */
package uk.co.quavovex.data.defect;

public class Reasons {
    int defectReasonID;
    String defectReasonName;

    public int getDefectReasonID() {
        return defectReasonID;
    }

    public void setDefectReasonID(int defectReasonID) {
        this.defectReasonID = defectReasonID;
    }

    public String getDefectReasonName() {
        return defectReasonName;
    }

    public void setDefectReasonName(String defectReasonName) {
        this.defectReasonName = defectReasonName;
    }
}
