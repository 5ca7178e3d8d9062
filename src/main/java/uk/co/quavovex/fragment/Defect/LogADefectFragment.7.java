package uk.co.quavovex.fragment.Defect;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.fragment.form.ListSelectionFragment;
import uk.co.quavovex.fragment.form.MultiListSelectionFragment;

/**
 * Shows one screen of form items, taken from form at index screenNo. Answers are read and written
 * through MainActivity's database under submissionID.
 */
public class LogADefectFragment extends Fragment implements LocationListener {

    private TextView tvTitle;
    private ArrayList<Screen> form;
    private int screenNo;
    private int submissionID;
    private ArrayList<FormItem> currentScreenItems;
    /**
     * Row of the most recently bound amend (type 21) item.
     */
    private int amendItemPos;

    private class DynamicFormAdapter extends RecyclerView.Adapter {

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelListViewHolder(View view) {
                super(view);
                // The whole row view is the click target.
                clickTarget = view;
                title = (TextView) view.findViewById(R.id.tvQuestionTitle);
                bgView = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public ImageView imgToolTip;
            public LinearLayout bgView;

            public LabelViewHolder(View view) {
                super(view);
                clickTarget = view;
                title = (TextView) view.findViewById(R.id.tvQuestionTitle);
                imgToolTip = (ImageView) view.findViewById(R.id.imgToolTip);
                bgView = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public HeaderViewHolder(View view) {
                super(view);
                clickTarget = view;
                title = (TextView) view.findViewById(R.id.tvHeader);
                bgView = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View view) {
                super(view);
                tapTarget = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public View tapTarget;
            public LinearLayout bgView;

            public SubmitViewHolder(View view) {
                super(view);
                tvSubmit = (TextView) view.findViewById(R.id.btnSubmit);
                // tapTarget is cast to LinearLayout, so llBGView must be a LinearLayout in this
                // layout.
                tapTarget = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public TextView tvAmend;
            public View tapTarget;
            public LinearLayout bgView;

            public AmendViewHolder(View view) {
                super(view);
                // This reads the same btnSubmit ID as SubmitViewHolder, so both layouts must
                // define it.
                tvAmend = (TextView) view.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class ForkViewHolder extends RecyclerView.ViewHolder {
            public TextView tvFork;
            public View tapTarget;
            public LinearLayout bgView;

            public ForkViewHolder(View view) {
                super(view);
                tvFork = (TextView) view.findViewById(R.id.btnFork);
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
                tvTitle = (TextView) view.findViewById(R.id.tvPhotoTitle);
                tvNoPhotos = (TextView) view.findViewById(R.id.tvNoPhotos);
                // Only the camera button is the tap target here, not the whole row.
                tapTarget = (View) view.findViewById(R.id.btnCam);
                bgView = (LinearLayout) view.findViewById(R.id.llBGView);
                rvItems = (RecyclerView) view.findViewById(R.id.rvItems);
            }
        }

        public class SwitchViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public SwitchCompat swSwitch;
            public ImageView imgToolTip;

            public SwitchViewHolder(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                imgToolTip = (ImageView) view.findViewById(R.id.imgToolTip);
                swSwitch = (SwitchCompat) view.findViewById(R.id.swSwitch);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The screen title is refreshed on every bind. screenNo must be a valid index into
            // form, or get throws.
            Screen s = form.get(screenNo);
            tvTitle.setText(s.getTitle());
            // Positions at or past the current screen's item count bind nothing, so extra rows
            // keep whatever the holder last showed.
            if (position < currentScreenItems.size()) {
                final FormItem item = currentScreenItems.get(position);
                // Dispatch on the item's numeric type code to the matching binder
                if (item.getIntType() == 1)
                    bindLabelItem((LabelViewHolder) holder, item);
                else if (item.getIntType() == 96)
                    bindHeaderItem((HeaderViewHolder) holder, item);
                else if (item.getIntType() == 26)
                    bindLabelListItem((LabelListViewHolder) holder, item);
                else if (item.getIntType() == 2)
                    bindWarningItem((WarningViewHolder) holder, item);
                else if (item.getIntType() == 3)
                    bindSubmitItem((SubmitViewHolder) holder, item);
                else if (item.getIntType() == 21) {
                    // Records the row of the amend item each time it is bound. With more than one
                    // type-21 item, the most recently bound one wins, and the value is unset until
                    // that row has been bound.
                    amendItemPos = position;
                    bindAmendItem((AmendViewHolder) holder, item);
                } else if (item.getIntType() == 15)
                    bindForkItem((ForkViewHolder) holder, item);
                else if (item.getIntType() == 4)
                    bindPhotoItem((PhotoViewHolder) holder, item);
                else if (item.getIntType() == 5)
                    bindSwitchItem((SwitchViewHolder) holder, item);
                else if (item.getIntType() == 23)
                    bindYesNoItem((YesNoViewHolder) holder, item);
                else if (item.getIntType() == 30)
                    bindYesNoForkItem((YesNoViewHolder) holder, item);
                else if ((item.getIntType() == 8) ||
                        (item.getIntType() == 11)
                        || (item.getIntType() == 12)
                        || (item.getIntType() == 13)
                        || (item.getIntType() == 14)
                        || (item.getIntType() == 40)) {
                    // These six type codes share one drop-down binder and holder.
                    bindDropDownItem((DropDownViewHolder) holder, item);
                } else if (item.getIntType() == 88) {
                    bindcfrefrenceDropDownItem((DropDownToolTip) holder, item);
                } else if (item.getIntType() == 70) {
                    // Several codes from 70 to 80 share the city drop-down binder. Type 72 uses
                    // the same holder class with a different binder.
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 71) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 72) {
                    bindClassificationDefect((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 73) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 74) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 75) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 76) {
                    bindHideropPositionDownItem((HideDropDownViewHolder) holder, item);
                } else if (item.getIntType() == 77) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 80) {
                    bindCityDropDownItem((DropDownCityViewHolder) holder, item);
                } else if (item.getIntType() == 6)
                    bindTextItem((TextViewHolder) holder, item);
                else if (item.getIntType() == 78)
                    bindLongTextItem((TextViewHolder) holder, item);
                else if (item.getIntType() == 9)
                    bindNumberItem((NumberViewHolder) holder, item);
                else if (item.getIntType() == 10)
                    bindRepeatItem((RepeatViewHolder) holder, item);
                else if (item.getIntType() == 22)
                    bindWarnSubItem((WarnSubViewHolder) holder,item);
                else if (item.getIntType() == 19)
                    bindTaskHeadItem((TaskHeadViewHolder) holder, item);
                else if (item.getIntType() == 20)
                    bindTaskItem((TaskViewHolder) holder, item);
                else if ((item.getIntType() == 17) || item.getIntType() == 7)
                    bindMultiListItem((MultiListViewHolder) holder, item);
                else if (item.getIntType() == 16)
                    bindDateItem((DateViewHolder) holder, item);
                else if (item.getIntType() == 68)
                    bindDailyDateItem((DailyDateViewHolder) holder, item);
                else if (item.getIntType() == 60)
                    bindTimeItem((DateViewHolder) holder, item);
                else if (item.getIntType() == 51) {
                    bindTableItem((TableViewHolder) holder, item);
                } else if (item.getIntType() == 66) {
                    bindContractorListItem((ContractorNameViewHolder) holder, item);
                }else if (item.getIntType() == 79)
                {
                    bindShortTextHolder((TypeEditShortViewHolder) holder,item);
                } else if (item.getIntType() == 64) {
                    // type 64 is left unbound
                } else if (item.getIntType() == 65) {
                    bindFormItemProductivity((ItemProductivityViewHolder) holder, item);
                } else if (item.getIntType() == 81) {
                    bindLocateMe((LocateMe) holder, item, position);
                }else if (item.getIntType() == 82) {
                    bindHideropDownItem((HideDropDownViewHolder) holder, item);
                } else if (item.getIntType() == 90) {
                    bindCommonDropDownItem((CommonDropDownViewHolder) holder, item);
                } else if (item.getIntType() == 83) {
                    bindAutoText((AutoText) holder, item);
                } else if (item.getIntType() == 84) {
                    bindHideComment((HideComment) holder, item);
                } else if (item.getIntType() == 91) {
                    bindShowComment((ShowComment) holder, item);
                } else if (item.getIntType() == 89) {
                    bindRadioHideEditText((Radio_Hide_Edittext) holder, item);
                } else if (item.getIntType() == 92) {
                    bindRadioHideField((Radio_Hide_Field)holder,item);
                }  else {
                    // Any type code not listed above must have been given a
                    // DebugQuestionViewHolder. Tapping it passes the holder's current adapter
                    // position, not the bind-time one.
                    DebugQuestionViewHolder ht = (DebugQuestionViewHolder) holder;
                    ht.title.setText("type - " + item.getType());
                    ht.title.setText(" ");
                    ht.clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actUponSelection(item, holder.getAdapterPosition());
                        }
                    });
                }


            }
        }

        /**
         * On blur this saves the field text as it stands, even when empty. This differs from
         * bindFormItemProductivity, which removes the answer for empty text.
         */
        private void bindFormRowProductivity(final ItemProductivityViewHolder holder, final FormItem item) {
            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b == false) {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());
                        }
                        a.setAnswer(((EditText) view).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        // editingEditText is set while a field has focus and cleared when it loses
                        // focus, so it always names the field being edited or is null.
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }
                }
            });

        }

        private void bindFormItemProductivity(final ItemProductivityViewHolder holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvUnit.setText(item.getUnit());
            // Holders are recycled, so the field is cleared before the stored answer, if any, is
            // filled in. Otherwise a previous item's number would show.
            holder.etNumber.setText("");
            // Answers are keyed by repeat ID, submission ID, upload ID and repeat count together.
            // The same question in another repeat has its own answer.
            Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (a != null)
                holder.etNumber.setText(a.getAnswer());
            else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gd);
            }

            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b == false) {
                        // The answer is looked up again on blur instead of reusing the one read at
                        // bind time, so the save updates whatever row is stored now. A new Answer
                        // is created only if none exists.
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());
                        }
                        EditText et = (EditText) view;
                        // Blank text deletes the stored answer instead of saving an empty string,
                        // so clearing the field makes the item unanswered again.
                        if (et.getText() != null && !TextUtils.isEmpty(et.getText().toString())) {
                            a.setAnswer(((EditText) view).getText().toString());
                            a.setRepeatID(item.getRepeatID());
                            a.setRepeatCount(repeatCount);
                            ((MainActivity) getActivity()).getDatabase().replace(a);
                        } else {
                            ((MainActivity) getActivity()).getDatabase().removeAnswer(a);
                        }
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }
                }
            });
        }


        private void bindMultiListItem(final MultiListViewHolder holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvSelection.setText("");
            Answer[] ans;
            if (item.getIntType() == 7) {
                ans = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                // Type 7 reads its answers under the fixed key "NoticeIDs" rather than the item's
                // upload ID. When none exist it stores a "NO NOTICES HERE" placeholder with
                // isMulti 1. The array already read stays empty, so the placeholder is not shown
                // on this bind.
                if (ans.length == 0) {
                    Answer a = new Answer(submissionID, "NoticeIDs");
                    a.setAnswer("NO NOTICES HERE");
                    a.setIsMulti(1);
                    a.setRepeatID(item.getRepeatID());
                    a.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(a);
                }
            } else
                ans = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, item.getUploadID(), repeatCount);
            // Stays false unless at least one real answer exists, so a screen holding only the
            // placeholder is still highlighted as missing when the item is mandatory.
            boolean anset = false;
            if (ans != null) {
                String exstring = "";
                for (int i = 0; i < ans.length; i++) {
                    Answer ma = ans[i];
                    // The placeholder is skipped case-insensitively, so it never shows as a
                    // selection and never counts as an answer. For example, answers "A" and "B"
                    // display as "A B " with a trailing space.
                    if (!ma.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {

                        exstring += ans[i].getDisplayAnswer() + " ";
                        anset = true;
                    }
                }
                holder.tvSelection.setText(exstring);
            }
            if ((!anset) && missingAnswerMode && item.isMandatory()) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gd);
            }

            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These argument keys match the ones passed to the single-list selection
                    // screen.
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);
                    MultiListSelectionFragment fragment = new MultiListSelectionFragment();
                    fragment.setArguments(b);
                    ((MainActivity) getActivity()).navigate(fragment, "_mullistSelectionFragment");
                }
            });
        }

        private void bindcfrefrenceDropDownItem(final DropDownToolTip holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // The stored answer's display text replaces the title and is also written to the
            // "cfRef" preferences under "text". apply() writes asynchronously.
            if (a != null) {
                holder.tvTitle.setText(a.getDisplayAnswer());
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("text", a.getDisplayAnswer());
                editor.apply();
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#e24444"));
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row is kept in the field and, when the fragment has arguments,
                    // under "_arg_view_item_position" in them.
                    viewItemPositionAfterTrigger = holder.getAdapterPosition();
                    if (getArguments() != null)
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                    // The selection screen gets the job, form item, submission ID and repeat count
                    // under these argument keys.
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);
                    ListSelectionFragment fragment = new ListSelectionFragment();
                    fragment.setArguments(b);
                    ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");
                }
            });
            // The tooltip always shows the same fixed message, whatever the item.
            holder.imgTooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).showErrorDialog("Tooltips", "Select valid PN reference from the dropdown list.");
                }
            });
        }


    }

}
