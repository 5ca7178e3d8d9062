/*
 * Holds one street works notice from JSON and formats its proposed start and estimated end for
 * display. Both dates are strings in yyyy-MM-dd'T'HH:mm:ss form. The display getters reorder the
 * first ten characters, while getRunDates, isInDate and the comparator parse the strings into Date
 * objects through stringToDate. Because the class implements Comparator, an instance can order a
 * list of notices by start date.
 */
package uk.co.quavovex.data.jobs;

import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class Notice implements Serializable, Comparator<Notice>
{
    private String Street;
    @SerializedName("EstimatedEndDate")
    private String EstimatedEnd;
    private String Location;
    private String Comments;
    private String ProposedStart;
    private String MainRef;
    private int NoticeStatusID;
    private int NoticeTypeID;
    private int StreetworkNpgID;


    public int getStreetworkNpgID()
    {
        return StreetworkNpgID;
    }

    public int getNoticeTypeID()
    {
        return NoticeTypeID;
    }

    public String getNoticeID()
    {
        return (MainRef != null ? MainRef : "");
    }

    public String getStreet()
    {
        return (Street != null ? Street : "");
    }

    public String getComments()
    {
        return (Comments != null ? Comments : "");
    }

    public String getAddress()
    {
        return (Location != null ? Location : "");
    }

    /**
     * Cancellation is decided only by NoticeStatusID being 4.
     */
    public boolean isCancelled()
    {
        return NoticeStatusID == 4;
    }

    /**
     * A null start yields "No date assigned" and a start shorter than ten characters yields "".
     * Otherwise the date prefix is reordered to dd/MM/yyyy.
     */
    public String getStartDate()
    {
        if (ProposedStart == null)
        {return "No date assigned";}
        if (ProposedStart != null && ProposedStart.length() > 9)
        {
            return ProposedStart.substring(8, 10) + "/" + ProposedStart.substring(5, 7) + "/" + ProposedStart.substring(0, 4);
        }
        return "";
    }

    public String getEndDate()
    {
        if (EstimatedEnd == null)
        {return "No date assigned";}
        if (EstimatedEnd != null && EstimatedEnd.length() > 9)
        {
            return EstimatedEnd.substring(8, 10) + "/" + EstimatedEnd.substring(5, 7) + "/" + EstimatedEnd.substring(0, 4);
        }
        return "";
    }


    /**
     * Each side is reformatted only when its string is long enough and parses. A missing or
     * unparseable date is written as "no date set" text instead.
     */
    public String getRunDates()
    {
        String dates = "";
        if (ProposedStart != null && ProposedStart.length() > 9 && stringToDate(ProposedStart, "yyyy-MM-dd'T'HH:mm:ss") != null)
        {dates += " - Start Date: " + DateFormat.format("dd/MM/yyyy", stringToDate(ProposedStart, "yyyy-MM-dd'T'HH:mm:ss")).toString();}
        else
        {dates += " - Start Date: no date set ";}
        if (EstimatedEnd != null && EstimatedEnd.length() > 9 && stringToDate(EstimatedEnd, "yyyy-MM-dd'T'HH:mm:ss") != null)
        {dates += " End Date: " + DateFormat.format("dd/MM/yyyy", stringToDate(EstimatedEnd, "yyyy-MM-dd'T'HH:mm:ss")).toString();}
        else
        {dates += " - End Date: no date set";}
        return dates;
    }

    /**
     * Returns true only when the start parses and the current time is at or after it, and the end
     * is missing, too short, unparseable or not yet passed. A missing, short or unparseable start
     * gives false.
     */
    public boolean isInDate()
    {
        if (ProposedStart != null && ProposedStart.length() > 9)
        {
            Date startDate = stringToDate(ProposedStart, "yyyy-MM-dd'T'HH:mm:ss");
            long currentTime = System.currentTimeMillis();
            if (startDate != null)
            {
                if (currentTime < startDate.getTime())
                {
                    return false;
                }
                if (EstimatedEnd != null && EstimatedEnd.length() > 9)
                {
                    Date endDate = stringToDate(EstimatedEnd, "yyyy-MM-dd'T'HH:mm:ss");
                    if (endDate != null && currentTime > endDate.getTime())
                    {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }


    private Date getStartDateAsDate()
    {        //yyyy-MM-dd'T'HH:mm:ss
        Date date = null;
        if (ProposedStart != null && ProposedStart.length() > 9)
        {date = stringToDate(ProposedStart, "yyyy-MM-dd'T'HH:mm:ss");}
        else
        {return null;}
        return date;
    }

    @Override
    public int compare(Notice notice, Notice notice1)
    {
        Date first = notice.getStartDateAsDate();
        Date second = notice1.getStartDateAsDate();
        // Notices without a parsable start sort after those with one, and two such notices compare
        // as equal.
        if (first == null || second == null)
        {return first == null ? (second == null ? 0 : 1) : -1;}
        return first.compareTo(second);
    }

    private Date stringToDate(String s, String format)
    {
        if (s == null)
        {
            return null;
        }
        // Parsing with a ParsePosition returns null on failure instead of throwing. Text after the
        // matched pattern, such as fractional seconds, is ignored, and the device's default locale
        // and time zone are used.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat(format, Locale.getDefault());
        return simpledateformat.parse(s, pos);
    }
}
