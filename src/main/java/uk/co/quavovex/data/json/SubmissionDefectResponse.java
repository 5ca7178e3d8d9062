package uk.co.quavovex.data.json;

/**
 * Outcome of a defect or asset submission. responseCode and message are set by the constructors
 * from the HTTP reply; result is read from the body of a logged defect ({"result":{"id":N}}).
 */
public class SubmissionDefectResponse {

    private int responseCode;
    private String message;
    private Result result;

    public SubmissionDefectResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    public SubmissionDefectResponse(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    /**
     * The id the server gave the new defect.
     */
    public static class Result {

        private int id;

        public int getId() {
            return id;
        }
    }
}
