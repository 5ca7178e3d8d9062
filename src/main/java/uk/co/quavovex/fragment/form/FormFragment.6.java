package uk.co.quavovex.fragment.form;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.utils.JobUtil;

/**
 * Shows one screen of a form for a job. Answers are read from and written to the activity's
 * database under the current submission ID and repeat count.
 */
public class FormFragment extends Fragment {

    private EditText editingEditText;
    private String formJSONFilename;
    private Job job;
    /**
     * Together with submissionID, this selects which stored answers every row reads and writes.
     */
    private int repeatCount;
    private int submissionID;
    private TextView tvTitle;
    /**
     * When true, mandatory questions with no stored answer are highlighted.
     */
    private boolean missingAnswerMode;

    /**
     * Binds each form item type to its row view. Every binder reads the item's stored answer at
     * bind time and writes back through the activity's database.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            /**
             * The whole row is kept as the click target.
             */
            public LabelViewHolder(View v) {
                super(v);
                this.clickTarget = v;
                title = v.findViewById(R.id.tvQuestionTitle);
                bgView = v.findViewById(R.id.llBGView);

            }
        }

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelListViewHolder(View v) {
                super(v);
                this.clickTarget = v;
                title = v.findViewById(R.id.tvQuestionTitle);
                bgView = v.findViewById(R.id.llBGView);

            }
        }

        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View v) {
                super(v);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        public class SwitchViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public SwitchCompat swSwitch;

            public SwitchViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvTitle);
                swSwitch = v.findViewById(R.id.swSwitch);
            }
        }

        public class YesNoViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public ImageView ivYes, ivNo;

            public YesNoViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvTitle);
                ivYes = v.findViewById(R.id.ivYes);
                ivNo = v.findViewById(R.id.ivNo);

            }
        }

        public class NumberViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText etAnswer;
            public TextView suffix;

            /**
             * The row itself is used as the background, so the missing-answer highlight covers the
             * whole row.
             */
            public NumberViewHolder(View v) {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvQuestionTitle);
                etAnswer = v.findViewById(R.id.etNum);
                suffix = v.findViewById(R.id.tvSuf);
            }
        }

        public class ContractorNameViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle,tvName;

            public ContractorNameViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvName = itemView.findViewById(R.id.tv_table_title2);
            }


        }


        private void bindNumberItem(final NumberViewHolder holder, final FormItem item) {

            holder.tvTitle.setText(item.getTitle());
            holder.suffix.setText(item.getSuffix());
            // Clearing first stops a recycled holder from showing the previous item's text when
            // this item has no answer.
            holder.etAnswer.setText("");

            // Answers are keyed by repeat ID, submission ID, upload ID and repeat count. The same
            // question in another repeat of a section has its own answer.
            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(

                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            if (answer != null) {
                //prefill answer
                holder.etAnswer.setText(answer.getAnswer());
            } else {
                // Mandatory questions with no answer are painted red only in missing answer mode.
                if (missingAnswerMode) {
                    if (item.isMandatory()) {

                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                        holder.bgView.setBackground(gd);

                    }
                }
            }

            // The value is saved when the field loses focus, not on each keystroke. Text typed
            // into a field that never loses focus is not stored here.
            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocused) {

                    if (!hasFocused) {
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(
                                item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        // The raw text is stored, so clearing the field stores an empty string
                        // rather than removing the answer.
                        answer.setAnswer(((EditText) view).getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // editingEditText holds the field being edited and is null once its value
                        // has been saved.
                        editingEditText = null;

                    } else {
                        //keep track which ET is being edited
                        editingEditText = (EditText) view;
                    }
                }
            });
        }

        /**
         * Labels hold no answer, so only the title is bound.
         */
        private void bindLabelItem(final LabelViewHolder holder, final FormItem item) {

            holder.title.setText(item.getTitle());
        }


        private void bindLabelListItem(final LabelListViewHolder holder, final FormItem item) {

            holder.title.setText(item.getTitle());
        }



        /**
         * The app user's contractor ID is written on every bind, replacing whatever was stored for
         * this item.
         */
        private void bindContractorListItem(final ContractorNameViewHolder holder, final FormItem item) {

            PreferenceManager.getDefaultSharedPreferences(getActivity());

            String contractorName =  ((MainActivity) getActivity()).getAppUser().getContractorName();

            // The ID is stored as its decimal string.
            String contractorID =  String.valueOf(((MainActivity) getActivity()).getAppUser().getContractorId());

            holder.tvTitle.setText(item.getTitle());
            holder.tvName.setText(contractorName);

            Answer answer= ((MainActivity) getActivity()).getDatabase().getAnswer(
                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);



            // The contractor ID is stored whether or not an answer already exists
            if (answer != null) {
                Answer a= new Answer(submissionID, item.getUploadID());
                a.setAnswer(contractorID);
                a.setRepeatID(item.getRepeatID());
                a.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(a);
            } else {

                Answer a= new Answer(submissionID, item.getUploadID());
                a.setAnswer(contractorID);
                a.setRepeatID(item.getRepeatID());
                a.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(a);
            }
        }

        /**
         * Binds an on/off question whose answer is stored as the text "true" or "false".
         */
        private void bindSwitchItem(final SwitchViewHolder holder, final FormItem item) {

            // The tag is a guard: the setChecked call below runs while the old listener of a
            // recycled holder is still attached. Setting the tag to false first stops that
            // listener from saving this item's value under the previous item's keys, or rebuilding
            // the list.
            holder.swSwitch.setTag(false);

            holder.tvTitle.setText(item.getTitle());

            boolean defaultValue = item.defaultForSwitch();

            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(

                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            if (answer != null) {
                //prefill answer

                defaultValue = answer.getAnswer().equals("true");
            } else {
                // The default is written on first bind, so a switch the user never touches still
                // has a stored answer. After that, the stored value wins over the item default.
                Answer a = new Answer(submissionID, item.getUploadID());
                a.setAnswer(defaultValue ? "true" : "false");
                a.setRepeatID(item.getRepeatID());
                a.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(a);
            }

            holder.swSwitch.setChecked(defaultValue);

            holder.swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // the tag is false while the switch is being bound
                    if ((boolean) compoundButton.getTag()) {

                        // On the finish log form for this project type, no toggle is stored until
                        // a cost recovery evidence submission exists for the job. The job ID must
                        // parse as an int, or parseInt throws.
                        if (formJSONFilename.equalsIgnoreCase("CFLogFinish.json") &&
                                job.getProjectTypeId() == JobUtil.ProjectType.NETENB.getProjectTypeId()) {

                            if (((MainActivity) getActivity()).getDatabase().getSubmissionData(Integer.parseInt(job.getJobID()), "CFCostRecoveryEvidence.json") == null) {
                                // Flipping the switch back keeps the stored answer and the shown
                                // state in agreement.
                                compoundButton.setChecked(false); // Reset the toggle
                                ((MainActivity) getActivity()).showErrorDialog("Message", "Please submit Cost Recovery Evidence before proceeding to Site Clear");
                                return; // fail
                            }
                        }


                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(

                                item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());
                        }
                        a.setAnswer(b ? "true" : "false");
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(a);

                        // The list is rebuilt only when this item gates other items, so answering
                        // a plain switch does not redraw the whole form.
                        if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                            recreateCurrentItems();
                        }
                    }
                }
            });

            // The guard is opened only after the value and the new listener are in place, so only
            // real user toggles are saved from here on.
            holder.swSwitch.setTag(true);
        }

        /**
         * Binds a yes/no question stored as "1" or "0", with a red title when it is mandatory and
         * unanswered.
         */
        private void bindYesNoCardItem(final YesNoViewHolder cHolder, final FormItem item) {

            cHolder.tvTitle.setText(item.getTitle());

            final Answer answer = ((MainActivity) getActivity()).getDatabase()
                    .getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

            if (answer != null) {
                //Prefill answer
                if (answer.getAnswer().equalsIgnoreCase("1")) {

                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);

                } else {


                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                }
            } else {
                // With no stored answer, neither option is shown as selected.
                cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);

                if (missingAnswerMode) {
                    if (item.isMandatory()) {

                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                        cHolder.tvTitle.setBackground(gd);

                    }
                }
            }

            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                    if (a == null) {
                        a = new Answer(submissionID, item.getUploadID());
                    }


                    // The images change at once on tap, before the answer is stored and before any
                    // rebuild of the list.
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);

                    a.setAnswer("1");
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);

                    // This is the same gating rule as for switches. Only items that enable others
                    // cause a rebuild.
                    if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });

            cHolder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                    if (a == null) {
                        a = new Answer(submissionID, item.getUploadID());
                    }

                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);

                    a.setAnswer("0");
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);

                    if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });
        }

        /**
         * Binds a yes/no question stored as "1" or "0". With no answer stored, it starts showing
         * yes selected.
         */
        private void bindYesNoItem(final YesNoViewHolder cHolder, final FormItem item) {

            cHolder.tvTitle.setText(item.getTitle());

            item.defaultForSwitch();

            // Unlike the card variant, this highlight is applied whether or not an answer is
            // stored.
            if (missingAnswerMode) {
                if (item.isMandatory()) {

                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                    cHolder.tvTitle.setBackground(gd);

                }
            }

            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(

                    item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            if (answer != null) {
                //prefill answer

                if (answer.getAnswer().equals("1")) {

                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);

                } else {

                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);

                }
            } else {
                //default state as initial stage

                cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);
                cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);
            }

            // Each tap reads the stored answer again instead of using the one found at bind time,
            // because that one may be stale or null.
            cHolder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                    if (a == null) {
                        a = new Answer(submissionID, item.getUploadID());
                    }


                    cHolder.ivYes.setImageResource(R.drawable.big_yes_unselected);
                    cHolder.ivNo.setImageResource(R.drawable.big_no_unselected);

                    a.setAnswer("1");
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);

                    if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });

            cHolder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                    if (a == null) {
                        a = new Answer(submissionID, item.getUploadID());
                    }

                    cHolder.ivNo.setImageResource(R.drawable.big_no_selected);
                    cHolder.ivYes.setImageResource(R.drawable.big_yes_selected);

                    a.setAnswer("0");
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);

                    if (item.getEnabelsItems() != null || item.getFalseEnabelsItems() != null) {
                        recreateCurrentItems();
                    }
                }
            });
        }

        /**
         * A fork stores no answer. Yes and No each jump to a screen index set on the item, keeping
         * the current repeat count.
         */
        private void bindYesNoForkItem(final YesNoViewHolder holder, final FormItem item) {

            holder.tvTitle.setText(item.getTitle());

            item.defaultForSwitch();

            if (missingAnswerMode) {
                if (item.isMandatory()) {

                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#e24444")); // Changes this drawbale to use a single color instead of a gradient
                    holder.tvTitle.setBackground(gd);

                }
            }

            //default state as initial stage

            holder.ivNo.setImageResource(R.drawable.big_no_unselected);
            holder.ivYes.setImageResource(R.drawable.big_yes_selected);


            holder.ivYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToScreen(item.getYesIndex(), repeatCount);
                }
            });

            holder.ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToScreen(item.getNoIndex(), repeatCount);
                }
            });
        }


        /**
         * Tapping the warning opens the can't-start screen with this form's file name, job and
         * submission ID.
         */
        private void bindWarningItem(final WarningViewHolder holder, final FormItem item) {
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("test alex warning item onClick");

                    final Bundle args = new Bundle();

                    // These keys must match the ones JobCantStartFragment reads.
                    args.putString("_arg_json_filename", formJSONFilename);
                    args.putSerializable("_arg_job", job);
                    args.putInt("_arg_submission_id", submissionID);


                    JobCantStartFragment fragment = new JobCantStartFragment();
                    fragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fragment, "_jobcantstartFragment");
                }
            });
        }
    }


}
