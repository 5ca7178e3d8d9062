package uk.co.quavovex.data.assetQualityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of quality checks at (nearly) one position on the status map: the anchor position, how
 * many checks share it, the first check's status and the checks themselves.
 */
public class AssetQualityChecksLatLong {
    private Double latitude;
    private Double longitude;
    private int count;
    private Integer status;
    private List<QualityCheck> qualityChecksList = new ArrayList<>();

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<QualityCheck> getQualityChecksList() {
        return qualityChecksList;
    }

    /**
     * Adds one check to the group.
     */
    public void setQualityChecksList(QualityCheck qualityCheck) {
        qualityChecksList.add(qualityCheck);
    }
}
