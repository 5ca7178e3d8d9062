/*
 * Signed-in user record: auth token, names, contractor, gang, contract and ids. The constructor
 * sets most fields. Roles, forename and surname are not set by it; Gson can fill them from
 * matching JSON keys. Two supervisor checks exist side by side. One uses the constructor flag, and
 * the other scans the roles array. They are computed separately and can return different answers.
 */
package uk.co.quavovex.data.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a user object that the application is using
 */
public class AppUser {
    private String authToken;
    private String name;
    private String contractorName;
    /**
     * Gson maps the JSON key "gangReference" to this field. Both getGang and getGangRef return it.
     */
    @SerializedName("gangReference")
    private String gang;
    private String contractID;
    private int contractorId;
    private int userId;
    private int userIdcf;
    private boolean isSupervisor;
    private String[] roles;

    private String forename;
    private String surname;


    public AppUser(String authToken, String name, String contractorName, String gang, String contractID, int contractorId, int userId, int userIdcf, boolean isSupervisor) {
        this.authToken = authToken;
        this.name = name;
        this.contractorName = contractorName;
        this.gang = gang;
        this.contractID = contractID;
        this.contractorId = contractorId;
        this.userId = userId;
        this.isSupervisor = isSupervisor;
        this.userIdcf = userIdcf;
    }

    public int getContractorId() {
        return contractorId;
    }

    /**
     * Returns name when it is non-null and non-empty. Otherwise it joins forename and surname with
     * one space.
     */
    public String getName() {
        if (name != null && name.length() > 0)
            return name;
        else
            return forename + " " + surname;
    }

    public String getGangRef() {
        return gang;
    }

    public String getContractorName() {
        return contractorName;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Case-insensitive search of roles for "App_Supervisor", stopping at the first hit. A null
     * roles array gives false.
     */
    public boolean isSuperVisor() {
        if (roles != null) {
            for (int i = 0; i < roles.length; i++) {
                if (roles[i].equalsIgnoreCase("App_Supervisor")) {
                    return true;
                }

            }
        }
        return false;
    }

    public String getGang() {
        return gang;
    }

    public String getContractID() {
        return contractID;
    }

    /**
     * Returns the authorisation token for the user
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Returns the flag passed to the constructor. It does not look at roles, unlike isSuperVisor.
     */
    public boolean isSupervisor() {
        return isSupervisor;
    }

    public int getUserIdcf() {
        return userIdcf;
    }

    public void setUserIdcf(int userIdcf) {
        this.userIdcf = userIdcf;
    }

}
