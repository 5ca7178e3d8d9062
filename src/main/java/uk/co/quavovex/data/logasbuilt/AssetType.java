/*
 * Describes one asset type: ID, description, tooltip, a selection flag, its photo requirements and
 * its quality check questions. convertToForm builds a single form screen with one photo question
 * per requirement, each holding ten optional photo slots, followed by a Submit button. The type
 * also travels in an Android Parcel. Photo requirements use their own Parcelable form, while the
 * question list is turned into JSON text with Gson and parsed back. The parcel constructor must
 * read the fields in the order writeToParcel writes them.
 */
package uk.co.quavovex.data.logasbuilt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import uk.co.quavovex.data.assetQualityModel.QualityChecksQuestions;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;

public class AssetType implements Parcelable {

    /**
     * Initialised to true. The parcel constructor overwrites it with the stored flag, so a
     * deselected type stays deselected after a round trip.
     */
    boolean isSelected = true;
    int AssetTypeId;
    String Description;
    String tooltip;
    ArrayList<AssetPhotoContent> photoContents;
    /**
     * The JSON key qualityCheckQuestions maps onto this differently spelled field.
     */
    @Expose
    @SerializedName("qualityCheckQuestions")
    ArrayList<QualityChecksQuestions> qualityChecksQuestions;

    public ArrayList<QualityChecksQuestions> getQualityChecksQuestions() {
        return qualityChecksQuestions;
    }

    public void setQualityChecksQuestions(ArrayList<QualityChecksQuestions> qualityChecksQuestions) {
        this.qualityChecksQuestions = qualityChecksQuestions;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public int getAssetTypeId() {
        return AssetTypeId;
    }

    public void setAssetTypeId(int assetTypeId) {
        AssetTypeId = assetTypeId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public ArrayList<AssetPhotoContent> getPhotoContents() {
        return photoContents;
    }

    public void setPhotoContents(ArrayList<AssetPhotoContent> photoContents) {
        this.photoContents = photoContents;
    }


    /**
     * Convert AssetType data to Form Format
     * @return array of 1 form screen
     */
    public ArrayList<Screen> convertToForm() {
        // Needs photoContents to be non-null, since its size is read below. An empty list yields a
        // screen holding only the Submit item.
        ArrayList<Screen> screens = new ArrayList<>();
        ArrayList<FormItem> formItems = new ArrayList<>();

        // Item Details
        for (int i = 0; i < photoContents.size(); i++) {
            // Each requirement becomes one question titled with its instruction, not its short
            // description, and keyed by its ID; ID 12 gives question_12.
            AssetPhotoContent photoType = photoContents.get(i);

            // Item
            FormItem itemOne = new FormItem("log_as_built", photoType.getInstruction(), "question_" + photoType.getAssetPhotoContentId(), "", false);

            // Photos
            ArrayList<Photo> photos = new ArrayList<>();

            for (int x = 0; x < 10; x++) {
                // Unlike AssetPhotoContent.convertToForm, all ten slots here pass "true", so no
                // photo is mandatory.
                Photo photo = new Photo("Photo " + (x+1), photoType.getAssetPhotoContentId(), "true");
                photos.add(photo);
            }

            itemOne.setPhotos(photos);

            formItems.add(itemOne);
        }

        // Added after the loop, so Submit always follows every photo question.
        formItems.add(new FormItem("submit", "Submit", "", "", true));

        // The screen is titled with the type's description and passed the {assetID} placeholder
        // unfilled.
        Screen screenOne = new Screen(Description, "asset/uploadPhotosTo/{assetID}", formItems);
        screens.add(screenOne);

        return screens;
    }


    /**
     * PARCEL SECTION
     */

    protected AssetType(Parcel in) {
        // Fields are read back in the order writeToParcel writes them: flag, ID, description,
        // tooltip, photo list, question JSON.
        isSelected = in.readByte() != 0;
        AssetTypeId = in.readInt();
        Description = in.readString();
        tooltip = in.readString();
        // Uses AssetPhotoContent's CREATOR, matching writeTypedList on the write side.
        photoContents = in.createTypedArrayList(AssetPhotoContent.CREATOR);
        // The TypeToken keeps the element type, so items come back as QualityChecksQuestions
        // rather than generic maps. A null list is written as the JSON text null and parses back
        // to null.
        qualityChecksQuestions = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<QualityChecksQuestions>>(){}.getType());
    }

    public static final Creator<AssetType> CREATOR = new Creator<AssetType>() {
        @Override
        public AssetType createFromParcel(Parcel in) {
            return new AssetType(in);
        }

        @Override
        public AssetType[] newArray(int size) {
            return new AssetType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a byte, 1 for true and 0 for false, since it is read back with a
        // non-zero test.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(AssetTypeId);
        dest.writeString(Description);
        dest.writeString(tooltip);
        dest.writeTypedList(photoContents);
        dest.writeString(new Gson().toJson(qualityChecksQuestions));
    }


}
