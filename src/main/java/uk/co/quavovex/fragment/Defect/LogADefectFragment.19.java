package uk.co.quavovex.fragment.Defect;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Form screen for logging a defect. Question rows are shown through a dynamic adapter, and photo
 * answers are saved to the activity's database together with coordinates.
 */
public class LogADefectFragment extends Fragment implements LocationListener {
    /**
     * Static, so the list is shared by every instance of this fragment rather than held per
     * screen.
     */
    static ArrayList<Photo> photos;
    private DynamicFormAdapter adapter;

    private MainActivity mainActivity;

    private RecyclerView rvItems;
    private TextView tvTitle;
    private int submissionID;
    private int repeatCount;

    private String formJSONFilename;
    /**
     * Fallback coordinates for a new photo answer when the question has no recorded location.
     */
    private Location location;

    /**
     * Holds one view holder type per question row layout. Each holder looks up its views once at
     * construction, and binding then reuses them.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {

        public class MultiListViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;

            public MultiListViewHolder(View view) {
                super(view);
                bgView = view;
                tvTitle = view.findViewById(R.id.tvTitle);
                tvSelection = view.findViewById(R.id.tvSelection);
                // Taps are handled on the inner background layout, not on the root view held in
                // bgView.
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        public class TableViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTableTitle;
            private TableLayout tlTable;

            public TableViewHolder(View view) {
                super(view);
                tvTableTitle = view.findViewById(R.id.tv_table_title);
                tlTable = view.findViewById(R.id.tl_table);
            }


        }

        public class RowProductivityViewHolder extends RecyclerView.ViewHolder {

            public RowProductivityViewHolder(View view) {
                super(view);

            }
        }

        public class ItemProductivityViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private EditText etNumber;
            private TextView tvUnit;
            public View bgView;

            public ItemProductivityViewHolder(View view) {
                super(view);
                bgView = view;
                tvTitle = view.findViewById(R.id.tv_title);
                etNumber = view.findViewById(R.id.et_number);
                tvUnit = view.findViewById(R.id.tv_table_title2);

            }
        }

        public class ContractorNameViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName;
            private ImageView iv_dropdown;

            public ContractorNameViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tv_table_title2);
                iv_dropdown = view.findViewById(R.id.iv_dropdown);
            }
        }

        public class DropDownToolTip extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private ImageView imgTooltip;

            public DropDownToolTip(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);
                imgTooltip = view.findViewById(R.id.imgToolTip);

            }
        }

        public class DropDownCityViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private ImageView imgDropdown;

            public DropDownCityViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);
                imgDropdown = view.findViewById(R.id.imgDropdown);

            }
        }

        public class HideDropDownViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_hide_dropdown;
            private TextView tv_title;
            private TextView tv_name;

            public HideDropDownViewHolder(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                // The name colour is set once here because the holder is reused. getActivity()
                // must be non-null when the holder is created.
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }

        public class DailyDateViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;

            public DailyDateViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);

            }
        }

        public class TypeEditShortViewHolder extends RecyclerView.ViewHolder {

            public EditText editText;

            public TypeEditShortViewHolder(View view) {
                super(view);

                editText = view.findViewById(R.id.et_detail);


            }
        }

        public class LocateMe extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText txtAnswer;
            public LinearLayout linFetchAddress, lnMain, llAddress, linAdd, linRemove;
            public ImageView btnRemove;
            public Button btnAdd;

            public LocateMe(View view) {
                super(view);
                bgView = view;
                tvTitle = view.findViewById(R.id.tvTitle);
                txtAnswer = view.findViewById(R.id.txtAnswer);
                linFetchAddress = view.findViewById(R.id.linFetchAddress);
                lnMain = view.findViewById(R.id.lnMain);
                llAddress = view.findViewById(R.id.llAddress);
                linAdd = view.findViewById(R.id.linAdd);
                linRemove = view.findViewById(R.id.linRemove);
                btnRemove = view.findViewById(R.id.btnRemove);
                btnAdd = view.findViewById(R.id.btnAdd);
            }
        }

        public class CommonDropDownViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_title_drop_down;
            private ImageView imgForwardSelect;

            public CommonDropDownViewHolder(View view) {
                super(view);
                tv_title_drop_down = view.findViewById(R.id.tv_title_drop_down);
                imgForwardSelect = view.findViewById(R.id.imgForwardSelect);
            }
        }

        public class AutoText extends RecyclerView.ViewHolder {
            public View bgView;
            public AutoCompleteTextView autoAnswer;
            public ImageView imgToolTip;

            public AutoText(View view) {
                super(view);
                bgView = view;
                autoAnswer = view.findViewById(R.id.autoAnswer);
                imgToolTip = view.findViewById(R.id.imgToolTip);
            }
        }

        public class HideComment extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private LinearLayout ll_hide_dropdown;
            EditText tv_title;
            private TextView txtTotalCount, txtCount;

            public HideComment(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                txtCount = view.findViewById(R.id.txtCount);
                txtTotalCount = view.findViewById(R.id.txtTotalCount);
                // As in HideDropDownViewHolder, the colour is fixed at creation and needs an
                // attached activity.
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }

        public class ShowComment extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private LinearLayout ll_hide_dropdown;
            EditText tv_title;
            private TextView txtCount;

            public ShowComment(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                // Same one-time colour setup; txtCount is declared here but never looked up in
                // this holder.
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }

        public class Radio_Hide_Edittext extends RecyclerView.ViewHolder {
            TextView textRadio;
            EditText etAnswer;

            public RadioGroup radioSnAsn;
            public LinearLayout lnhideEditText;

            public Radio_Hide_Edittext(View view) {
                super(view);
                radioSnAsn = view.findViewById(R.id.radioSnAsn);
                lnhideEditText = view.findViewById(R.id.lnhideEditText);
                etAnswer = view.findViewById(R.id.etAnswer);
                textRadio = view.findViewById(R.id.textRadio);


            }
        }

        public class Radio_Hide_Field extends RecyclerView.ViewHolder {
            public RadioGroup radioGroup;
            public RadioButton radioButtonDefect, radioButtonPNReference;
            public LinearLayout lnhideDefectID, lnhidePnReference, lnListPNReferences;
            TextView tv_title;
            EditText etDefect;

            public Radio_Hide_Field(View view) {
                super(view);

                radioGroup = view.findViewById(R.id.radioGroup);
                radioButtonDefect = view.findViewById(R.id.radioButtonDefect);
                radioButtonPNReference = view.findViewById(R.id.radioButtonPNReference);
                lnhideDefectID = view.findViewById(R.id.lnhideDefectID);
                lnhidePnReference = view.findViewById(R.id.lnhidePnReference);
                lnListPNReferences = view.findViewById(R.id.lnListPNReferences);
                etDefect = view.findViewById(R.id.etDefect);
                tv_title = view.findViewById(R.id.tv_title);
            }
        }


        public class ShortTextViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private TextView tvValue;

            public ShortTextViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);
                tvValue = view.findViewById(R.id.tv_value);


            }

        }

        public class DebugQuestionViewHolder extends RecyclerView.ViewHolder {

            public View clickTarget;
            public TextView title;

            public DebugQuestionViewHolder(View view) {
                super(view);

                clickTarget = view;
                title = view.findViewById(R.id.tvQuestionTitle);

            }

        }

        public class DropDownContractorsViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;

            public DropDownContractorsViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tv_title);


            }


        }


    }

    /**
     * Downloads one question image off the main thread, then stores it as a photo answer for the
     * current submission and refreshes the thumbnail strip.
     */
    private class ProcessDownloadImage extends AsyncTask<String, Void, Bitmap> {
        String urlAddress;
        String questionId;

        String imageCount;

        Context context;
        PhotoAdapter photoAdapter;
        ArrayList<Photo> photos;
        RecyclerView rvItems;
        FormItem formItem;
        Answer answer;
        LinearLayoutManager linearLayoutManager;

        int totalQueImageSize;

        String fileLocation;

        /**
         * Keeps the target list, form item and seed answer. The adapter and layout manager passed
         * in are replaced once the download finishes.
         */
        public ProcessDownloadImage(Context context, PhotoAdapter photoAdapter, ArrayList<Photo> photos, RecyclerView rvItems, FormItem formItem, Answer answer, LinearLayoutManager linearLayoutManager, int totalQueImageSize) {

            this.context = context;
            this.photoAdapter = photoAdapter;
            this.photos = photos;
            this.rvItems = rvItems;
            this.formItem = formItem;
            this.answer = answer;
            this.linearLayoutManager = linearLayoutManager;
            this.totalQueImageSize = totalQueImageSize;
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        // params: image URL, question id, image number, file location
        protected Bitmap doInBackground(String... params) {
            // Parameter order is fixed: image URL, question id, image number, file location. All
            // four must be supplied.
            urlAddress = params[0];
            questionId = params[1];

            imageCount = params[2];

            fileLocation = params[3];

            // Stays null if the URL cannot be opened or the stream does not decode to a bitmap.
            // onPostExecute still runs with that null result.
            Bitmap mIcon = null;
            try {
                InputStream in = new URL(urlAddress).openStream();
                mIcon = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon;
        }

        /**
         * Runs on the main thread after the download, which is why the database write and the view
         * updates are done here rather than in doInBackground.
         */
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                if (fileLocation != null && !fileLocation.isEmpty()) {
                    // When the question has a file location, the stored photo answer for that
                    // location takes the place of the one passed to the constructor. With no file
                    // location, the constructor's answer is used as given.
                    answer = mainActivity.getDatabase().getPhotoAnswerWithFileLocation(submissionID, questionId, formItem.getParentOfficialID(), fileLocation);
                }
                if (answer == null) {
                    answer = new Answer(submissionID, questionId);
                } else {
                    // Replacing an existing photo answer deletes its old image file first, so
                    // repeated downloads for the same slot do not leave orphaned files.
                    PhotoUtils.deletePhoto(answer.getAnswer());
                }

                // The saved file path becomes the answer text that the thumbnail adapter later
                // loads.
                String file = PhotoUtils.saveImageToFile(context, result);

                answer.setAnswer(file);

                // The label is built from the image number parameter, e.g. "3" gives "Photo 3".
                answer.setDisplayAnswer("Photo " + imageCount);
                answer.setJsonName(fileLocation);
                answer.setIsPhoto(1);

                // Only non-official items on AssetInfoLocationForm.json (matched ignoring case)
                // carry their parent official ID into the answer. Other forms leave it unset.
                if (formItem.isOfficial() == false && formItem.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    answer.setParentOfficialID(formItem.getParentOfficialID());
                }


                // Now set the location info
                ArrayList<String> info = getQuestionAnswerLocation(questionId, formItem.getParentOfficialID());
                // Coordinates already recorded for the question come first, index 0 as latitude
                // and index 1 as longitude, both parsed from strings. Failing that, the fragment's
                // last location is used, and with neither, the answer gets 0.0, 0.0.
                if (!info.isEmpty()) {
                    answer.setLatitude(Double.parseDouble(info.get(0)));
                    answer.setLongitude(Double.parseDouble(info.get(1)));
                } else {
                    if (location != null) {
                        answer.setLatitude(location.getLatitude());
                        answer.setLongitude(location.getLongitude());
                    } else {
                        answer.setLatitude(0.0);
                        answer.setLongitude(0.0);
                    }
                }


                // The answer is written through replace, so the same answer object can be stored
                // again after a later download.
                mainActivity.getDatabase().replace(answer);

                // The adapter and a horizontal layout manager are rebuilt here, replacing the ones
                // given to the constructor. Binding queries the database again, so the thumbnails
                // show the answer just saved.
                rvItems.setVisibility(View.VISIBLE);
                photoAdapter = new PhotoAdapter(mainActivity, photos, formItem.getParentOfficialID());
                linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                rvItems.setLayoutManager(linearLayoutManager);
                rvItems.setAdapter(photoAdapter);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Horizontal thumbnail list for a question's photos. Each thumbnail looks up its saved answer
     * in the database whenever it is bound.
     */
    private class PhotoAdapter extends RecyclerView.Adapter {
        private Handler handler = new Handler();

        private LayoutInflater inflater;
        private ArrayList<Photo> photoList;
        private String parentOfficialID;

        public PhotoAdapter(Activity activity, ArrayList<Photo> photoList, String parentOfficialID) {
            inflater = activity.getLayoutInflater();

            this.photoList = photoList;
            this.parentOfficialID = parentOfficialID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One listitem_cam_thumb row per photo, inflated without attaching to the parent so
            // the RecyclerView can position it.
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_cam_thumb, parent, false);
            return new ThumbViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Guards against a position beyond the current photo list.
            if (position < photoList.size()) {
                final Photo photo = photoList.get(position);
                final ThumbViewHolder cHolder = (ThumbViewHolder) holder;
                // check if photo is added or not
                final Answer answer;
                // Answers on AssetInfoLocationForm.json are keyed by the uploaded photo id, plus
                // the parent official ID when there is one. Other forms key by photo id. Every
                // lookup also uses submission, repeat count and photo title.
                if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    if (parentOfficialID != null) {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle(), parentOfficialID);
                    } else {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle());
                    }
                } else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                }

                if (answer != null) {// photo already added for the same question.
                    // The stored answer text is the image file path, which Glide loads
                    // centre-cropped.
                    Glide.with(getActivity()).load(answer.getAnswer()).centerCrop().into(cHolder.ivImage);

                } else {// not added so clear the image
                    // Holders are recycled, so the image must be cleared when there is no answer.
                    // Otherwise a reused holder would keep showing another photo.
                    cHolder.ivImage.setImageDrawable(null);
                }
                cHolder.tvTitle.setText(photo.getTitle());

                // on item click
                if (answer != null) {

                    cHolder.tapTarget.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            (new MaterialAlertDialog.Builder(getActivity()))
                                    .setTitle("Remove Photo")
                                    .setMessage("Do you want to remove this photo?")
                                    .setPositive("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            cHolder.ivImage.setImageDrawable(null);
                                            ((MainActivity) getActivity()).getDatabase().removeAnswer(answer);
                                            adapter.notifyDataSetChanged();
                                            notifyDataSetChanged();
                                        }
                                    })
                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build().show(getChildFragmentManager(), "_CONFIRM_DIALOG");

                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // The item count follows the list given at construction; changes to that list appear
            // only after a notify call.
            return photoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every thumbnail uses the same layout, so there is a single view type.
            return 1;
        }

        public class ThumbViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public View tapTarget;
            public ImageView ivImage;

            public ThumbViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tapTarget = view.findViewById(R.id.tapTarget);
                ivImage = view.findViewById(R.id.ivPhotoThumb);
            }
        }
    }


}
