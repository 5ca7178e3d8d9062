/*
 * Callbacks a download list uses to pause, resume, remove or retry the item at a given adapter
 * position, and to start a kit-bag data download or a defect document download.
 */
package uk.co.quavovex.adapters;

import uk.co.quavovex.data.defect.DefectDocumentDownloadData;
import uk.co.quavovex.data.kitbag.DownloadData;

public interface ActionListener {
    void onPauseDownload(int position);

    void onResumeDownload(int position);

    void onRemoveDownload(int position);

    void onRetryDownload(int position);

    void startDownload(DownloadData item);

    void startDownloadDocument(DefectDocumentDownloadData item);
}
