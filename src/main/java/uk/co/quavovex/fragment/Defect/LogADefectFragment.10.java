package uk.co.quavovex.fragment.Defect;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.fragment.form.ListSelectionFragment;

public class LogADefectFragment extends Fragment implements LocationListener
{
    /**
     * Static and shared across instances. Used to map a stored classification ID to its display
     * name.
     */
    static ArrayList<Classifications> classifications;
    private Job job;

    private int submissionID;
    private TextView tvTitle;
    private boolean missingAnswerMode = false;
    private int viewItemPositionAfterTrigger;
    private int repeatCount;
    /**
     * Static, so it is shared by every instance of this fragment. It holds the last photoType
     * answer, which is used as the upload ID of the "Job Photo" answer.
     */
    public static String selectedId="";

    /**
     * Binds form items to rows. The drop-down binder handles ordinary lists and the chained
     * KeyWord4 to KeyWord1 pickers. The city-style binders handle contractor and classification
     * rows.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter
    {
        public class DropDownViewHolder extends RecyclerView.ViewHolder
        {
            public View tapTarget;
            public TextView tvTitle, tvSelection;
            public View bgView;
            public DropDownViewHolder(View v)
            {
                super(v);
                bgView = v;
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvSelection = (TextView) v.findViewById(R.id.tvSelection);
                tapTarget = (LinearLayout) v.findViewById(R.id.llBGView);

            }
        }

        public class DropDownCityViewHolder extends RecyclerView.ViewHolder
        {
            private TextView tvTitle;
            private ImageView imgDropdown;

            public DropDownCityViewHolder(View view)
            {
                super(view);
                tvTitle = view.findViewById(R.id.tv_title);
                imgDropdown = view.findViewById(R.id.imgDropdown);


            }
        }

        /**
         * Shows the stored answer and marks missing choices. It also wires the tap to open
         * ListSelectionFragment with the job, item, submission and repeat count.
         */
        private void bindDropDownItem(final DropDownViewHolder holder , final FormItem item)
        {



            // Appends a down-pointing triangle so the title reads as a drop-down.
            holder.tvTitle.setText(item.getTitle()+" \u25BC");
            holder.tvSelection.setText("");
            GradientDrawable gradientDrawable;
            // Answers are keyed by repeat ID, submission, upload ID and repeat count. The same
            // item in another repeat has a separate answer.
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null)
            {
                holder.tvSelection.setText(answer.getDisplayAnswer());
                if(item.getUploadID().equalsIgnoreCase("photoType")) {
                    // Looks up the photo answer under the previous selectedId before overwriting
                    // it, so the existing "Job Photo" answer can be found and re-keyed. Swapping
                    // these two lines would search under the new ID and find nothing.
                    Answer answerobj = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    LogADefectFragment.selectedId = answer.getAnswer();
                    if (answerobj != null) {
                        // Re-keys the photo answer to the newly chosen photo type, so it follows
                        // the selection instead of staying under the old type.
                        answerobj.setUploadID(LogADefectFragment.selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerobj);
                        Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, LogADefectFragment.selectedId, repeatCount, "Job Photo");//this is dummy
                        System.out.println("test jsmith "+answer1);
                    }

                }
            }
            else if (missingAnswerMode && item.isMandatory())
            {
                // The red highlight appears only in missing-answer mode and only for mandatory
                // items with no answer.
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gradientDrawable);
            }


            // Types 11 to 14 select KeyWord4 down to KeyWord1; each level's rates depend on the levels above it.
            if (item.getIntType() == 11 || item.getIntType() == 12 || item.getIntType() == 13 || item.getIntType() == 14)
            {
                // Defaults to the K4 rates. Types 12 to 14 replace it with the rates filtered by
                // the levels above.
                ArrayList rates;
                String k4Value = null;
                String k3Value = null;
                String k2Value = null;

                // Fetched for every keyword type, not just 11, because the type 12 visibility rule
                // depends on whether K4 has any rates.
                ArrayList k4Rates = getK4Rates();
                rates = k4Rates;

                Answer k4Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord4", repeatCount);
                if(k4Answer != null)
                    k4Value = k4Answer.getDisplayAnswer();

                // Stays null for type 14. KeyWord1 is the lowest level, so there is nothing
                // beneath it to clear.
                String[] keysToClear = null;
                if (item.getIntType() == 11)
                {
                    // A new K4 choice invalidates every lower level, so all three lower keys are
                    // cleared on submit.
                    keysToClear = new String[]{"KeyWord3", "KeyWord2", "KeyWord1"};

                    if (k4Value == null) // If there is no selection for K4, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    if (k4Rates.size() == 0)
                        holder.tapTarget.setVisibility(View.GONE);
                    else
                        holder.tapTarget.setVisibility(View.VISIBLE);
                }

                Answer k3Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord3", repeatCount);
                if(k3Answer != null)
                    k3Value = k3Answer.getDisplayAnswer();

                if (item.getIntType() == 12)
                {
                    keysToClear = new String[]{"KeyWord2", "KeyWord1"};

                    if (k3Value == null) // If there is no selection for K3, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    ArrayList k3Rates = getK3Rates(k4Value);
                    rates = k3Rates;

                    // K3 is offered either when K4 has no rates at all, so that level is skipped,
                    // or once K4 has been chosen and K3 has options.
                    if ((k4Rates.size() == 0 && k3Rates.size() > 0) || (k4Value != null && k3Rates.size() > 0))
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    else
                        holder.tapTarget.setVisibility(View.GONE);
                }

                Answer k2Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord2", repeatCount);
                if(k2Answer != null)
                    k2Value = k2Answer.getDisplayAnswer();

                if (item.getIntType() == 13)
                {
                    keysToClear = new String[]{"KeyWord1"};

                    if (k2Value == null) // If there is no selection for K2, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    ArrayList k2Rates = getK2Rates(k3Value, k4Value);
                    rates = k2Rates;

                    // K2 appears only after K3 is chosen. Unlike K3, there is no skip rule for an
                    // empty parent level.
                    if (k3Value != null && k2Rates.size() > 0)
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    else
                        holder.tapTarget.setVisibility(View.GONE);
                }

                Answer k1Answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord1", repeatCount);
                String k1Value = null;
                if(k1Answer != null)
                    k1Value = k1Answer.getDisplayAnswer();

                if (item.getIntType() == 14)
                {
                    if (k1Value == null) // If there is no selection for K1, set background to red.
                        holder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));

                    ArrayList k1Rates = getK1Rates(k2Value, k3Value, k4Value);
                    rates = k1Rates;

                    if (k2Value != null && k1Rates.size() > 0)
                        holder.tapTarget.setVisibility(View.VISIBLE);
                    else
                        holder.tapTarget.setVisibility(View.GONE);
                }

                // Copied into finals so the anonymous click listener can capture them.
                final ArrayList fddRates = rates;
                final String[] keysToRemoveClone = keysToClear;
                holder.tapTarget.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The tapped row's position goes into a field and, when arguments exist,
                        // into this fragment's arguments under "_arg_view_item_position". A
                        // fragment created without arguments skips the second step.
                        viewItemPositionAfterTrigger = holder.getAdapterPosition();

                        if (getArguments() != null)
                            getArguments().putInt("_arg_view_item_position" , viewItemPositionAfterTrigger);

                        Bundle args = new Bundle();
                        args.putSerializable("_arg_rates", fddRates);
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", item);
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", repeatCount);
                        // The selection screen receives the lower keyword keys to clear when the
                        // user submits. This is null for KeyWord1.
                        args.putStringArray("_keysToClearOnSubmit", keysToRemoveClone);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(args);
                        ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                    }
                });
            }
            else
            {
                // Items that are not keyword items open the same list without rates or keys to
                // clear.
                holder.tapTarget.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        viewItemPositionAfterTrigger = holder.getAdapterPosition();

                        if (getArguments() != null)
                            getArguments().putInt("_arg_view_item_position" , viewItemPositionAfterTrigger);

                        Bundle args = new Bundle();
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", item) ;
                        args.putInt("_arg_subid", submissionID);
                        args.putInt("_arg_repeat", repeatCount);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(args);
                        ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                    }
                });
            }
        }

        /**
         * Shows the contractor answer for this item, creating it from stored preferences when
         * absent. Tapping the title opens the selection list.
         */
        private void bindContractorsDefect(final DropDownCityViewHolder holder, final FormItem item)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int cid = preferences.getInt("rolesCID", 2);
            String contractorName = preferences.getString("contractorName", "Contractor Name");
            holder.tvTitle.setText(item.getTitle());
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer (item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // On first bind, a default answer is seeded from preferences and saved, so later binds
            // read the stored one. With no preferences, the ID is 2 and the name is "Contractor
            // Name".
            if(answer==null)
            {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(Integer.toString(cid));
                answer.setDisplayAnswer(contractorName);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().insert(answer);
            }
            // Always true at this point, because a missing answer was created just above.
            if (answer != null)
            {

                holder.tvTitle.setText(answer.getDisplayAnswer());

                if(item.getUploadID().equalsIgnoreCase("photoType")) {
                    // Same ordering as the drop-down binder: the lookup uses the old selectedId,
                    // and only then is selectedId replaced and the photo answer re-keyed.
                    Answer answerobj = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    LogADefectFragment.selectedId = answer.getAnswer();
                    if (answerobj != null) {
                        answerobj.setUploadID(LogADefectFragment.selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerobj);
                       Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, LogADefectFragment.selectedId, repeatCount, "Job Photo");//this is dummy
                        System.out.println("test jsmith "+answer1);
                    }

                }
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    viewItemPositionAfterTrigger = holder.getAdapterPosition();

                    if (getArguments() != null)
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);

                    Bundle args = new Bundle();
                    args.putSerializable("_arg_job", job);
                    args.putSerializable("_arg_form_item", item);
                    args.putInt("_arg_subid", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                    listSelectionFragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                }
            });
        }



        /**
         * Shows the classification name for a stored defectClassificationID, falling back to the
         * item's own answer, then its title.
         */
        private void bindClassificationDefect(final DropDownCityViewHolder holder, final FormItem item)
        {
            GradientDrawable gradientDrawable;
            holder.tvTitle.setText(item.getTitle());
            Answer answer = ((MainActivity) getActivity()).getDatabase()
                    .getAnswer(item.getRepeatID(), submissionID, "defectClassificationID", repeatCount);
            if (answer != null)
            {
                String classificationID = answer.getAnswer();
                String classificationName = null;
                // There is no break, so if IDs repeat, the last matching classification wins.
                for (int i = 0; i < classifications.size(); i++)
                {
                    Classifications obj = classifications.get(i);
                    if (classificationID.equals(String.valueOf(obj.getDefectClassificationID())))
                        classificationName = obj.getDefectClassificationName();
                }

                // An ID of "0" counts as no classification, so the item's own answer is shown
                // instead.
                if (classificationName != null && !classificationID.equals("0"))
                    holder.tvTitle.setText(classificationName);
                else
                {
                    holder.tvTitle.setText(item.getTitle());
                    answer = ((MainActivity) getActivity()).getDatabase()
                            .getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer != null)
                    {
                        // A stored display value of "0" is deleted rather than shown, and the
                        // title stays as the item title.
                        if (answer.getDisplayAnswer().equals("0"))
                            ((MainActivity) getActivity()).getDatabase().removeAnswer(answer);
                        else
                            holder.tvTitle.setText(answer.getDisplayAnswer());
                    }
                    else if (missingAnswerMode && item.isMandatory())
                    {
                        gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#e24444"));
                    }
                }
            }
            else
            {
                holder.tvTitle.setText(item.getTitle());
                answer = ((MainActivity) getActivity()).getDatabase()
                           .getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer != null)
                    holder.tvTitle.setText(answer.getDisplayAnswer());
                else if (missingAnswerMode && item.isMandatory())
                {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The selection list opens only when the asset-type defect group answer reads
                    // "Other" (case ignored). In every other case, including no answer, the tap
                    // does nothing.
                    Answer aTBeGroupAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "assetTypeDefectGroupID", repeatCount);
                    if(aTBeGroupAnswer!=null)
                    {
                        if(aTBeGroupAnswer.getDisplayAnswer().equalsIgnoreCase("Other"))
                        {
                            viewItemPositionAfterTrigger = holder.getAdapterPosition();
                            if (getArguments() != null)
                                getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                            Bundle args = new Bundle();
                            args.putSerializable("_arg_job", job);
                            args.putSerializable("_arg_form_item", item);
                            args.putInt("_arg_subid", submissionID);
                            args.putInt("_arg_repeat", repeatCount);
                            ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                            listSelectionFragment.setArguments(args);
                            ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");
                        }
                    }


                }
            });
        }
    }



}
