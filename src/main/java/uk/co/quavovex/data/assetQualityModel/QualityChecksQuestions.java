package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one quality-check question of an asset type. type holds a
 * PhotoUtils.FormViewType code as text; the fields are read directly by DynamicFormCreator.
 */
public class QualityChecksQuestions {
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("question")
    @Expose
    String question;
    @SerializedName("type")
    @Expose
    String type;
    @SerializedName("isMandatory")
    @Expose
    boolean isMandatory;
    @SerializedName("tooltip")
    @Expose
    String tooltip;
    @SerializedName("mandatoryPhotos")
    @Expose
    int mandatoryPhotos;
    @SerializedName("options")
    @Expose
    ArrayList<Options> options;
    @SerializedName("triggers")
    @Expose
    ArrayList<Trigger> triggers;
    @SerializedName("official")
    @Expose
    boolean official;

    public String getType() {
        return type;
    }
}
