/*
 * Holds one mutable count of rejected quality checks, set in the constructor and then read or
 * replaced through the getter and setter.
 */
package uk.co.quavovex.data.json;

public class AssetInfo {

    private int rejectedQualityChecks;

    public AssetInfo(int rejectedQualityChecks) {
        this.rejectedQualityChecks = rejectedQualityChecks;
    }

    public int getRejectedQualityChecks() {
        return rejectedQualityChecks;
    }

    public void setRejectedQualityChecks(int rejectedQualityChecks) {
        this.rejectedQualityChecks = rejectedQualityChecks;
    }
}
