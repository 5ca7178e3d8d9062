package uk.co.quavovex.fragment.Defect;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.AssetSurface;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.fragment.form.ListSelectionFragment;

public class LogADefectFragment extends Fragment implements LocationListener {

    /**
     * Static and shared across instances. It must be non-null before a hide-dropdown row binds,
     * since its size is read there.
     */
    static ArrayList<AssetSurface> assetSurfaces;

    /**
     * Static, so every instance of this fragment shares it. It stays empty until a photoType
     * answer has been bound.
     */
    public static String selectedId = "";
    ArrayList<String> surfaceValue;
    List<String> userRolesList;

    private Job job;
    private TextView tvTitle;
    private int repeatCount;
    private int submissionID;
    private boolean missingAnswerMode;
    private int viewItemPositionAfterTrigger;

    /**
     * Binds form items as dropdown rows. Each row shows either its saved answer or its title, and
     * opens ListSelectionFragment on tap.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter{

        public class DropDownCityViewHolder extends RecyclerView.ViewHolder{

            private TextView tvTitle;

            private ImageView imgDropdown;

            public DropDownCityViewHolder(View itemView) {
                super(itemView);

                tvTitle= itemView.findViewById(R.id.tv_title);
                imgDropdown=itemView.findViewById(R.id.imgDropdown);

            }
        }



        /**
         * Row whose extra section (ll_hide_dropdown) appears only when matching asset surfaces
         * exist.
         */
        public class HideDropDownViewHolder extends RecyclerView.ViewHolder{

            private TextView tv_name;
            private TextView tv_title;
            private LinearLayout ll_hide_dropdown;

            public HideDropDownViewHolder(View itemView) {
                super(itemView);

                ll_hide_dropdown=itemView.findViewById(R.id.ll_hide_dropdown);
                tv_title= itemView.findViewById(R.id.tv_title);
                tv_name= itemView.findViewById(R.id.tv_name);
                // getActivity() must be non-null when the holder is created.
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));

            }
        }





        /**
         * Sets the row text by user role, then overrides it with any saved answer. It mirrors
         * selected answers into preferences and decides whether tapping opens the list.
         */
        private void bindCityDropDownItem(DropDownCityViewHolder holder, final FormItem item) {


            // Build Assurance Engineer is checked first, so a user with both roles gets the plain
            // title. Engineers and supervisors instead see a blank title with no arrow for
            // allocatedContractorID.
            if(userRolesList.contains("App_Build Assurance Engineer")){
                holder.tvTitle.setText(item.getTitle());

            }else if(userRolesList.contains("App_Engineer")||((MainActivity) getActivity()).getAppUser().isSupervisor()){


                if(item.getUploadID().equalsIgnoreCase("allocatedContractorID")){
                    holder.tvTitle.setText("");
                    holder.imgDropdown.setVisibility(View.GONE);
                }else{
                    holder.tvTitle.setText(item.getTitle());
                }


            }else{

                holder.tvTitle.setText(item.getTitle());
            }





            /*Fill answer field with any existing answer*/
            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),
                    submissionID, item.getUploadID(), repeatCount);



            if(answer != null) {

                // A saved answer replaces whatever title the role checks set above.
                holder.tvTitle.setText(answer.getDisplayAnswer());


                if(item.getUploadID().equalsIgnoreCase("originalContractorID")){

                    // Each of these upload IDs copies its answer into a preferences file named
                    // after the ID, under the keys "answer" and "displayAnswer". apply() writes in
                    // the background, and the last row bound wins.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("originalContractorID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }
                if(item.getUploadID().equalsIgnoreCase("allocatedContractorID")) {



                    SharedPreferences.Editor editor = getContext().getSharedPreferences("allocatedContractorID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }


                if(item.getUploadID().equalsIgnoreCase("cityID")) {

                    SharedPreferences.Editor editor = getContext().getSharedPreferences("cityID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }

                if(item.getUploadID().equalsIgnoreCase("defectRegionID")) {

                    SharedPreferences.Editor editor = getContext().getSharedPreferences("defectRegionID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }


                if(item.getUploadID().equalsIgnoreCase("workStreamTypeID")) {

                    SharedPreferences.Editor editor = getContext().getSharedPreferences("workStreamTypeID", getContext().MODE_PRIVATE).edit();
                    editor.putString("answer", answer.getAnswer());
                    editor.putString("displayAnswer", answer.getDisplayAnswer());

                    editor.apply();

                }

                if(item.getUploadID().equalsIgnoreCase("photoType")) {


                    // The photo answer is looked up under the previous selectedId before
                    // selectedId is overwritten below, then re-keyed to the new id. Swapping these
                    // steps would search under the new id and never find the existing photo
                    // answer.
                    Answer answerPhoto = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                            repeatCount, "Job Photo");



                    selectedId = answer.getAnswer();

                    if (answerPhoto != null) {
                        answerPhoto.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerPhoto);
                        Answer answerUpdate = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                                repeatCount, "Job Photo");

                        System.out.println("test jdoe "+answerUpdate);

                    }





                }


            } else if(missingAnswerMode && item.isMandatory()) {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));

            }

                // allocatedContractorID opens the list only for Build Assurance Engineers.
                // defectRegionID and originalContractorID get no click listener and lose the
                // arrow. Every other item opens the list.
                if (item.getUploadID().equalsIgnoreCase("allocatedContractorID")) {

                    if (userRolesList.contains("App_Build Assurance Engineer")) {


                        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped row position is written into this fragment's own
                                // arguments under "_arg_view_item_position". This is skipped when
                                // the fragment has no arguments.
                                viewItemPositionAfterTrigger = holder.getAdapterPosition();

                                if (getArguments() != null) {
                                    getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                                }


                                // The list screen gets the job, the form item, the submission id
                                // and the repeat index. These are the same values used to look up
                                // this row's answer.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("_arg_job", job);
                                bundle.putSerializable("_arg_form_item", item);
                                bundle.putInt("_arg_subid", submissionID);
                                bundle.putInt("_arg_repeat", repeatCount);

                                ListSelectionFragment fragment = new ListSelectionFragment();
                                fragment.setArguments(bundle);

                                ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                            }
                        });

                    } else {

                        holder.imgDropdown.setVisibility(View.GONE);

                    }
                } else if (item.getUploadID().equalsIgnoreCase("defectRegionID") || item.getUploadID().equalsIgnoreCase("originalContractorID")) {

                    holder.imgDropdown.setVisibility(View.GONE);

                } else {

                    holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewItemPositionAfterTrigger = holder.getAdapterPosition();

                            if (getArguments() != null) {
                                getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                            }


                            Bundle bundle = new Bundle();
                            bundle.putSerializable("_arg_job", job);
                            bundle.putSerializable("_arg_form_item", item);
                            bundle.putInt("_arg_subid", submissionID);
                            bundle.putInt("_arg_repeat", repeatCount);

                            ListSelectionFragment fragment = new ListSelectionFragment();
                            fragment.setArguments(bundle);

                            ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                        }
                    });


                }
        }

        /**
         * The extra section starts hidden and is shown only when the group answer matches
         * surfaces. The title shows the saved answer when one exists, and a tap always opens the
         * list.
         */
        private void bindHideropDownItem(HideDropDownViewHolder holder, final FormItem item) {

            holder.ll_hide_dropdown.setVisibility(View.GONE);
            holder.tv_title.setText(item.getTitle());
            holder.tv_name.setText(item.getDatasetKey());


            // This reads the answer stored under the fixed upload ID "assetTypeDefectGroupID", not
            // this item's own upload ID.
            Answer answerSurface = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "assetTypeDefectGroupID",
                    repeatCount);


            if(answerSurface != null) {
                // Cleared first so surfaces from an earlier bind don't pile up in the shared list.
                surfaceValue.clear();
                // The stored group answer must be a decimal integer, or parseInt throws
                // NumberFormatException.
                int assetTypeID = Integer.parseInt(answerSurface.getAnswer());


                // Keeps only surfaces whose group ID equals the answer. With an answer of "3",
                // only surfaces with group ID 3 are listed.
                for (int j = 0; j < assetSurfaces.size(); j++) {
                    AssetSurface assetSurface = assetSurfaces.get(j);

                    if (assetSurface.getAssetTypeDefectGroupID() == assetTypeID) {

                        surfaceValue.add(assetSurface.getSurfaceTypeName());


                    }


                }


                // The surface section shows only when at least one surface matched. It also stays
                // hidden when there is no group answer.
                if (surfaceValue.size() >= 1) {
                    holder.ll_hide_dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_hide_dropdown.setVisibility(View.GONE);
                }


            }else{
                holder.ll_hide_dropdown.setVisibility(View.GONE);
            }


            final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),
                    submissionID, item.getUploadID(), repeatCount);



            if(answer != null) {

                holder.tv_title.setText(answer.getDisplayAnswer());

                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    Answer answerPhoto = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                            repeatCount, "Job Photo");



                    selectedId = answer.getAnswer();

                    if (answerPhoto != null) {
                        answerPhoto.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerPhoto);
                        Answer answerUpdate = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId,
                                repeatCount, "Job Photo");

                        System.out.println("test jdoe "+answerUpdate);

                    }



                }

            } else if(missingAnswerMode && item.isMandatory()) {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));

            }


            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewItemPositionAfterTrigger = holder.getAdapterPosition();

                    if(getArguments() != null) {
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                    }


                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_arg_job", job);
                    bundle.putSerializable("_arg_form_item", item);
                    bundle.putInt("_arg_subid", submissionID);
                    bundle.putInt("_arg_repeat", repeatCount);

                    ListSelectionFragment fragment = new ListSelectionFragment();
                    fragment.setArguments(bundle);

                    ((MainActivity)getActivity()).navigate(fragment, "_listSelectionFragment");

                }
            });


        }





    }

}
