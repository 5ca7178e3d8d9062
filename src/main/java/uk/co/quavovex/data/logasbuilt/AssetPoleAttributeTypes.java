/*
 * Holds one pole attribute as four nullable values: an attribute ID and value, plus its type ID
 * and type name. Each field carries Gson @Expose and @SerializedName with its own name. It is
 * therefore read and written under that JSON key even when Gson includes only exposed fields.
 * Serializable lets instances go through Java serialization too.
 */
package uk.co.quavovex.data.logasbuilt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssetPoleAttributeTypes implements Serializable {

    /**
     * A boxed Integer lets a missing JSON value stay null instead of becoming 0. The same holds
     * for the type ID below.
     */
    @Expose
    @SerializedName("assetPoleAttributeID")
    private Integer assetPoleAttributeID;
    @Expose
    @SerializedName("assetPoleAttributeValue")
    private String assetPoleAttributeValue;
    @Expose
    @SerializedName("assetPoleAttributeTypeName")
    private String assetPoleAttributeTypeName;
    @Expose
    @SerializedName("assetPoleAttributeTypeID")
    private Integer assetPoleAttributeTypeID;

    public Integer getAssetPoleAttributeTypeID() {
        return assetPoleAttributeTypeID;
    }

    public void setAssetPoleAttributeTypeID(Integer assetPoleAttributeTypeID) {
        this.assetPoleAttributeTypeID = assetPoleAttributeTypeID;
    }

    public String getAssetPoleAttributeTypeName() {
        return assetPoleAttributeTypeName;
    }

    public void setAssetPoleAttributeTypeName(String assetPoleAttributeTypeName) {
        this.assetPoleAttributeTypeName = assetPoleAttributeTypeName;
    }

    public Integer getAssetPoleAttributeID() {
        return assetPoleAttributeID;
    }

    public void setAssetPoleAttributeID(Integer assetPoleAttributeID) {
        this.assetPoleAttributeID = assetPoleAttributeID;
    }

    public String getAssetPoleAttributeValue() {
        return assetPoleAttributeValue;
    }

    public void setAssetPoleAttributeValue(String assetPoleAttributeValue) {
        this.assetPoleAttributeValue = assetPoleAttributeValue;
    }
}
