/*
 * Describes one photo requirement for an asset: an ID, an instruction, a short description and a
 * required flag. convertToForm turns it into a one-screen form made of a hidden comment field, one
 * photo question with ten photo slots, and a Done button. Instances travel in an Android Parcel.
 * The parcel constructor and writeToParcel must handle the fields in the same order.
 */
package uk.co.quavovex.data.logasbuilt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;

public class  AssetPhotoContent implements Parcelable {

    int AssetPhotoContentId;
    String Instruction;
    String ShortDescription;
    boolean Required;

    /**
     * Reads fields in the exact order writeToParcel writes them. The flag travels as a byte, and
     * any non-zero value means true.
     */
    protected AssetPhotoContent(Parcel in) {
        AssetPhotoContentId = in.readInt();
        Instruction = in.readString();
        ShortDescription = in.readString();
        Required = in.readByte() != 0;
    }

    public int getAssetPhotoContentId() {
        return AssetPhotoContentId;
    }

    public void setAssetPhotoContentId(int assetPhotoContentId) {
        this.AssetPhotoContentId = assetPhotoContentId;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String instruction) {
        this.Instruction = instruction;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.ShortDescription = shortDescription;
    }

    public boolean isRequired() {
        return Required;
    }

    public void setRequired(boolean required) {
        this.Required = required;
    }

    public ArrayList<Screen> convertToForm() {
        ArrayList<Screen> screens = new ArrayList<>();
        ArrayList<FormItem> formItems = new ArrayList<>();

        // Field keys embed the content ID: for ID 7 the comment key is commentId_7 and the
        // question key below is question_7.
        formItems.add(new FormItem("hide_comment", "Comment", "commentId_" + AssetPhotoContentId, "", true));

        // The loop runs once, so exactly one photo question is added.
        for (int i = 0; i < 1; i++) {
            // Item
            FormItem itemOne = new FormItem("log_as_built", ShortDescription, "question_" + AssetPhotoContentId, "", false);

            // Photos: the first one is mandatory, the rest optional
            ArrayList<Photo> photos = new ArrayList<>();

            for (int x = 0; x < 10; x++) {
                // Only the first slot is mandatory. Slot 0 passes "false" as its optional flag and
                // slots 1 to 9 pass "true"; labels run from Photo 1 to Photo 10.
                String isOptional = x == 0 ? "false" : "true";
                Photo photo = new Photo("Photo " + (x+1), AssetPhotoContentId, isOptional);
                photos.add(photo);
            }

            itemOne.setPhotos(photos);
            formItems.add(itemOne);
        }


        // Added after the question, so the Done item closes the screen's item list.
        formItems.add(new FormItem("submit", "Done", "", "", true));

        // The screen is titled with the short description and given the fixed value assetMap as
        // its second argument.
        Screen screenOne = new Screen(ShortDescription, "assetMap", formItems);
        screens.add(screenOne);

        return screens;
    }

    /**
     * Required by Parcelable. It rebuilds instances through the parcel constructor and sizes typed
     * arrays.
     */
    public static final Creator<AssetPhotoContent> CREATOR = new Creator<AssetPhotoContent>() {
        @Override
        public AssetPhotoContent createFromParcel(Parcel in) {
            return new AssetPhotoContent(in);
        }

        @Override
        public AssetPhotoContent[] newArray(int size) {
            return new AssetPhotoContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor. Changing one without the other makes
        // every later field read back wrong.
        dest.writeInt(AssetPhotoContentId);
        dest.writeString(Instruction);
        dest.writeString(ShortDescription);
        dest.writeByte((byte) (Required ? 1 : 0));
    }
}
