/*
 * Gives typed, non-null references to the views of the defect_job_list layout that bind looks up,
 * so callers reach them through fields instead of repeated findViewById calls. A caller either
 * inflates the layout with one of the inflate methods, which hand the new view tree to bind, or
 * passes an existing tree straight to bind. bind looks each view up by resource ID in a fixed
 * order and, once all are found, passes them to the private constructor, which stores them in
 * final fields. If any view is missing, bind throws instead of returning a partial binding, so
 * every field of a returned instance refers to a real view.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class DefectJobListBinding implements ViewBinding {
  /**
   * Top of the bound view tree, returned by getRoot; bind passes the same root object for this
   * field and for llJobItem, so the two always refer to one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ImageView fields from here through ivThumb are each found by ID below the root in bind;
   * like every field here they are final and set once in the constructor, so a binding keeps
   * pointing at the views of the tree it was built from.
   */
  @NonNull
  public final ImageView ivBefore;

  @NonNull
  public final ImageView ivCal;

  @NonNull
  public final ImageView ivDefectDetail;

  @NonNull
  public final ImageView ivDocuments;

  @NonNull
  public final ImageView ivInprogress;

  @NonNull
  public final ImageView ivJobPhoto;

  @NonNull
  public final ImageView ivResolve;

  @NonNull
  public final ImageView ivSiteSafe;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final ImageView ivThumb;

  /**
   * The LinearLayout fields from here through llViewJob come from ID lookups below the root,
   * except llJobItem, which is the root itself.
   */
  @NonNull
  public final LinearLayout llBefore;

  @NonNull
  public final LinearLayout llDefectDetail;

  @NonNull
  public final LinearLayout llDocuments;

  @NonNull
  public final LinearLayout llInprogress;

  @NonNull
  public final LinearLayout llJobBtnPanel;

  /**
   * Not looked up by ID: bind casts rootView and stores it here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final LinearLayout llJobItem;

  @NonNull
  public final LinearLayout llJobPhoto;

  @NonNull
  public final LinearLayout llMadeSafe;

  @NonNull
  public final LinearLayout llReferences;

  @NonNull
  public final LinearLayout llResolve;

  @NonNull
  public final LinearLayout llSiteSafe;

  @NonNull
  public final LinearLayout llSlaCountDown;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llViewJob;

  /**
   * Declared as Chronometer, so callers get its timer methods without a cast; the lookup result is
   * cast to this type on assignment in bind, so a view of another class under this ID fails there
   * with a ClassCastException.
   */
  @NonNull
  public final Chronometer simpleChronometer;

  @NonNull
  public final TextView tvAreaName;

  /**
   * The field name matches the resource ID R.id.tvAuhority used in bind; renaming one without the
   * other breaks the pairing between field and layout view.
   */
  @NonNull
  public final TextView tvAuhority;

  @NonNull
  public final TextView tvBefore;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvCompleted;

  @NonNull
  public final TextView tvDefectDetail;

  @NonNull
  public final TextView tvDocument;

  @NonNull
  public final TextView tvInprogress;

  @NonNull
  public final TextView tvJobAddr;

  @NonNull
  public final TextView tvJobDates;

  @NonNull
  public final TextView tvJobGang;

  @NonNull
  public final TextView tvJobID;

  @NonNull
  public final TextView tvJobPhoto;

  @NonNull
  public final TextView tvJobTime;

  @NonNull
  public final TextView tvMadeSafe;

  @NonNull
  public final TextView tvPlusMinus;

  @NonNull
  public final TextView tvReferences;

  @NonNull
  public final TextView tvResolve;

  @NonNull
  public final TextView tvRisk;

  @NonNull
  public final TextView tvSiteSafe;

  @NonNull
  public final TextView tvSlaCountdown;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvWorkStream;

  @NonNull
  public final TextView tvWorkType;

  /**
   * viewBefore, viewInprogress and viewSiteSafe are typed only as View, so bind accepts any view
   * class under their IDs and callers get only the general View methods without a cast.
   */
  @NonNull
  public final View viewBefore;

  @NonNull
  public final View viewInprogress;

  @NonNull
  public final View viewSiteSafe;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The parameter order must match the argument list at the end of bind; many neighbouring
   * parameters share a type, so a swapped pair would still compile yet wire the wrong view to a
   * field.
   */
  private DefectJobListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBefore,
      @NonNull ImageView ivCal, @NonNull ImageView ivDefectDetail, @NonNull ImageView ivDocuments,
      @NonNull ImageView ivInprogress, @NonNull ImageView ivJobPhoto, @NonNull ImageView ivResolve,
      @NonNull ImageView ivSiteSafe, @NonNull ImageView ivStatusIcon, @NonNull ImageView ivThumb,
      @NonNull LinearLayout llBefore, @NonNull LinearLayout llDefectDetail,
      @NonNull LinearLayout llDocuments, @NonNull LinearLayout llInprogress,
      @NonNull LinearLayout llJobBtnPanel, @NonNull LinearLayout llJobItem,
      @NonNull LinearLayout llJobPhoto, @NonNull LinearLayout llMadeSafe,
      @NonNull LinearLayout llReferences, @NonNull LinearLayout llResolve,
      @NonNull LinearLayout llSiteSafe, @NonNull LinearLayout llSlaCountDown,
      @NonNull LinearLayout llTime, @NonNull LinearLayout llViewJob,
      @NonNull Chronometer simpleChronometer, @NonNull TextView tvAreaName,
      @NonNull TextView tvAuhority, @NonNull TextView tvBefore, @NonNull TextView tvClass,
      @NonNull TextView tvCompleted, @NonNull TextView tvDefectDetail, @NonNull TextView tvDocument,
      @NonNull TextView tvInprogress, @NonNull TextView tvJobAddr, @NonNull TextView tvJobDates,
      @NonNull TextView tvJobGang, @NonNull TextView tvJobID, @NonNull TextView tvJobPhoto,
      @NonNull TextView tvJobTime, @NonNull TextView tvMadeSafe, @NonNull TextView tvPlusMinus,
      @NonNull TextView tvReferences, @NonNull TextView tvResolve, @NonNull TextView tvRisk,
      @NonNull TextView tvSiteSafe, @NonNull TextView tvSlaCountdown, @NonNull TextView tvSn,
      @NonNull TextView tvWorkStream, @NonNull TextView tvWorkType, @NonNull View viewBefore,
      @NonNull View viewInprogress, @NonNull View viewSiteSafe) {
    // Plain assignments with no checks, because bind's null checks all run before construction.
    this.rootView = rootView;
    this.ivBefore = ivBefore;
    this.ivCal = ivCal;
    this.ivDefectDetail = ivDefectDetail;
    this.ivDocuments = ivDocuments;
    this.ivInprogress = ivInprogress;
    this.ivJobPhoto = ivJobPhoto;
    this.ivResolve = ivResolve;
    this.ivSiteSafe = ivSiteSafe;
    this.ivStatusIcon = ivStatusIcon;
    this.ivThumb = ivThumb;
    this.llBefore = llBefore;
    this.llDefectDetail = llDefectDetail;
    this.llDocuments = llDocuments;
    this.llInprogress = llInprogress;
    this.llJobBtnPanel = llJobBtnPanel;
    this.llJobItem = llJobItem;
    this.llJobPhoto = llJobPhoto;
    this.llMadeSafe = llMadeSafe;
    this.llReferences = llReferences;
    this.llResolve = llResolve;
    this.llSiteSafe = llSiteSafe;
    this.llSlaCountDown = llSlaCountDown;
    this.llTime = llTime;
    this.llViewJob = llViewJob;
    this.simpleChronometer = simpleChronometer;
    this.tvAreaName = tvAreaName;
    this.tvAuhority = tvAuhority;
    this.tvBefore = tvBefore;
    this.tvClass = tvClass;
    this.tvCompleted = tvCompleted;
    this.tvDefectDetail = tvDefectDetail;
    this.tvDocument = tvDocument;
    this.tvInprogress = tvInprogress;
    this.tvJobAddr = tvJobAddr;
    this.tvJobDates = tvJobDates;
    this.tvJobGang = tvJobGang;
    this.tvJobID = tvJobID;
    this.tvJobPhoto = tvJobPhoto;
    this.tvJobTime = tvJobTime;
    this.tvMadeSafe = tvMadeSafe;
    this.tvPlusMinus = tvPlusMinus;
    this.tvReferences = tvReferences;
    this.tvResolve = tvResolve;
    this.tvRisk = tvRisk;
    this.tvSiteSafe = tvSiteSafe;
    this.tvSlaCountdown = tvSlaCountdown;
    this.tvSn = tvSn;
    this.tvWorkStream = tvWorkStream;
    this.tvWorkType = tvWorkType;
    this.viewBefore = viewBefore;
    this.viewInprogress = viewInprogress;
    this.viewSiteSafe = viewSiteSafe;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout; the cast in bind
   * guarantees the root has that class.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static DefectJobListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since parent.addView is called on it
   * directly; with a null parent and false, this behaves like the one-argument inflate.
   */
  @NonNull
  public static DefectJobListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is always told not to attach, so the parent only supplies layout params for
    // the root and the call returns the inflated root; when told to attach it would return the
    // parent instead, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.defect_job_list, parent, false);
    if (attachToParent) {
      // Attached before bind runs, so if bind throws for a missing view, the inflated tree stays
      // inside the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, whether inflated here or elsewhere. Each child is
   * found with ViewBindings.findChildViewById, which searches below rootView rather than matching
   * rootView itself, which is why llJobItem is taken by casting the root instead of by lookup.
   */
  @NonNull
  public static DefectJobListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: each step writes the ID it is about to seek into id before the lookup, so
    // when a lookup returns null and breaks out, id still holds the missing view's ID for the
    // error after the block. Only the success path returns from inside the block.
    missingId: {
      // Lookups run in field order and stop at the first null; with both ivCal and tvSn absent,
      // for example, the block is left at ivCal and only ivCal is reported.
      id = R.id.ivBefore;
      ImageView ivBefore = ViewBindings.findChildViewById(rootView, id);
      if (ivBefore == null) {
        break missingId;
      }

      id = R.id.ivCal;
      ImageView ivCal = ViewBindings.findChildViewById(rootView, id);
      if (ivCal == null) {
        break missingId;
      }

      id = R.id.ivDefectDetail;
      ImageView ivDefectDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDefectDetail == null) {
        break missingId;
      }

      id = R.id.ivDocuments;
      ImageView ivDocuments = ViewBindings.findChildViewById(rootView, id);
      if (ivDocuments == null) {
        break missingId;
      }

      id = R.id.ivInprogress;
      ImageView ivInprogress = ViewBindings.findChildViewById(rootView, id);
      if (ivInprogress == null) {
        break missingId;
      }

      id = R.id.ivJobPhoto;
      ImageView ivJobPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivJobPhoto == null) {
        break missingId;
      }

      id = R.id.ivResolve;
      ImageView ivResolve = ViewBindings.findChildViewById(rootView, id);
      if (ivResolve == null) {
        break missingId;
      }

      id = R.id.ivSiteSafe;
      ImageView ivSiteSafe = ViewBindings.findChildViewById(rootView, id);
      if (ivSiteSafe == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.llBefore;
      LinearLayout llBefore = ViewBindings.findChildViewById(rootView, id);
      if (llBefore == null) {
        break missingId;
      }

      id = R.id.llDefectDetail;
      LinearLayout llDefectDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDefectDetail == null) {
        break missingId;
      }

      id = R.id.llDocuments;
      LinearLayout llDocuments = ViewBindings.findChildViewById(rootView, id);
      if (llDocuments == null) {
        break missingId;
      }

      id = R.id.llInprogress;
      LinearLayout llInprogress = ViewBindings.findChildViewById(rootView, id);
      if (llInprogress == null) {
        break missingId;
      }

      id = R.id.llJobBtnPanel;
      LinearLayout llJobBtnPanel = ViewBindings.findChildViewById(rootView, id);
      if (llJobBtnPanel == null) {
        break missingId;
      }

      // No lookup and no null check here; a root that is not a LinearLayout fails with a
      // ClassCastException rather than the missing-view error, and id keeps its previous value
      // because no break can occur before it is reassigned.
      LinearLayout llJobItem = (LinearLayout) rootView;

      id = R.id.llJobPhoto;
      LinearLayout llJobPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llJobPhoto == null) {
        break missingId;
      }

      id = R.id.llMadeSafe;
      LinearLayout llMadeSafe = ViewBindings.findChildViewById(rootView, id);
      if (llMadeSafe == null) {
        break missingId;
      }

      id = R.id.llReferences;
      LinearLayout llReferences = ViewBindings.findChildViewById(rootView, id);
      if (llReferences == null) {
        break missingId;
      }

      id = R.id.llResolve;
      LinearLayout llResolve = ViewBindings.findChildViewById(rootView, id);
      if (llResolve == null) {
        break missingId;
      }

      id = R.id.llSiteSafe;
      LinearLayout llSiteSafe = ViewBindings.findChildViewById(rootView, id);
      if (llSiteSafe == null) {
        break missingId;
      }

      id = R.id.llSlaCountDown;
      LinearLayout llSlaCountDown = ViewBindings.findChildViewById(rootView, id);
      if (llSlaCountDown == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.llViewJob;
      LinearLayout llViewJob = ViewBindings.findChildViewById(rootView, id);
      if (llViewJob == null) {
        break missingId;
      }

      // The generic lookup is cast to Chronometer on assignment, so a wrong view class under this
      // ID throws here rather than being reported as missing.
      id = R.id.simpleChronometer;
      Chronometer simpleChronometer = ViewBindings.findChildViewById(rootView, id);
      if (simpleChronometer == null) {
        break missingId;
      }

      id = R.id.tvAreaName;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tvAuhority;
      TextView tvAuhority = ViewBindings.findChildViewById(rootView, id);
      if (tvAuhority == null) {
        break missingId;
      }

      id = R.id.tvBefore;
      TextView tvBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvBefore == null) {
        break missingId;
      }

      id = R.id.tvClass;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tvCompleted;
      TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleted == null) {
        break missingId;
      }

      id = R.id.tvDefectDetail;
      TextView tvDefectDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDefectDetail == null) {
        break missingId;
      }

      id = R.id.tvDocument;
      TextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      id = R.id.tvInprogress;
      TextView tvInprogress = ViewBindings.findChildViewById(rootView, id);
      if (tvInprogress == null) {
        break missingId;
      }

      id = R.id.tvJobAddr;
      TextView tvJobAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvJobAddr == null) {
        break missingId;
      }

      id = R.id.tvJobDates;
      TextView tvJobDates = ViewBindings.findChildViewById(rootView, id);
      if (tvJobDates == null) {
        break missingId;
      }

      id = R.id.tvJobGang;
      TextView tvJobGang = ViewBindings.findChildViewById(rootView, id);
      if (tvJobGang == null) {
        break missingId;
      }

      id = R.id.tvJobID;
      TextView tvJobID = ViewBindings.findChildViewById(rootView, id);
      if (tvJobID == null) {
        break missingId;
      }

      id = R.id.tvJobPhoto;
      TextView tvJobPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvJobPhoto == null) {
        break missingId;
      }

      id = R.id.tvJobTime;
      TextView tvJobTime = ViewBindings.findChildViewById(rootView, id);
      if (tvJobTime == null) {
        break missingId;
      }

      id = R.id.tvMadeSafe;
      TextView tvMadeSafe = ViewBindings.findChildViewById(rootView, id);
      if (tvMadeSafe == null) {
        break missingId;
      }

      id = R.id.tvPlusMinus;
      TextView tvPlusMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusMinus == null) {
        break missingId;
      }

      id = R.id.tvReferences;
      TextView tvReferences = ViewBindings.findChildViewById(rootView, id);
      if (tvReferences == null) {
        break missingId;
      }

      id = R.id.tvResolve;
      TextView tvResolve = ViewBindings.findChildViewById(rootView, id);
      if (tvResolve == null) {
        break missingId;
      }

      id = R.id.tvRisk;
      TextView tvRisk = ViewBindings.findChildViewById(rootView, id);
      if (tvRisk == null) {
        break missingId;
      }

      id = R.id.tvSiteSafe;
      TextView tvSiteSafe = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteSafe == null) {
        break missingId;
      }

      id = R.id.tvSlaCountdown;
      TextView tvSlaCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvSlaCountdown == null) {
        break missingId;
      }

      id = R.id.tvSn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tvWorkStream;
      TextView tvWorkStream = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkStream == null) {
        break missingId;
      }

      id = R.id.tvWorkType;
      TextView tvWorkType = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkType == null) {
        break missingId;
      }

      // The last three lookups assign to plain View, so they accept any view class and can fail
      // only by being absent.
      id = R.id.viewBefore;
      View viewBefore = ViewBindings.findChildViewById(rootView, id);
      if (viewBefore == null) {
        break missingId;
      }

      id = R.id.viewInprogress;
      View viewInprogress = ViewBindings.findChildViewById(rootView, id);
      if (viewInprogress == null) {
        break missingId;
      }

      id = R.id.viewSiteSafe;
      View viewSiteSafe = ViewBindings.findChildViewById(rootView, id);
      if (viewSiteSafe == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; rootView is cast again for the root field,
      // the same object already passed as llJobItem.
      return new DefectJobListBinding((LinearLayout) rootView, ivBefore, ivCal, ivDefectDetail,
          ivDocuments, ivInprogress, ivJobPhoto, ivResolve, ivSiteSafe, ivStatusIcon, ivThumb,
          llBefore, llDefectDetail, llDocuments, llInprogress, llJobBtnPanel, llJobItem, llJobPhoto,
          llMadeSafe, llReferences, llResolve, llSiteSafe, llSlaCountDown, llTime, llViewJob,
          simpleChronometer, tvAreaName, tvAuhority, tvBefore, tvClass, tvCompleted, tvDefectDetail,
          tvDocument, tvInprogress, tvJobAddr, tvJobDates, tvJobGang, tvJobID, tvJobPhoto,
          tvJobTime, tvMadeSafe, tvPlusMinus, tvReferences, tvResolve, tvRisk, tvSiteSafe,
          tvSlaCountdown, tvSn, tvWorkStream, tvWorkType, viewBefore, viewInprogress,
          viewSiteSafe);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // layout ID is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so callers who want to handle them must catch
    // that type; the message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
