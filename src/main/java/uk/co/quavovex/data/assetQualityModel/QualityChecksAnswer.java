package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of the stored answer to one question of a quality check, as the app sent it:
 * answer (or answers for a multi-select question), where it was given, the photos (files) and the
 * extra information photos and comment a trigger asked for (infoPhotos, infoComment).
 * parentQuestionId names the official question this one belongs to.
 */
public class QualityChecksAnswer implements Serializable {
    @SerializedName("questionId")
    @Expose
    private String questionId;
    @SerializedName("parentQuestionId")
    @Expose
    private String parentQuestionId;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("answers")
    @Expose
    private ArrayList<String> answers;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("files")
    @Expose
    private ArrayList<QualityChecksFiles> files;
    @SerializedName("infoPhotos")
    @Expose
    private ArrayList<QualityChecksFiles> infoPhotos;
    @SerializedName("infoComment")
    @Expose
    private String infoComment;

    public String getQuestionId() {
        return questionId;
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public String getAnswer() {
        return answer;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ArrayList<QualityChecksFiles> getFiles() {
        return files;
    }

    public ArrayList<QualityChecksFiles> getInfoPhotos() {
        return infoPhotos;
    }

    public String getInfoComment() {
        return infoComment;
    }
}
