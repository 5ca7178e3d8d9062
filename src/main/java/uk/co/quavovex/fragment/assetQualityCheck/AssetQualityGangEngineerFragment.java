/*
 * Lets the user pick gangs and supervisors for one asset and submit them. Arguments supply the
 * submission id, the selected asset id and a reference id; the gang and supervisor rows open a
 * multi-select list screen for the matching field name. setSelectedData reads the stored multi
 * answers for this submission and asset into the two id lists and labels; it runs on every resume
 * and again when Done is pressed, so a submit uses the latest stored picks. Submission runs on a
 * worker thread: success opens the assigned list, failure saves the submission with the asset id
 * and marks it queued.
 */
package uk.co.quavovex.fragment.assetQualityCheck;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.fragment.form.ListSelectionFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;

public class AssetQualityGangEngineerFragment extends Fragment {

    private int submissionID;
    public static final String BACKSTACK_TAG = "_AssetQualityChecksFragment";
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    private Context mContext;
    private String pnRefId;

    private TextView tvGangs, tvSupervisors;
    private LinearLayout linGangs, linSupervisor;
    /**
     * Holds the numeric ids parsed from stored gang answers; setSelectedData replaces the list
     * each time and Done checks it for emptiness.
     */
    private ArrayList<Integer> gangIds = new ArrayList<>();
    private ArrayList<Integer> supervisorIds = new ArrayList<>();
    /**
     * Defaults to 1 when the argument is missing; it is the asset sent on submit, the key for
     * reading stored answers and the job id written when a submit is queued.
     */
    private int selectedAssetId;
    /**
     * Created when the fragment object is built, so posted results run on the Looper of the thread
     * that constructed it.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View gesFragment = inflater.inflate(R.layout.fragment_asset_quality_gang_engineer, container, false);
        TextView textView = gesFragment.findViewById(R.id.tvEngName);
        textView.setText(R.string.asset_quality_checks);
        ImageButton btn_back = gesFragment.findViewById(R.id.btnback);
        ImageButton btn_notif = gesFragment.findViewById(R.id.btnNotifications);
        ImageButton btn_settings = gesFragment.findViewById(R.id.btnSettings);

        linGangs = gesFragment.findViewById(R.id.linGangs);
        tvGangs = gesFragment.findViewById(R.id.tvGangs);
        tvSupervisors = gesFragment.findViewById(R.id.tvSupervisors);
        linSupervisor = gesFragment.findViewById(R.id.linSupervisor);


        if (getArguments() != null) {
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
            // Read with literal keys, so callers must put the selected asset id and reference id
            // under exactly these names.
            selectedAssetId = getArguments().getInt("_arg_selected_asset_id", 1);
            pnRefId = getArguments().getString("_arg_pn_ref_id", "");
        }


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btn_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment nextFragment = new NotificationReleaseFragment();
                ((MainActivity) getActivity()).navigate(nextFragment, "_notifsReleaseFragment");
            }
        });

        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment nextFragment = new SettingsFragment();
                ((MainActivity) getActivity()).navigate(nextFragment, "_settingsFrag");
            }
        });


        gesFragment.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the stored answers first so picks made since the last resume are
                // included in the check and the submit.
                setSelectedData();

                // Either non-empty list is enough: no gangs and one supervisor still submits,
                // sending an empty gang list.
                if (!gangIds.isEmpty()) {
                    submitGangSupervisor();
                } else if (!supervisorIds.isEmpty()) {
                    submitGangSupervisor();
                } else {

                    Toast.makeText(mContext, "Please select at least one users from gangs or supervisor", Toast.LENGTH_LONG).show();
                }
            }
        });

        linGangs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The field name "gang" is the one setSelectedData queries, and the _is_multiple
                // flag requests several picks rather than one.
                FormItem item = new FormItem("common-drop-down", pnRefId, "gang", "0");

                args.putSerializable("_arg_form_item", item);
                args.putInt("_arg_subid", submissionID);
                args.putInt("_arg_repeat", 0);
                args.putBoolean("_is_multiple", true);
                args.putString("_arg_gang_id", pnRefId);
                args.putInt("_arg_supervisor_id", selectedAssetId);

                Fragment nextFragment = new ListSelectionFragment();
                nextFragment.setArguments(args);
                ((MainActivity) mContext).navigate(nextFragment, "_listSelectionFragment");
            }
        });


        linSupervisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                // Unlike the gang row, this item gets an empty string in place of the reference
                // id, while the bundle still carries pnRefId and the asset id.
                FormItem item = new FormItem("common-drop-down", "", "supervisor", "0");

                args.putSerializable("_arg_form_item", item);
                args.putInt("_arg_subid", submissionID);
                args.putInt("_arg_repeat", 0);
                args.putBoolean("_is_multiple", true);
                args.putString("_arg_gang_id", pnRefId);
                args.putInt("_arg_supervisor_id", selectedAssetId);

                Fragment nextFragment = new ListSelectionFragment();
                nextFragment.setArguments(args);
                ((MainActivity) mContext).navigate(nextFragment, "_listSelectionFragment");
            }
        });

        return gesFragment;
    }

    /**
     * The blocker goes up before the worker starts and is hidden at the end of the posted runnable
     * on every path, whether or not the user is still here.
     */
    private void submitGangSupervisor() {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();
        Thread p = new Thread(new Runnable() {
            @Override
            public void run() {

                // setSelectedData swaps in new lists instead of clearing the old ones, so lists
                // already handed to this call are not emptied by a later resume.
                final String response = activity.getConnectionHelper().submitAssetGangSuperVisor(
                        selectedAssetId,
                        gangIds,
                        supervisorIds);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the user has left, a failed submission is still queued, but no
                        // dialog or screen change is made.
                        boolean shown = getActivity() != null;
                        // A null response is the only failure signal; any non-null string counts
                        // as success.
                        if (response != null) {

                            if (shown) {
                                // The error-dialog helper is reused for the success message, shown
                                // just before moving to the assigned list.
                                activity.showErrorDialog("Success", "Submission was successful");

                                Fragment nextFragment = new AssignedAssetQualityListFragment();
                                activity.navigate(nextFragment, "_AssignedAssetQualityListFragment");
                            }
                        } else {
                            // The stored submission is reloaded, given the asset id as job id
                            // (asset 42 gives "42"), and saved back before being marked queued; if
                            // none is stored it is only marked.
                            Submission submission = activity.getDatabase().getSubmissionIdData(submissionID);
                            if (submission != null) {
                                submission.setJobID("" + selectedAssetId);
                                activity.getDatabase().insertSubmission(submission);
                            }

                            if (shown) {
                                activity.showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                            }
                            //submit failed, add to the queue
                            activity.getDatabase().markAsQueued(submissionID);
                            if (shown) {
                                // Clears the back stack so the user does not land back on this
                                // screen after a queued submission.
                                activity.voidBackstack(null);
                            }
                        }
                        activity.hideBlocker();
                    }
                });
            }
        });
        p.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        setSelectedData();
    }

    /**
     * Fresh lists on each call keep repeated resumes from doubling ids: stored gangs "A"/12 and
     * "B"/7 give the label "A,B," and gangIds [12, 7].
     */
    private void setSelectedData() {
        gangIds = new ArrayList<>();
        supervisorIds = new ArrayList<>();

        Answer[] answers = ((MainActivity) getActivity()).getDatabase()
                .getMultiAnswer(submissionID, "gang", "" + selectedAssetId);
        // getMultiAnswer gives an empty array when nothing is stored, so supervisors are still
        // read when no gang is picked.
        if (answers == null) return;

        StringBuilder answerBuilder = new StringBuilder();
        for (int i = 0; i < answers.length; i++) {
            // Answers with empty display text are skipped entirely, so their ids are neither shown
            // nor submitted.
            if (!TextUtils.isEmpty(answers[i].getDisplayAnswer())) {
                answerBuilder.append(answers[i].getDisplayAnswer()).append(",");
                // Each kept answer must hold a whole number, or parseInt throws and the screen
                // fails here.
                gangIds.add(Integer.parseInt(answers[i].getAnswer()));
            }
        }

        tvGangs.setText(answerBuilder.toString());

        answers = ((MainActivity) getActivity()).getDatabase()
                .getMultiAnswer(submissionID, "supervisor", "" + selectedAssetId);
        // A null supervisor result returns with the gang values already set and the supervisor
        // label left as it was.
        if (answers == null) return;

        answerBuilder = new StringBuilder();
        for (int i = 0; i < answers.length; i++) {
            if (!TextUtils.isEmpty(answers[i].getDisplayAnswer())) {
                answerBuilder.append(answers[i].getDisplayAnswer()).append(",");
                supervisorIds.add(Integer.parseInt(answers[i].getAnswer()));
            }
        }

        tvSupervisors.setText(answerBuilder.toString());
    }
}
