/*
 * Lets the user pick a reference value from a dropdown and then opens a map or detail screen for
 * it, with the "type" argument choosing the form file, the answer key and the next fragment.
 * Tapping the reference text saves the submission with a form file for that type and opens
 * ListSelectionFragment on a FormItem key. When the user comes back, onResume reads that key's
 * answer from the database and shows it. Next hands the answer to the fragment for the type. For
 * "defect", defect jobs and then classifications are fetched on worker threads and handed back
 * through the handler, and Next filters those jobs by the chosen reference.
 */
package uk.co.quavovex.fragment.assetQualityCheck;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.fragment.Defect.AssetDetailFragment;
import uk.co.quavovex.fragment.assetQualityCheck.maps.AssetQualityMapFragment;
import uk.co.quavovex.fragment.assetQualityCheck.maps.AssetStatusMapFragment;
import uk.co.quavovex.fragment.form.ListSelectionFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.map.AssetMapsFragment;

/**
 * Host activity must be MainActivity, since every listener and fetch casts getActivity() or
 * mContext to it.
 */
public class AssetCFReferenceFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_AssetCFReferenceFragment";

    /**
     * Bundle key under which Next passes the raw selected answer to AssetStatusMapFragment or
     * AssetQualityMapFragment.
     */
    public static final String ARG_PN_REF_ID = "_arg_pn_ref_id";

    /**
     * Row id of the submission whose "cf_reference_drop-down" answer is written by the list screen
     * and read back in onResume; defaults to 1 when the argument is absent.
     */
    private int submissionID;

    /**
     * type is compared case-insensitively with "mywork", "defect" and "AssetQualityChecksMap"; any
     * other value, including null, takes the PN reference branch everywhere.
     */
    String type, title, projectId;
    /**
     * Defect jobs from the server; getDefectJob replaces the list object rather than refilling it,
     * and Next passes it whole to the next screen.
     */
    public ArrayList<DefectJob> allList = new ArrayList<>();
    /**
     * Jobs from allList whose CF reference equals the chosen answer; rebuilt from empty on each
     * Next in the defect branch.
     */
    public ArrayList<DefectJob> filterList = new ArrayList<>();
    /**
     * Runs the fetch results back on the thread that created the fragment, so the lists and views
     * are touched off the worker threads.
     */
    private Handler handler = new Handler();
    private TextView tvCFReference;
    public Context mContext;
    /**
     * Answer loaded in onResume for the type's key; while null, Next only shows a toast.
     */
    private Answer answer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the casts to MainActivity in the click listeners and onResume.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_cf_reference, container, false);

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        ImageButton btnBack = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);

        if (getArguments() != null) {
            // Missing arguments leave submissionID at 0 and type and title null, which selects the
            // PN reference branch.
            submissionID = getArguments().getInt("_arg_submission_id", 1);
            type = getArguments().getString("type");
            title = getArguments().getString("title");
        }

        if (title != null) {
            tvEngName.setText(title);
        } else {
            tvEngName.setText(R.string.asset_quality_checks);
        }

        // Only the defect type prefetches jobs, so for other types allList keeps its initial empty
        // contents.
        if (type != null && type.equalsIgnoreCase("defect")) {
            getDefectJob();
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationReleaseFragment notificationReleaseFragment = new NotificationReleaseFragment();
                ((MainActivity) getActivity()).navigate(notificationReleaseFragment, "_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment settingsFragment = new SettingsFragment();
                ((MainActivity) getActivity()).navigate(settingsFragment, "_settingsFrag");
            }
        });

        tvCFReference = view.findViewById(R.id.tvCFReference);
        // Tapping rewrites the submission's form file and title for the current type and saves it
        // before the list screen opens, so the list screen reads the matching form.
        view.findViewById(R.id.tvCFReference).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Submission submission = ((MainActivity)getActivity()).getDatabase()
                        .getSubmissionIdData(submissionID);

                if (submission != null) {
                    if (type != null && type.equalsIgnoreCase("mywork")) {
                        submission.setJsonFile("MyWorkAssetSelect.json");
                        submission.setTitle(getActivity().getResources().getString(R.string.asset_cf_select));
                        ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                        // "cfassetType" must match the key read in the mywork branch of onResume,
                        // or the pick will not show up here on return.
                        FormItem formItem = new FormItem("cf_reference_drop-down","","cfassetType",null);
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_form_item", formItem);
                        args.putInt("_arg_subid", submissionID);
                        // Repeat index 0 matches the last argument of getAnswer in onResume.
                        args.putInt("_arg_repeat", 0);
                        ListSelectionFragment fragment = new ListSelectionFragment();
                        fragment.setArguments(args);
                        ((MainActivity) mContext).navigate(fragment, "_listSelectionFragment");
                    } else if (type != null && type.equalsIgnoreCase("defect")) {
                        submission.setJsonFile("DefectCFSelect.json");
                        submission.setTitle(getActivity().getResources().getString(R.string.defect_cf_select));
                        ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                        // "cfRefDefect" pairs with the defect branch of onResume.
                        FormItem formItem = new FormItem("cf_reference_drop-down","","cfRefDefect",null);
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_form_item", formItem);
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", 0);
                        ListSelectionFragment fragment = new ListSelectionFragment();
                        fragment.setArguments(args);
                        ((MainActivity) mContext).navigate(fragment, "_listSelectionFragment");
                    } else if(type != null && type.equalsIgnoreCase("AssetQualityChecksMap")){
                        submission.setJsonFile("AssetQualityChecksMap.json");
                        submission.setTitle(getActivity().getResources().getString(R.string.asset_quality_checks));
                        ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                        // "quality_reference" pairs with the AssetQualityChecksMap branch of
                        // onResume.
                        FormItem formItem = new FormItem("cf_reference_drop-down","","quality_reference",null);
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_form_item", formItem);
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", 0);
                        ListSelectionFragment fragment = new ListSelectionFragment();
                        fragment.setArguments(args);
                        ((MainActivity) mContext).navigate(fragment, "_listSelectionFragment");
                    }  else {
                        // Default branch: PN reference form with key "pn_reference", the same key
                        // onResume reads when type matches nothing else.
                        submission.setJsonFile("AssetGangSupervisor.json");
                        submission.setTitle(getActivity().getResources().getString(R.string.asset_quality_checks));
                        ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                        FormItem formItem = new FormItem("cf_reference_drop-down","","pn_reference",null);
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_form_item", formItem);
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", 0);
                        ListSelectionFragment fragment = new ListSelectionFragment();
                        fragment.setArguments(args);
                        ((MainActivity) mContext).navigate(fragment, "_listSelectionFragment");
                    }
                }
            }
        });

        // Shows a fixed help text through MainActivity's error dialog.
        view.findViewById(R.id.imgToolTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).showErrorDialog("Tooltips",
                        "Select valid PN reference from the dropdown list.");
            }
        });

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answer is only set by onResume, so a choice made on the list screen counts once
                // this fragment has resumed.
                if (answer != null) {
                    if (type != null && type.equalsIgnoreCase("mywork")) {
                        String answer_text = answer.getAnswer();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "Asset Map");
                        bundle.putString("projectId", answer_text);
                        bundle.putParcelableArrayList("allList", allList);
                        AssetMapsFragment navMapsFragment = new AssetMapsFragment();
                        navMapsFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).navigate(navMapsFragment, "_assetMapsFragment");
                    } else if (type != null && type.equalsIgnoreCase("defect")) {
                        String answer_text = answer.getAnswer();
                        filterList.clear();
                        for (int i = 0; i< allList.size(); i++) {
                            // Case-insensitive match, e.g. answer "CF12" keeps a job whose CF
                            // reference is "cf12"; a job with a null reference is never kept,
                            // since equalsIgnoreCase(null) is false.
                            if (answer_text.equalsIgnoreCase(allList.get(i).getCfRef())) {
                                filterList.add(allList.get(i));
                            }
                        }
                        ((MainActivity)getContext()).defectFilterMapLists.clear();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "Defect Map");
                        bundle.putParcelableArrayList("allList", allList);
                        bundle.putParcelableArrayList("filterList", filterList);
                        AssetDetailFragment navMapsFragment = new AssetDetailFragment();
                        navMapsFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).navigate(navMapsFragment, "_assetDetailFragment");
                    } else if(type != null && type.equalsIgnoreCase("AssetQualityChecksMap")){

                        Bundle bundle = new Bundle();
                        bundle.putString("type", "AssetQualityChecksMap");
                        bundle.putString("title", "Asset Quality Checks");
                        bundle.putInt("_arg_submission_id", submissionID);
                        // Sends the stored answer value, while the text view shows
                        // getDisplayAnswer, which can differ.
                        bundle.putString(ARG_PN_REF_ID, answer.getAnswer());
                        AssetStatusMapFragment mapFragment = new AssetStatusMapFragment();
                        mapFragment.setArguments(bundle);
                        ((MainActivity) mContext).navigate(mapFragment, "_assetMapsFragment");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("_arg_submission_id", submissionID);
                        bundle.putString(ARG_PN_REF_ID, answer.getAnswer());
                        AssetQualityMapFragment mapFragment = new AssetQualityMapFragment();
                        mapFragment.setArguments(bundle);
                        ((MainActivity) mContext).navigate(mapFragment, "_assetMapsFragment");
                    }
                } else {
                    Toast.makeText(mContext,"Please select PN Reference Node",Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each branch reads the key that the matching click branch passed to
        // ListSelectionFragment, with repeat index 0.
        if (type != null && type.equalsIgnoreCase("mywork")) {
            answer = ((MainActivity)mContext).getDatabase()
                    .getAnswer(null, submissionID, "cfassetType",0);
        } else if (type != null && type.equalsIgnoreCase("defect")){
            answer = ((MainActivity)mContext).getDatabase()
                    .getAnswer(null, submissionID, "cfRefDefect",0);
        } else if (type != null && type.equalsIgnoreCase("AssetQualityChecksMap")){
            answer = ((MainActivity)mContext).getDatabase()
                    .getAnswer(null, submissionID, "quality_reference",0);
        } else {
            answer = ((MainActivity)mContext).getDatabase()
                    .getAnswer(null, submissionID, "pn_reference",0);
        }
        // With no stored answer the text view keeps whatever it showed before.
        if (answer != null) {
            tvCFReference.setText(answer.getDisplayAnswer());
        }
    }

    /**
     * Two-step load: jobs first, then classifications, each network call on its own thread with
     * results posted to handler.
     */
    public void getDefectJob() {
        // Cleared at once so a failed or empty fetch leaves no jobs from an earlier load.
        allList.clear();
        final MainActivity activity = (MainActivity) getActivity();
        // The token is read here on the calling thread, before the worker starts.
        final String token = activity.getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread; the array may be null.
                final DefectJob[] response = activity.getConnectionHelper().getDefectJob(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user left meanwhile: the classifications are not fetched.
                        if (getActivity() == null) {
                            return;
                        }
                        // For a null or empty response allList stays empty, yet classifications
                        // are still fetched next.
                        if (response != null && response.length > 0) {
                            // Assigns a new list, so any list reference taken before this point no
                            // longer sees the jobs.
                            allList = new ArrayList<>(Arrays.asList(response));
                        }
                        // Classifications are requested only after the jobs response has arrived.
                        getDefectClassificationsData();
                    }
                });
            }
        }).start();
    }

    public void getDefectClassificationsData() {
        // Empties the activity's shared classification list if it exists, so the response below
        // replaces earlier entries rather than adding to them.
        if (((MainActivity)getContext()).defectClassification != null) {
            ((MainActivity)getContext()).defectClassification.clear();
        }
        final MainActivity activity = (MainActivity) getActivity();
        final String token = activity.getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Classifications come from the network on this worker thread using the captured
                // token.
                final Classifications[] response = activity.getConnectionHelper().getClassificationsData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response leaves the activity's list empty after the clear above.
                        if (response != null) {
                            List<Classifications> classificationsList = new ArrayList<>(Arrays.asList(response));
                            activity.defectClassification.addAll(classificationsList);
                        }
                    }
                });
            }
        }).start();
    }
}
