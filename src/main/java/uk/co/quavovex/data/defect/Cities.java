/*
 * Holds a city's numeric id and name, with getters only.
 */
package uk.co.quavovex.data.defect;

public class Cities {
    int cityID;
    String cityName;

    public int getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }
}
