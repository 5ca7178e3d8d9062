/*
 * One asset entry, with id, name, type ids, coordinates, comment, pole id, status, tooltip and
 * attached photos. It implements Serializable. So standard Java serialization writes every
 * non-transient field, and the AssetPhotos list elements must also be serializable for that to
 * succeed.
 */
package uk.co.quavovex.data.assetmap;

import java.io.Serializable;
import java.util.ArrayList;

public class AssetMapList implements Serializable {
    int AssetId;
    String Name;
    int AssetTypeId;
    int NodeTypeId;
    /**
     * Latitude and Longitude are boxed Doubles. A missing coordinate therefore stays null rather
     * than 0.0, and unboxing a null here throws NullPointerException.
     */
    Double Latitude;
    Double Longitude;
    String Comment;
    String PoleId;
    String AssetPhotoCompletionStatusApp;
    String assetTypeTooltip;
    /**
     * This field is public, so it can be replaced directly as well as through setPhotos.
     */
    public ArrayList<AssetPhotos> photos;

    public String getPoleId() {
        return PoleId;
    }

    public void setPoleId(String poleId) {
        PoleId = poleId;
    }

    public String getAssetPhotoCompletionStatusApp() {
        return AssetPhotoCompletionStatusApp;
    }

    public void setAssetPhotoCompletionStatusApp(String assetPhotoCompletionStatusApp) {
        AssetPhotoCompletionStatusApp = assetPhotoCompletionStatusApp;
    }

    /**
     * Returns the stored list itself, which may be null. AssetPhotoContentDetail.convertToForm
     * checks for null before iterating and matches entries by content id.
     */
    public ArrayList<AssetPhotos> getPhotos() {
        return photos;
    }

    public int getAssetId() {
        return AssetId;
    }

    public void setAssetId(int assetId) {
        AssetId = assetId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getAssetTypeId() {
        return AssetTypeId;
    }

    public void setAssetTypeId(int assetTypeId) {
        AssetTypeId = assetTypeId;
    }

    public int getNodeTypeId() {
        return NodeTypeId;
    }

    public void setNodeTypeId(int nodeTypeId) {
        NodeTypeId = nodeTypeId;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getAssetTypeTooltip() {
        return assetTypeTooltip;
    }

    public void setAssetTypeTooltip(String assetTypeTooltip) {
        this.assetTypeTooltip = assetTypeTooltip;
    }
    public void setPhotos(ArrayList<AssetPhotos> photos)
    {
        this.photos=photos;
    }
}
