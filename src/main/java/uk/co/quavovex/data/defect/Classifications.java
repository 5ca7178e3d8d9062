/*
 * Bean for a defect classification: an int ID, a name, a description and a selection flag that
 * starts true. The flag is read with isSelected and changed with setSelected.
 */
package uk.co.quavovex.data.defect;

public class Classifications {
    int defectClassificationID;
    String defectClassificationName,defectClassificationDescription;
    /**
     * Starts true, so a new classification counts as selected until setSelected(false) is called.
     */
    boolean isSelected=true;

   /**
    * Explicit no-argument constructor that does nothing beyond the field initialisers, so
    * isSelected is still true afterwards.
    */
   public Classifications()
   {

   }

    public int getDefectClassificationID() {
        return defectClassificationID;
    }

    public void setDefectClassificationID(int defectClassificationID) {
        this.defectClassificationID = defectClassificationID;
    }

    public String getDefectClassificationName() {
        return defectClassificationName;
    }

    public void setDefectClassificationName(String defectClassificationName) {
        this.defectClassificationName = defectClassificationName;
    }

    public String getDefectClassificationDescription() {
        return defectClassificationDescription;
    }

    public void setDefectClassificationDescription(String defectClassificationDescription) {
        this.defectClassificationDescription = defectClassificationDescription;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
