package uk.co.quavovex.fragment.form;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Screen;

public class FormFragment extends Fragment {

    /**
     * Adapter that draws the current screen's items, picking a row layout and holder class from
     * each item's integer type code.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {

        // cells
        public class LabelViewHolder extends RecyclerView.ViewHolder {
            /**
             * The whole row is the click target, so a tap anywhere on the label counts.
             */
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvQuestionTitle);
                bgView = itemView.findViewById(R.id.llBGView);
            }
        }

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelListViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = itemView.findViewById(R.id.tvQuestionTitle);
                bgView = itemView.findViewById(R.id.llBGView);
            }
        }

        /**
         * Only the background layout is kept; the warning row has no text fields here.
         */
        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View view) {
                super(view);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout bgView;
            public TextView tvSubmit;
            public View tapTarget;

            public SubmitViewHolder(View view) {
                super(view);
                tvSubmit = view.findViewById(R.id.btnSubmit);
                // The cast needs llBGView to be a LinearLayout in listitem_submit, or the
                // constructor throws ClassCastException.
                tapTarget = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }


        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout bgView;
            public TextView tvAmend;
            public View tapTarget;


            public AmendViewHolder(View view) {
                super(view);
                // Amend rows reuse the submit layout, so the button is found under the submit id.
                tvAmend = view.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class ForkViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout bgView;
            public TextView tvFork;
            public View tapTarget;

            public ForkViewHolder(View view) {
                super(view);
                tvFork = view.findViewById(R.id.btnFork);
                tapTarget = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }


        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvNoPhotos;
            public View tapTarget;
            public LinearLayout bgView;
            RecyclerView rvItems;

            public PhotoViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvPhotoTitle);
                tvNoPhotos = view.findViewById(R.id.tvNoPhotos);
                // For photo rows, tapping means the camera button, not the whole row.
                tapTarget = view.findViewById(R.id.btnCam);
                bgView = view.findViewById(R.id.llBGView);
                rvItems = view.findViewById(R.id.rvItems);
            }
        }


        public class SwitchViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public SwitchCompat swSwitch;

            public SwitchViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                swSwitch = view.findViewById(R.id.swSwitch);
            }
        }

        public class YesNoViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public ImageView ivYes, ivNo;

            public YesNoViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                ivYes = view.findViewById(R.id.ivYes);
                ivNo = view.findViewById(R.id.ivNo);
            }
        }



        public class RepeatViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout bgView;
            public TextView tvSubmit;
            public View tapTarget;

            public RepeatViewHolder(View view) {
                super(view);
                tvSubmit = view.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }


        /**
         * Turns each type code into a holder. Every code here must match the branch in
         * onBindViewHolder that casts to the same holder class, or the bind throws
         * ClassCastException. Several codes share a holder: 93, 23 and 30 use YesNoViewHolder; 4
         * and 87 use PhotoViewHolder; 16 and 60 use DateViewHolder; 8, 11, 12, 13, 14, 40 and 85
         * use DropDownViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // Inflating with the parent but without attaching gives correct layout params and
                // leaves attaching to RecyclerView. getActivity() returns null once the fragment
                // is detached, so this only works while it is attached.
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question, parent, false);
                return new LabelViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 26) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_list, parent, false);
                return new LabelListViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 2) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_warning, parent, false);
                return new WarningViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 3) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new SubmitViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 21) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new AmendViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 15) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_fork, parent, false);
                return new ForkViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 4) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 5) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_switch, parent, false);
                return new SwitchViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 93) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no_card, parent, false);
                return new YesNoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 23) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 30) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 8 || viewType == 11 || viewType == 14
                    || viewType == 13 || viewType == 12 || viewType == 40) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 6) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_text, parent, false);
                return new TextViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 95) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_long_text, parent, false);
                return new TextViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 9) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_number, parent, false);
                return new NumberViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 10) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_repeat, parent, false);
                return new RepeatViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 19) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_task_header, parent, false);
                return new TaskHeadViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 20) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_task, parent, false);
                return new TaskViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 16 ||viewType == 60) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_date, parent, false);
                return new DateViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 22) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_warn_submit, parent, false);
                return new WarnSubViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 17 || viewType == 7) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_multi_list, parent, false);
                return new MultiListViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 51) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_table, parent, false);
                return new TableViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 64) {   // Row Productivity
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_row_productivity_new, parent, false);
                return new RowProductivityViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 65) {   // Row Productivity items
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_item_productivity_new, parent, false);
                return new ItemProductivityViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 66) {   //contractor list
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_daily_contractor_name_new, parent, false);
                return new ContractorNameViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 67) {   //city list
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_city_dropdown_new, parent, false);
                return new DropDownCityViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 68) {   //daily date
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_date_time_new, parent, false);
                return new DailyDateViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 85) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 86) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_asset_dropdown, parent, false);
                return new DropDownAssetViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 87) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(rowOfShirts); //view holder for normal items
            } else if (viewType == 84) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment, parent, false);
                return new HideComment(rowOfShirts); //view holder for normal items
            } else if (viewType == 91) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment_show, parent, false);
                return new ShowComment(rowOfShirts); //view holder for normal items
            } else if (viewType == 94) {
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.list_item_count_comment, parent, false);
                return new CountComment(rowOfShirts); //view holder for normal items
            } else {
                // fallback for unknown types
                View rowOfShirts = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question, parent, false);
                return new DebugQuestionViewHolder(rowOfShirts); //view holder for normal items

            }
        }


        // This part of the displaying of the list
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The screen title is set again on every bind, so it follows whatever screenNo is when
            // a row is drawn.
            Screen scr = form.get(screenNo);
            tvTitle.setText(scr.getTitle());

            // Safety check for refreshing position
            if (position < currentScreenItems.size()) {
                FormItem item = currentScreenItems.get(position);

                // Each cast below assumes the holder was created for this same type code. Changing
                // a type in one method without the other makes the cast fail.
                if (item.getIntType() == 1) {
                    bindLabelItem((LabelViewHolder) holder, item);
                } else if (item.getIntType() == 26) {
                    bindLabelListItem((LabelListViewHolder) holder, item);
                } else if (item.getIntType() == 2) {
                    bindWarningItem((WarningViewHolder) holder, item);
                } else if (item.getIntType() == 3) {
                    bindSubmitItem((SubmitViewHolder) holder, item);
                } else if (item.getIntType() == 21) {
                    // Records the position of the last amend row bound, so it tracks where that
                    // row is now on screen.
                    amendItemPos = position;
                    bindAmendItem((AmendViewHolder) holder, item);
                } else if (item.getIntType() == 15) {
                    bindForkItem((ForkViewHolder) holder, item);
                } else if (item.getIntType() == 4) {
                    bindPhotoItem((PhotoViewHolder) holder, item);
                } else if (item.getIntType() == 5) {
                    bindSwitchItem((SwitchViewHolder) holder, item);
                } else if (item.getIntType() == 93) {
                    bindYesNoCardItem((YesNoViewHolder) holder, item);
                } else if (item.getIntType() == 23) {
                    bindYesNoItem((YesNoViewHolder) holder, item);
                } else if (item.getIntType() == 30) {
                    bindYesNoForkItem((YesNoViewHolder) holder, item);
                } else if (item.getIntType() == 8 || item.getIntType() == 11 || item.getIntType() == 14
                        || item.getIntType() == 13 || item.getIntType() == 12 || item.getIntType() == 40) {
                    bindDropDownItem((DropDownViewHolder) holder, item);
                } else if (item.getIntType() == 67) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 6) {
                    bindTextItem((TextViewHolder) holder, item);
                } else if (item.getIntType() == 95) {
                    bindTextItem((TextViewHolder) holder, item);
                } else if (item.getIntType() == 9) {
                    bindNumberItem((NumberViewHolder) holder, item);
                } else if (item.getIntType() == 10) {
                    bindRepeatItem((RepeatViewHolder) holder, item);
                } else if (item.getIntType() == 22) {
                    bindWarnSubItem((WarnSubViewHolder) holder, item);
                } else if (item.getIntType() == 19) {
                    bindTaskHeadItem((TaskHeadViewHolder) holder, item);
                } else if (item.getIntType() == 20) {
                    bindTaskItem((TaskViewHolder) holder, item);
                } else if (item.getIntType() == 17 || item.getIntType() == 7) {
                    bindMultiListItem((MultiListViewHolder) holder, item);
                } else if (item.getIntType() == 16) {
                    bindDateItem((DateViewHolder) holder, item);
                } else if (item.getIntType() == 68) {
                    bindDailyDateItem((DailyDateViewHolder) holder, item);
                } else if (item.getIntType() == 60) {
                    bindTimeItem((DateViewHolder) holder, item);
                } else if (item.getIntType() == 51) {
                    bindTableItem((TableViewHolder) holder, item);
                } else if (item.getIntType() == 66) {
                    bindContractorListItem((ContractorNameViewHolder) holder, item);
                } else if (item.getIntType() == 64) {
                    // row productivity rows are not bound here
                } else if (item.getIntType() == 65) {
                    bindFormItemProductivity((ItemProductivityViewHolder) holder, item);
                } else if (item.getIntType() == 85) {
                    bindDropDownCategoryItem((DropDownViewHolder) holder, item);
                } else if (item.getIntType() == 86) {
                    bindDropDownAssetItem((DropDownAssetViewHolder) holder, item);
                } else if (item.getIntType() == 87) {
                    bindPhotoBuildItem((PhotoViewHolder) holder, item);
                } else if (item.getIntType() == 84) {
                    bindHideComment((HideComment) holder, item);
                } else if (item.getIntType() == 91) {
                    bindShowComment((ShowComment) holder, item);
                } else if (item.getIntType() == 94) {
                    bindCountComment((CountComment) holder, item);
                } else {
                    DebugQuestionViewHolder vh = ((DebugQuestionViewHolder) holder);
                    // The title ends up as a single space, so unknown types show as a blank row.
                    vh.title.setText("type - " + item.getType());
                    vh.title.setText(" ");
                    vh.clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read when the row is tapped, not when it is bound,
                            // so later moves are taken into account. It is
                            // RecyclerView.NO_POSITION (-1) if the row has been removed.
                            actUponSelection(item, holder.getAdapterPosition());
                        }
                    });
                }
            }
        }

        /**
         * Saves the number field when it loses focus and records which field is being edited while
         * it has focus.
         */
        private void bindFormRowProductivity(ItemProductivityViewHolder vh, FormItem item) {
            vh.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // repeatCount is read when focus leaves the field, not at bind time, so
                        // the answer goes to the repeat that is current then. The lookup key is
                        // repeat ID, submission, upload ID and repeat count.
                        Answer ans = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        // With no stored answer for that key, a new one is started for this
                        // submission and upload ID.
                        if (ans == null) {
                            ans = new Answer(submissionID, item.getUploadID());
                        }

                        // The raw text is stored as it is, so an empty field saves an empty
                        // string.
                        ans.setAnswer(((EditText) v).getText().toString());
                        // Repeat ID and count are set before saving so the stored answer matches
                        // the key used in the lookup above.
                        ans.setRepeatID(item.getRepeatID());
                        ans.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(ans);
                        // Cleared only after saving, so while editingEditText is set there is a
                        // field whose text is not yet in the database.
                        editingEditText = null;
                    } else {
                        // The cast is valid because this listener is only attached to etNumber.
                        editingEditText = ((EditText) v);
                    }
                }
            });
        }

        private void bindShowComment(ShowComment vh, FormItem item) {
            vh.tv_title.setText(item.getUploadID());
            vh.tv_name.setText(item.getTitle());
        }

    }
}
