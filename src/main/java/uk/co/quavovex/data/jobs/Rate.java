/*
 * Holds one rate record with keyword, price and unit fields. Only the id, unit and four keywords
 * have accessors, and getRateID returns "" when the id is null, so callers always receive text.
 */
package uk.co.quavovex.data.jobs;

import java.io.Serializable;

public class Rate implements Serializable
{
    private Integer RateID;
    private String KeyWord1;
    private String KeyWord2;
    private String KeyWord3;
    private String KeyWord4;
    private String Prefix;
    private String Number;
    private String Description;
    private String Unit;
    private Double PriceE;
    private Double PriceJ;
    private Integer WorkTypeID;

    public String getRateID()
    {
        return RateID != null ? String.valueOf(RateID) : "";
    }

    public String getUnit()
    {
        return Unit;
    }

    public String getKeyWord4()
    {
        return KeyWord4;
    }

    public String getKeyWord3()
    {
        return KeyWord3;
    }

    public String getKeyWord2()
    {
        return KeyWord2;
    }

    public String getKeyWord1()
    {
        return KeyWord1;
    }
}
