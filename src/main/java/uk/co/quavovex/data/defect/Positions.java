/*
 * Holds one position option as an integer id and a name. The id is 0 and the name null until set.
 */
package uk.co.quavovex.data.defect;

public class Positions {
    int defectPositionID;
    String defectPositionName;

    public int getDefectPositionID() {
        return defectPositionID;
    }

    public void setDefectPositionID(int defectPositionID) {
        this.defectPositionID = defectPositionID;
    }

    public String getDefectPositionName() {
        return defectPositionName;
    }

    public void setDefectPositionName(String defectPositionName) {
        this.defectPositionName = defectPositionName;
    }
}
