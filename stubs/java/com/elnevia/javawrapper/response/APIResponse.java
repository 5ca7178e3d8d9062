// Stand-in for the three-word-address library's APIResponse (com.elnevia.javawrapper.response),
// which no registry serves under this name: only its error type is used.
package com.elnevia.javawrapper.response;

public class APIResponse {

    public enum ElneViaError {
        BAD_COORDINATES("Coordinates are outside the map"),
        BAD_WORDS("Not a known three-word address");

        private final String message;

        ElneViaError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
