/*
 * Adds an int id to DefectJobDocument; equals and hashCode use only that id, so same-id entries
 * match in hash sets.
 */
package uk.co.quavovex.data.defect;

import java.io.Serializable;

public class DefectDocumentDownloadData extends DefectJobDocument implements Serializable {
    public int id;

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof DefectDocumentDownloadData && ((DefectDocumentDownloadData) obj).id == id;
    }
}
