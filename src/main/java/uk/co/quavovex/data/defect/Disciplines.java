/*
 * Holds one discipline option: an integer id, a display name and a flag for whether positioning
 * applies.
 */
package uk.co.quavovex.data.defect;

public class Disciplines {
    int defectDisciplineID;
    String defectDisciplineName;
    /**
     * Primitive boolean, so it is false until set. This differs from the text-valued
     * showPositioning field in DefectJobDetail.
     */
    boolean showPositioning;

    public int getDefectDisciplineID() {
        return defectDisciplineID;
    }

    public void setDefectDisciplineID(int defectDisciplineID) {
        this.defectDisciplineID = defectDisciplineID;
    }

    public String getDefectDisciplineName() {
        return defectDisciplineName;
    }

    public void setDefectDisciplineName(String defectDisciplineName) {
        this.defectDisciplineName = defectDisciplineName;
    }

    public boolean isShowPositioning() {
        return showPositioning;
    }

    public void setShowPositioning(boolean showPositioning) {
        this.showPositioning = showPositioning;
    }
}
