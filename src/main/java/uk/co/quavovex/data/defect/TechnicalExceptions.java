/*
 * Pairs an integer item-value id with its text value, the same two fields as NetworkComponent. It
 * is a plain holder with no logic.
 */
package uk.co.quavovex.data.defect;

public class TechnicalExceptions {
    int templateVersionItemValueID;
    String itemValue;

    public int getTemplateVersionItemValueID() {
        return templateVersionItemValueID;
    }

    public void setTemplateVersionItemValueID(int templateVersionItemValueID) {
        this.templateVersionItemValueID = templateVersionItemValueID;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
