package uk.co.quavovex.data.json;

import com.google.gson.annotations.SerializedName;

/**
 * Reads success from BaseResponse; Gson refuses a class that declares the same JSON field twice.
 */
public class SubmissionResponse extends BaseResponse {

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
        return super.isSuccess();
    }
}
