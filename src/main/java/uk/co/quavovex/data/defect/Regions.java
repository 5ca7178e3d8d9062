/*
 * Holds one region entry with two integer ids, cfRegionID and regionID, kept side by side, plus a
 * region name. The class is declared Serializable, so instances can be written by Java object
 * serialization. All three fields are types that serialize directly.
 */
package uk.co.quavovex.data.defect;

import java.io.Serializable;
import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes that value and stops earlier serialized instances from
 * being read back.
 */
public class Regions implements Serializable , Comparator<Regions> {

    /**
     * cfRegionID and regionID are separate ints that both default to 0. Neither is derived from
     * the other here.
     */
    int cfRegionID;
    int regionID;
    String regionName;

    public int getCfRegionID() {
        return cfRegionID;
    }

    public void setCfRegionID(int cfRegionID) {
        this.cfRegionID = cfRegionID;
    }

    public int getRegionID() {
        return regionID;
    }

    public void setRegionID(int regionID) {
        this.regionID = regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public int compare(Regions o1, Regions o2) {
        return 0;
    }

    @Override
    public Comparator<Regions> reversed() {
        return null;
    }

    @Override
    public Comparator<Regions> thenComparing(Comparator<? super Regions> other) {
        return null;
    }

    @Override
    public <U extends Comparable<? super U>> Comparator<Regions> thenComparing(Function<? super Regions, ? extends U> keyExtractor) {
        return null;
    }

    @Override
    public <U> Comparator<Regions> thenComparing(Function<? super Regions, ? extends U> keyExtractor, Comparator<? super U> keyComparator) {
        return null;
    }

    @Override
    public Comparator<Regions> thenComparingDouble(ToDoubleFunction<? super Regions> keyExtractor) {
        return null;
    }

    @Override
    public Comparator<Regions> thenComparingInt(ToIntFunction<? super Regions> keyExtractor) {
        return null;
    }

    @Override
    public Comparator<Regions> thenComparingLong(ToLongFunction<? super Regions> keyExtractor) {
        return null;
    }
}
