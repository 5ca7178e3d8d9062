/*
 * Carries the drop-down option lists of a reply as arrays of key/value maps, one field per list.
 * dropDownDataForKey hands out a list by name: it compares the requested name against each field
 * name in turn, ignoring case, and returns the first match.
 */
package uk.co.quavovex.data.json;

import java.util.Map;

public class DatasetResponse {

    // Raw Dataset
    private Map<String, Object>[] dcrReasons;
    private Map<String, Object>[] strikeReasons;
    private Map<String, Object>[] preSiteTrafficManagementTypes;
    private Map<String, Object>[] preSiteSpeedLimits;
    private Map<String, Object>[] preSiteSurfaceTypes;
    private Map<String, Object>[] preSiteRSTypes;
    private Map<String, Object>[] preSiteRSPhases;
    private Map<String, Object>[] items;
    private Map<String, Object>[] revisedItems;
    private Map<String, Object>[] preSitePedestrianManagementTypes;
    private Map<String, Object>[] cities;
    private Map<String, Object>[] photoTypes;

    /**
     * Get parsed drop down values for the key specified
     */
    public Map<String, Object>[] dropDownDataForKey(String key) {
        // Matching ignores case, so "DCRREASONS" and "dcrReasons" both return dcrReasons. A null
        // key throws NullPointerException here because equalsIgnoreCase is called on it.
        if (key.equalsIgnoreCase("dcrReasons")) return dcrReasons;
        if (key.equalsIgnoreCase("strikeReasons")) return strikeReasons;
        if (key.equalsIgnoreCase("preSiteTrafficManagementTypes")) return preSiteTrafficManagementTypes;
        if (key.equalsIgnoreCase("preSiteSpeedLimits")) return preSiteSpeedLimits;
        if (key.equalsIgnoreCase("preSiteSurfaceTypes")) return preSiteSurfaceTypes;
        if (key.equalsIgnoreCase("preSiteRSTypes")) return preSiteRSTypes;
        if (key.equalsIgnoreCase("preSiteRSPhases")) return preSiteRSPhases;
        if (key.equalsIgnoreCase("items")) return items;
        if (key.equalsIgnoreCase("revisedItems")) return revisedItems;
        if (key.equalsIgnoreCase("preSitePedestrianManagementTypes")) return preSitePedestrianManagementTypes;
        if (key.equalsIgnoreCase("cities")) return cities;
        if (key.equalsIgnoreCase("photoTypes")) return photoTypes;
        // Unknown names fall through to null. A known list that was never filled also gives null,
        // so callers cannot tell the two cases apart.
        return null;
    }

}
