package uk.co.quavovex.fragment.job;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.fragment.form.FormFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;

// Fragment for screen which starts a risk assessment form for a job
public class RiskAssessmentFragment extends Fragment {

    // Tag for navigation / backstack purposes
    public static final String BACKSTACK_TAG = "_worklogFragment";
    /**
     * This is the same literal key that JobDetailsFragment uses when it passes a job to
     * WorkLogFragment.
     */
    public static final String ARG_JOB = "_arg_job";             // Argument for Job object the assessment belongs to

    private ImageButton btnback;
    private ImageButton btnSettings;
    private ImageButton btnNotifications;
    private RelativeLayout btn_risk_assessment;

    private Job job;                // Instance of the job object the assessment belongs to

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and the job read from its arguments, across configuration changes.
        // Only the view is rebuilt in onCreateView.
        setRetainInstance(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_risk_assessment, container, false);

        if (getArguments() != null) {           // Try to get job object from arguments, should always be present
            job = (Job) getArguments().getSerializable(ARG_JOB);
        }

        btnback = v.findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {		// On click listener for close button
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        btnSettings = v.findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new View.OnClickListener() {		// On click listener for settings button
            @Override
            public void onClick(View view) {
                // Use main activity navigation method, pass new fragment instance
                MainActivity activity = (MainActivity) getActivity();
                activity.navigate(new SettingsFragment(), "_settingsFrag");
            }
        });

        btnNotifications= v.findViewById(R.id.btnNotifications);      // On clicklistener, for notification button in top banner, will navigate to notifications screen
        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use main activity navigation method, pass new fragment instance
                MainActivity activity = (MainActivity) getActivity();
                activity.navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });

        btn_risk_assessment = v.findViewById(R.id.btn_risk_assessment);
        btn_risk_assessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same file name is recorded on the submission and passed to FormFragment as
                // "_arg_json_filename".
                String filename = "RiskAssessment.json";

              // Needs the job from the arguments. Its id and reference are stored with the
              // submission.
              Submission s = new Submission(filename,"Risk Assessment", job.getJobID(), job.getJobReference());
                // The submission row is stored before navigating, so the id handed to FormFragment
                // refers to a record that already exists.
                int id = ((MainActivity) getActivity()).getDatabase().insertSubmission(s);


                // Navigate to view holding form fragment
                Bundle args = new Bundle();
                args.putString("_arg_json_filename", filename);
                args.putSerializable("_arg_job", job);
                args.putInt("_arg_submission_id", id);
                FormFragment formFrag = new FormFragment();
                formFrag.setArguments(args);
                ((MainActivity) getActivity()).navigate(formFrag, "_worklogFragment");

            }


        });

        return v;           // Return the view
    }

}
