package uk.co.quavovex.fragment.form;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
 * Shows the questions of one form submission. submissionID and repeatCount are part of the key for
 * every stored answer this fragment reads or writes.
 */
public class FormFragment extends Fragment {

	private MainActivity mainActivity;

	private int repeatCount;


	private TextView tvTitle;

	private RecyclerView rvItems;
	private DynamicFormAdapter adapter;

	private int submissionID;

	/**
	 * Binds each form item to the holder for its question type. The holders here only look up
	 * their views and keep no answer state of their own.
	 */
	private class DynamicFormAdapter extends RecyclerView.Adapter {



		public class DebugQuestionViewHolder extends RecyclerView.ViewHolder {
			public TextView title;
			public View clickTarget;

			public DebugQuestionViewHolder(View itemView) {
				super(itemView);
				clickTarget = itemView;
				title = itemView
						.findViewById(R.id.tvQuestionTitle);


			}
		}

		public class TableViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTableTitle;
			private TableLayout tlTable;

			public TableViewHolder(View itemView) {
				super(itemView);
				tvTableTitle = itemView.findViewById(R.id.tv_table_title);
				tlTable = itemView.findViewById(R.id.tl_table);
			}
		}

		public class RowProductivityViewHolder extends RecyclerView.ViewHolder {

			public RowProductivityViewHolder(View itemView) {
				super(itemView);

			}
		}

		public class DailyDateViewHolder extends RecyclerView.ViewHolder {

			private TextView tvTitle;
			public DailyDateViewHolder(View itemView) {
				super(itemView);
				tvTitle = itemView.findViewById(R.id.tv_title);


			}
		}

		public class DateViewHolder extends RecyclerView.ViewHolder {
			public TextView title;
			public EditText answer;

			public View clickTarget;

			public DateViewHolder(View itemView) {
				super(itemView);
				clickTarget = itemView;
				title = itemView
						.findViewById(R.id.tvTitle);
				answer = itemView
						.findViewById(R.id.etAnswer);

			}
		}

		public class WarnSubViewHolder extends RecyclerView.ViewHolder {
			public ImageView ivYes, ivNo;


			public WarnSubViewHolder(View itemView) {
				super(itemView);

				ivYes = itemView
						.findViewById(R.id.ivYes);
				ivNo = itemView
						.findViewById(R.id.ivNo);

			}
		}

		public class RepeatViewHolder extends RecyclerView.ViewHolder {
			public TextView tvSubmit;
			public LinearLayout bgView;
			public View tapTarget;

			public RepeatViewHolder(View itemView) {
				super(itemView);

				tvSubmit = itemView
						.findViewById(R.id.btnSubmit);
				tapTarget = itemView
						.findViewById(R.id.llBGView);


			}
		}

		public class ForkViewHolder extends RecyclerView.ViewHolder {
			public TextView tvFork;
			public LinearLayout bgView;
			public View tapTarget;

			public ForkViewHolder(View itemView) {
				super(itemView);

				tvFork = itemView
						.findViewById(R.id.btnFork);
				tapTarget = itemView
						.findViewById(R.id.llBGView);


			}
		}

		public class ItemProductivityViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			private TextView tvTitle;
			private EditText etNumber;
			private TextView tvUnit;

			public ItemProductivityViewHolder(View itemView) {
				super(itemView);

				bgView = itemView;
				tvTitle = bgView.findViewById(R.id.tv_title);
				etNumber = bgView.findViewById(R.id.et_number);
				tvUnit = bgView.findViewById(R.id.tv_table_title2);

			}
		}

		public class DropDownCityViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTitle;

			public DropDownCityViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tv_title);

			}
		}


		public class ShortTextViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTitle;
			private TextView tvValue;

			public ShortTextViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tv_title);
				tvValue = itemView.findViewById(R.id.tv_value);

			}
		}
		public class ContractorNameViewHolder extends RecyclerView.ViewHolder {
			private TextView tvTitle;
			private TextView tvName;

			public ContractorNameViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tv_title);
				tvName = itemView.findViewById(R.id.tv_table_title2);

			}
		}

		public class SwitchViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle;
			public SwitchCompat swSwitch;

			public SwitchViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView
						.findViewById(R.id.tvTitle);
				swSwitch = itemView
						.findViewById(R.id.swSwitch);

			}
		}


		public class PhotoViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle, tvNoPhotos;
			public RecyclerView rvItems;
			public LinearLayout bgView;
			public View tapTarget;

			public PhotoViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView.findViewById(R.id.tvPhotoTitle);
				tvNoPhotos = itemView.findViewById(R.id.tvNoPhotos);
				tapTarget = itemView.findViewById(R.id.btnCam);


				bgView = itemView.findViewById(R.id.llBGView);
				rvItems = itemView.findViewById(R.id.rvItems);
			}
		}

		public class DropDownViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			public TextView tvTitle;
			public TextView tvSelection;
			public View tapTarget;

			public DropDownViewHolder(View itemView) {
				super(itemView);

				this.bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				tvSelection = (TextView) bgView
						.findViewById(R.id.tvSelection);
				// The cast means llBGView in this layout must be a LinearLayout, or building the
				// holder throws ClassCastException.
				tapTarget = (LinearLayout) bgView.findViewById(R.id.llBGView);


			}
		}
		public class MultiListViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			public TextView tvTitle;
			public TextView tvSelection;
			public View tapTarget;

			public MultiListViewHolder(View itemView) {
				super(itemView);

				this.bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				tvSelection = (TextView) bgView
						.findViewById(R.id.tvSelection);
				// As in DropDownViewHolder, llBGView must be a LinearLayout for this cast to
				// succeed.
				tapTarget = (LinearLayout) bgView.findViewById(R.id.llBGView);


			}
		}

		public class HideComment extends RecyclerView.ViewHolder {
			private TextView tv_name,txtCount,txtTotalCount;
			EditText tv_title;
			private LinearLayout ll_hide_dropdown;

			public HideComment(View itemView) {
				super(itemView);

				ll_hide_dropdown = itemView.findViewById(R.id.ll_hide_dropdown);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_name = itemView.findViewById(R.id.tv_name);
				txtCount = itemView.findViewById(R.id.txtCount);
				txtTotalCount = itemView.findViewById(R.id.txtTotalCount);

				// The colour is set once when the holder is built, so a recycled holder keeps
				// black name text on every bind.
				tv_name.setTextColor(getResources().getColor(R.color.black));
			}
		}

		public class CountComment extends RecyclerView.ViewHolder {
			private TextView tv_name,txtCount,txtTotalCount;
			EditText tv_title;
			private LinearLayout ll_hide_dropdown;

			public CountComment(View itemView) {
				super(itemView);

				ll_hide_dropdown = itemView.findViewById(R.id.ll_hide_dropdown);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_name = itemView.findViewById(R.id.tv_name);
				txtCount = itemView.findViewById(R.id.txtCount);
				txtTotalCount = itemView.findViewById(R.id.txtTotalCount);

				tv_name.setTextColor(getResources().getColor(R.color.black));
			}
		}

		public class ShowComment extends RecyclerView.ViewHolder {
			private TextView tv_name,txtCount;
			EditText tv_title;
			private LinearLayout ll_hide_dropdown;

			public ShowComment(View itemView) {
				super(itemView);

				ll_hide_dropdown = itemView.findViewById(R.id.ll_hide_dropdown);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_name = itemView.findViewById(R.id.tv_name);

				tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
			}
		}

		public class TaskHeadViewHolder extends RecyclerView.ViewHolder {

			public TaskHeadViewHolder(View itemView) {
				super(itemView);

			}
		}

		public class TaskViewHolder extends RecyclerView.ViewHolder {
			public TextView tvSurface;
			public TextView tvMaterial;
			public TextView tvL;
			public TextView tvW;
			public TextView tvD;
			public CheckBox cbSelected;

			public TaskViewHolder(View itemView) {
				super(itemView);

				tvSurface = itemView
						.findViewById(R.id.tvSurface);
				tvMaterial = itemView
						.findViewById(R.id.tvMaterial);
				tvL = itemView
						.findViewById(R.id.tvL);
				tvW = itemView
						.findViewById(R.id.tvW);
				tvD = itemView
						.findViewById(R.id.tvD);
				cbSelected = itemView
						.findViewById(R.id.cbSelected);
			}
		}

		public class NumberViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle, suffix;
			public EditText etAnswer;
			public View bgView;

			public NumberViewHolder(View itemView) {
				super(itemView);

				bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvQuestionTitle);
				etAnswer = (EditText) bgView.findViewById(R.id.etNum);
				suffix = bgView.findViewById(R.id.tvSuf);


			}
		}

		public class TextViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle;
			public EditText etAnswer;
			public View bgView;

			public LinearLayout lnMain;

			public TextViewHolder(View itemView) {
				super(itemView);

				bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				etAnswer = (EditText) bgView.findViewById(R.id.etAnswer);
				lnMain = (LinearLayout) bgView.findViewById(R.id.lnMain);

			}
		}

		public class YesNoViewHolder extends RecyclerView.ViewHolder {
			public TextView tvTitle;
			public ImageView ivYes, ivNo;


			public YesNoViewHolder(View itemView) {
				super(itemView);

				tvTitle = itemView
						.findViewById(R.id.tvTitle);
				ivYes = itemView
						.findViewById(R.id.ivYes);
				ivNo = itemView
						.findViewById(R.id.ivNo);

			}
		}

		public class DropDownAssetViewHolder extends RecyclerView.ViewHolder {
			public View bgView;
			public TextView tvTitle;
			public TextView tvSelection;
			public View tapTarget;
			public LinearLayout llNext;

			public DropDownAssetViewHolder(View itemView) {
				super(itemView);

				this.bgView = itemView;
				tvTitle = (TextView) bgView
						.findViewById(R.id.tvTitle);
				tvSelection = (TextView) bgView
						.findViewById(R.id.tvSelection);
				tapTarget = (LinearLayout) bgView.findViewById(R.id.llBGView);
				llNext = (LinearLayout) bgView.findViewById(R.id.llNext);


			}
		}

		public class DropDownCategoryViewHolder extends RecyclerView.ViewHolder {

			private AppCompatSpinner sp_list;

			public DropDownCategoryViewHolder(View itemView) {
				super(itemView);

				sp_list = itemView.findViewById(R.id.sp_list);

			}
		}


		/**
		 * Downloads one server photo for a photo question, saves it as a local file and records it
		 * as an answer, so the thumbnail list can show it from the database.
		 */
		private class ProcessDownloadImage extends AsyncTask<String, Void, Bitmap> {

			Context context;
			PhotoAdapter photoAdapter;
			ArrayList<Photo> photos;
			RecyclerView rvItems;
			FormItem formItem;

			String urlAddress, questionId, imageCount;


			public ProcessDownloadImage(Context ctx, PhotoAdapter photoAdapter, ArrayList<Photo> photos, RecyclerView rvItems, FormItem formItem) {
				this.context = ctx;
				this.photoAdapter = photoAdapter;
				this.photos = photos;
				this.rvItems = rvItems;
				this.formItem = formItem;

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			// params: image URL, question ID, image number
			@Override
			protected Bitmap doInBackground(String... url) {

				// Expects at least three params in the order URL, question ID, image number. With
				// fewer, this throws before the try. A network or decode failure yields a null
				// bitmap rather than an exception.
				urlAddress = url[0];
				questionId = url[1];
				imageCount = url[2];
				Bitmap bm = null;
				try {
					bm = BitmapFactory.decodeStream(new URL(urlAddress).openStream());

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return bm;
			}

			/**
			 * The bitmap may be null here if the download failed. Any exception below is
			 * swallowed, so a failure leaves no answer and no visible change.
			 */
			@Override
			protected void onPostExecute(Bitmap bm) {
				super.onPostExecute(bm);

				try {
					// The file name comes from the URL path with the query dropped. For example,
					// ".../jobs/12/img3.jpg?sig=x" gives "/img3.jpg", with the leading slash kept.
					// A URL with no "?" makes lastIndexOf return -1, so substring throws and the
					// photo is dropped.
					String subUrl = urlAddress.substring(0, urlAddress.lastIndexOf("?"));

					String imageName = subUrl.substring(subUrl.lastIndexOf("/"));

					String pathUrl = PhotoUtils.saveImageToFileWithName(context, bm, imageName);


					// The answer is keyed by submission, question, repeat count and the name
					// "Photo N". A photo already recorded under that name is neither saved again
					// nor redrawn.
					Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, formItem.getUploadID(), repeatCount, "Photo " + imageCount);
					if (answer == null) {

						//save into database where its not present
						Answer newAnswer = new Answer(submissionID, formItem.getUploadID());
						newAnswer.setAnswer(pathUrl);
						// This must match the "Photo " + imageCount key used in the lookup above.
						// Otherwise later downloads will not find this answer and will add it
						// again.
						newAnswer.setDisplayAnswer("Photo " + imageCount);
						newAnswer.setIsPhoto(1);
						newAnswer.setLatitude(0);
						newAnswer.setLongitude(0);
						newAnswer.setShouldUpload(false);

						mainActivity.getDatabase().replace(newAnswer);

						rvItems.setVisibility(View.VISIBLE);
						// A fresh PhotoAdapter rebinds every thumbnail, so each one reads its
						// answer from the database again, including the one just saved.
						rvItems.setAdapter(new PhotoAdapter(mainActivity, photos, formItem.getUploadID()));

					}

				} catch (Exception e) {
				}


			}
		}

		/**
		 * Lists the photo slots of one photo question. A slot shows a thumbnail only when an
		 * answer for it exists in the database.
		 */
		private class PhotoAdapter extends RecyclerView.Adapter {

			private Handler handler = new Handler();
			private ArrayList<Photo> photoList;
			private LayoutInflater inflater;
			private String parentOfficialID;

			public PhotoAdapter(Activity activity, ArrayList<Photo> photoList, String parentOfficialID) {
				inflater = activity.getLayoutInflater();
				this.photoList = photoList;
				this.parentOfficialID = parentOfficialID;
			}

			/**
			 * Every row uses the same thumbnail layout, so the type is constant.
			 */
			@Override
			public int getItemViewType(int position) {
				return 1;
			}

			@Override
			public RecyclerView.ViewHolder
			onCreateViewHolder(
					ViewGroup parent, int viewType) {
				// create a new view
				View view = getActivity()
						.getLayoutInflater().inflate(
								R.layout.listitem_cam_thumb,
								parent, false);
				return new ThumbViewHolder(view);
			}

			public class ThumbViewHolder extends RecyclerView.ViewHolder {
				public ImageView ivImage;
				public TextView tvTitle;
				public View tapTarget;


				public ThumbViewHolder(View itemView) {

					super(itemView);

					tvTitle = itemView.findViewById(R.id.tvTitle);
					tapTarget = itemView.findViewById(R.id.tapTarget);

					ivImage = itemView
							.findViewById(R.id.ivPhotoThumb);
				}
			}


			/**
			 * Looks up the answer on each bind rather than caching it, so a removed photo
			 * disappears on the next rebind.
			 */
			@Override
			public void onBindViewHolder(
					RecyclerView.ViewHolder holderRV, int position) {

				// A position beyond the list leaves the row unbound instead of throwing.
				if (position < photoList.size()) {

					final Photo photo = photoList.get(position);

					final ThumbViewHolder finalHolder = (ThumbViewHolder) holderRV;


					final Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
					if (answer != null) {
						Glide.with(getActivity()).load(answer.getAnswer()).centerCrop().into(finalHolder.ivImage);

					} else {
						// Clears a recycled holder's image so that a slot with no answer does not
						// show another slot's photo.
						finalHolder.ivImage.setImageDrawable(null);
					}

					finalHolder.tvTitle.setText(photo.getTitle());
					// Only slots with a saved photo get the remove-on-tap dialog.
					if (answer != null) {
						finalHolder.tapTarget.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MaterialAlertDialog dialog = new MaterialAlertDialog.Builder(getActivity()).setTitle("Remove Photo").setMessage("Do you want to remove this photo?").setPositive("Yes", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();
										finalHolder.ivImage.setImageDrawable(null);
										((MainActivity) getActivity()).getDatabase().removeAnswer(answer);

										// Both adapters are refreshed. The outer one rebinds the
										// question row, and this one reloads the thumbnails from
										// the database without the removed answer.
										adapter.notifyDataSetChanged();
										notifyDataSetChanged();


									}
								}).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();
									}
								}).build();
								dialog.show(getChildFragmentManager(), "_CONFIRM_DIALOG");
							}
						});
					}
				}
			}

			@Override
			public int getItemCount() {
				return photoList.size();
			}

		}
	}
}
