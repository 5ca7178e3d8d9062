/*
 * Names one job log type with an ID and its list of asset categories. The categories list is
 * public, so it can be read or replaced directly as well as through its getter and setter, which
 * pass the same list without copying.
 */
package uk.co.quavovex.data.logasbuilt;

import java.util.ArrayList;

public class JobLogTypes {

    String JobLogTypeName;
    int jobLogTypeId;
    public ArrayList<AssetCategories> categories;

    public String getJobLogTypeName() {
        return JobLogTypeName;
    }

    public void setJobLogTypeName(String jobLogTypeName) {
        JobLogTypeName = jobLogTypeName;
    }

    public int getJobLogTypeId() {
        return jobLogTypeId;
    }

    public void setJobLogTypeId(int jobLogTypeId) {
        this.jobLogTypeId = jobLogTypeId;
    }

    public ArrayList<AssetCategories> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<AssetCategories> categories) {
        this.categories = categories;
    }
}
