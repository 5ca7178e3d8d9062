/*
 * Holds the body of the sign-in reply: the session token, the disclaimer text, the asset
 * information and a nested User describing who signed in. Every field is private and has a getter
 * but no setter, so the object is only read once it is built. User keeps its identifiers as ints
 * and its roles as a list of names.
 */
package uk.co.quavovex.data.json;

import java.util.List;

/**
 * Body of the sign-in reply. success and ErrorMessage come from BaseResponse, whose fallback text
 * is the login message.
 */
public class LoginResponse extends BaseResponse {

    private String token;
    private String disclaimerText;
    private AssetInfo assetInfo;
    private User user;

    public String getToken() {
        return token;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public AssetInfo getAssetInfo() {
        return assetInfo;
    }

    public User getUser() {
        return user;
    }

    /**
     * The signed-in user. roles holds role names such as "App_Supervisor".
     */
    public static class User {

        /**
         * Each int id here reads 0 when it was never set, so 0 stands for absent as well as for a
         * real zero.
         */
        private int userId;
        private List<String> roles;
        private String identifier;
        private String username;
        private String contractorName;
        private String gangReference;
        private int contractId;
        private int contractorId;
        private int engineerId;
        private boolean showDefects;

        public int getUserId() {
            return userId;
        }

        /**
         * Hands back the held list itself, not a copy.
         */
        public List<String> getRoles() {
            return roles;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getUsername() {
            return username;
        }

        public String getContractorName() {
            return contractorName;
        }

        public String getGangReference() {
            return gangReference;
        }

        public int getContractId() {
            return contractId;
        }

        public int getContractorId() {
            return contractorId;
        }

        public int getEngineerId() {
            return engineerId;
        }

        public boolean getShowDefects() {
            return showDefects;
        }
    }
}
