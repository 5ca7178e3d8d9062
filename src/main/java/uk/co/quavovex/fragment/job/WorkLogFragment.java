/*
 * Builds the list of log forms available for one job and opens the chosen form in a new screen.
 * onCreateView reads the Job from the arguments and refills the category lists. It then picks rows
 * by user role and by the job's project type and attaches FormListAdapter. Tapping a row goes
 * through formTapped; for the measure form, rates are first fetched on a background thread and
 * posted back through the handler. startForm then records a Submission in the activity's database
 * and pushes a FormFragment whose arguments carry the submission id, categories, filename, job and
 * any rates.
 */
package uk.co.quavovex.fragment.job;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Notice;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.fragment.form.FormFragment;
import uk.co.quavovex.utils.JobUtil;

public class WorkLogFragment extends Fragment {

    /**
     * Argument key for the Serializable Job; callers must set it, because onCreateView reads it
     * back and later calls on job assume it was supplied. startForm forwards the job to
     * FormFragment under the same literal key.
     */
    public final static String ARG_JOB = "_arg_job";
    /**
     * Back stack tag passed to navigate each time a form screen is opened from this list.
     */
    public final static String BACKSTACK_TAG = "_worklogFragment";

    private RecyclerView rvItems;
    private ImageButton btnback;

    private FormListAdapter adapter;

    private ArrayList<FormTitleItem> forms;
    private GridLayoutManager layoutManager;

    private Job job;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; the
     * background request threads post their results here so views and dialogs are touched on that
     * thread.
     */
    private Handler handler = new Handler();

    private ArrayList<Notice> notices;

    /**
     * These lists are passed by reference into FormTitleItem rows and on to FormFragment
     * arguments, so the rows and the lists share the same objects; refilling a list changes what
     * every row holding it sees.
     */
    private ArrayList<String> presite_list = new ArrayList<>();
    private ArrayList<String> logstart_list = new ArrayList<>();
    private ArrayList<String> safesite_list = new ArrayList<>();
    private ArrayList<String> logmeasure_list = new ArrayList<>();
    private ArrayList<String> logdatechange_list = new ArrayList<>();
    private ArrayList<String> logvariation_list = new ArrayList<>();
    private ArrayList<String> logfinish_list = new ArrayList<>();
    private ArrayList<String> utilitystrike_list = new ArrayList<>();
    private ArrayList<String> asbuilt_list = new ArrayList<>();

    /**
     * Answer list of Select/Yes/No/Unsure, given to all three project-type-specific rows, not only
     * the cost recovery one.
     */
    private ArrayList<String> cost_recovery_list = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_work_log, container, false);

        if (getArguments() != null) {
            job = (Job)getArguments().getSerializable(ARG_JOB);
        }

        // The lists are fields, so they outlive a destroyed view, for example when returning from
        // the back stack; without clearing, each onCreateView would append a second copy of every
        // category.
        presite_list.clear();
        logstart_list.clear();
        safesite_list.clear();
        logmeasure_list.clear();
        logdatechange_list.clear();
        logvariation_list.clear();
        logfinish_list.clear();
        utilitystrike_list.clear();
        asbuilt_list.clear();
        cost_recovery_list.clear();

        // Index 0 of every list is a prompt entry, so real categories start at index 1; for
        // example the pre-site list holds five real categories at indexes 1 to 5.
        presite_list.add("Select Category");
        presite_list.add("Traffic");
        presite_list.add("Wayleave");
        presite_list.add("Parking Bay Suspension");
        presite_list.add("Bus Stop Suspension");
        presite_list.add("Pedestrian Management");

        logstart_list.add("Select Category");
        logstart_list.add("Excavation");
        logstart_list.add("Backfill");
        logstart_list.add("Reinstatement");

        safesite_list.add("Select Category");
        safesite_list.add("Documents");
        safesite_list.add("SLG");
        safesite_list.add("Welfare");
        safesite_list.add("Safe Dig");
        safesite_list.add("Working at Height");

        logmeasure_list.add("Select Category");
        logmeasure_list.add("Measure");

        logdatechange_list.add("Select Category");
        logdatechange_list.add("Start Date");
        logdatechange_list.add("End Date");

        logvariation_list.add("Select Category");
        logvariation_list.add("Existing Utility Services");
        logvariation_list.add("Planned Quantity Incorrect");
        logvariation_list.add("Council Request Change in Route");
        logvariation_list.add("Wayleave Not Agreed");
        logvariation_list.add("Restricted Working");
        logvariation_list.add("TM over 4-way lights");
        logvariation_list.add("Section 58/117 Reinstatement");

        logfinish_list.add("Select Category");
        logfinish_list.add("Excavation");
        logfinish_list.add("Backfill");
        logfinish_list.add("Reinstatement");

        utilitystrike_list.add("Select Category");
        utilitystrike_list.add("Utility Strike");

        asbuilt_list.add("Select Category");
        asbuilt_list.add("PN Cabinet");
        asbuilt_list.add("UG PN");
        asbuilt_list.add("SN Cabinet");
        asbuilt_list.add("UG SN");
        asbuilt_list.add("ASN");
        asbuilt_list.add("Joint");
        asbuilt_list.add("New CF Pole");
        asbuilt_list.add("Chambers");
        asbuilt_list.add("NOI (PIA) Pole");
        asbuilt_list.add("NOI (PIA) Chamber");

        cost_recovery_list.add("Select");
        cost_recovery_list.add("Yes");
        cost_recovery_list.add("No");
        cost_recovery_list.add("Unsure");
        
        btnback = rootView.findViewById(R.id.btnback);
        // Popping the back stack returns to the previous screen; the cast requires the host
        // activity to be MainActivity.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        rvItems = rootView.findViewById(R.id.rvItems);

        // The row list is rebuilt on every view creation; the adapter reads it by position, so the
        // order of the add calls below is the display order.
        forms = new ArrayList<>();
        // If the activity or app user is null, the check fails and the full non-supervisor set of
        // rows is built instead.
        if(getActivity() != null && ((MainActivity)getActivity()).getAppUser() != null && ((MainActivity)getActivity()).getAppUser().isSupervisor())
        {
            // Supervisors get just two rows, the pre-site survey and the variation log.
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.PRE_SITE_SURVEY.getLabel(),JobUtil.JobLogTypeID.PRE_SITE_SURVEY.getFileName(),presite_list, R.drawable.pre_site_survey_default,JobUtil.JobLogTypeID.PRE_SITE_SURVEY.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LOG_VARIATION.getLabel(),JobUtil.JobLogTypeID.LOG_VARIATION.getFileName(),logvariation_list, R.drawable.log_variation_default,JobUtil.JobLogTypeID.LOG_VARIATION.getId()));
        }
        else{
            // The pre-site survey row appears only when the job requires one; the seven rows after
            // it are always added.
            if(job.isPresiteRequired()) {
                forms.add(new FormTitleItem(JobUtil.JobLogTypeID.PRE_SITE_SURVEY.getLabel(), JobUtil.JobLogTypeID.PRE_SITE_SURVEY.getFileName(), presite_list, R.drawable.pre_site_survey_default, JobUtil.JobLogTypeID.PRE_SITE_SURVEY.getId()));
            }

            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LOG_START.getLabel(), JobUtil.JobLogTypeID.LOG_START.getFileName(),logstart_list, R.drawable.log_start_default, JobUtil.JobLogTypeID.LOG_START.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LOG_IN_PROGRESS.getLabel(), JobUtil.JobLogTypeID.LOG_IN_PROGRESS.getFileName(),safesite_list , R.drawable.log_in_prog_default, JobUtil.JobLogTypeID.LOG_IN_PROGRESS.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LOG_MEASURE.getLabel(), JobUtil.JobLogTypeID.LOG_MEASURE.getFileName(),logmeasure_list , R.drawable.log_measure_default, JobUtil.JobLogTypeID.LOG_MEASURE.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LOG_DATE_CHANGE.getLabel(), JobUtil.JobLogTypeID.LOG_DATE_CHANGE.getFileName(),logdatechange_list, R.drawable.log_date_change_default, JobUtil.JobLogTypeID.LOG_DATE_CHANGE.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LOG_VARIATION.getLabel(), JobUtil.JobLogTypeID.LOG_VARIATION.getFileName(),logvariation_list, R.drawable.log_variation_default, JobUtil.JobLogTypeID.LOG_VARIATION.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LOG_FINISH.getLabel(), JobUtil.JobLogTypeID.LOG_FINISH.getFileName(),logfinish_list, R.drawable.log_finish_default, JobUtil.JobLogTypeID.LOG_FINISH.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.UTILITY_STRIKE.getLabel(), JobUtil.JobLogTypeID.UTILITY_STRIKE.getFileName(),utilitystrike_list, R.drawable.utility_strike_default, JobUtil.JobLogTypeID.UTILITY_STRIKE.getId()));
        }

        // For this project type three more rows follow whichever branch ran; for example, a
        // non-supervisor whose job needs a pre-site survey sees 1 + 7 + 3 = 11 rows, and a
        // supervisor sees 2 + 3 = 5.
        if(job.getProjectTypeId() == JobUtil.ProjectType.NETENB.getProjectTypeId()) {
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.COST_RECOVERY_EVIDENCE.getLabel(), JobUtil.JobLogTypeID.COST_RECOVERY_EVIDENCE.getFileName(),cost_recovery_list, R.drawable.cost_recovery, JobUtil.JobLogTypeID.COST_RECOVERY_EVIDENCE.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.PUT_JOB_ON_HOLD.getLabel(), JobUtil.JobLogTypeID.PUT_JOB_ON_HOLD.getFileName(),cost_recovery_list, R.drawable.job_hold, JobUtil.JobLogTypeID.PUT_JOB_ON_HOLD.getId()));
            forms.add(new FormTitleItem(JobUtil.JobLogTypeID.LIVE_WORKS_REFERENCE.getLabel(), JobUtil.JobLogTypeID.LIVE_WORKS_REFERENCE.getFileName(),cost_recovery_list, R.drawable.live_works, JobUtil.JobLogTypeID.LIVE_WORKS_REFERENCE.getId()));
        }

        adapter = new FormListAdapter();
        // A span count of 1 makes the grid a single vertical column, so it behaves as a plain
        // list.
        layoutManager = new GridLayoutManager(getActivity(), 1);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        new DividerItemDecoration(getActivity(),layoutManager.getOrientation());

        return rootView;
    }

    public void getJobNotices() {
        if (getActivity() == null || ((MainActivity)getActivity()).getAppUser() == null) {
            return;
        }

        final String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();

        Thread t = new Thread(new Runnable() {
            public void run() {
                final Notice[] response = ((MainActivity)getActivity()).getConnectionHelper().getNotices(token, job.getJobID());

                handler.post(new Runnable() {
                    public void run() {
                        if (response != null) {
                            notices = new ArrayList<>();

                            for (int i = 0; i < response.length; i++) {
                                notices.add(response[i]);
                            }
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Adapter over the fragment's forms field; it has a single row layout, and each row's tap
     * leads to formTapped.
     */
    private class FormListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_form, parent, false);
            return new FormViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The item is captured as a final local so the click listener opens the row it was
            // bound with, not whatever sits at a stale position.
            final FormTitleItem item = forms.get(position);
            FormViewHolder formHolder = (FormViewHolder)holder;

            formHolder.tvTitle.setText(item.getTitle());

            // An icon id of 0, which the two-argument constructor sets, hides the icon; INVISIBLE
            // keeps its space so titles stay aligned with rows that do show an icon.
            if (item.getIconID() > 0) {
                formHolder.ivIcon.setImageResource(item.getIconID());
                formHolder.ivIcon.setVisibility(View.VISIBLE);
            } else {
                formHolder.ivIcon.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced on every bind because holders are recycled across rows.
            formHolder.llTapArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    formTapped(item);
                }
            });
        }

        /**
         * Decides how a tapped row opens: the measure form needs rates first, fetched
         * asynchronously; every other form opens at once with no rates.
         */
        public void formTapped(final FormTitleItem formTI) {

            if (!formTI.getJsonFilename().equalsIgnoreCase(JobUtil.JobLogTypeID.PRE_SITE_SURVEY.getFileName())) {
                if (!noticeCheck()) {
                    return;
                }
            }

            // Forms are matched by filename, ignoring case, against the measure form's filename.
            if (formTI.getJsonFilename().equalsIgnoreCase(JobUtil.JobLogTypeID.LOG_MEASURE.getFileName())) {
                if (getActivity() == null || ((MainActivity)getActivity()).getAppUser() == null) {
                    return;
                }

                final String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();
                // The activity is captured before the thread starts, so the request itself does
                // not depend on getActivity, which returns null once the fragment is detached.
                final MainActivity activity = (MainActivity)getActivity();

                Thread t = new Thread(new Runnable() {
                    public void run() {
                        // Rates are requested for the job's work stream; the id is turned into a
                        // string by concatenation with an empty string.
                        final Rate[] response = activity.getConnectionHelper().getRates(token, "" + job.getWorkStreamID());

                        handler.post(new Runnable() {
                            public void run() {
                                // The fragment may have been detached while the request ran, so
                                // the activity is checked again on the handler's thread; a null
                                // response with an attached activity shows an error dialog instead
                                // of opening the form.
                                if (response != null && getActivity() != null) {
                                    startForm(formTI, response);
                                } else {
                                    if (getActivity() != null) {
                                        ((MainActivity)getActivity()).showErrorDialog("Error", "Could not fetch rates.");
                                    }
                                }
                            }
                        });
                    }
                });
                t.start();
            } else {
                startForm(formTI, null);
            }
        }

        /**
         * Produces a submission id for the form, packs the form's arguments and navigates to a
         * FormFragment, tagging the transaction with BACKSTACK_TAG.
         */
        public void startForm(FormTitleItem formTI, Rate[] rates) {
            int submissionID;

            if (formTI.getJsonFilename()=="CFCostRecoveryEvidence.json" ||  formTI.getJsonFilename()=="CFOnHoldReason.json") {

                Submission submission = ((MainActivity) getActivity()).getDatabase().getSubmissionData(Integer.parseInt(job.getJobID()),formTI.getJsonFilename());
                if(submission != null) {
                    submissionID = submission.getID();
                } else {
                    submission = new Submission(formTI.getJsonFilename(), formTI.getTitle(), job.getJobID(), job.getJobReference());
                    submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                    System.out.println("test jordan answer dhjdhsf "+formTI.getCategoryList().size());
                }
            }else {
                // Forms on this path always insert a new Submission, so each tap starts a separate
                // record; the id used below is the one insertSubmission returns.
                Submission submission = new Submission(formTI.getJsonFilename(), formTI.getTitle(), job.getJobID(), job.getJobReference());
                submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);
                System.out.println("test jordan answer dhjdhsf "+formTI.getCategoryList().size());
            }

            // The keys must match what FormFragment reads; the log type id is passed as its
            // decimal string, for example 7 becomes "7".
            Bundle args = new Bundle();

            args.putString("_arg_category_type", String.valueOf(formTI.getJobLogTypeId()));
            args.putStringArrayList("_arg_category", formTI.getCategoryList());
            args.putString("_arg_json_filename", formTI.getJsonFilename());
            args.putSerializable("_arg_job", job);
            args.putInt("_arg_submission_id", submissionID);

            // Only the measure path supplies rates, so for other forms the rates key is absent
            // from the arguments.
            if (rates != null) {
                args.putSerializable("_arg_rates", rates);
            }

            FormFragment ff = new FormFragment();
            ff.setArguments(args);
            ((MainActivity)getActivity()).navigate(ff, WorkLogFragment.BACKSTACK_TAG);
        }

        public boolean noticeCheck() {
            return true;
        }

        @Override
        public int getItemCount() {
            // The count is read from the current forms list; replacing or changing that list after
            // the adapter is attached needs an adapter notify call to show up.
            return forms.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row returns VIEW_TYPE_FORM, and onCreateViewHolder ignores the view type, so
            // all rows share one layout.
            FormTitleItem fti = forms.get(position);
            return fti.getViewType();
        }

        /**
         * Caches the title, icon and tap area views of one listitem_form row so binding does no
         * lookups; the whole llWorkLogItem layout is the click target.
         */
        public class FormViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public LinearLayout llTapArea;
            public ImageView ivIcon;

            public FormViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tvTitle);
                llTapArea = view.findViewById(R.id.llWorkLogItem);
                ivIcon = view.findViewById(R.id.ivIcon);
            }
        }
    }

    /**
     * Row data for one form: title, JSON filename, icon resource, category list and log type id.
     */
    public static class FormTitleItem implements Serializable {

        public static final int VIEW_TYPE_FORM = 1;

        /**
         * Because title and filename are transient, Java serialization of an item keeps only the
         * icon id, category list and log type id; after deserialization the title and filename
         * read as null.
         */
        private transient String title;
        private transient String jsonFilename;
        private int iconID;

        /**
         * The list is stored as given, not copied, so the item shares it with the fragment's
         * category field.
         */
        ArrayList<String> categoryList;
private int jobLogTypeId;

   public int getJobLogTypeId() {
        return jobLogTypeId;
    }

    public void setJobLogTypeId(int jobLogTypeId) {
        this.jobLogTypeId = jobLogTypeId;
    }


        /**
         * This constructor sets no icon, leaving it hidden when bound; categoryList stays null and
         * jobLogTypeId stays 0.
         */
        public FormTitleItem(String title, String jsonFilename) {
            this.title = title;
            this.jsonFilename = jsonFilename;
            this.iconID = 0;
        }

        public FormTitleItem(String title, String jsonFilename, ArrayList<String> categoryList, int iconID, int jobLogTypeId) {
            this.title = title;
            this.jsonFilename = jsonFilename;
            this.iconID = iconID;
            this.categoryList = categoryList;
            this.jobLogTypeId = jobLogTypeId;
        }

        public String getTitle() {
            return title;
        }

        public int getIconID() { return iconID; }

        public String getJsonFilename() {
            return jsonFilename;
        }

        public ArrayList<String> getCategoryList() {
            return categoryList;
        }

        /**
         * Always 1, matching the single layout the adapter inflates.
         */
        public int getViewType() {
            return VIEW_TYPE_FORM;
        }
    }
}
