/*
 * Lists a job's documents so each can be downloaded or opened. newInstance packs the Job and its
 * Doc list into the arguments. onCreate turns each Doc into a DownloadData tagged with a
 * job-derived group id and its list index, and marks entries whose file already exists on external
 * storage. It then hands the list to FileAdapter with a DownloadFileManager whose earlier tasks
 * were cleared. onCreateView shows the list under the job reference and requests storage
 * permissions, and the permission callback re-requests once after a denial.
 */
package uk.co.quavovex.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.adapters.FileAdapter;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.data.kitbag.DownloadData;
import uk.co.quavovex.utils.DownloadFileManager;

public class JobPackFragment extends Fragment {

    private static final long UNKNOWN_REMAINING_TIME = -1;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    static final String FETCH_NAMESPACE = "OptionsJobPackDownload";

    private Context context;
    private DownloadFileManager downloadManager;
    private RecyclerView recyclerView;
    private FileAdapter fileAdapter;
    private Job job;
    private String sessionToken;
    private ArrayList<Doc> data;
    private int GROUP_ID;

    /**
     * The keys "Job" and "url" must match the ones onCreate reads, and both values travel as
     * Serializable.
     */
    public static JobPackFragment newInstance(Job job, ArrayList<Doc> url) {
        JobPackFragment myFragment = new JobPackFragment();

        Bundle args = new Bundle();
        args.putSerializable("Job", job);
        args.putSerializable("url", url);

        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        downloadManager = new DownloadFileManager(getActivity());

        // The fragment relies on being built through newInstance, because the arguments bundle is
        // read here without a null check.
        job = (Job) bundle.getSerializable("Job");
        data =  (ArrayList<Doc>) bundle.getSerializable("url");

        System.out.println("test alex download job "+job.getJobID());

        // String.hashCode gives the same group id for the same job id on every run, so all of one
        // job's downloads share a group.
        GROUP_ID = job.getJobID().hashCode();

        System.out.println("test alex download GROUP_ID "+GROUP_ID);

        // get authentication token
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The token is taken from the "authToken" preference and prefixed with the bearer scheme.
        sessionToken = "Bearer " + sharedPreferences.getString("authToken", null);

        ArrayList<DownloadData> list = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            Doc d = data.get(i);
            DownloadData downloadData = new DownloadData();
                downloadData.setFilename(d.getDocumentName());
                downloadData.setDateUploaded(d.getDateUploaded());
                downloadData.setDocumentId(d.getDocumentId());
                // The server-relative path from the Doc is joined to the API base to form an
                // absolute download address.
                downloadData.setDownloadUrl("https://api.example/" + d.getDownloadUrl());
                downloadData.setType(d.getType());
                downloadData.setJob(job);
                downloadData.setGroupId(GROUP_ID);
                // Records the entry's index in this list alongside the data.
                downloadData.setPosition(i);
                // A document counts as downloaded when a file with its name exists inside the
                // per-document directory. For example, job id "J1", document id 7 and name
                // "plan.pdf" check <save dir>/DownloadList/JobPack_J1_7/plan.pdf. Otherwise the
                // path is left null.
                String savePath = getFilePath(d.getDownloadUrl(),""+ d.getDocumentId());
                if (new File(savePath + "/" + d.getDocumentName()).exists()) {
                    downloadData.setFilePath(savePath);
                } else {
                    downloadData.setFilePath(null);
                }
            list.add(downloadData);
        }
        // Earlier download tasks are cleared before the adapter receives this manager.
        downloadManager.clearDownloadTasks();
        fileAdapter = new FileAdapter(context, list, downloadManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_job_pack, container, false);
        TextView txtTitle = rootView.findViewById(R.id.txt_toolbar_title);
        ImageView close = rootView.findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });


        recyclerView = rootView.findViewById(R.id.recycler_view);
        txtTitle.setText(job.getJobReference());
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(fileAdapter);

        // This runs on every view creation, so returning to the fragment asks again.
        checkStoragePermissions(); // all android downloads require file storage access permissions

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static final int STORAGE_PERMISSION_CODE = 200;
    /**
     * This flag is set once and never reset, which limits the callback's repeat request to one per
     * fragment instance.
     */
    private boolean storagePermissionAskedAgain = false;

    // checking storage permissions
    private void checkStoragePermissions() {
        // Check if build version is at least API 23
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Check if build version is at least API 33
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                // On API 33 and above the three media read permissions are requested. Between API
                // 23 and 32 the request is for write access to external storage. Below API 23
                // nothing is requested.
                requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO},
                        STORAGE_PERMISSION_CODE);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // ask again once unless storage permission was granted
        if (requestCode == STORAGE_PERMISSION_CODE && !storagePermissionAskedAgain
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // Only the first result is checked, so on API 33+ a grant of images alone stops
            // further requests.
            storagePermissionAskedAgain = true;
            checkStoragePermissions();
        }
    }

    /**
     * The returned path depends only on the job id and the document id, not on the url argument.
     */
    private String getFilePath(String url, String documentId) {
        Uri.parse(url);
        String fileName = "JobPack_"+ job.getJobID() +"_" +documentId;
        return getSaveDir() + "/DownloadList/" + fileName;
    }

    public String getSaveDir() {
        // The path sits under the app-specific external Downloads directory, with a fixed
        // subfolder appended.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/CityFibre";
    }

}
