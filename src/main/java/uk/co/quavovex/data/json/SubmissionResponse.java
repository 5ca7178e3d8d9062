package uk.co.quavovex.data.json;

import com.google.gson.annotations.SerializedName;

/**
 * Declares its own success field, which is separate from the one in BaseResponse. The overrides
 * below read this one.
 */
public class SubmissionResponse extends BaseResponse {

    private Boolean success;

    /**
     * Filled from the JSON "code" key and used as the error text.
     */
    @SerializedName("code")
    protected String Message;

    public SubmissionResponse(String message) {
        this.Message = message;
    }

    @Override
    public String getError() {
        if (ErrorMessage != null) return ErrorMessage;
        if (Message != null) return Message;

        return "Error submitting data, please check your connection and try again";
    }

    @Override
    public boolean isSuccess() {
        if (success != null) return success.booleanValue();
        else return true;
    }
}
