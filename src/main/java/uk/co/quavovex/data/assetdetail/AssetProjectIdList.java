/*
 * Pairs a project's numeric id with its reference string. Both are plain fields with a getter and
 * setter each.
 */
package uk.co.quavovex.data.assetdetail;

public class AssetProjectIdList {
    int projectId;
    String projectReference;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectReference() {
        return projectReference;
    }

    public void setProjectReference(String projectReference) {
        this.projectReference = projectReference;
    }
}
