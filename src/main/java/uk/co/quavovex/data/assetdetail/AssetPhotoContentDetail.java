/*
 * Holds one photo requirement for an asset: count limits, required flag, review flags and
 * rejection text. Its one method, convertToForm, builds a single-screen form for that requirement.
 * It first gathers the asset's existing photos whose content id matches this requirement. It then
 * adds a label, an optional rejection block and a comments block. Next comes one photo-capture
 * item whose slots are sized from the count rules, and finally an optional submit button.
 */
package uk.co.quavovex.data.assetdetail;

import java.util.ArrayList;

import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.assetmap.AssetPhotos;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;

public class AssetPhotoContentDetail {
    int AssetPhotoContentId;
    int AssetTypePhotoContentId;
    String RequirementText;
    String ShortDescription;
    String Instruction;
    int ExactCountAllowed;
    int MaxCountAllowed;
    int MinCountAllowed;
    /**
     * The Boolean fields are boxed, so they may be null. convertToForm only checks Required, and
     * it treats null the same as false.
     */
    Boolean Required;
    Boolean IsSatisfied;
    Boolean IsPIAReviewRequired;
    Boolean IsPIAReviewPending;
    Boolean IsPIAReviewRejected;
    Boolean IsPIAReviewAccepted;
    String AssetPhotoPIARejectionReasonName;
    String PIATransmissionStatus;

    public String getRequirementText() {
        return RequirementText;
    }

    public void setRequirementText(String requirementText) {
        RequirementText = requirementText;
    }

    public int getMaxCountAllowed() {
        return MaxCountAllowed;
    }

    public void setMaxCountAllowed(int maxCountAllowed) {
        MaxCountAllowed = maxCountAllowed;
    }

    public int getMinCountAllowed() {
        return MinCountAllowed;
    }

    public void setMinCountAllowed(int minCountAllowed) {
        MinCountAllowed = minCountAllowed;
    }

    public int getAssetPhotoContentId() {
        return AssetPhotoContentId;
    }

    public void setAssetPhotoContentId(int assetPhotoContentId) {
        AssetPhotoContentId = assetPhotoContentId;
    }

    public int getAssetTypePhotoContentId() {
        return AssetTypePhotoContentId;
    }

    public void setAssetTypePhotoContentId(int assetTypePhotoContentId) {
        AssetTypePhotoContentId = assetTypePhotoContentId;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String instruction) {
        Instruction = instruction;
    }

    public Boolean getRequired() {
        return Required;
    }

    public void setRequired(Boolean required) {
        Required = required;
    }

    public int getExactCountAllowed() {
        return ExactCountAllowed;
    }

    public void setExactCountAllowed(int exactCountAllowed) {
        ExactCountAllowed = exactCountAllowed;
    }

    public Boolean getSatisfied() {
        return IsSatisfied;
    }

    public void setSatisfied(Boolean satisfied) {
        IsSatisfied = satisfied;
    }

    public Boolean getPIAReviewRequired() {
        return IsPIAReviewRequired;
    }

    public void setPIAReviewRequired(Boolean PIAReviewRequired) {
        IsPIAReviewRequired = PIAReviewRequired;
    }

    public Boolean getPIAReviewPending() {
        return IsPIAReviewPending;
    }

    public void setPIAReviewPending(Boolean PIAReviewPending) {
        IsPIAReviewPending = PIAReviewPending;
    }

    public Boolean getPIAReviewRejected() {
        return IsPIAReviewRejected;
    }

    public void setPIAReviewRejected(Boolean PIAReviewRejected) {
        IsPIAReviewRejected = PIAReviewRejected;
    }

    public Boolean getPIAReviewAccepted() {
        return IsPIAReviewAccepted;
    }

    public void setPIAReviewAccepted(Boolean PIAReviewAccepted) {
        IsPIAReviewAccepted = PIAReviewAccepted;
    }

    public String getAssetPhotoPIARejectionReasonName() {
        return AssetPhotoPIARejectionReasonName;
    }

    public void setAssetPhotoPIARejectionReasonName(String assetPhotoPIARejectionReasonName) {
        AssetPhotoPIARejectionReasonName = assetPhotoPIARejectionReasonName;
    }

    public String getPIATransmissionStatus() {
        return PIATransmissionStatus;
    }

    public void setPIATransmissionStatus(String PIATransmissionStatus) {
        this.PIATransmissionStatus = PIATransmissionStatus;
    }

    /**
     * The item's photo list may be null, which simply means there are no existing uploads. The
     * result always holds exactly one Screen, titled with ShortDescription and using the
     * "assetMap" type.
     */
    public ArrayList<Screen> convertToForm(AssetMapList item) {
        ArrayList<Screen> screens = new ArrayList<>();
        ArrayList<FormItem> formItems = new ArrayList<>();
        ArrayList<Photo> uploadedImages = new ArrayList<>();
        ArrayList<String> imagePaths = new ArrayList<>();

        int uploadPhotoCount = 0;

        String comments = "";

        if (item.getPhotos() != null) {
            ArrayList<AssetPhotos> selectedPhotos = item.getPhotos();
            // Matching is by AssetPhotoContentId. Every match adds its URL, so imagePaths keeps
            // the list's order. Only the last match's comment is kept. For example, two matching
            // photos with comments "a" then "b" give comments "b" and uploadPhotoCount 2.
            for (int i = 0; i < selectedPhotos.size(); i++) {
                if (this.AssetPhotoContentId == selectedPhotos.get(i).getAssetPhotoContentId()) {
                    comments = selectedPhotos.get(i).getComment();
                    imagePaths.add(selectedPhotos.get(i).getUrl());
                    uploadPhotoCount = uploadPhotoCount + 1;
                }
            }
        }

        formItems.add(new FormItem("label", this.Instruction));

        // The rejection block appears only when a reason name is present and not empty. A null or
        // "" value adds nothing.
        if (AssetPhotoPIARejectionReasonName != null) {
            if (!AssetPhotoPIARejectionReasonName.equalsIgnoreCase("")) {
                formItems.add(new FormItem("show_comment", "Rejected Reasons", AssetPhotoPIARejectionReasonName, "", true));
            }
        }

        // Both branches add the same comments item, keyed "commentId_" plus the content id. The
        // only difference is whether the gathered comment text is passed in.
        if (!comments.equalsIgnoreCase(""))
            formItems.add(new FormItem("hide_comment", "Comments", "commentId_" + this.AssetPhotoContentId, "", true, comments, imagePaths));
        else
            formItems.add(new FormItem("hide_comment", "Comments", "commentId_" + this.AssetPhotoContentId, "", true, "", imagePaths));

        // Its third argument carries the content id as text, and its sixth carries
        // ExactCountAllowed as text. The photo slots are attached after the branches below.
        FormItem logAsBuilt = new FormItem("log_as_built", this.RequirementText, "" + this.AssetPhotoContentId, "", false, "" + this.ExactCountAllowed, imagePaths);

        // The branches are tried in order, and the first that fits sets the slots. Labels use
        // prefix ++count, so they run "Photo 1" to "Photo N". The third Photo argument is the
        // enabledView string.
        int count = 0;
        // An exact count gives exactly that many slots, all with enabledView "false". For example,
        // Exact 3 gives Photo 1 to Photo 3, all "false".
        if (ExactCountAllowed > 0) {
            while (count < ExactCountAllowed) {
                uploadedImages.add(new Photo("Photo " + ++count, this.AssetPhotoContentId, "false"));
            }
        } else if (MaxCountAllowed > 0) {
            while (count < MaxCountAllowed) {
                String enabledView = "true";
                if (count < MinCountAllowed)
                    enabledView = "false";
                uploadedImages.add(new Photo("Photo " + ++count, this.AssetPhotoContentId, enabledView));
            }
        } else if (MaxCountAllowed == 0 && MinCountAllowed > 0) {
            while (count < MinCountAllowed) {
                String enabledView = "true";
                if (count < MinCountAllowed)
                    enabledView = "false";
                uploadedImages.add(new Photo("Photo " + ++count, this.AssetPhotoContentId, enabledView));
            }
        } else if (Boolean.TRUE.equals(Required)) {
            while (count < 10) {
                String enabledView = "true";
                if (count == 0)
                    enabledView = "false";
                uploadedImages.add(new Photo("Photo " + ++count, this.AssetPhotoContentId, enabledView));
            }
        } else {
            while (count < 10) {
                uploadedImages.add(new Photo("Photo " + ++count, this.AssetPhotoContentId, "true"));
            }
        }
        logAsBuilt.setPhotos(uploadedImages);
        formItems.add(logAsBuilt);

        // The submit item is left out only when ExactCountAllowed is above 0 and the match count
        // equals it. For example, Exact 3 with 3 uploads gives no "Done", while 2 uploads do.
        // Exact 0 always gets "Done": either the counts differ, or the second branch catches 0
        // uploads.
        if (uploadPhotoCount != ExactCountAllowed) {
            formItems.add(new FormItem("submit", "Done", "", "", true));
        } else if (ExactCountAllowed == 0) {
            formItems.add(new FormItem("submit", "Done", "", "", true));
        }
        screens.add(new Screen(this.ShortDescription, "assetMap", formItems));

        return screens;
    }
}
