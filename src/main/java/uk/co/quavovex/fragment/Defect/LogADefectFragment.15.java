package uk.co.quavovex.fragment.Defect;

import android.content.DialogInterface;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.json.SubmissionDefectResponse;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.fragment.form.JobCantStartFragment;
import uk.co.quavovex.utils.PhotoUtils;

public class LogADefectFragment extends Fragment implements LocationListener {
    private static final String INFO_LOCATION_FORM_JSON = "AssetInfoLocationForm.json";
    private static final String ADD_NEW_ASSET_FORM_JSON = "AddNewAssetForm.json";

    private QualityCheck qualityCheckData;
    private ArrayList<Screen> form;
    private String formJSONFilename;
    private Job job;
    /**
     * screenNo indexes into form. repeatCount selects which repeat of repeated answers is read and
     * written.
     */
    private int screenNo = 0, repeatCount = 0;
    private DynamicFormAdapter adapter;
    private ArrayList<String> duplicateLocationList;
    private Handler handler;
    private int submissionID;
    private int assetTypeId;
    private EditText editingEditText;
    /**
     * Controls amend visibility: the amend label shows only when this is exactly 1.
     */
    private int selectedTasksCount = 0;

    private class DynamicFormAdapter extends RecyclerView.Adapter {
        /**
         * A Handler created with no arguments binds to the looper of the thread that constructs
         * the adapter. Posted results run on that thread.
         */
        private Handler handler = new Handler();

        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public LinearLayout bgView;
            public View tapTarget;

            public SubmitViewHolder(View itemView) {
                super(itemView);
                tvSubmit = itemView.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }
        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public TextView tvAmend;
            public LinearLayout bgView;
            public View tapTarget;

            public AmendViewHolder(View itemView) {
                super(itemView);
                tvAmend = itemView.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class ForkViewHolder extends RecyclerView.ViewHolder {
            public TextView tvFork;
            public LinearLayout bgView;
            public View tapTarget;

            public ForkViewHolder(View itemView) {
                super(itemView);
                tvFork = itemView.findViewById(R.id.btnFork);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class WarnSubViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivYes, ivNo;

            public WarnSubViewHolder(View itemView) {
                super(itemView);
                ivYes = (ImageView) itemView.findViewById(R.id.ivYes);
                ivNo = (ImageView) itemView.findViewById(R.id.ivNo);

            }
        }


        /**
         * Binds a navigation or submit button. The item title chooses the action: upload with
         * confirmation, Save, Back, or next screen.
         */
        private void bindSubmitItem(SubmitViewHolder holder, FormItem item) {
            if (item.getTitle() != null) {
                holder.tvSubmit.setText(item.getTitle());
            }
            holder.tapTarget.setVisibility(View.VISIBLE);
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (editingEditText != null && editingEditText.hasFocus()) {
                        editingEditText.clearFocus();
                    }

                    // Save and Back skip validation so incomplete data can still be stored or the
                    // user can step back. Every other title must pass validate() first.
                    if (!item.getTitle().equalsIgnoreCase("Save") && !item.getTitle().equalsIgnoreCase("Back")) {
                        if (!validate()) {
                            return;
                        }
                    }

                    // Upload items always ask for confirmation before submitting.
                    if (item.shouldUpload()) {
                        // On the add-new-asset form, trench assets need every location field to be
                        // distinct. Any duplicates found block submission until they are resolved.
                        if ((assetTypeId== PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) && formJSONFilename.equalsIgnoreCase(ADD_NEW_ASSET_FORM_JSON)) {
                            duplicateLocationList = isValidLocationForTrench();
                            if (duplicateLocationList.size() > 0) {
                                ((MainActivity) getActivity()).showErrorDialog("Error", "All location fields must be unique. Please see duplicate fields highlighted in red.", new MaterialAlertDialog.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        ((MainActivity) getActivity()).hideBlocker();
                                        // Redraws after the error dialog closes so the duplicate
                                        // fields listed in duplicateLocationList appear
                                        // highlighted.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dlg, int btnId) {
                                                // deleteUnSelectedData runs before submitForm, so
                                                // whatever it removes never reaches the upload.
                                                deleteUnSelectedData();
                                                submitForm();
                                                dlg.dismiss();
                                            }
                                        });
                            }
                        } else {
                            ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dlg, int btnId) {
                                            deleteUnSelectedData();
                                            submitForm();
                                            dlg.dismiss();
                                        }
                                    });
                        }
                    } else if (item.getTitle().equalsIgnoreCase("Save")) {
                        // Save acts only on the info-location form. On any other form, tapping
                        // Save does nothing.
                        if (formJSONFilename.equalsIgnoreCase(INFO_LOCATION_FORM_JSON)) {
                            if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
                                deleteUnSelectedData();
                                Answer locationAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "location");
                                // A location answer is required before any caching or upload.
                                // Without it, only a toast is shown.
                                if (locationAnswer != null) {
                                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_location", locationAnswer.getAnswer());
                                    Answer buildAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "buildassuranceengineer");
                                    if (buildAnswer != null) {
                                        ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer", buildAnswer.getAnswer());
                                    }
                                    if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
                                        ((MainActivity) getActivity()).showBlocker();
                                        // Reading answers and uploading happen off the main
                                        // thread. The blocker stays up until the result is posted
                                        // back.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                                                final SubmissionDefectResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitAssetQualityChecks(submissionID, "asset/progressive-assurance/partial-save/", answers);
                                                // This resolves to the adapter's own handler, which
                                                // shadows the fragment field of the same name. It
                                                // posts the result back to that handler's looper
                                                // thread so the blocker, dialogs and navigation run
                                                // there rather than on the worker.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The activity may be gone by the time the upload
                                                        // finishes, so hiding the blocker is guarded.
                                                        if (getActivity() != null) {
                                                            ((MainActivity) getActivity()).hideBlocker();
                                                        }
                                                        if (response != null && response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ((MainActivity) getActivity()).getConnectionHelper().getAssetNotifications();
                                                                }
                                                            });
                                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                                            ((MainActivity) getActivity()).onBackPressed();
                                                            if (!isAssetIdExistInFile()) {
                                                                ((MainActivity) getActivity()).onBackPressed();
                                                            }

                                                        } else {
                                                            //queue the submission if error
                                                            ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "partial-save");
                                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                                            ((MainActivity) getActivity()).onBackPressed();
                                                        }

                                                    }

                                                });

                                            }
                                        }).start();
                                    }
                                } else {
                                    Toast.makeText(((MainActivity) getActivity()), "Please Fetch current location", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // When offline, the last screen (form.size() == screenNo + 1, e.g.
                                // 3 screens with screenNo 2) only shows a toast and pops. Any
                                // earlier screen is queued as "partial-save", marked queued and
                                // navigated back.
                                if (form.size() == (screenNo + 1)) {
                                    Toast.makeText(((MainActivity) getActivity()), "All data is store in offline queue", Toast.LENGTH_LONG).show();
                                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                                } else {
                                    ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "partial-save");
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                    ((MainActivity) getActivity()).onBackPressed();
                                }
                            }

                        }

                    } else if (item.getTitle().equalsIgnoreCase("Back")) {
                        // Back steps one screen down within the same repeat. The final true marks
                        // the move as backwards.
                        goToScreen(screenNo - 1, repeatCount, item, true);

                    } else {
                        // Any other title advances to the next screen within the current repeat.
                        goToScreen(screenNo + 1, repeatCount, item, false);


                    }
                }
            });

        }

        /**
         * Binds a yes/no warning row. Yes continues or uploads, and No opens the can't-start flow.
         */
        private void bindWarnSubItem(final WarnSubViewHolder cHolder, final FormItem item) {
            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A wait-on-yes item resets both icons to their defaults and stays on this
                    // screen. Otherwise Yes either uploads or advances, depending on shouldUpload.
                    if (item.shouldWaitOnYes()) {
                        cHolder.ivYes.setImageResource(R.drawable.yes_default);
                        cHolder.ivNo.setImageResource(R.drawable.no_default);
                    } else {
                        if (item.shouldUpload()) {
                            submitForm();
                        } else {
                            goToScreen(screenNo + 1, repeatCount, item, false);
                        }
                    }
                }
            });
            cHolder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("test sam imageview no item onClick");
                    // No hands the form file, job and submission ID to JobCantStartFragment so it
                    // can continue the same submission.
                    Bundle args = new Bundle();
                    args.putString("_arg_json_filename", formJSONFilename);
                    args.putSerializable("_arg_job", job);
                    args.putInt("_arg_submission_id", submissionID);
                    JobCantStartFragment fmNotOwned = new JobCantStartFragment();
                    fmNotOwned.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fmNotOwned, "_jobcantstartFragment");
                }
            });
        }

        /**
         * Binds a tappable row that toggles its enabling answer for the current repeat.
         */
        private void bindAmendItem(AmendViewHolder holder, FormItem item) {
            if (item.getTitle() != null) {
                holder.tvAmend.setText(item.getTitle());
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only items that enable other items respond to taps.
                    if (item.getEnabelsItems() != null) {
                        // The tap toggles the stored answer between "1" and "0". A missing answer
                        // is created as "1", so the first tap always selects.
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer("1");
                        } else {
                            if (answer.getAnswer().equalsIgnoreCase("1")) {
                                answer.setAnswer("0");
                            } else {
                                answer.setAnswer("1");
                            }
                        }
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        // The items are rebuilt so that items enabled by the new value show or
                        // hide.
                        recreateCurrentItems();
                    }
                }
            });

            // The amend label is shown only when exactly one task is selected. With zero or
            // several it is hidden.
            if (selectedTasksCount == 1) {
                holder.tvAmend.setVisibility(View.VISIBLE);
            } else {
                holder.tvAmend.setVisibility(View.GONE);
            }
        }

        /**
         * Binds a fork option that begins a new repeat of the form.
         */
        private void bindForkItem(ForkViewHolder holder, FormItem item) {
            if (item.getTitle() != null) {
                holder.tvFork.setText(item.getTitle());
            }
            // Negative fork options are drawn on red. All others use the normal view background.
            if (item.isNegative())
                holder.tvFork.setBackgroundResource(R.color.red);
            else {
                holder.tvFork.setBackgroundResource(R.color.viewBGColour);
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("SBE", "fork  ");
                    Answer[] answers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    // The single notice is looked up with a null repeat ID, but the copy keeps
                    // whatever repeat ID the stored answer had.
                    Answer singleNoticeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "NoticeID", repeatCount);
                    Log.d("SBE", "hmmm " + submissionID + "NoticeIDs " + repeatCount);
                    // Carry the notice answers over to the next repeat
                    if (singleNoticeAnswer != null) {
                        Answer answer = new Answer(submissionID, "NoticeID");
                        answer.setAnswer(singleNoticeAnswer.getAnswer());
                        answer.setDisplayAnswer(singleNoticeAnswer.getDisplayAnswer());
                        answer.setRepeatID(singleNoticeAnswer.getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    for (int i = 0; i < answers.length; i++) {
                        Log.d("SBE", "ans added");
                        Answer multiAnswer = answers[i];
                        Answer answer = new Answer(submissionID, "NoticeIDs");
                        answer.setAnswer(multiAnswer.getAnswer());
                        answer.setDisplayAnswer(multiAnswer.getDisplayAnswer());
                        answer.setIsMulti(1);
                        answer.setRepeatID(multiAnswer.getRepeatID());
                        answer.setRepeatCount(repeatCount + 1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    // The fork jumps to the item's own index rather than screenNo + 1, and starts
                    // the next repeat.
                    goToScreen(item.getIndex(), repeatCount + 1, item, false);
                }
            });
        }
    }
}
