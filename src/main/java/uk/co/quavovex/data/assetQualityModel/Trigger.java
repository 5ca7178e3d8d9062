/*
 * Describes one conditional rule on a question: when an answer matches ifStr, it names a next step
 * and can require a photo upload, a fail type and a message. isTriggered is local state that
 * callers set on the object. The class is passed whole into FormItem by DynamicFormCreator.
 */
package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trigger implements Serializable {
    /**
     * "if" is a Java keyword and cannot name a field, so the JSON key is mapped onto ifStr.
     */
    @SerializedName("if")
    @Expose
    String ifStr;
    @SerializedName("next")
    @Expose
    String nextStr;
    @SerializedName("photoUploadMandatory")
    @Expose
    boolean photoUploadMandatory;
    @SerializedName("triggerFailTypeId")
    @Expose
    int triggerFailTypeId;
    @SerializedName("triggerMessage")
    @Expose
    String triggerMessage;
    /**
     * The only field with no Gson annotations, so it is not read from the server's JSON. Callers
     * record on it whether the rule has fired.
     */
    boolean isTriggered;

    /**
     * The only constructor, and it sets all six fields, including the local isTriggered flag.
     */
    public Trigger(String ifStr, String nextStr, boolean photoUploadMandatory, int triggerFailTypeId,
                   String triggerMessage, boolean isTriggered) {
        this.ifStr = ifStr;
        this.nextStr = nextStr;
        this.photoUploadMandatory = photoUploadMandatory;
        this.triggerFailTypeId = triggerFailTypeId;
        this.triggerMessage = triggerMessage;
        this.isTriggered = isTriggered;
    }

    public String getIfStr() {
        return ifStr;
    }

    public void setIfStr(String ifStr) {
        this.ifStr = ifStr;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public boolean isTriggered() {
        return isTriggered;
    }

    public void setTriggered(boolean triggered) {
        isTriggered = triggered;
    }

    public boolean isPhotoUploadMandatory() {
        return photoUploadMandatory;
    }

    public void setPhotoUploadMandatory(boolean photoUploadMandatory) {
        this.photoUploadMandatory = photoUploadMandatory;
    }

    public int getTriggerFailTypeId() {
        return triggerFailTypeId;
    }

    public void setTriggerFailTypeId(int triggerFailTypeId) {
        this.triggerFailTypeId = triggerFailTypeId;
    }

    public String getTriggerMessage() {
        return triggerMessage;
    }

    public void setTriggerMessage(String triggerMessage) {
        this.triggerMessage = triggerMessage;
    }
}
