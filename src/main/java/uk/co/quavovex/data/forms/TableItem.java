/*
 * Represents one item row of a form table with its quantities, serialized through Gson with only
 * quantity, itemCode and jobItemId as JSON keys. The transient fields (estimated quantity, item
 * name and row) are kept for display only. Java serialization and Gson's default settings both
 * skip them, so they come back as 0 or null after a round trip.
 */
package uk.co.quavovex.data.forms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TableItem implements Serializable
{

    @SerializedName("quantity")
    private int quantity;
    /**
     * Only setEstimatedQuantity sets this; the constructor leaves it at 0.
     */
    private transient int estimatedQuantity;
    private transient String itemName;
    private transient int row;
    @SerializedName("itemCode")
    private String itemID;
    @SerializedName("jobItemId")
    private String jobItemId;

    public TableItem(String itemName, int quantity, int row, String itemID, String jobItemId)
    {
        this.itemName = itemName;
        this.quantity = quantity;
        this.row = row;
        this.itemID = itemID;
        this.jobItemId = jobItemId;
    }

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public int getRow()
    {
        return row;
    }

    public String getItemID()
    {
        return itemID;
    }

    public int getEstimatedQuantity()
    {
        return estimatedQuantity;
    }

    public void setEstimatedQuantity(int estimatedQuantity)
    {
        this.estimatedQuantity = estimatedQuantity;
    }

    public String getJobItemId()
    {
        return jobItemId;
    }

    public void setItemID(String itemID)
    {
        this.itemID = itemID;
    }
}
