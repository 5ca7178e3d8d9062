/*
 * Holds one job as parsed from JSON by Gson and passed between screens as Serializable. Fields
 * marked with @SerializedName take the JSON key given there, and the rest use their own names as
 * keys. Accessors turn nulls into defaults such as "" or 0. getJobDetailsArray and
 * getScheduledDates turn the raw fields into display labels and dd/MM/yyyy dates.
 */
package uk.co.quavovex.data.jobs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.quavovex.fragment.job.JobDetailsFragment;

public class Job implements Serializable
{

    @SerializedName("jobId")
    private Integer JobID;
    @SerializedName("status")
    private String JobStatusName;
    private int JobStatusID;
    private String JobPackURL;
    private String JobDescription;
    private String jobReference;
    @SerializedName("city")
    private String AreaName;
    private int WorkstreamID;
    private String postcode;
    private int workTypeId;
    private int projectTypeId;
    private String workType;
    private boolean isPresiteRequired;
    int projectId;
    @SerializedName("leadContractor")
    private String Contract;
    /**
     * Priority is boxed so that a missing value stays null; getPriorityStr and getPriorityInt both
     * report it as 0.
     */
    private Integer Priority;
    private String ProjectStartDate;
    private String ProjectStopDate;
    private String location;
    private String SupervisorName;
    private String scheduledStartDate;
    private String scheduledEndDate;

    /**
     * Kept as the string from JSON and returned unchanged by getIsJobOnHold.
     */
    private String isJobOnHold;

    public int getProjectId()
    {
        return projectId;
    }

    public void setProjectId(int projectId)
    {
        this.projectId = projectId;
    }

    public String getJobReference()
    {
        return jobReference;
    }


    public int getWorkTypeID()
    {
        return workTypeId;
    }

    public int getWorkStreamID()
    {
        return WorkstreamID;
    }

    public String getPostcode()
    {
        return postcode;
    }

    public String getJobPackURL()
    {
        return JobPackURL;
    }

    public String getContract()
    {
        return Contract;
    }

    public int getProjectTypeId()
    {
        return projectTypeId;
    }

    public void setProjectTypeId(int projectTypeId)
    {
        this.projectTypeId = projectTypeId;
    }

    public boolean isPresiteRequired()
    {
        return isPresiteRequired;
    }

    public void setPresiteRequired(boolean presiteRequired)
    {
        isPresiteRequired = presiteRequired;
    }

    public String getPriorityStr()
    {
        if (Priority != null)
        {
            return String.valueOf(Priority);
        }
        return "0";
    }

    public int getPriorityInt()
    {
        if (Priority != null)
        {
            return Priority;
        }
        return 0;
    }

    public int getJobStatusID()
    {
        return JobStatusID;
    }

    public String getIsJobOnHold()
    {
        return isJobOnHold;
    }

    public String getJobDescription()
    {
        return JobDescription;
    }


    /**
     * Builds label and value rows in a fixed order, skipping each field that is null. A date is
     * shown only when it has at least ten characters; its yyyy-MM-dd prefix is reordered into
     * dd/MM/yyyy by fixed substrings, so any time part after the tenth character is dropped.
     */
    public ArrayList<JobDetailsFragment.JobDetailItem> getJobDetailsArray()
    {
        ArrayList<JobDetailsFragment.JobDetailItem> ret = new ArrayList();
        if (jobReference != null)
        {ret.add(new JobDetailsFragment.JobDetailItem("JOB REFERENCE", String.valueOf(jobReference)));}
        if (Contract != null)
        {ret.add(new JobDetailsFragment.JobDetailItem("CONTRACT", String.valueOf(Contract)));}
        if (JobDescription != null)
        {ret.add(new JobDetailsFragment.JobDetailItem("JOB DESCRIPTION", String.valueOf(JobDescription)));}
        // getAddress never returns null, so the POSTCODE row is always added. It reads "Postcode:
        // " with nothing after it when postcode is null.
        if (getAddress() != null) ret.add(new JobDetailsFragment.JobDetailItem("POSTCODE", String.valueOf(getAddress())));
        if (location != null) ret.add(new JobDetailsFragment.JobDetailItem("LOCATION", String.valueOf(location)));
        if (AreaName != null) ret.add(new JobDetailsFragment.JobDetailItem("CITY", String.valueOf(AreaName)));
        if (JobStatusName != null) ret.add(new JobDetailsFragment.JobDetailItem("STATUS", String.valueOf(JobStatusName)));
        if (SupervisorName != null) ret.add(new JobDetailsFragment.JobDetailItem("SUPERVISOR", String.valueOf(SupervisorName)));
        // Characters 8-9 give the day, 5-6 the month and 0-3 the year, so a string shaped
        // yyyy-MM-ddT... becomes dd/MM/yyyy.
        if (scheduledStartDate != null && scheduledStartDate.length() > 9)
        {ret.add(new JobDetailsFragment.JobDetailItem("START DATE", String.valueOf(scheduledStartDate.substring(8, 10) + "/" + scheduledStartDate.substring(5, 7) + "/" + scheduledStartDate.substring(0, 4))));}
        if (scheduledEndDate != null && scheduledEndDate.length() > 9)
        {ret.add(new JobDetailsFragment.JobDetailItem("EST. END DATE", String.valueOf(scheduledEndDate.substring(8, 10) + "/" + scheduledEndDate.substring(5, 7) + "/" + scheduledEndDate.substring(0, 4))));}
        return ret;
    }

    public String getLocation()
    {
        return location;
    }

    public String getWorkType()
    {
        return (workType != null ? workType : "");
    }

    public String getAreaName()
    {
        return AreaName != null ? AreaName : "";
    }

    public String getJobStatusName()
    {
        return JobStatusName != null ? JobStatusName : "";
    }

    /**
     * Prefixes the postcode with a label and falls back to the bare label, so callers never
     * receive null.
     */
    public String getAddress()
    {
        return postcode != null ? "Postcode: " + postcode : "Postcode: ";
    }

    /**
     * Converts the boxed id to text, giving "" when the JSON had no jobId.
     */
    public String getJobID()
    {
        return JobID != null ? "" + JobID : "";
    }

    /**
     * Returns scheduledStartDate as received, without the dd/MM/yyyy reformatting used elsewhere.
     */
    public String getProjectStartDate()
    {
        return scheduledStartDate;
    }


    /**
     * Returns "No dates assigned" only when both dates are null. Otherwise it joins the two
     * reformatted dates with " - " and leaves a side empty when its date is null or shorter than
     * ten characters, so a job with only a start date reads "dd/MM/yyyy - ".
     */
    public String getScheduledDates()
    {
        if (scheduledStartDate == null && scheduledEndDate == null)
        {return "No dates assigned";}
        String dates = "";
        dates += scheduledStartDate != null && scheduledStartDate.length() > 9 ? scheduledStartDate.substring(8, 10) + "/" + scheduledStartDate.substring(5, 7) + "/" + scheduledStartDate.substring(0, 4) : "";
        dates += " - ";
        dates += scheduledEndDate != null && scheduledEndDate.length() > 9 ? scheduledEndDate.substring(8, 10) + "/" + scheduledEndDate.substring(5, 7) + "/" + scheduledEndDate.substring(0, 4) : "";
        return dates;
    }
}
