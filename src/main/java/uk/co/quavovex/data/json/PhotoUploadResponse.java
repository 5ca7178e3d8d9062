/*
 * Adds the fields of an uploaded photo to the base reply. None of them has an accessor here, so
 * callers read only the inherited success and error.
 */
package uk.co.quavovex.data.json;

public class PhotoUploadResponse extends BaseResponse {

    private int PhotoTypeID;
    private int JobID;
    private int PhotoID;
    private String FilePath;
    private String DateCreated;
    private int UploadedByID;

}
