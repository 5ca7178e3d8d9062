package uk.co.quavovex.utils;

public class UserUtils {

    /**
     * Role names as the sign-in reply lists them in user.roles.
     */
    public enum AppUserRole {
        supervisor("App_Supervisor");

        public final String value;

        AppUserRole(String value) {
            this.value = value;
        }
    }
}
