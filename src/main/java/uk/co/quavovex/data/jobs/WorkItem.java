/*
 * Holds one job work item from JSON, with its code, description, unit, quantity and measured
 * quantity. Text getters return "" for null fields, while the quantities are primitive doubles
 * that read 0.0 when absent.
 */
package uk.co.quavovex.data.jobs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkItem implements Serializable
{

    private String Number;
    public String itemCode;
    private String description;
    private Double Price;
    private String Unit;
    private String Prefix;
    private double quantity;
    @SerializedName("jobItemId")
    private Integer JobItemID;
    private double measuredQuantity;
    private Integer JobID;
    private Integer RateID;

    public String getDescription()
    {
        return (description != null ? description : "");
    }

    public String getItemCode()
    {
        return (itemCode != null ? itemCode : "");
    }

    public Integer getJobItemID()
    {
        return JobItemID;
    }

    public double getQuantity()
    {
        return quantity;
    }

    /**
     * String.valueOf on a double always shows a decimal part, so a quantity of 3 becomes "3.0".
     */
    public String getQuantityString()
    {
        return String.valueOf(quantity);
    }

    public String getUnit()
    {
        return Unit != null ? Unit : "";
    }

    public double getMeasuredQuantity()
    {
        return measuredQuantity;
    }
}
