/*
 * Fetches a defect's documents on a worker thread and turns each one into a DownloadData row for
 * DefectDocumentAdapter, which is given downloadManager. The documents list is created once and
 * handed to the adapter, so setDocuments clears and refills that same list before notifying. A
 * document whose file already exists on disk is given its folder path; otherwise the path is null.
 * A null or empty response shows an error dialog and leaves the rows as they were.
 */
package uk.co.quavovex.fragment.Defect;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.adapters.DefectDocumentAdapter;
import uk.co.quavovex.data.defect.DefectJobDocument;
import uk.co.quavovex.data.kitbag.DownloadData;
import uk.co.quavovex.databinding.FragmentDefectDocumentBinding;
import uk.co.quavovex.utils.DownloadFileManager;

/**
 * Lists the documents of one defect (GET defects/{id}/documents); each row downloads its file and
 * then opens it (DefectDocumentAdapter). The defect ID comes from the "defectId" argument.
 */
public class DefectDocumentFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_defectDocumentFragment";

    private Handler handler = new Handler();
    private FragmentDefectDocumentBinding binding;
    /**
     * One manager shared with the adapter; its tasks are cleared each time the list is rebuilt.
     */
    private DownloadFileManager downloadManager;
    private DefectDocumentAdapter adapter;
    /**
     * Handed to the adapter in onCreateView, then refilled in place and never reassigned.
     */
    private ArrayList<DownloadData> documents = new ArrayList<>();
    private int defectId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDefectDocumentBinding.inflate(inflater, container, false);

        if (getArguments() != null) {
            // A missing argument leaves defectId at 0.
            defectId = getArguments().getInt("defectId");
        }

        // Gives a title such as "Defect 17 Documents".
        binding.tvEngName.setText("Defect " + defectId + " Documents");
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        // Created before the adapter, which takes it in its constructor.
        downloadManager = new DownloadFileManager(getActivity());
        adapter = new DefectDocumentAdapter(getActivity(), documents, downloadManager);
        binding.rvItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.rvItems.setAdapter(adapter);

        // The fetch starts on each view creation.
        getDefectDocuments();

        return binding.getRoot();
    }

    public void getDefectDocuments() {
        ((MainActivity) getActivity()).showBlocker();
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking call, run on the worker thread.
                final DefectJobDocument[] response = ((MainActivity) getActivity()).getConnectionHelper().getDefectJobDocumnet(token, defectId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment left its activity during the request, nothing is shown.
                        if (getActivity() == null) {
                            return;
                        }
                        ((MainActivity) getActivity()).hideBlocker();
                        // A null or empty array shows the error and keeps whatever rows were
                        // there.
                        if (response != null && response.length > 0) {
                            setDocuments(response);
                        } else {
                            ((MainActivity) getActivity()).showErrorDialog("Error", "No defect document");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One download row per document, at its list position. A document already saved under the
     * adapter's path (<save dir>/DownloadList/defect__<id>.pdf/<file name>) gets that path, so it
     * shows as ready to open.
     */
    private void setDocuments(DefectJobDocument[] response) {
        // Cleared first, so a reload does not append duplicate rows.
        documents.clear();
        for (int i = 0; i < response.length; i++) {
            DefectJobDocument d = response[i];
            DownloadData downloadData = new DownloadData();
            downloadData.setFilename(d.getFileName());
            downloadData.setDocumentId(d.getDocumentId());
            // The URL is relative to the document host, as for the kit bag and job pack lists.
            downloadData.setDownloadUrl("https://api.example/" + d.getDownloadUrl());
            // The group ID is the defect, the same for every row here.
            downloadData.setGroupId(defectId);
            // The position is the row index i, matching where the row sits in documents.
            downloadData.setPosition(i);
            // savePath is a folder named after the document ID. For example, ID 42 with file
            // plan.pdf is looked for at <save dir>/DownloadList/defect__42.pdf/plan.pdf.
            String savePath = adapter.getSaveDir() + "/DownloadList/defect__" + d.getDocumentId() + ".pdf";
            if (new File(savePath + "/" + d.getFileName()).exists()) {
                downloadData.setFilePath(savePath);
            } else {
                // With no file on disk, the path is left null.
                downloadData.setFilePath(null);
            }
            documents.add(downloadData);
        }
        downloadManager.clearDownloadTasks();
        // A single full refresh, once the list is complete.
        adapter.notifyDataSetChanged();
    }
}
