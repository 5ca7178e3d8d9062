/*
 * Describes a single form entry, either filled from JSON or built directly by one of the
 * constructors; the SerializedName annotations map hyphenated keys such as "repeat-id" onto
 * fields. The type string drives what happens next: getIntType turns it into one of the integer
 * codes declared below, and getUploadID uses it to pick the key an answer is stored under. Several
 * settings arrive as text and become booleans through a case-insensitive comparison with "true" or
 * "false", so a missing value reads as false. Child entries in enables, falseEnables and columns
 * are FormItems too, so a form is a tree of these objects.
 */
package uk.co.quavovex.data.forms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import uk.co.quavovex.data.assetQualityModel.Options;
import uk.co.quavovex.data.assetQualityModel.Trigger;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.utils.PhotoUtils;

public class FormItem implements Serializable {
    /**
     * Starts as an empty list; the constructor that takes an answer replaces it with the caller's
     * list, which may be null.
     */
    ArrayList<String> imageUrl=new ArrayList<>();
    private String uploadedAnswer;
    /**
     * Set only by the wrapping constructor; nothing in this class reads it back.
     */
    private FormItem formItem;
    /**
     * Defaults to true; the isParent constructor and the ten-argument constructor overwrite it.
     */
    private boolean official=true;

/**
 * Read by shouldCreate and changed through setShouldCreate; a constructor-built item starts at
 * true.
 */
@SerializedName("should-create")
private boolean shouldCreate=true;
    public String getUploadedAnswer() {
        return uploadedAnswer;
    }

    public void setUploadedAnswer(String uploadedAnswer) {
        this.uploadedAnswer = uploadedAnswer;
    }

    public ArrayList<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        this.imageUrl = imageUrl;
    }


    /**
     * Free-form type string; getIntType and getUploadID call equalsIgnoreCase on it, so it must be
     * non-null before either is used.
     */
    private String type;
    private String getURL;
    private String title;
    /**
     * Holds text, not a boolean; getAbortOnDataError treats only "true", in any case, as set.
     */
    private String abortOnDataError;
    private ArrayList<Photo> photos;
    private ArrayList<Map<String, String>> options;
    /**
     * Child entries read through getEnabelsItems, returned exactly as stored, so null means no
     * such key was supplied.
     */
    private ArrayList<FormItem> enables;
    @SerializedName("false-enables")
    private ArrayList<FormItem> falseEnables;
    private ArrayList<FormItem> columns;
    @SerializedName("link-drop-down-id")
    private String linkDropDownId;
    private String suffix;
    @SerializedName("repeat-id")
    private String repeatID;
    /**
     * Like negative and isOn below, kept as text and read through a case-insensitive comparison
     * with "true".
     */
    private String waitOnYes;
    private String datasetKey;
    /**
     * Starts at zero and has no setter here, so it changes only through deserialisation.
     */
    private int index = 0;
    private ArrayList<ArrayList<String>> removes;
    private String negative;
    private String placeholder;
    private String isOn;
    @SerializedName("word-count")
    private int wordCount;
    private Task task;
    private boolean upload;
    private String parentOfficialID;
    @SerializedName("upload-id")
    private String uploadID;
    private String unit;
private ArrayList<String> fields;
@SerializedName("yes-index")
    private int yesIndex;
@SerializedName("no-index")
    private int noIndex;
@SerializedName("hide-answers")
    private ArrayList<String> hideAnswers;
/**
 * "false", in any case, makes the item mandatory, while "true", null or any other text leaves it
 * optional.
 */
private String optional;
private String tooltip;
/**
 * Filled from the maxPhotos argument of the ten-argument constructor.
 */
private int mandatoryPhotos;
private ArrayList<Options> dropdownOptions;
/**
 * Fixed from the type by the ten-argument constructor, or changed later through
 * setMultipleSelected.
 */
private boolean isMultipleSelected;
    private ArrayList<Trigger> triggers;
/**
 * Plain counter with no logic here; defaults to zero.
 */
private int multipleSameViewCount;

    public ArrayList<String> getHideAnswers() {
        return hideAnswers;
    }

    public String getDatasetKey() {
        return datasetKey;
    }
    public ArrayList<ArrayList<String> > getRemoves() {
        return removes;
    }

    public ArrayList<String> getFields() {
        return fields;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Null or any text other than "true" gives false, so a missing key reads as false.
     */
    public boolean shouldWaitOnYes() {
        return waitOnYes != null && waitOnYes.equalsIgnoreCase("true");
    }

    /**
     * An empty list comes back as null, so callers need only a null check to know there are no
     * hard-coded options; a null field also stays null. getOptions returns the raw list without
     * this conversion.
     */
    public ArrayList<Map<String, String>> getHardCodedOptions() {
        if (options != null && options.size() == 0){
            return null;
        }

        return options;
    }
/**
 * Reads isOn the same way: "TRUE" gives true, while null or "false" gives false.
 */
public boolean defaultForSwitch(){
        return isOn != null && isOn.equalsIgnoreCase("true");
}

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public boolean isMultipleSelected() {
        return isMultipleSelected;
    }

    public void setMultipleSelected(boolean multipleSelected) {
        isMultipleSelected = multipleSelected;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
public ArrayList<Trigger> getTriggers() {
    // A null field yields a new empty list that is not stored, so adding to the returned list
    // changes the item only when triggers was already set.
    return triggers == null ? new ArrayList<>() : triggers;
}

    public void setTriggers(ArrayList<Trigger> triggers) {
        this.triggers = triggers;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    /**
     * Example: optional "False" gives true; null gives false, so items without the key count as
     * optional.
     */
    public boolean isMandatory(){
        return optional != null && optional.equalsIgnoreCase("false");
    }

    public String getRepeatID() {
        return repeatID;
    }

    public Task getTask() {
        return task;
    }

    /**
     * Only type is set; title, uploadID and repeatID stay null, so getUploadID falls back to its
     * placeholder text.
     */
    public FormItem(String type) {
        super();

        this.type = type;
    }

    public FormItem(String type, String title) {
        super();

        this.type = type;
        this.title = title;
    }

    /**
     * Sets the upload and repeat IDs without a title; optional stays null, so the item is not
     * mandatory.
     */
    public FormItem(String type, String uploadID, String repeatID) {
        super();

        this.uploadID = uploadID;
        this.type = type;
        this.repeatID = repeatID;
    }

    /**
     * Marks the item mandatory by setting optional to "false" and leaves upload false.
     */
    public FormItem(String type, String title, String uploadID, String repeatID) {
        super();

        this.type = type;
        this.title = title;
        this.repeatID = repeatID;
        this.uploadID = uploadID;
        this.optional = "false";
    }

    /**
     * The flag is stored as "true" or "false" text so isMandatory can read it back, and upload is
     * switched on.
     */
    public FormItem(String type, String title, String uploadID, String repeatID, boolean optional) {
        super();

        this.type = type;
        this.title = title;
        this.repeatID = repeatID;
        this.uploadID = uploadID;
        this.optional = "true";
        if (!optional){
            this.optional = "false";
        }
        this.upload = true;
    }

    /**
     * String.valueOf turns the flag into "true" or "false", which is the form isMandatory expects.
     */
    public FormItem(String type, String title, String uploadID, String repeatID, boolean optional, String tooltip, int maxPhotos, ArrayList<Options> options, ArrayList<Trigger> triggers, boolean isOfficial) {
        super();

        this.type = type;
        this.title = title;
        this.repeatID = repeatID;
        this.uploadID = uploadID;
        this.optional = String.valueOf(optional);
        this.upload = true;
        this.tooltip = tooltip;
        this.mandatoryPhotos = maxPhotos;
        this.dropdownOptions = options;
        this.triggers = triggers;
        this.official = isOfficial;
        // The type is compared with the multi-select view code turned into a string, so only that
        // type marks the item as multiple-select; every other type clears the flag.
        if (type.equalsIgnoreCase(PhotoUtils.FormViewType.MultiSelectDropdown.viewType+"")){
            this.isMultipleSelected = true;
        }else {
            this.isMultipleSelected = false;
        }
    }

    /**
     * Stores a prefilled answer and the given string list as uploadedAnswer and imageUrl; upload
     * stays false.
     */
    public FormItem(String type, String title, String uploadID, String repeatID, boolean optional, String answer, ArrayList<String> width) {
        super();

        this.type = type;
        this.title = title;
        this.repeatID = repeatID;
        this.uploadID = uploadID;
        this.optional = "true";
        if (!optional){
            this.optional = "false";
        }
        this.uploadedAnswer = answer;
       this.imageUrl = width;

    }

    /**
     * repeatID becomes an empty string rather than null, optional is always "true", and official
     * takes the isParent value.
     */
    public FormItem(String type, String title, String uploadID, boolean isParent) {
        super();

        this.type = type;
        this.title = title;
        this.repeatID = "";
        this.uploadID = uploadID;
        // Only a title equal to "Submit", in any case, sets upload; a null title throws
        // NullPointerException here.
        if (title.equalsIgnoreCase("Submit")){

            this.upload = true;
        }else {

            this.upload = false;
        }
        this.optional = "true";
        this.official = isParent;
    }


    /**
     * Unlike the next constructor, leaves the task's selectable state untouched.
     */
    public FormItem(String type, Task task) {
        super();
        this.type = type;
        this.task = task;
    }

    /**
     * Sets the task's selectable state as a side effect, so task must be non-null, and any other
     * holder of the same Task sees the change.
     */
    public FormItem(String type, Task task, boolean defaultSelect) {
        super();
        this.type = type;
        this.task = task;
       task.setSelectable(defaultSelect);
    }

    // Wraps the given item; no other field is set
    public FormItem(FormItem copyItem){
        // type stays null here, so getIntType and getUploadID would throw NullPointerException on
        // this instance; official and shouldCreate keep their initial true.
        this.formItem = copyItem;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Only true when a constructor set upload or deserialisation supplied it.
     */
    public boolean shouldUpload() {
        return upload;
    }

    public ArrayList<FormItem> getEnabelsItems() {
        return enables;
    }
    public ArrayList<FormItem> getFalseEnabelsItems() {
        return falseEnables;
    }
    public String getUploadID() {
        // "notices", in any case, wins over any stored uploadID and returns DEFECT_SUBMISSION_KEY;
        // otherwise the stored ID is returned, or the literal "unsetUploadID" when none was given.
        // The singular "notice" takes the normal path.
        if (this.type.equalsIgnoreCase("notices")){
            return DEFECT_SUBMISSION_KEY;
        }else if (this.uploadID != null){
            return this.uploadID;
        }

        return "unsetUploadID";
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }


    public static final String DEFECT_SUBMISSION_KEY = "NoticeIDs";
    /**
     * An alias with the same value, so both names refer to one upload key.
     */
    public static final String NOTICES_SUBMISSION_KEY = DEFECT_SUBMISSION_KEY;
    public static final String NO_NOTICES_DUMMY = "NO NOTICES HERE";

    /**
     * Integer codes returned by getIntType. They are not contiguous and 0 is not among them, which
     * is why getIntType can use 0 for an unrecognised type string.
     */
    public final static int FORM_ITEM_LABEL = 1;
    public final static int FORM_ITEM_WARNING = 2;
    public final static int FORM_ITEM_SUBMISSION = 3;

    public final static int FORM_ITEM_PHOTO = 4;

    public final static int FORM_ITEM_SWITCH = 5;
    public final static int FORM_ITEM_LONG_TEXT = 6;
    public final static int FORM_ITEM_NOTICES = 7;
    public final static int FORM_ITEM_DROPDOWN = 8;
    public final static int FORM_ITEM_NUMBER = 9;
    public final static int FORM_ITEM_REPEAT = 10;
    public final static int FORM_ITEM_KEYWORD4 = 11;
    public final static int FORM_ITEM_KEYWORD3 = 12;
    public final static int FORM_ITEM_KEYWORD2 = 13;
    public final static int FORM_ITEM_KEYWORD1 = 14;
    public final static int FORM_ITEM_FORK = 15;
    public final static int FORM_ITEM_DATE = 16;
    public final static int FORM_CONTRACTOR_TEXTVIEW = 66;
    public final static int FORM_ITEM_TIME = 60;
    public final static int FORM_ITEM_MULTI_LIST = 17;
    public final static int FORM_ITEM_TASK_LIST = 18;
    public final static int FORM_ITEM_TASK_HEADER = 19;
    public final static int FORM_ITEM_TASK_ITEM = 20;

    public final static int FORM_ITEM_AMENDMEASURE = 21;
    public final static int FORM_ITEM_WARN_OR_SUBMIT = 22;
    public final static int FORM_ITEM_YES_NO = 23;
    public final static int FORM_ITEM_ASSUMPTIONS = 24;

    public final static int FORM_ITEM_ADDED_LIST = 25;

    public final static int FORM_ITEM_DISPLAY_LIST_ITEM = 26;
    public final static int FORM_DAILY_DATE = 68;

    public final static int FORM_ITEM_FORK_YES_NO = 30;

    public final static int FORM_ITEM_SINGLE_NOTICE = 40;
    public final static int FORM_ITEM_FIELD_HIDER = 50;
    public final static int FORM_ITEM_TABLE = 51;
    public final static int FORM_ITEM_TABLE_PRIMARY = 52;
    public final static int FORM_ITEM_TABLE_EDITABLE = 53;
    public final static int FORM_ITEM_TABLE_SECONDARY = 54;
    public final static int FORM_DAILY_ROW_PRODUCTIVITY = 64;
    public final static int FORM_DAILY_ITEM_PRODUCTIVITY = 65;
    public final static int FORM_CITY_DROPDOWN=67;
    public final static int FORM_ITEM_DEFECT_CITIES = 70;
    public final static int FORM_ITEM_DEFECT_CONTRACTORS = 71;
    public final static int FORM_ITEM_DEFECT_CLASSIFICATION = 72;
    public final static int FORM_ITEM_DEFECT_REGIONS = 73;
    public final static int FORM_ITEM_DEFECT_DISCIPLINES = 74;
    public final static int FORM_ITEM_DEFECT_REASONS = 75;
    public final static int FORM_ITEM_DEFECT_POSITIONS = 76;
    public final static int FORM_ITEM_DEFECT_WORKSTREAMS = 77;
    public final static int TYPE_ET_SHORT_TEXT=79;
    public final static int FORM_ITEM_EXTRA_LONG_TEXT=78;

    public final static int FORM_ITEM_DEFECT_DESCRIPTION = 80;
    public final static int FORM_ITEM_LOCATE_ME = 81;

    public static final int FORM_ITEM_HIDE_DROPDOWN = 82;
    public static final int FORM_ITEM_AUTOTEXT = 83;
    public static final int FORM_ITEM_HIDE_COMMENT = 84;
    public final static int FORM_ITEM_CATREGORY_DROPDOWN = 85;
    public final static int FORM_ITEM_ASSET_DROPDOWN = 86;
    public final static int FORM_ITEM_LOG_AS_BUILT = 87;
    public final static int FORM_ITEM_CF_REFERENCE_DROPDOWN=88;
    public final static int RADIO_BASED_HIDE_SHOW_TEXTVIEW=89;

    public final static int FORM_ITEM_COMMON_DROPDOWN=90;
    public final static int FORM_ITEM_SHOW_COMMENT=91;
    public final static int RADIO_BASED_HIDE_SHOW_FIELD=92;
    public final static int FORM_ITEM_YES_NO_CARD=93;
    public final static int FORM_ITEM_COUNT_COMMENT=94;
    public final static int FORM_ITEM_LONG_COMMENT=95;
    public final static int FORM_ITEM_HEADER=96;

    /**
     * Walks a case-insensitive if-else chain and returns the code of the first matching branch, or
     * 0 when nothing matches; a null type throws NullPointerException. Example: "Drop-Down"
     * matches "drop-down" and gives 8 (FORM_ITEM_DROPDOWN), while "dropdown" matches nothing and
     * gives 0.
     */
    public int getIntType() {
        int type = 0;
        if (this.type.equalsIgnoreCase("label")) {
            type = FORM_ITEM_LABEL;

        } else if (this.type.equalsIgnoreCase("warning")) {
            type = FORM_ITEM_WARNING;
        } else if (this.type.equalsIgnoreCase("submit")) {
            type = FORM_ITEM_SUBMISSION;
        } else if (this.type.equalsIgnoreCase("photo") || this.type.equalsIgnoreCase(PhotoUtils.FormViewType.Photos.viewType+"")) {
            type = FORM_ITEM_PHOTO;
        } else if (this.type.equalsIgnoreCase("checkbox") || this.type.equalsIgnoreCase(PhotoUtils.FormViewType.Tickbox.viewType+"")) {
            type = FORM_ITEM_SWITCH;
        } else if (this.type.equalsIgnoreCase("long-text")) {
            type = FORM_ITEM_LONG_TEXT;
        } else if (this.type.equalsIgnoreCase("short-text") || this.type.equalsIgnoreCase(PhotoUtils.FormViewType.Freetext.viewType+"")) {
            // short-text maps to TYPE_ET_SHORT_TEXT, code 79, not to a FORM_ITEM constant.
            type = TYPE_ET_SHORT_TEXT;
        } else if (this.type.equalsIgnoreCase("notices")) {
            // "notices" and "notice" are different entries: the plural gives 7, the singular gives
            // 40 further down.
            type = FORM_ITEM_NOTICES;
        } else if (this.type.equalsIgnoreCase("drop-down")) {
            type = FORM_ITEM_DROPDOWN;
        } else if (this.type.equalsIgnoreCase("number")) {
            type = FORM_ITEM_NUMBER;
        } else if (this.type.equalsIgnoreCase("repeat")) {
            type = FORM_ITEM_REPEAT;
        } else if (this.type.equalsIgnoreCase("keyword4")) {
            type = FORM_ITEM_KEYWORD4;
        } else if (this.type.equalsIgnoreCase("keyword3")) {
            type = FORM_ITEM_KEYWORD3;
        } else if (this.type.equalsIgnoreCase("keyword2")) {
            type = FORM_ITEM_KEYWORD2;
        } else if (this.type.equalsIgnoreCase("keyword1")) {
            type = FORM_ITEM_KEYWORD1;
        } else if (this.type.equalsIgnoreCase("fork")) {
            type = FORM_ITEM_FORK;
        } else if (this.type.equalsIgnoreCase("date-time")) {
            type = FORM_ITEM_DATE;
        } else if (this.type.equalsIgnoreCase("contractor-textview")) {
            type = FORM_CONTRACTOR_TEXTVIEW;
        } else if (this.type.equalsIgnoreCase("time")) {
            type = FORM_ITEM_TIME;
        } else if (this.type.equalsIgnoreCase("radio")) {
            type = FORM_ITEM_MULTI_LIST;
        } else if (this.type.equalsIgnoreCase("tasklist")) {
            type = FORM_ITEM_TASK_LIST;
        } else if (this.type.equalsIgnoreCase("tasklistheader")) {
            type = FORM_ITEM_TASK_HEADER;
        } else if (this.type.equalsIgnoreCase("tasklisttask")) {
            type = FORM_ITEM_TASK_ITEM;
        } else if (this.type.equalsIgnoreCase("amendmeasure")) {
            type = FORM_ITEM_AMENDMEASURE;
        } else if (this.type.equalsIgnoreCase("warningOrSubmit")) {
            type = FORM_ITEM_WARN_OR_SUBMIT;
        } else if (this.type.equalsIgnoreCase("yes-no") || this.type.equalsIgnoreCase(PhotoUtils.FormViewType.YesNo.viewType+"")) {
            type = FORM_ITEM_YES_NO;
        } else if (this.type.equalsIgnoreCase("assumptions")) {
            type = FORM_ITEM_ASSUMPTIONS;
        } else if (this.type.equalsIgnoreCase("items-added-list")) {
            type = FORM_ITEM_ADDED_LIST;
        } else if (this.type.equalsIgnoreCase("displaylistitem")) {
            type = FORM_ITEM_DISPLAY_LIST_ITEM;
        } else if (this.type.equalsIgnoreCase("city-drop-down")) {
            type = FORM_CITY_DROPDOWN;
        } else if (this.type.equalsIgnoreCase("daily-date-time")) {
            type = FORM_DAILY_DATE;

        } else if (this.type.equalsIgnoreCase("yes-no-fork")) {
            type = FORM_ITEM_FORK_YES_NO;

        } else if (this.type.equalsIgnoreCase("notice")) {
            type = FORM_ITEM_SINGLE_NOTICE;

        } else if (this.type.equalsIgnoreCase("fieldHider")) {
            type = FORM_ITEM_FIELD_HIDER;

        } else if (this.type.equalsIgnoreCase("table")) {
            type = FORM_ITEM_TABLE;

        }else if (this.type.equalsIgnoreCase("primary")) {
            type = FORM_ITEM_TABLE_PRIMARY;

        }else if (this.type.equalsIgnoreCase("editable")) {
            type = FORM_ITEM_TABLE_EDITABLE;

        }else if (this.type.equalsIgnoreCase("secondary")) {
            type = FORM_ITEM_TABLE_SECONDARY;

        } else if (this.type.equalsIgnoreCase("daily_row_productivity")) {
            type = FORM_DAILY_ROW_PRODUCTIVITY;

        } else if (this.type.equalsIgnoreCase("daily_item_productivity")) {
            type = FORM_DAILY_ITEM_PRODUCTIVITY;

        } else if (this.type.equalsIgnoreCase("city-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_CITIES;

        } else if (this.type.equalsIgnoreCase("contractors-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_CONTRACTORS;

        } else if (this.type.equalsIgnoreCase("classifications-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_CLASSIFICATION;

        } else if (this.type.equalsIgnoreCase("regions-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_REGIONS;

        } else if (this.type.equalsIgnoreCase("disciplines-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_DISCIPLINES;

        } else if (this.type.equalsIgnoreCase("reasons-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_REASONS;

        } else if (this.type.equalsIgnoreCase("positions-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_POSITIONS;

        } else if (this.type.equalsIgnoreCase("workstream-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_WORKSTREAMS;

        } else if (this.type.equalsIgnoreCase("description-defect-drop-down")) {
            type = FORM_ITEM_DEFECT_DESCRIPTION;

        }else if (this.type.equalsIgnoreCase("hide-drop-down")) {
            type = FORM_ITEM_HIDE_DROPDOWN;
        }else if (this.type.equalsIgnoreCase("common-drop-down") || this.type.equalsIgnoreCase(PhotoUtils.FormViewType.SingleSelectDropdown.viewType+"")
                || this.type.equalsIgnoreCase(PhotoUtils.FormViewType.MultiSelectDropdown.viewType+"")) {
            type = FORM_ITEM_COMMON_DROPDOWN;
        }else if (this.type.equalsIgnoreCase("extra_long_text")) {
            type = FORM_ITEM_EXTRA_LONG_TEXT;
        }else if (this.type.equalsIgnoreCase("locate-me")) {
            type = FORM_ITEM_LOCATE_ME;
        }else if (this.type.equalsIgnoreCase("auto-text")) {
            type = FORM_ITEM_AUTOTEXT;
        }
        else if (this.type.equalsIgnoreCase("hide_comment")) {
            type = FORM_ITEM_HIDE_COMMENT;
        }
        else if (this.type.equalsIgnoreCase("category_drop-down")) {
            type = FORM_ITEM_CATREGORY_DROPDOWN;
        }
        else if (this.type.equalsIgnoreCase("asset_drop-down")) {
            type = FORM_ITEM_ASSET_DROPDOWN;
        }else if (this.type.equalsIgnoreCase("log_as_built")) {
            type = FORM_ITEM_LOG_AS_BUILT;
        }else if (this.type.equalsIgnoreCase("cf_reference_drop-down")) {
            type = FORM_ITEM_CF_REFERENCE_DROPDOWN;
        }
        else if (this.type.equalsIgnoreCase("radio_based_hide_show_textview")) {
            type = RADIO_BASED_HIDE_SHOW_TEXTVIEW;
        }
        else if (this.type.equalsIgnoreCase("radio_based_hide_show_field")) {
            type = RADIO_BASED_HIDE_SHOW_FIELD;
        }
        else if (this.type.equalsIgnoreCase("show_comment")) {
            type = FORM_ITEM_SHOW_COMMENT;
        }
        else if (this.type.equalsIgnoreCase("yes-no_card")) {
            type = FORM_ITEM_YES_NO_CARD;
        }
        else if (this.type.equalsIgnoreCase("count_comment")) {
            type = FORM_ITEM_COUNT_COMMENT;
        }
        else if (this.type.equalsIgnoreCase("long_comment")) {
            type = FORM_ITEM_LONG_COMMENT;
        }
        else if(this.type.equalsIgnoreCase("header")){
            type=FORM_ITEM_HEADER;
        }
        return type;
    }

    public String getType() {
        return this.type;
    }

    public ArrayList<Map<String, String>> getOptions() {
        return options;
    }

    public String getOptionsURL() {
        return getURL;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<FormItem> getColumns() {
        return columns;
    }

    public String getLinkDropDownId() {
        return linkDropDownId;
    }

    public String getSuffix() {
        // Null becomes an empty string, so callers can append the suffix without a null check.
        if (suffix != null) {
            return suffix;

        }
        return "";
    }

    public boolean isNegative() {
        // Same rule as the other text flags: only "true", ignoring case, counts.
        return negative != null && negative.equalsIgnoreCase("true");
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getIndex() {
        return index;
    }
    public int getYesIndex() {
        return yesIndex;
    }
    public int getNoIndex() {
        return noIndex;
    }

    public boolean getAbortOnDataError() {
        // Null or anything other than "true" gives false.
        if (abortOnDataError != null && abortOnDataError.equalsIgnoreCase("true")) {
            return true;

        }
        return false;
    }

    public boolean shouldCreate() {
        return shouldCreate;
    }

    public void setShouldCreate(boolean shouldCreate) {
        this.shouldCreate = shouldCreate;
    }

    public ArrayList<Options> getDropdownOptions() {
        // Same as getTriggers: a null field returns a fresh empty list that is not stored.
        return dropdownOptions == null ? new ArrayList<>() : dropdownOptions;
    }

    public void setDropdownOptions(ArrayList<Options> dropdownOptions) {
        this.dropdownOptions = dropdownOptions;
    }

    public String getParentOfficialID() {
        return parentOfficialID;
    }

    public void setParentOfficialID(String parentOfficialID) {
        this.parentOfficialID = parentOfficialID;
    }

    public int getMultipleSameViewCount() {
        return multipleSameViewCount;
    }

    public void setMultipleSameViewCount(int multipleSameViewCount) {
        this.multipleSameViewCount = multipleSameViewCount;
    }

}
