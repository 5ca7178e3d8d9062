/*
 * Holds one photo slot of a form item: its title, a numeric ID from the JSON key "photo-id" or an
 * uploaded ID string, and an optional flag kept as text.
 */
package uk.co.quavovex.data.forms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable {

private String title;
@SerializedName("photo-id")
private int photoid;
private String optional;
private String photoUploadedId;

public Photo(String title, int photoid, String optional){
super();

this.title = title;
this.photoid = photoid;
this.optional = optional;
}

    public Photo(String title, String photoUploadedId, String optional){
        super();

        this.title = title;
        this.optional = optional;
        this.photoUploadedId=photoUploadedId;

    }

public String getPhotoID(){
        // Photos built with the uploaded-ID constructor never set photoid, so this returns "0".
        return String.valueOf(this.photoid);
}

    public void setPhotoID(String photoid){
        // Integer.parseInt throws NumberFormatException for null or non-numeric text such as
        // "12a".
        this.photoid = Integer.parseInt(photoid);
    }

public String getTitle(){
        return this.title;
}

public boolean isMandatory(){
        // Only "false", ignoring case, makes the photo mandatory; null counts as optional.
        return this.optional != null && this.optional.equalsIgnoreCase("false");
}

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public String getPhotoUploadedId() {
        return photoUploadedId;
    }

    public void setPhotoUploadedId(String photoUploadedId) {
        this.photoUploadedId = photoUploadedId;
    }
}
