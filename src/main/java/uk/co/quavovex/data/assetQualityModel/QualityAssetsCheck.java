/*
 * Gson model of one asset in a quality check: its address, name, numeric status, asset id and type
 * id, coordinates and a free-text comment. Each field is boxed, so any key missing from the JSON
 * leaves that field null rather than zero.
 */
package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QualityAssetsCheck implements Serializable {
    /**
     * Gson matches these keys case-sensitively, so the capitalised names such as "Address" and
     * "AssetId" must arrive exactly as written, while "status" is lowercase.
     */
    @SerializedName("Address")
    @Expose
    private String Address;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("AssetId")
    @Expose
    private Integer AssetId;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("AssetTypeId")
    @Expose
    private Integer AssetTypeId;
    /**
     * Latitude and Longitude are Double objects, so code that unboxes them into double must handle
     * an asset that has no coordinates.
     */
    @SerializedName("Latitude")
    @Expose
    private Double Latitude;
    @SerializedName("Longitude")
    @Expose
    private Double Longitude;
    @SerializedName("Comment")
    @Expose
    private String Comment;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAssetId() {
        return AssetId;
    }

    public void setAssetId(Integer assetId) {
        AssetId = assetId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getAssetTypeId() {
        return AssetTypeId;
    }

    public void setAssetTypeId(Integer assetTypeId) {
        AssetTypeId = assetTypeId;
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
}
