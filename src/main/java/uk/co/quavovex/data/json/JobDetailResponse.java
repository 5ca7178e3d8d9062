/*
 * Holds a job's work items and job-pack documents. The job-pack URL is taken from the first
 * document only.
 */
package uk.co.quavovex.data.json;

import uk.co.quavovex.data.jobs.WorkItem;
import uk.co.quavovex.data.kitbag.Doc;

public class JobDetailResponse {

    private WorkItem[] items;
    private Doc[] jobPackDocuments;

    public WorkItem[] getWorkItems() {
        return items;
    }

    public Doc[] getJobPackDocuments() {
        return jobPackDocuments;
    }

    public String getJobPackURL() {
        // With no documents (null or empty) the URL is null. Otherwise only element 0 counts, and
        // its path is empty text if that document has no download URL.
        if (jobPackDocuments != null && jobPackDocuments.length > 0) {
            return jobPackDocuments[0].getFilePath();
        }

        return null;
    }
}
