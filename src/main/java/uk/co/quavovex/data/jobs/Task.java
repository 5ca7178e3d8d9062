/*
 * Describes one task's surface, material and dimensions as JSON-mapped strings, plus two flags for
 * whether the task can be selected and whether it is selected. The getters replace any null field
 * with "-", so a list row can show each column without null checks. Both flags start false and
 * change only through their setters.
 */
package uk.co.quavovex.data.jobs;

import com.google.gson.annotations.SerializedName;

public class Task
{
    private boolean selectable = false;
    private boolean selected = false;
    @SerializedName("TaskID")
    private String taskID;
    @SerializedName("SurfaceTypeName")
    private String surface;
    @SerializedName("MaterialName")
    private String material;
    @SerializedName("Length")
    private String length;
    @SerializedName("Width")
    private String width;
    @SerializedName("Depth")
    private String depth;

    /**
     * taskID is not set here and stays null unless it comes from JSON.
     */
    public Task(String surface, String material, String length, String width, String depth)
    {
        this.surface = surface;
        this.material = material;
        this.length = length;
        this.width = width;
        this.depth = depth;
    }

    public String getTaskID()
    {
        return taskID;
    }

    public String getSurface()
    {
        return surface == null ? "-" : surface;
    }

    public String getMaterial()
    {
        return material == null ? "-" : material;
    }

    public String getLength()
    {
        return length == null ? "-" : length;

    }

    public String getWidth()
    {
        return width == null ? "-" : width;

    }

    public String getDepth()
    {
        return depth == null ? "-" : depth;

    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public boolean isSelectable()
    {
        return this.selectable;
    }
}
