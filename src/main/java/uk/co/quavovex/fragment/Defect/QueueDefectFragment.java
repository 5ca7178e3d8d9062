/*
 * Lists the submissions queued in the local database and uploads them singly on tap or all in
 * sequence. setupQueue reads the queue on a background thread and posts the result to the main
 * thread through handler, where it fills the submissions list the adapter reads. A row tap and the
 * submit button both go through itemTapped. It picks a network call from the submission's JSON
 * file name and the last form screen's URL, runs the call on a new thread, and on the main thread
 * removes the submission from the database and the list once the call reports success. "Upload
 * all" works through a copy of the list, and each completion callback calls uploadNext while
 * uploadingAll is set, so uploads run one after another, never in parallel. The Daily Productivity
 * row creates a new submission and opens its form.
 */
package uk.co.quavovex.fragment.Defect;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.json.SubmissionDefectResponse;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.fragment.form.DailyProductivity;

public class QueueDefectFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_queueFragment";

    private RecyclerView rvItems;
    /**
     * Touched only on the main thread: here in onCreateView and in the posted callbacks. The
     * adapter reads this field on every call, so replacing the list in setupQueue is safe for it.
     */
    private ArrayList<QueueItem> submissions;
    private QueueAdapter adapter;
    /**
     * Created in onCreateView on the main thread, so everything posted to it from worker threads
     * runs on the main thread.
     */
    private Handler handler;

    private TextView btnSubmit;

    private GridLayoutManager layoutManager;

    /**
     * Set for the length of an "upload all" run. The completion callbacks check it to decide
     * whether to start the next upload.
     */
    private boolean uploadingAll = false;
    /**
     * Pending items of the current run, taken from the front one at a time.
     */
    private ArrayList<QueueItem> uploadAllSubmissions;

    ImageButton btnCancel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_defect_queue, container, false);
        // Must exist before setupQueue runs, because its worker thread posts through it.
        handler = new Handler();

        rvItems = view.findViewById(R.id.rvItems);
        submissions = new ArrayList<>();

        adapter = new QueueAdapter();
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAll();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        LinearLayout lnDaily = view.findViewById(R.id.lnDaily);

        lnDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Submission newSubmission = new Submission("CFDailyProductivity.json","Daily Productivity","","");
                // The database returns the new submission's ID. It is passed to the form under
                // "_arg_submission_id" together with the form's JSON file name.
                int submissionId = ((MainActivity)getActivity()).getDatabase().insertSubmission(newSubmission);

                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", "CFDailyProductivity.json");
                bundle.putInt("_arg_submission_id", submissionId);

                DailyProductivity fragment = new DailyProductivity();
                fragment.setArguments(bundle);

                ((MainActivity)getActivity()).navigate(fragment, "_DailyProductivityFragment");

            }
        });

        // Called after the adapter is attached, so the notifyDataSetChanged in its callback
        // reaches the list on screen.
        setupQueue();
        return view;
    }

    /**
     * Works on a copy because successful uploads remove items from submissions while the run is
     * still going. For example, queue A, B, C: A is sent, A's callback sends B, B's sends C, and
     * C's finds the copy empty and clears uploadingAll.
     */
    private void uploadAll() {
        uploadAllSubmissions = new ArrayList<>();
        uploadAllSubmissions.addAll(submissions);
        uploadingAll = true;
        uploadNext();
    }

    private void uploadNext() {
        if (uploadAllSubmissions != null && uploadAllSubmissions.size() > 0) {
            QueueItem thisQ = uploadAllSubmissions.get(0);
            // Removed before sending, so the next call takes the following item whether this one
            // succeeds or fails. A failed item stays in the database and on screen but is not
            // retried in the same run.
            uploadAllSubmissions.remove(0);

            // The run continues only through the completion callbacks in itemTapped. Its
            // no-network early return does not call uploadNext, so the run stops there and
            // uploadingAll is cleared.
            adapter.itemTapped(thisQ);
        }
        else{
            uploadingAll = false;
        }
    }

    private void setupQueue() {
        submissions = new ArrayList<>();
        MainActivity activity = (MainActivity) getActivity();
        // The database read runs off the main thread. The activity is captured before the thread
        // starts and used from both threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Submission[] response = activity.getDatabase().getQueuedSubmisisons();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideBlocker();
                        // With a null result the list stays empty and nothing is redrawn, though
                        // the blocker is still hidden.
                        if (response != null) {
                            for (int i = 0; i < response.length; i++) {
                                submissions.add(new QueueItem(response[i]));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        }).start();
    }

    private class QueueAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_queue, parent, false);
            return new SubmissionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The click listener captures the item itself rather than the position, so later
            // removals do not shift which submission a tap uploads.
            QueueItem item = submissions.get(position);
            Submission thisItem = item.getSubmisison();
            SubmissionViewHolder svh = (SubmissionViewHolder) holder;
            svh.tvJobID.setText("Job:" + thisItem.getJobReference());
            svh.tvTitle.setText("Form:" + thisItem.getTitle());

            svh.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemTapped(item);
                }
            });

        }

        public void itemTapped(QueueItem queueItem) {

            // The check comes before the blocker is shown, so this early return has no blocker to
            // hide.
            if (!((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable()) {
                ((MainActivity)getActivity()).showErrorDialog("No network", "No network connection - please try again when connected.");
                uploadingAll = false;
                return;
            }

            ((MainActivity) getActivity()).showBlocker();

            // Read on the main thread, before any worker thread starts, and shared by every branch
            // below.
            String token = ((MainActivity)getActivity()).getAppUser().getAuthToken();
            Submission submission = queueItem.getSubmisison();

            // Submissions whose JSON file name is "AssetMap" go through the asset map call, with
            // the job ID and the stored JSON data and no token.
            if (submission.getJsonFileName().equals("AssetMap")) {
                // submit asset map
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().saveAssetMapDetails(submission.getJobID(), submission.getJsonData());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached while the request ran. In
                                // that case nothing is updated and uploadNext is not called, so an
                                // "upload all" run stops here.
                                if (QueueDefectFragment.this.getActivity() == null) {
                                    return;
                                }

                                ((MainActivity) getActivity()).hideBlocker();
                                // For this call, any non-null response counts as success.
                                if (response != null) {

                                    // delete the submission
                                    ((MainActivity)getActivity()).getDatabase().removeSubmission(submission.getID());
                                    ((MainActivity)getActivity()).showErrorDialog("Success", "Submission was successful");
                                    // QueueItem does not override equals, so this removes this
                                    // exact instance from the list.
                                    submissions.remove(queueItem);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // show failure
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                }

                                // are we uploading everything
                                if (uploadingAll) {
                                    uploadNext();
                                }
                            }
                        });

                    }
                }).start();

            } else {
                // The form definition is loaded on the main thread. Only its last screen is used,
                // for the upload URL.
                ArrayList<Screen> formScreens = ((MainActivity) getActivity()).loadFormJSON(submission.getJsonFileName()).getForm();
                MainActivity activity = (MainActivity) getActivity();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The stored answers are read on the worker thread, just before the
                        // matching network call.
                        Answer[] answers = activity.getDatabase().getAnswers(submission.getID());
                        // get the url from the last screen
                        String url = formScreens.get(formScreens.size() - 1).getUrl();
                        // A missing URL is replaced so the equals chain below can run. It matches
                        // no named endpoint and falls to the generic submit.
                        if (url == null) {
                            url = "no_url";
                        }
                        // The URL picks the call: the defect endpoint, the log-as-built photo
                        // endpoint, the defect stage and technical exception endpoints, or the
                        // generic form submit.
                        if (url.equals("defects/submitDefect")) {
                            // A non-null defect response counts as success. No further status is
                            // checked.
                            SubmissionDefectResponse response = activity.getConnectionHelper().submitDefectForm(token, submission.getID(), submission.getJobID(), formScreens.get(formScreens.size() - 1).getUrl(), answers, null);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (QueueDefectFragment.this.getActivity() == null) {
                                        return;
                                    }
                                    ((MainActivity) getActivity()).hideBlocker();
                                    if (response != null) {
                                        // delete the submission
                                        ((MainActivity)getActivity()).showErrorDialog("Success", "Submission was successful");
                                        ((MainActivity)getActivity()).getDatabase().removeSubmission(submission.getID());
                                        submissions.remove(queueItem);
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        // show failure
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                    }

                                    // are we uploading everything
                                    if (uploadingAll) {
                                        uploadNext();
                                    }
                                }
                            });
                        } else if (url.equals("asset/uploadPhotosTo/{assetID}")) {
                            // log as built form
                            SubmissionResponse response = activity.getConnectionHelper().submitLogAsBuiltForm(token, submission.getID(), submission.getJobID(), url, answers);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (QueueDefectFragment.this.getActivity() == null) {
                                        return;
                                    }
                                    ((MainActivity) getActivity()).hideBlocker();
                                    if (response != null) {
                                        // delete the submission
                                        ((MainActivity)getActivity()).showErrorDialog("Success", "Submission was successful");
                                        ((MainActivity)getActivity()).getDatabase().removeSubmission(submission.getID());
                                        submissions.remove(queueItem);
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        // show failure
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                    }

                                    // are we uploading everything
                                    if (uploadingAll) {
                                        uploadNext();
                                    }
                                }
                            });
                        } else if (url.equals("defects/resolve") || url.equals("defects/submitbeforeevidence") || url.equals("defects/submitinprogressevidence") || url.equals("defects/makesafe")
                                || url.equals("defects/technicalexception/CreateTechnicalException")) {
                            // Defect stage and technical exception forms go through the calls their online submit uses.
                            String response = url.equals("defects/technicalexception/CreateTechnicalException")
                                    ? activity.getConnectionHelper().submitTechnicalExceptionForm(token, submission.getID(), url, answers)
                                    : activity.getConnectionHelper().submitDefectJobForm(token, submission.getID(), submission.getJobID(), url, answers, null);
                            // The response is a String here, and any non-null value counts as
                            // success. The technical exception call is the only one that does not
                            // send the job ID.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (QueueDefectFragment.this.getActivity() == null) {
                                        return;
                                    }
                                    ((MainActivity) getActivity()).hideBlocker();
                                    if (response != null) {
                                        ((MainActivity)getActivity()).showErrorDialog("Success", "Submission was successful");
                                        ((MainActivity)getActivity()).getDatabase().removeSubmission(submission.getID());
                                        submissions.remove(queueItem);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                    }
                                    if (uploadingAll) {
                                        uploadNext();
                                    }
                                }
                            });
                        } else {
                            // Unlike the other branches, success here needs both a response and
                            // isSuccess().
                            SubmissionResponse response = activity.getConnectionHelper().submitForm(token, submission.getID(), submission.getJobID(), formScreens.get(formScreens.size() - 1).getUrl(), answers, null);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (QueueDefectFragment.this.getActivity() == null) {
                                        return;
                                    }
                                    ((MainActivity) getActivity()).hideBlocker();
                                    if (response != null) {
                                        // A response that reports failure shows the server's own
                                        // error text and keeps the submission queued.
                                        if (response.isSuccess()) {
                                            // delete the submission
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submission.getID());
                                            submissions.remove(queueItem);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", response.getError());
                                        }
                                    } else {
                                        // show failure
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error - unknown error uploading submission");
                                    }

                                    // are we uploading everything
                                    if (uploadingAll) {
                                        // Every branch continues the run whether or not its upload
                                        // succeeded, so one failure does not stop "upload all".
                                        uploadNext();
                                    }
                                }
                            });
                        }

                    }
                }).start();
            }
        }

        @Override
        public int getItemCount() {
            return submissions.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every item reports VIEW_TYPE_SUBMISSION, and onCreateViewHolder ignores the view
            // type, so all rows share one layout.
            return submissions.get(position).getViewType();
        }

        public class SubmissionViewHolder extends RecyclerView.ViewHolder {

            public TextView tvJobID;
            public TextView tvTitle;
            public LinearLayout tapTarget;

            public SubmissionViewHolder(@NonNull View itemView) {

                super(itemView);

                tvJobID = itemView.findViewById(R.id.tvJobID);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tapTarget = itemView.findViewById(R.id.llTapArea);

            }
        }

    }

    /**
     * Wraps one queued Submission for the list and gives it the single view type the adapter uses.
     */
    public static class QueueItem  implements Serializable {

        public static final int VIEW_TYPE_SUBMISSION = 1;
        private Submission submission;

        public QueueItem(Submission submisison) {
            this.submission = submisison;
        }

        public Submission getSubmisison() {
            return submission;
        }

        public int getViewType() {
            return VIEW_TYPE_SUBMISSION;
        }

    }

}
