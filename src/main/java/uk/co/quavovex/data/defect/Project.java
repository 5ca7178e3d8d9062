/*
 * Holds one project as an integer id and a text reference, with plain accessors.
 */
package uk.co.quavovex.data.defect;

public class Project {
    /**
     * Field names start with a capital letter, so the setters assign them without this.
     */
    int ProjectID;
    String ProjectReference;

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int projectID) {
        ProjectID = projectID;
    }

    public String getProjectReference() {
        return ProjectReference;
    }

    public void setProjectReference(String projectReference) {
        ProjectReference = projectReference;
    }
}
