/*
 * Base result of a server reply. It reports success, treating a missing success flag as true, and
 * gives an error message with a fixed login-related fallback.
 */
package uk.co.quavovex.data.json;

public class BaseResponse {

    private Boolean success;
    private Integer ErrorCode;
    protected String ErrorMessage;

    public boolean isSuccess() {
        // A reply with no success flag (null) counts as a success, so only an explicit false
        // reports failure.
        if (this.success == null) {
            return true;
        } else {
            return this.success.booleanValue();
        }
    }

    public String getError() {
        if (ErrorMessage != null) return ErrorMessage;

        return "Error logging in, please check your connection and try again";
    }

}
