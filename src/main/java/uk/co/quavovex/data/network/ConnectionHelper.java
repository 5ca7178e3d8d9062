/*
 * Talks to a REST backend. Many getters send a request, parse the JSON reply with Gson and store
 * the raw text in the local database under its URL. Most of those fall back to that text when no
 * usable reply arrives, and cache-only twins read it without a request. Submit methods turn form
 * Answer arrays into JSON or multipart bodies, send them, and mostly upload photos one request at
 * a time. Three private helpers share one OkHttpClient and a bearer token from default shared
 * preferences; calls block, so they belong off the main thread, and failures mostly return null,
 * false, zero or empty.
 */
package uk.co.quavovex.data.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.CursorWindow;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.microsoft.appcenter.crashes.Crashes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quavovex.DataHolder;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.AssetQualityChecksNotification;
import uk.co.quavovex.data.assetQualityModel.AssetQualityPNChecks;
import uk.co.quavovex.data.assetQualityModel.ProgressiveAssurancePN;
import uk.co.quavovex.data.assetdetail.AssetProjectIdList;
import uk.co.quavovex.data.assetdetail.AssetValue;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.defect.AssetDescription;
import uk.co.quavovex.data.defect.AssetSurface;
import uk.co.quavovex.data.defect.Cfrefernce;
import uk.co.quavovex.data.defect.Cities;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.Contractors;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.defect.DefectJobDetail;
import uk.co.quavovex.data.defect.DefectJobDocument;
import uk.co.quavovex.data.defect.DefectPhotoList;
import uk.co.quavovex.data.defect.Disciplines;
import uk.co.quavovex.data.defect.NetworkComponent;
import uk.co.quavovex.data.defect.Positions;
import uk.co.quavovex.data.defect.Project;
import uk.co.quavovex.data.defect.Reasons;
import uk.co.quavovex.data.defect.Regions;
import uk.co.quavovex.data.defect.SlaDateInquiry;
import uk.co.quavovex.data.defect.TechnicalExceptions;
import uk.co.quavovex.data.defect.WorkStream;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.RiskAssessment;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.HoldReason;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Notice;
import uk.co.quavovex.data.jobs.Notification;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.data.jobs.WorkItem;
import uk.co.quavovex.data.json.BaseResponse;
import uk.co.quavovex.data.json.DatasetResponse;
import uk.co.quavovex.data.json.JobDetailResponse;
import uk.co.quavovex.data.json.KitBagResponse;
import uk.co.quavovex.data.json.LoginResponse;
import uk.co.quavovex.data.json.NotificationsResponse;
import uk.co.quavovex.data.json.SubmissionDefectResponse;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.notifications.ReleaseNotify;
import uk.co.quavovex.database.Database;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Each instance builds its own OkHttpClient, Gson and Database, so separately created helpers
 * share no connection pool or database handle. getAssetMap checks connectivity through the
 * activity's own helper instead of this one.
 */
public class ConnectionHelper {
    /**
     * Built once in the constructor and reused for every request, so all calls share its timeouts
     * and interceptor chain.
     */
    private OkHttpClient okHttpClient;
    /**
     * Used for system services, package info and database construction. Methods such as
     * submitAddNewAssetForm, getDefectCfRefData and getAssetMap cast it to MainActivity, which
     * throws ClassCastException for any other kind of context.
     */
    private Context context;
    /**
     * Default shared preferences. They supply the "authToken" value put in the Authorization
     * header and the "rolesCID" value that getWorkStream puts into its URL.
     */
    private SharedPreferences sp;
    private Gson gson;
    /**
     * Database made from the constructor's context. It holds cached responses and risk assessments
     * and supplies submissions for the quality-check cleanup, while some methods use
     * MainActivity's database instead.
     */
    private Database database;
    /**
     * Media type for every JSON body built here. RequestBody.create uses the named UTF-8 charset
     * when it turns the JSON string into bytes.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * {ID} is replaced with the technical exception id that submitTechnicalExceptionForm reads
     * from the form post's reply.
     */
    private static final String TECHNICAL_PHOTO_ENDPOINT = "defects/technicalexception/UploadEvidence/TechnicalExceptionID/{ID}";

    /**
     * submitForm fills {jobID} from its argument and {jobLogId} from the text of the form post's
     * reply, e.g. jobs/J1/joblog-photos/4821/multipart-upload.
     */
    private static final String PHOTO_ENDPOINT = "jobs/{jobID}/joblog-photos/{jobLogId}/multipart-upload";
    private static final String PHOTO_DEFECT_ENDPOINT = "defects/{jobID}/photo/multipart-upload";

    /**
     * Sets up the HTTP client, JSON mapper, database and preferences. Nothing is sent until a
     * method is called.
     */
    public ConnectionHelper(Context c) {
        context = c;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs each request line and each response status, size and time, but no headers or
        // bodies. Tokens and passwords carried in them therefore do not reach the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connect and read waits are 120 seconds, and the 2 minute write timeout is the same span.
        // Interceptors run in the order added, so ApiRedirect handles each request before the
        // logging interceptor sees it, and the log shows the request as ApiRedirect passes it on.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(new ApiRedirect())
                .addInterceptor(logging)
                .build();
        // Built from the same context as the helper.
        database = new Database(c);
        gson = new Gson();
        sp = PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * Reports only whether the device has an active network that is connected or connecting. It
     * does not check that the backend answers.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; the null check turns
        // that into false.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Posts the login details as JSON to the sign-in endpoint. When the
     * signed-in user differs from the cached one, the local database is reset
     * and the new response is cached.
     */
    public String sendLogin(String username, String password, String notificationToken) {
        // Stays null if the package lookup fails, and that null is then put into the map as
        // appVersion.
        String versionName = null;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Body fields are the credentials, the device model, the Android release, a fixed app name
        // "CF" and the version name.
        Map<String, String> params = new HashMap<>();
        String phoneModel = Build.MODEL;
        String osVersion = "Android " + Build.VERSION.RELEASE;
        params.put("username", username);
        params.put("password", password);
        params.put("osVersion", osVersion);
        params.put("phoneModel", phoneModel);
        params.put("appName", "CF");
        params.put("appVersion", versionName);
        // The identifier is sent only when a notification token is given. Without one the login
        // still goes ahead.
        if (notificationToken != null)
            params.put("identifier", notificationToken);
        String jsonParams = gson.toJson(params);
        // The password and the link identifier are kept out of crash reports
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("password");
        loggedParams.remove("identifier");
        // r is null only when the request itself throws. A reply with an error status still
        // reaches the parsing below.
        Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), "https://api.fieldworks.example/signin");
        String cachedResponseStr = getCachedResponse("https://api.fieldworks.example/signin");
        // 0 stands for "no known previous user". With nothing cached, or a cached body that will
        // not parse, any new user id other than 0 counts as a change. Example: cached id 17 and
        // new id 42 reset the database and cache the new body. Cached id 42 and new id 42 do
        // neither, so the cache keeps the first body stored for that user.
        int diffuserId = 0;
        if(cachedResponseStr != null){
            try {
                LoginResponse l = gson.fromJson(cachedResponseStr, LoginResponse.class);
                diffuserId = l.getUser().getUserId();
            } catch(Exception e){
                //Do nothing
            }
        }
        if (r != null) {
              try {
                    // A response body can be read only once. The same text t is parsed, cached and
                    // returned.
                    String t = r.body().string();
                    LoginResponse lr = gson.fromJson(t, LoginResponse.class);
                    // If getUser returns null, the NullPointerException lands in the catch. It is
                    // reported with the password-free map, and the method returns null.
                    if(diffuserId!=lr.getUser().getUserId()) {
                        Database db = new Database(context);
                        // resetDatabase runs before cacheResponse, so the new login body is stored
                        // after whatever the reset clears.
                        db.resetDatabase();
                        cacheResponse("https://api.fieldworks.example/signin", t);
                    }
                    return t;
                } catch (Exception e) {
                    // Crash reports carry the method name and the login map without the password
                    // or the identifier.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("method", "sendLogin");
                    map.put("Request submission ex", loggedParams.toString());
                    Crashes.trackError(e, map, null);
                }
            }

        return null;
    }

    /**
     * Sends AuthToken and JobID as a form-encoded POST and parses the reply, whatever its status,
     * as a BaseResponse. Returns null when nothing comes back or the body cannot be read or
     * parsed.
     */
    public BaseResponse deleteJob(String authToken, String jobID) {
        RequestBody body = new FormBody.Builder()
                .add("AuthToken", authToken)
                .add("JobID", jobID)
                .build();
        Response r = performNetworking("https://api.fieldworks.example/Jobs/HideJob", body);
        if (r != null) {
            try {
                String t = r.body().string();
                return gson.fromJson(t, BaseResponse.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Flattens the answers into a JSON map and posts it. When photo answers exist, each one is
     * uploaded as a base64 multipart request under the job log id the server sends back. Returns
     * "OK" in four cases: no photos, the productivity endpoint, a successful last photo, or a null
     * endpoint with nothing sent. Returns null on a non-200 form reply, an empty reply while
     * photos wait, or a failed photo.
     */
    public SubmissionResponse submitForm(String authToken, int r_id, String jobID, String endpoint, Answer[] answers, ArrayList<TableItem> tableItems) {
        // A fresh UUID is made on each call and sent as "submissionId", so a retried submission
        // carries a different id every time.
        String submissionId = UUID.randomUUID().toString();
        // Endpoint templates may hold {jobID}. The same jobID also fills the photo URL below,
        // where it must not be null: String.replace throws on a null replacement.
        if (endpoint != null && jobID != null)
            endpoint = endpoint.replace("{jobID}", jobID);
        String url = "https://api.fieldworks.example/" + endpoint;
        String photoUrl = ("https://api.fieldworks.example/" + PHOTO_ENDPOINT).replace("{jobID}", jobID);
        ArrayList<Answer> photos = new ArrayList<>();
        // params becomes the top-level JSON object. Photos are held back and sent only after the
        // form is accepted.
        Map<String, Object> params = new HashMap<>();
        if (tableItems != null) {
            params.put("items", tableItems);
        }
        // Some endpoints get extra keys; the endpoint is matched without case. The reinstatement
        // endpoint gets an empty Measures list, and the work-points and on-hold endpoints get
        // jobId. The on-hold test compares against the already substituted path, e.g.
        // jobs/J1/onhold.
        if (endpoint != null && endpoint.equalsIgnoreCase("LargeWorks/LogReinstatement")) {
            params.put("Measures", new ArrayList<Object>());
        }
        if (endpoint != null && endpoint.equalsIgnoreCase("WorkPoints/Submissions")) {
            params.put("jobId", jobID);
        }
        if (endpoint != null && endpoint.equalsIgnoreCase("jobs/"+jobID+"/onhold")) {
            params.put("jobId", jobID);
        }

        // Answers with shouldUpload false are dropped. Repeat answers nest as
        // params[repeatID][repeatCount][uploadID], multilist answers gather into a list, and other
        // text answers go in flat. Example: repeatID "pipes", counts 0 and 1, uploadID "len",
        // values "3" and "5" give pipes = {"0":{"len":"3"},"1":{"len":"5"}}. The loop below turns
        // that into a list of the two inner maps.
        for (int i = 0; i < answers.length; i++) {
            Answer a = answers[i];
            if (a.shouldUpload()) {
                if (!a.isPhoto()) {
                    if (a.getRepeatID() != null) {
                        if (!params.containsKey(a.getRepeatID())) {
                            params.put(a.getRepeatID(), new HashMap<String, Object>());
                        }
                        // The cast holds only while a repeatID is never also the uploadID of a
                        // flat answer. A string stored under that key would throw
                        // ClassCastException here.
                        Map<String, Object> repeats = (Map<String, Object>) params.get(a.getRepeatID());
                        if (!repeats.containsKey(String.valueOf(a.getRepeatCount()))) {
                            HashMap<String, Object> repeat = new HashMap<>();
                            repeats.put(String.valueOf(a.getRepeatCount()), repeat);
                        }
                        Map<String, Object> repeat = (Map<String, Object>) repeats.get(String.valueOf(a.getRepeatCount()));
                        if (a.isMultilist()) {
                            if (!repeat.containsKey(a.getUploadID())) {
                                repeat.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) repeat.get(a.getUploadID());

                            // Choosing "NO NOTICES HERE" leaves the key in place with an empty
                            // list, so picking only that option sends []. A multilist answer must
                            // not be null, since equalsIgnoreCase is called on it.
                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            // Inside a repeat the value is stored even when empty, unlike the flat
                            // answers below. A later answer with the same uploadID and count
                            // overwrites it.
                            repeat.put(a.getUploadID(), a.getAnswer());
                        }
                    } else {
                        if (a.isMultilist()) {
                            if (!params.containsKey(a.getUploadID())) {
                                params.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) params.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            // Empty or null flat answers are left out of the map entirely rather
                            // than sent as empty strings.
                            if (!TextUtils.isEmpty(a.getAnswer())) {
                                params.put(a.getUploadID(), a.getAnswer());
                            }
                        }
                    }
                } else {
                    photos.add(a);
                }
            }
        }
        //Need to transform the hashmap of repeats into an ArrayList for GSON
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Putting a new value under a key that already exists is not a structural change to a
            // HashMap, so the entrySet iteration carries on without
            // ConcurrentModificationException. Adding a new key at this point would break it. The
            // list follows the inner map's iteration order, which is not guaranteed to match the
            // repeat counts.
            if (e.getValue() instanceof Map) {
                Map<String, Object> items = (Map<String, Object>) e.getValue();
                ArrayList<Map<String, Object>> repeats = new ArrayList<>();
                for (Map.Entry<String, Object> i : items.entrySet()) {
                    repeats.add((Map<String, Object>) i.getValue());
                }
                params.put(e.getKey(), repeats);
            }
        }
        // Risk assessment answers are sent as a list of question/answer pairs and stored locally
        if (endpoint != null && endpoint.equalsIgnoreCase("RiskAssessments/Submissions")) {
            try {
                // The map's toString form, such as {question3=1, items=[...]}, is read back as a
                // JSONObject; Android's org.json parser accepts '=' as well as ':' between a name
                // and its value. jobId is put only after this snapshot is taken.
                JSONObject o = new JSONObject(params.toString());
                ArrayList<Map<String, Object>> items = new ArrayList<>();
                params.put("jobId", jobID);
                Iterator<String> i = o.keys();
                while (i.hasNext()) {
                    String key = i.next();
                    // Each questionN key becomes {riskAssessmentQuestionId: N, answer: Yes or No}:
                    // "1" gives Yes and any other value No. The raw key is then removed. Example:
                    // question12=1 becomes {riskAssessmentQuestionId: 12, answer: "Yes"}. Removing
                    // keys from params is possible here because the loop walks the JSONObject's
                    // keys, not params.
                    if (key.startsWith("question")) {
                        // A key like "questionA" makes parseInt throw. That ends the conversion in
                        // the catch below, with params only partly rewritten.
                        int id = Integer.parseInt(key.replace("question", ""));
                        String ans = o.getString(key).equals("1") ? "Yes" : "No";
                        Map<String, Object> em = new HashMap<>();
                        em.put("riskAssessmentQuestionId", id);
                        em.put("answer", ans);
                        items.add(em);
                        params.remove(key);
                    }
                }
                params.put("answers", items);
                // The local copy gets today's date as yyyy-MM-dd and the map's toString text. It
                // is stored before anything is sent, so it exists even when the post fails.
                String ourDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                RiskAssessment ra = new RiskAssessment(jobID, r_id + "", ourDate,params.toString());
                database.insertRA(ra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (endpoint != null) {

            // The id is added just before serialising, so it travels with the form but not with
            // the photo requests.
            params.put("submissionId", submissionId);
            String jsonParams = gson.toJson(params);
            Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), url);
            // Only status 200 counts as accepted. Any other status, or no reply, falls through to
            // the final null.
            if (r != null && r.code() == 200) {
                try {
                    String t = r.body().string();

                    // The reply is read first, which consumes it. Forms without photos and the
                    // productivity endpoint finish here without using its text.
                    if(endpoint.equals("productivity-metrics/submit-productivity-data") || photos.size() <= 0) {
                        return new SubmissionResponse("OK");
                    }

                    // With photos waiting, an empty reply leaves no job log id to upload under, so
                    // the submission is reported as failed.
                    if(t.isEmpty())
                        return null;

                    // The whole reply text becomes the {jobLogId} segment, with no JSON parsing.
                    // Example: a reply of 4821 gives .../joblog-photos/4821/multipart-upload.
                    String endPointpho = photoUrl.replace("{jobLogId}", t);
                    for (int i = 0; i < photos.size(); i++) {
                        Answer a = photos.get(i);

                        // Each photo's category comes from the flat answer keyed
                        // "photoCategoryId_" plus the photo's uploadID, e.g. "photoCategoryId_p3"
                        // for uploadID "p3". String.valueOf turns a missing key into the text
                        // "null".
                        String photoCateID = String.valueOf(params.get("photoCategoryId_" + a.getUploadID()));

                        // The file at the answer's path is decoded and recompressed as JPEG at
                        // quality 70. decodeFile returns null for an unreadable file; compress
                        // then throws into the outer catch, and the method returns null.
                        Bitmap bmp = BitmapFactory.decodeFile(a.getAnswer());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                        byte[] byteArray = stream.toByteArray();
                        // Flag 0 is Base64.DEFAULT, which breaks the output into lines of 76
                        // characters.
                        String encodedImage = Base64.encodeToString(byteArray, 0);
                        System.out.println("test sam upload photo " + params.get("photoCategoryId"));
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("photoCategoryId", photoCateID)
                                .addFormDataPart("lat", String.valueOf(a.getLatitude()))
                                .addFormDataPart("lng", String.valueOf(a.getLongitude()));

                        // When the form had a comments answer, each photo request carries an empty
                        // comments field, not the comment text.
                        if(params.containsKey("comments")){
                            multipartBuilder.addFormDataPart("comments", "");
                        }

                        multipartBuilder.addFormDataPart("image64", encodedImage);
                        MultipartBody fileUploader=  multipartBuilder.build();
                        // Each photo is its own POST through performNetworking, so photos go one
                        // at a time in answer order.
                        Response rs = performNetworking(endPointpho, fileUploader);
                        if (rs != null && rs.code() == 200) {
                            try {
                                String response = rs.body().string();
                                System.out.println("test sam photo upload response " + response);
                                // Success is reported only after the last photo. A failed photo
                                // returns null at once, and nothing here undoes photos already
                                // sent. If reading the last reply throws, the loop ends and the
                                // method returns null.
                                if (photos.size() - 1 == i) {
                                    return new SubmissionResponse("OK");
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            return null;
                        }
                    }
                    System.out.println("test sam simple response " + t);
                } catch (Exception e) {

                }
            }
        } else {
            // With no endpoint nothing is sent and the form counts as done. jobID was still needed
            // above to build the photo URL.
            return new SubmissionResponse("OK");
        }
        return null;
    }

    /**
     * Flattens answers like submitForm, then follows one of two routes. For the before- and
     * in-progress evidence endpoints the form map is not posted: each photo goes to that endpoint
     * as JSON with the defect id and the "Comment" answer. For other endpoints the form is posted
     * first, and on 200 each photo goes to the resolve or make-safe evidence endpoint. Returns
     * "ok" after the last photo, or at once when a posted form has no photos, and null otherwise.
     */
    public String submitDefectJobForm(String authToken, int r_id, String jobID, String endpoint, Answer[] answers
            , ArrayList<TableItem> tableItems) {
        String submissionId = UUID.randomUUID().toString();
        if (endpoint != null && jobID != null)
            endpoint = endpoint.replace("{jobID}", jobID);
        String url = "https://api.fieldworks.example/" + endpoint;
        String photoUrl = ("https://api.fieldworks.example/" + PHOTO_ENDPOINT).replace("{jobID}", jobID);
        ArrayList<Answer> photos = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();

        // Only tableItems and the reinstatement Measures list are seeded here. No jobId key is
        // added; the defect id goes in as DefectID below.
        if (tableItems != null) {
            params.put("items", tableItems);
        }
        if (endpoint != null && endpoint.equalsIgnoreCase("LargeWorks/LogReinstatement")) {
            params.put("Measures", new ArrayList<Object>());
        }


        // The flattening rules match submitForm: answers are dropped when shouldUpload is false,
        // repeats nest by id and count, multilists become lists without "NO NOTICES HERE", and
        // empty flat answers are left out.
        for (int i = 0; i < answers.length; i++) {
            Answer a = answers[i];
            if (a.shouldUpload()) {
                if (!a.isPhoto()) {
                    if (a.getRepeatID() != null) {
                        if (!params.containsKey(a.getRepeatID())) {
                            params.put(a.getRepeatID(), new HashMap<String, Object>());
                        }
                        Map<String, Object> repeats = (Map<String, Object>) params.get(a.getRepeatID());
                        if (!repeats.containsKey(String.valueOf(a.getRepeatCount()))) {
                            HashMap<String, Object> repeat = new HashMap<>();
                            repeats.put(String.valueOf(a.getRepeatCount()), repeat);
                        }
                        Map<String, Object> repeat = (Map<String, Object>) repeats.get(String.valueOf(a.getRepeatCount()));
                        if (a.isMultilist()) {
                            if (!repeat.containsKey(a.getUploadID())) {
                                repeat.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) repeat.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            repeat.put(a.getUploadID(), a.getAnswer());
                        }
                    } else {
                        if (a.isMultilist()) {
                            if (!params.containsKey(a.getUploadID())) {
                                params.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) params.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            if (!TextUtils.isEmpty(a.getAnswer())) {
                                params.put(a.getUploadID(), a.getAnswer());
                            }
                        }
                    }
                } else {
                    photos.add(a);
                }
            }
        }
        //Need to transform the hashmap of repeats into an ArrayList for GSON
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Repeat maps become lists in place. Replacing values under existing keys keeps the
            // entrySet iteration valid.
            if (e.getValue() instanceof Map) {
                Map<String, Object> items = (Map<String, Object>) e.getValue();
                ArrayList<Map<String, Object>> repeats = new ArrayList<>();
                for (Map.Entry<String, Object> i : items.entrySet()) {
                    repeats.add((Map<String, Object>) i.getValue());
                }
                params.put(e.getKey(), repeats);
            }
        }

        if (endpoint != null) {

            // jobID must hold a decimal integer. Integer.parseInt sits outside any try, so "D-12"
            // throws NumberFormatException to the caller, while "1207" is sent as the number 1207.
            params.put("DefectID", Integer.parseInt(jobID));
            params.put("submissionId", submissionId);
            String jsonParams = gson.toJson(params);
            // Evidence endpoints are matched without case. For them jsonParams is built but only
            // the per-photo bodies below are sent, and with no photos the method ends with null.
            if (endpoint.equalsIgnoreCase("defects/submitbeforeevidence")
                    || endpoint.equalsIgnoreCase("defects/submitinprogressevidence")) {
                if (photos.size() > 0) {
                    for (int i = 0; i < photos.size(); i++) {
                        Answer a = photos.get(i);

                        // Decoding works as in submitForm: JPEG at quality 70, then base64 with
                        // line breaks. An unreadable file throws out of the method here, because
                        // no try surrounds this part of the loop.
                        Bitmap bmp = BitmapFactory.decodeFile(a.getAnswer());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                        byte[] byteArray = stream.toByteArray();
                        String encodedImage = Base64.encodeToString(byteArray, 0);
                        Map<String, Object> submissionParams = new HashMap<>();
                        submissionParams.put("DefectID", Integer.parseInt(jobID));
                        submissionParams.put("Base64Data", encodedImage);
                        submissionParams.put("FileName", "defect.jpeg");
                        submissionParams.put("latitude", a.getLatitude());
                        submissionParams.put("longitude", a.getLongitude());
                        // The comment comes from the flat answer keyed exactly "Comment"; the map
                        // lookup is case-sensitive. It is null when no such answer exists.
                        submissionParams.put("comment", params.get("Comment"));
                        String jsonSubParams = gson.toJson(submissionParams);
                        RequestBody body = RequestBody.create(JSON, jsonSubParams);
                        // Every evidence photo goes to the endpoint the form named, one request
                        // per photo.
                        String endPointLoc ="https://api.fieldworks.example/"+endpoint;

                        System.out.println(endPointLoc);
                        Response rs = performNetworking(endPointLoc, body);
                        if (rs != null && rs.code() == 200) {
                            try {
                                rs.body().string();
                                System.out.println("test sam photo upload response " + i);
                                // "ok" is returned only once the last photo's reply is read. Any
                                // non-200 reply returns null straight away.
                                if (photos.size() - 1 == i) {
                                    return "ok";
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            return null;
                        }
                    }
                }
            } else {
                // Other endpoints post the form map first. Photos follow only when that post
                // returns 200.
                Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), url);
                if (r != null && r.code() == 200) {
                    try {


                        // "ok" is returned once every photo is uploaded, or at once when the
                        // form has no photos.
                        if (photos.size() > 0) {

                            // Each photo body is built as in the evidence branch above.
                            for (int i = 0; i < photos.size(); i++) {
                                Answer a = photos.get(i);

                                Bitmap bmp = BitmapFactory.decodeFile(a.getAnswer());
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                                byte[] byteArray = stream.toByteArray();
                                String encodedImage = Base64.encodeToString(byteArray, 0);
                                // There is no comment field here, unlike the evidence branch
                                // above.
                                Map<String, Object> submissionParams = new HashMap<>();
                                submissionParams.put("DefectID", Integer.parseInt(jobID));
                                submissionParams.put("Base64Data", encodedImage);
                                submissionParams.put("FileName", "defect.jpeg");
                                submissionParams.put("latitude", a.getLatitude());
                                submissionParams.put("longitude", a.getLongitude());
                                String jsonSubParams = gson.toJson(submissionParams);
                                RequestBody body = RequestBody.create(JSON, jsonSubParams);
                                String endPointLoc;
                                // defects/resolve, in any case, sends photos to
                                // submitresolveevidence. Every other endpoint in this branch sends
                                // them to submitmakesafeevidence.
                                if(endpoint.equalsIgnoreCase("defects/resolve"))
                                {
                                    endPointLoc ="https://api.fieldworks.example/defects/submitresolveevidence";
                                }else {
                                    endPointLoc ="https://api.fieldworks.example/defects/submitmakesafeevidence";
                                }
                                System.out.println(endPointLoc);
                                Response rs = performNetworking(endPointLoc, body);
                                if (rs != null && rs.code() == 200) {
                                    try {
                                        rs.body().string();
                                        System.out.println("test sam photo upload response " + i);
                                        if (photos.size() - 1 == i) {
                                            return "ok";
                                        }
                                    } catch (Exception e) {

                                    }
                                } else {
                                    return null;
                                }
                            }
                        } else {
                            return "ok";
                        }
                    } catch (Exception e) {

                    }
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * This posts the form, reads the new technical exception id from the response, and then
     * uploads each photo as raw JPEG multipart under that id. It returns "ok" after the last
     * photo succeeds, or once the id is read when there are no photos.
     */
    public String submitTechnicalExceptionForm(String authToken, int r_id, String endpoint, Answer[] answers ) {
        // There is no jobID, no table items and no endpoint templating here. The endpoint is used
        // exactly as given.
        String submissionId = UUID.randomUUID().toString();

        String url = "https://api.fieldworks.example/" + endpoint;
        ArrayList<Answer> photos = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();



        // Answers are flattened with the same rules as submitForm, and photo answers are kept for
        // the upload step.
        for (int i = 0; i < answers.length; i++) {
            Answer a = answers[i];
            if (a.shouldUpload()) {
                if (!a.isPhoto()) {
                    if (a.getRepeatID() != null) {
                        if (!params.containsKey(a.getRepeatID())) {
                            params.put(a.getRepeatID(), new HashMap<String, Object>());
                        }
                        Map<String, Object> repeats = (Map<String, Object>) params.get(a.getRepeatID());
                        if (!repeats.containsKey(String.valueOf(a.getRepeatCount()))) {
                            HashMap<String, Object> repeat = new HashMap<>();
                            repeats.put(String.valueOf(a.getRepeatCount()), repeat);
                        }
                        Map<String, Object> repeat = (Map<String, Object>) repeats.get(String.valueOf(a.getRepeatCount()));
                        if (a.isMultilist()) {
                            if (!repeat.containsKey(a.getUploadID())) {
                                repeat.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) repeat.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            repeat.put(a.getUploadID(), a.getAnswer());
                        }
                    } else {
                        if (a.isMultilist()) {
                            if (!params.containsKey(a.getUploadID())) {
                                params.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) params.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            if (!TextUtils.isEmpty(a.getAnswer())) {
                                params.put(a.getUploadID(), a.getAnswer());
                            }
                        }
                    }
                } else {
                    photos.add(a);
                }
            }
        }
        //Need to transform the hashmap of repeats into an ArrayList for GSON
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof Map) {
                Map<String, Object> items = (Map<String, Object>) e.getValue();
                ArrayList<Map<String, Object>> repeats = new ArrayList<>();
                for (Map.Entry<String, Object> i : items.entrySet()) {
                    repeats.add((Map<String, Object>) i.getValue());
                }
                params.put(e.getKey(), repeats);
            }
        }


        if (endpoint != null) {

            params.put("submissionId", submissionId);
            // submissionId is put into the map before serialising, so it goes out with the form.
            String jsonParams = gson.toJson(params);

                Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), url);
                if (r != null && r.code() == 200) {
                    // The new technical exception id sits between '=' and ']' in the buffered body,
                    // once the body has been read into the buffer (unread, the buffer is empty).
                    try {
                        r.body().source().request(Long.MAX_VALUE);
                    } catch (IOException e) {
                    }
                    // okio's Buffer.toString gives a bracketed debug form such as [text=57] for
                    // short text, which is where the '=' and ']' come from.
                    String jsonString = r.body().source().getBuffer().toString();
                    // Example: [text=57] gives firstNum 6 and lastNum 8, so numString is "57".
                    // These lines sit outside the try: a reply with no ']' after the '=' throws
                    // StringIndexOutOfBoundsException to the caller. Non-numeric text throws
                    // NumberFormatException into the catch below and ends in null.
                    int firstNum = jsonString.indexOf('=') + 1;
                    int lastNum = jsonString.indexOf(']');
                    String numString = jsonString.substring(firstNum, lastNum);
                    try {
                        int id = Integer.parseInt(numString);

                        if (photos.size() > 0) {
                            MultipartBody.Builder multipartBuilder;
                            String photoUrl = "https://api.fieldworks.example/" + TECHNICAL_PHOTO_ENDPOINT;
                            for (int i = 0; i < photos.size(); i++) {
                                Answer a = photos.get(i);
                                 // A new builder per photo, so each request carries only that
                                 // photo's file part.
                                 multipartBuilder = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM);

                                Bitmap bmp = BitmapFactory.decodeFile(a.getAnswer());
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                                byte[] byteArray = stream.toByteArray();

                                // The part's field name and file name both come from the display
                                // answer with spaces turned into underscores: "Front view" becomes
                                // Front_view.jpg. getDisplayAnswer must not return null here.
                                String fileName = a.getDisplayAnswer().replace(" ", "_");

                                // The photo goes as raw JPEG bytes typed image/jpeg, not as
                                // base64.
                                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), byteArray);

                                multipartBuilder.addFormDataPart(fileName+".jpg", fileName+".jpg", fileBody);
                                // Only the first pass finds {ID}. Later passes reuse the filled
                                // URL, which already holds the same id.
                                photoUrl= photoUrl.replace("{ID}",id+"");

                                RequestBody photoRequestBody = multipartBuilder.build();

                                Response rs = performNetworking(photoUrl, photoRequestBody);
                                // The reply is closed before its status is checked; the status
                                // code stays readable after close. Closing frees the connection,
                                // since the body is never read.
                                if (rs != null) {
                                    rs.close();
                                }
                                // Any non-200 photo reply returns null at once. "ok" comes back
                                // after the last photo succeeds.
                                if (rs != null && rs.code() == 200) {
                                    try {

                                        System.out.println("test sam photo upload response " + i);
                                        if (photos.size() - 1 == i) {
                                            return "ok";
                                        }
                                    } catch (Exception e) {

                                    }
                                } else {
                                    return null;
                                }
                            }
                        } else {
                            // With no photos, a successful form post and a readable id are enough
                            // for "ok".
                            return "ok";
                        }
                    } catch (Exception e) {

                    }
                }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Sends a multipart PUT. Each non-empty flat, non-multilist answer becomes a text field named
     * by its uploadID. Each uploadable photo answer becomes a ResubmitRequest.Files part with its
     * file name and a MIME type from PhotoUtils. Returns a response holding the status only for
     * 200, and null for any other status or no reply.
     */
    public SubmissionDefectResponse submitAssetFeedBackForm(int r_id, String endpoint, Answer[] answers) {
        Map<String, Object> params = new HashMap<>();
        String url = "https://api.fieldworks.example/" + endpoint;

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        for (int i = 0; i < answers.length; i++) {
            Answer a = answers[i];
            if (a.shouldUpload()) {
                if (!a.isPhoto()) {
                    if (a.getRepeatID() != null) {
                        if (!params.containsKey(a.getRepeatID())) {
                            params.put(a.getRepeatID(), new HashMap<String, Object>());
                        }
                        Map<String, Object> repeats = (Map<String, Object>) params.get(a.getRepeatID());
                        if (!repeats.containsKey(String.valueOf(a.getRepeatCount()))) {
                            HashMap<String, Object> repeat = new HashMap<>();
                            repeats.put(String.valueOf(a.getRepeatCount()), repeat);
                        }
                        Map<String, Object> repeat = (Map<String, Object>) repeats.get(String.valueOf(a.getRepeatCount()));
                        if (a.isMultilist()) {
                            if (!repeat.containsKey(a.getUploadID())) {
                                repeat.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) repeat.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            repeat.put(a.getUploadID(), a.getAnswer());
                        }
                    } else {
                        if (a.isMultilist()) {
                            if (!params.containsKey(a.getUploadID())) {
                                params.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) params.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            if (!TextUtils.isEmpty(a.getAnswer())) {
                                params.put(a.getUploadID(), a.getAnswer());
                                multipartBuilder.addFormDataPart(a.getUploadID(),a.getAnswer());
                            }
                        }
                    }
                }else{
                    // The file bytes come from PhotoUtils, and the part's file name is the last
                    // path segment: /storage/pics/IMG_1.jpg gives IMG_1.jpg.
                    byte[] file = PhotoUtils.getByteImage(a.getAnswer());

                    RequestBody fileBody = RequestBody.create(MediaType.parse( PhotoUtils.getMimeType(a.getAnswer(), context)),file);
                        multipartBuilder.addFormDataPart("ResubmitRequest.Files", new File(a.getAnswer()).getName(), fileBody);

                    }
                }
            }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof Map) {
                Map<String, Object> items = (Map<String, Object>) e.getValue();
                ArrayList<Map<String, Object>> repeats = new ArrayList<>();
                for (Map.Entry<String, Object> i : items.entrySet()) {
                    repeats.add((Map<String, Object>) i.getValue());
                }
                params.put(e.getKey(), repeats);
            }
        }
       if (endpoint != null) {

            RequestBody photoRequestBody = multipartBuilder.build();

            // The request is a PUT through the JSON helper, which accepts any RequestBody; here it
            // carries the multipart body.
            Response r = performPUTJSONNetworking(photoRequestBody,url);
            // Closed at once because only the status is used. code() still works after close.
            if (r != null) {
                r.close();
            }
            if(r != null && r.code() == 200) {

                try {
                    return new SubmissionDefectResponse(r.code());
                } catch (Exception e) {
                    return new SubmissionDefectResponse(r.code());
                }
            }
        }
        return null;
    }



    /**
     * Builds a flat JSON object for a new asset and posts it to the project's endpoint. Trench
     * assets send every latitude_longitude answer as a list of points under trench.points. Other
     * asset types keep one point and send it as top-level latitude and longitude. Returns status
     * and message on 200, status and reply text on 400, and null otherwise.
     */
    public SubmissionDefectResponse submitAddNewAssetForm(int r_id, String endpoint, Answer[] answers,String projectID  ) {
        String newEndPoint = endpoint;
        // {project-id} is filled only when both endpoint and projectID are given. Otherwise the
        // template text stays in the URL.
        if(endpoint!=null && projectID!=null) {
            newEndPoint = endpoint.replace("{project-id}", projectID);
        }
        String url = "https://api.fieldworks.example/" + newEndPoint;

        JSONArray trenchPointsJson = new JSONArray();
        JSONObject fullJsonObj = new JSONObject();
        JSONObject plainJsonObj = new JSONObject();
        String assetTypeName = "";
        int assetTypeId = 0;
        Answer[] tempAnswers = answers;
        // The first answer whose uploadID is AssetTypeId supplies both the numeric type id and its
        // display name. Without one, the id stays 0 and the name stays empty. A non-numeric answer
        // throws NumberFormatException to the caller, as this loop is outside the try.
        for (int i = 0; i < answers.length; i++) {
            if(answers[i].getUploadID().equalsIgnoreCase("AssetTypeId")) {
                assetTypeId = Integer.parseInt(answers[i].getAnswer());
                assetTypeName = answers[i].getDisplayAnswer();
                break;
            }
        }
        //adding asset to Queued list
        MainActivity mainActivity = (MainActivity) context;
        // The asset name is queued in MainActivity's database before anything is sent, so it stays
        // queued even when the post fails.
        Database db = mainActivity.getDatabase();
        db.addAssetNameAsQueued(r_id,assetTypeName);

        if (assetTypeId != PhotoUtils.AssetTypeIds.TRENCH.assetTypeId){
            // For non-trench assets, every latitude_longitude answer whose repeat count is not 0
            // is removed, leaving the count-0 point. removeAll drops every element equal to that
            // answer from the copy. answers itself never changes, because tempAnswers is replaced
            // by a new array each time.
            for (int i = 0; i < answers.length; i++) {
                if(answers[i].getUploadID().equalsIgnoreCase("latitude_longitude")){
                    if(answers[i].getRepeatCount()!=0){
                        List<Answer> mylist = new ArrayList<Answer>(Arrays.asList(tempAnswers));
                        List<Answer> mylist2 = new ArrayList<Answer>(Arrays.asList(answers[i]));
                        mylist.removeAll(mylist2);
                        tempAnswers = mylist.toArray(new Answer[0]);
                    }
                }
            }
        }
        try {

            // Only uploadable, non-empty answers are written. latitude_longitude uses the display
            // answer: a point for trenches, a plain field otherwise. Every other uploadID is
            // written with its raw answer, and a later answer with the same uploadID overwrites an
            // earlier one.
            for (int i = 0; i < tempAnswers.length; i++) {
                Answer a = tempAnswers[i];
                if (a.shouldUpload()) {
                    if(!TextUtils.isEmpty(a.getAnswer())) {
                        if (a.getUploadID().equalsIgnoreCase("latitude_longitude")) {
                           if (assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(a.getUploadID(),a.getDisplayAnswer());
                                trenchPointsJson.put(jsonObject);
                            }else {

                               plainJsonObj.put(a.getUploadID(),a.getDisplayAnswer());

                           }
                        } else {
                           plainJsonObj.put(a.getUploadID(),a.getAnswer());
                        }
                    }
                }

            }
            JSONArray jsonArrayPoint = new JSONArray();
            // Each point's text is split on '_' into latitude and longitude strings: "51.50_-0.12"
            // becomes {"latitude":"51.50","longitude":"-0.12"}. A point without '_' throws
            // ArrayIndexOutOfBoundsException into the outer catch.
            for(int i=0;i<trenchPointsJson.length();i++){
                JSONObject jsonObject = trenchPointsJson.getJSONObject(i);
                String jsonString = jsonObject.getString("latitude_longitude");
                String[] latLngStr = jsonString.split("_");
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("latitude",latLngStr[0]);
                jsonObject1.put("longitude",latLngStr[1]);
                jsonArrayPoint.put(jsonObject1);
            }
            // Trench points end up nested as {"trench":{"points":[...]}} inside the body.
            if (assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId){
                try {

                    fullJsonObj.put("points",jsonArrayPoint);
                    plainJsonObj.put("trench",fullJsonObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {

                // A non-trench asset splits its single point into top-level latitude and
                // longitude. Without a latitude_longitude answer getString throws JSONException,
                // and the catch then skips both the key removal and the default comment below.
                String trenchPointsStr = plainJsonObj.getString("latitude_longitude").toString();
                String[] latLngStr = trenchPointsStr.split("_");
                plainJsonObj.put("latitude",latLngStr[0]);
                plainJsonObj.put("longitude",latLngStr[1]);

            }
            // The combined latitude_longitude key is dropped once it has been split. comment
            // defaults to an empty string when no comment answer was given.
            plainJsonObj.remove("latitude_longitude");
            if(!plainJsonObj.has("comment")) {
                plainJsonObj.put("comment", "");
            }



        }catch(Exception e){
            //Do nothing
        }


        // The body is sent even if building it stopped part way, since the catch above only
        // swallows the error. The JSON is also written to the error log under the tag "New Asset".
        if (endpoint != null) {
            RequestBody body = RequestBody.create(JSON, plainJsonObj.toString());
            Log.e("New Asset",plainJsonObj.toString());

            Response r = performJSONNetworking(body, url);
            if (r != null && r.code() == 200) {
                try {
                    r.close();
                    return new SubmissionDefectResponse(r.code(), r.message());
                } catch (Exception e) {
                    return new SubmissionDefectResponse(r.code(),r.message());
                }
            }else if(r !=null && r.code()==400){
                try {
                    String errorMessage = r.body().string();
                    return new SubmissionDefectResponse(r.code(),errorMessage);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    /**
     * Wraps a body so it passes on the content type and bytes but not the length.
     * RequestBody.contentLength defaults to -1, so the part is written without a Content-Length
     * header. The whole multipart body then has an unknown length and is sent with chunked
     * transfer encoding.
     */
    private RequestBody stripLength(RequestBody requestBody) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                requestBody.writeTo(sink);
            }
        };
    }

    /**
     * Turns a JSONArray of numbers back into bytes by keeping each value's low 8 bits. Bytes
     * stored by submitAssetQualityChecksTemp lie in -128 to 127 and come back unchanged, so -56
     * stays -56; a stored 200 would also become -56. A non-numeric element throws JSONException.
     */
    private byte[] jsonArrayToBytes(JSONArray array) throws JSONException {
        byte[] bytes = new byte[array.length()];
        for (int i = 0; i < array.length(); i++) {
            bytes[i] = (byte) array.getInt(i);
        }
        return bytes;
    }

    /**
     * Builds a multipart PUT for a quality check. Five known uploadIDs map to fixed fields. Every
     * other non-empty answer names a question whose stored answers, read from MainActivity's
     * database, go out once as an Answers[n] group of location, files, text and parent reference.
     * Returns the status of any reply, clears two cached entries after 200, and returns null when
     * something throws.
     */
    public SubmissionDefectResponse submitAssetQualityChecks(int r_id, String endpoint, Answer[] answers) {
        try {
            Response response = null;
            ArrayList<String> questionAnswer = new ArrayList<>();
            // answercounter numbers the Answers[n] groups in the order questions first appear.
            // questionAnswer holds the question ids already written, so later answers to the same
            // question add nothing.
            int answercounter = 0;
            String url = "https://api.fieldworks.example/" + endpoint;
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            for (int i = 0; i < answers.length; i++) {
                Answer a = answers[i];

                // These matches ignore case, and each fixed field takes the answer as it is, even
                // when empty.
                if (a.getUploadID().equalsIgnoreCase("QualityCheckId")) {
                    multipartBuilder.addFormDataPart("QualityCheckId", a.getAnswer());

                } else if (a.getUploadID().equalsIgnoreCase("location")) {
                    multipartBuilder.addFormDataPart("Address", a.getAnswer());

                } else if (a.getUploadID().equalsIgnoreCase("Latitude")) {
                    multipartBuilder.addFormDataPart("Latitude", a.getAnswer());

                } else if (a.getUploadID().equalsIgnoreCase("Longitude")) {
                    multipartBuilder.addFormDataPart("Longitude", a.getAnswer());

                } else if (a.getUploadID().equalsIgnoreCase("buildassuranceengineer")) {
                    multipartBuilder.addFormDataPart("BuildAssuranceEngineer", a.getAnswer());
                } else {
                    if (a.getAnswer() !=null && !a.getAnswer().isEmpty()){
                        String qID = null;
                        // An id containing "_info" is cut at its first underscore, so
                        // "Q12_info_comment" and "Q12_info_files" both map to question "Q12". Ids
                        // without "_info" are used whole.
                        if (a.getUploadID().contains("_info")){
                            qID=a.getUploadID().substring(0,a.getUploadID().indexOf("_"));
                        }else {
                            qID=a.getUploadID();
                        }
                        Answer[] ans = null;
                        // This local variable hides the field only inside this block. Reads here
                        // use MainActivity's database, while the cleanup after a 200 below uses
                        // the field.
                        Database database = ((MainActivity) context).getDatabase();
                        try {
                            // Stored answers are looked up by submission id and question id. Any
                            // failure abandons the whole submission with null.
                            ans = database.getAnswersByLike(r_id,qID,null);
                        } catch (Exception e) {
                            return null;
                        }
                        ArrayList<Answer> multiAnswers = new ArrayList<>();

                        if(!questionAnswer.contains(qID)) {
                            // The first new question writes Answers[0].QuestionId and the next
                            // Answers[1].QuestionId. Latitude and Longitude come from the first
                            // stored answer, and none are sent when nothing is stored.
                            multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "QuestionId", qID);
                            if(ans.length > 0) {
                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Latitude", String.valueOf(ans[0].getLatitude()));
                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Longitude",String.valueOf(ans[0].getLongitude()));
                            }
                            for (int k = 0; k < ans.length; k++) {
                                if (ans[k].getAnswer() !=null && !ans[k].getAnswer().isEmpty()) {
                                    if (ans[k].isPhoto() && ans[k].shouldUpload()) {
                                        // Photo answers split two ways: ids containing
                                        // "_info_files" go to Info.Files, all others to Files.
                                        if (ans[k].getUploadID().contains("_info_files")){

                                            // A stored jsonName sends a part under that file name
                                            // with no content type and an empty body, instead of
                                            // the file's bytes.
                                            if (ans[k].getJsonName()!= null && !ans[k].getJsonName().isEmpty()){
                                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Info.Files", ans[k].getJsonName(), new RequestBody() {
                                                    @Override
                                                    public MediaType contentType() {
                                                        return null;
                                                    }

                                                    @Override
                                                    public void writeTo(BufferedSink bufferedSink) throws IOException {

                                                    }
                                                });
                                            }else {
                                                // Otherwise the local file's bytes go under its own
                                                // file name, with the length hidden by stripLength.
                                                RequestBody fileBody = RequestBody.create(MediaType.parse( PhotoUtils.getMimeType(ans[k].getAnswer(), context)),PhotoUtils.getByteImage(ans[k].getAnswer()));
                                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Info.Files", new File(ans[k].getAnswer()).getName(), stripLength(fileBody));
                                            }

                                        }else {
                                            if (ans[k].getJsonName()!= null && !ans[k].getJsonName().isEmpty()){

                                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Files", ans[k].getJsonName(), new RequestBody() {
                                                    @Override
                                                    public MediaType contentType() {
                                                        return null;
                                                    }

                                                    @Override
                                                    public void writeTo(BufferedSink bufferedSink) throws IOException {

                                                    }
                                                });
                                            }else {
                                                RequestBody fileBody = RequestBody.create(MediaType.parse(PhotoUtils.getMimeType(ans[k].getAnswer(), context)), PhotoUtils.getByteImage(ans[k].getAnswer()));
                                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Files", new File(ans[k].getAnswer()).getName(), stripLength(fileBody));
                                            }
                                        }

                                        // The parent reference "Of" is added once for every
                                        // non-info answer that has a parent official id, so one
                                        // group can carry several Of fields.
                                        if (ans[k].getParentOfficialID() != null && !ans[k].getUploadID().contains("_info")) {
                                            multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Of", ans[k].getParentOfficialID());
                                        }
                                    } else {
                                        if (ans[k].shouldUpload()) {

                                            if (!ans[k].isMultilist()) {
                                                // Text answers whose ids contain "_info_comment" go
                                                // to Info.Comment, and the rest go to Answer.
                                                // Multilist answers are set aside and written after
                                                // this loop.
                                                if (ans[k].getUploadID().contains("_info_comment")){
                                                    multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Info.Comment", ans[k].getAnswer() );
                                                }else {
                                                    multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Answer", ans[k].getAnswer() );
                                                }

                                            } else {
                                                multiAnswers.add(ans[k]);
                                            }
                                            if (ans[k].getParentOfficialID() != null && !ans[k].getUploadID().contains("_info")) {
                                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Of", ans[k].getParentOfficialID());
                                            }
                                        }
                                    }
                                }
                            }

                            // Example: multilist values A and B in group 2 become
                            // Answers[2].Answers[0]=A and Answers[2].Answers[1]=B.
                            for (int k = 0; k < multiAnswers.size(); k++) {
                                multipartBuilder.addFormDataPart("Answers" + "[" + answercounter + "]" + "." + "Answers" + "[" + k + "]", multiAnswers.get(k).getAnswer());
                            }
                            questionAnswer.add(qID);
                            answercounter++;

                        }
                    }
                }
            }

            if (endpoint != null) {

                // Sent as a PUT. A non-200 reply still returns a response carrying its code, so
                // callers must check the code.
                response = performPUTJSONNetworking(multipartBuilder.build(),url);
                if(response != null && response.code() == 200) {
                    try {
                        // After a 200, the submission for r_id is looked up and the cached
                        // "<jobID>_location" and "<jobID>_buildassuranceengineer" entries are
                        // removed. If that throws, null is returned even though the server
                        // accepted the check.
                        Submission submission=database.getSubmissionIdData(r_id);
                        database.removeCacheResponse(submission.getJobID()+"_location");
                        database.removeCacheResponse(submission.getJobID()+"_buildassuranceengineer");
                        return new SubmissionDefectResponse(response.code());
                    } catch (Exception e) {
                        return null;
                    }
                }else if(response != null) {
                    return new SubmissionDefectResponse(response.code());
                }else{
                    return null;
                }
            }
        }catch (Exception e){

        }

        return null;
    }

    /**
     * Sends the same kind of multipart PUT by a second route. Answers are first grouped in a JSON
     * object by uploadID, photos held as byte arrays with MIME types and file names, and then each
     * group is written as Answers[i] fields. Only QualityCheckId, location and
     * buildassuranceengineer become fixed fields; every other uploadID, latitude and longitude
     * included, becomes an Answers entry. Returns the status only for 200, after the same cache
     * cleanup, and null otherwise.
     */
    public SubmissionDefectResponse submitAssetQualityChecksTemp(int r_id, String endpoint, Answer[] answers) {
        try {
            Response response = null;
            JSONObject jsonObject = new JSONObject();
            String url = "https://api.fieldworks.example/" + endpoint;
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("Answers",jsonArray);

            for (int i = 0; i < answers.length; i++) {
                Answer a = answers[i];

                // These three values go both into the JSON object and straight into the multipart
                // body.
                if (a.getUploadID().equalsIgnoreCase("QualityCheckId")) {
                    jsonObject.put("QualityCheckId",a.getAnswer());
                    multipartBuilder.addFormDataPart("QualityCheckId", a.getAnswer());

                } else if (a.getUploadID().equalsIgnoreCase("location")) {
                    jsonObject.put("Address",a.getAnswer());
                    multipartBuilder.addFormDataPart("Address", a.getAnswer());

                } else if (a.getUploadID().equalsIgnoreCase("buildassuranceengineer")) {
                    jsonObject.put("BuildAssuranceEngineer",a.getAnswer());
                    multipartBuilder.addFormDataPart("BuildAssuranceEngineer", a.getAnswer());
                } else {
                    JSONArray ansJsonArray = jsonObject.getJSONArray("Answers");
                    boolean found = false;
                   // Looks for the group whose QuestionId matches the uploadID, ignoring case.
                   // found is reset on each mismatch, and the loop stops once it is set.
                   for (int k=0;k<ansJsonArray.length() && !found;k++){
                       JSONObject ansJsonObject = ansJsonArray.getJSONObject(k);
                       String QId = ansJsonObject.getString("QuestionId");

                       if (QId.equalsIgnoreCase(a.getUploadID())){
                           if (a.isPhoto()){
                               // Another photo for the same question is appended: the stored byte
                               // arrays are decoded, the new file's bytes, MIME type and name are
                               // added, and the arrays are rebuilt. If the group so far holds only
                               // text, getJSONArray("Files") throws and the whole submission
                               // returns null.
                               ArrayList<byte[]> photosBytesList = new ArrayList<>();
                               ArrayList<String> mimesTypeList = new ArrayList<>();
                               ArrayList<String> fileNameList = new ArrayList<>();
                               JSONArray photosBytesArray = ansJsonObject.getJSONArray("Files");
                               JSONArray mimesTypeArray = ansJsonObject.getJSONArray("FileMimeType");
                               JSONArray fileNameArray = ansJsonObject.getJSONArray("FileName");
                                for(int j=0;j<photosBytesArray.length();j++){
                                    photosBytesList.add(jsonArrayToBytes(photosBytesArray.getJSONArray(j)));
                                    mimesTypeList.add(mimesTypeArray.getString(j));
                                    fileNameList.add(fileNameArray.getString(j));
                                }
                                photosBytesList.add(PhotoUtils.getByteImage(a.getAnswer()));
                               mimesTypeList.add(PhotoUtils.getMimeType(a.getAnswer(), context));
                               fileNameList.add(new File(a.getAnswer()).getName());

                                // A JSONArray built from a list of byte[] wraps each array as a
                                // nested JSONArray of numbers, which jsonArrayToBytes turns back
                                // into bytes.
                                JSONArray photosBytesJsonArray = new JSONArray(photosBytesList);
                                JSONArray mimesTypeJsonArray = new JSONArray(mimesTypeList);
                                JSONArray fileNameJsonArray = new JSONArray(fileNameList);
                                ansJsonObject.put("Files",photosBytesJsonArray);
                               ansJsonObject.put("FileMimeType",mimesTypeJsonArray);
                               ansJsonObject.put("FileName",fileNameJsonArray);
                               found = true;
                           }else {
                               // Text answers to the same question are joined with commas: "A"
                               // then "B" give the Answer "A,B".
                               if(ansJsonObject.has("Answer")) {
                                   String questionAns = ansJsonObject.getString("Answer");
                                   ansJsonObject.put("Answer", questionAns+","+a.getAnswer());
                                   found= true;
                               }else{
                                   ansJsonObject.put("Answer", a.getAnswer());
                                   found = true;
                               }
                           }
                       }else{
                           found = false;
                       }
                   }
                   // The first answer for a question starts a new group holding either that one
                   // photo's data or the text answer.
                   if (!found){
                       JSONObject newObject = new JSONObject();
                       if (a.isPhoto()){
                           newObject.put("QuestionId", a.getUploadID());
                           ArrayList<byte[]> photosBytesList = new ArrayList<>();
                           ArrayList<String> mimesTypeList = new ArrayList<>();
                           ArrayList<String> fileNameList = new ArrayList<>();
                           photosBytesList.add(PhotoUtils.getByteImage(a.getAnswer()));
                           mimesTypeList.add(PhotoUtils.getMimeType(a.getAnswer(), context));
                           fileNameList.add(new File(a.getAnswer()).getName());

                           JSONArray photosBytesJsonArray = new JSONArray(photosBytesList);
                           JSONArray mimesTypeJsonArray = new JSONArray(mimesTypeList);
                           JSONArray fileNameJsonArray = new JSONArray(fileNameList);
                           newObject.put("Files",photosBytesJsonArray);
                           newObject.put("FileMimeType",mimesTypeJsonArray);
                           newObject.put("FileName",fileNameJsonArray);
                       }else{
                           newObject.put("QuestionId",a.getUploadID() );
                           newObject.put("Answer",a.getAnswer());
                       }
                       jsonArray.put(newObject);
                   }
                }
            }
            if (endpoint != null) {
                JSONArray answersJsonArray = jsonObject.getJSONArray("Answers");

                // Groups are numbered by their position in the array, which is first-seen order,
                // so the first question gives Answers[0].
                for (int i=0; i<answersJsonArray.length();i++){
                    JSONObject answersJsonObject = answersJsonArray.getJSONObject(i);
                    if(answersJsonObject.has("QuestionId")){
                        multipartBuilder.addFormDataPart("Answers" + "[" + i + "]" + "." + "QuestionId", answersJsonObject.getString("QuestionId"));
                    }
                    if(answersJsonObject.has("Answer")){
                        multipartBuilder.addFormDataPart("Answers" + "[" + i + "]" + "." + "Answer", answersJsonObject.getString("Answer"));
                    }
                    if(answersJsonObject.has("Files")){
                       JSONArray files = answersJsonObject.getJSONArray("Files");
                        JSONArray filesMimeType = answersJsonObject.getJSONArray("FileMimeType");
                       JSONArray filesName = answersJsonObject.getJSONArray("FileName");
                        for (int j=0;j<files.length();j++){
                            // Each stored photo becomes a Files part with its saved MIME type and
                            // file name. Its bytes are rebuilt from JSON and its length hidden by
                            // stripLength.
                            RequestBody fileBody = RequestBody.create(MediaType.parse( filesMimeType.getString(j)), jsonArrayToBytes(files.getJSONArray(j)));
                            multipartBuilder.addFormDataPart("Answers" + "[" + i + "]" + "." + "Files", filesName.getString(j), stripLength(fileBody));
                        }
                    }

                }

                response = performPUTJSONNetworking(multipartBuilder.build(),url);
                // Unlike submitAssetQualityChecks, a non-200 reply returns null here, so the
                // status is not passed back.
                if(response != null && response.code() == 200) {
                    try {
                        Submission submission=database.getSubmissionIdData(r_id);
                        database.removeCacheResponse(submission.getJobID()+"_location");
                        database.removeCacheResponse(submission.getJobID()+"_buildassuranceengineer");
                        return new SubmissionDefectResponse(response.code());
                    } catch (Exception e) {
                        return null;
                    }
                }else{
                    return null;
                }
            }
        }catch (Exception e){

        }

        return null;
    }

    /**
     * Posts {"assetId", "gangIds", "userIds"} as JSON; selectedPrimaryIds go out as gangIds and
     * selectedStaticIds as userIds. Returns the reply text on 200, and null for any other status,
     * no reply, or an error while building or reading.
     */
    public String submitAssetGangSuperVisor(int assedId, ArrayList<Integer> selectedPrimaryIds, ArrayList<Integer> selectedStaticIds){
        JSONObject jsonObject = new JSONObject();
        Response response = null;
        try {
            jsonObject.put("assetId",assedId);
            jsonObject.put("gangIds",new JSONArray(selectedPrimaryIds));
            jsonObject.put("userIds",new JSONArray(selectedStaticIds));
            response = performJSONNetworking(RequestBody.create(JSON, jsonObject.toString()),"https://api.fieldworks.example/asset/progressive-assurance");

            if (response != null && response.code() == 200) {
                try {
                    return response.body().string();
                } catch (Exception e) {

                }
            }

        }catch (Exception e){

        }
        return null;
    }

    /**
     * Sends only the photo answers, as one JSON array of objects with content id, extension JPEG,
     * an empty comment and base64 data. Returns "OK" on 200 whatever the reply text, "OK" with
     * nothing sent when endpoint is null, and null otherwise.
     */
    public SubmissionResponse submitLogAsBuiltForm(String authToken, int r_id, String jobID, String endpoint, Answer[] answers) {
        // answers must not be empty, since answers[0] is read before anything else. Its estimated
        // quantity, as text, is the asset id placed in the URL.
        String s_o_ts = String.valueOf(answers[0].getEstimatedQuantity());
        String submissionId = UUID.randomUUID().toString();
        // {assetID} is filled only when jobID is also non-null.
        if (endpoint != null && jobID != null)
            endpoint = endpoint.replace("{assetID}", s_o_ts);
        String url = "https://api.fieldworks.example/" + endpoint;
        ArrayList<Answer> photos = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();

        for (int i = 0; i < answers.length; i++) {
            Answer a = answers[i];
            if (a.shouldUpload()) {
                if (a.isPhoto()) {
                    photos.add(a);
                }
            }
        }
        JsonArray photosArry = new JsonArray();

        for (int i = 0; i < photos.size(); i++) {
            Answer a = photos.get(i);

            // The photo's uploadID is its content id and must be a decimal integer: "14" becomes
            // 14, and other text throws to the caller.
            String photoCateID = a.getUploadID();

            // Each photo is decoded, recompressed as JPEG at quality 70 and base64-encoded with
            // line breaks. All photos are encoded before the request is sent, so they are all held
            // in memory at once.
            Bitmap bmp = BitmapFactory.decodeFile(a.getAnswer());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] byteArray = stream.toByteArray();
            String encodedImage = Base64.encodeToString(byteArray, 0);
            System.out.println("test sam upload photo " + params.get("photoCategoryId"));

            JsonObject photPro = new JsonObject();
            photPro.addProperty("ASSETPHOTOCONTENTID",Integer.parseInt(photoCateID));
            photPro.addProperty("EXTENSION","JPEG");
            photPro.addProperty("COMMENT","");

            photPro.addProperty("BASE64",encodedImage);
            photosArry.add(photPro);

        }

        if (endpoint != null) {

            String jsonParams = gson.toJson(photosArry);
            Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), url);
            if (r != null && r.code() == 200) {
                try {
                    String t = r.body().string();

                    if(t.equalsIgnoreCase("")){
                        System.out.println("test sam simple response " + t);
                    }
                    return new SubmissionResponse("OK");
                } catch (Exception e) {

                }
            }
        } else {
            return new SubmissionResponse("OK");
        }
        return null;
    }

    /**
     * Posts the caller's JSON string unchanged to the save endpoint for the given asset type.
     * Returns "OK" on 200, and null for any other status, no reply or an unreadable body.
     */
    public SubmissionResponse saveAssetMapDetails( String assetType, String jsonString) {
        String url = "https://api.fieldworks.example/asset/save/"+assetType;
        Response r = performNetworking(url, RequestBody.create(JSON, jsonString));
        if (r != null && r.code() == 200) {
            try {
                String t = r.body().string();

                if(t.equalsIgnoreCase("")){
                    System.out.println("test sam simple response " + t);
                }
                return new SubmissionResponse("OK");
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Copies the work items from getJobDetails into a mutable list, or returns null when the job
     * details could not be fetched or parsed. Every call makes a fresh request.
     */
    public ArrayList<WorkItem> getJobItems(String authToken, String jobID) {
        String url = "https://api.fieldworks.example/jobs/" + jobID;
        JobDetailResponse jDets = getJobDetails(authToken, jobID);
        ArrayList<WorkItem> items = null;
        if (jDets != null) {
            items = new ArrayList<WorkItem>(Arrays.asList(jDets.getWorkItems()));
        }
        return items;
    }

    /**
     * Reads the cached dataset first and answers from it even when it has nothing for the key.
     * Only when no dataset is cached, or the cached text fails to parse, does it call getDataset,
     * which fetches and re-caches. So this method never refreshes a cached dataset.
     */
    public Map<String, Object>[] getDropDownList(String authToken, String id) {
        String ourUrl = "https://api.fieldworks.example/dataset";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                DatasetResponse dsResp = gson.fromJson(cachedJson, DatasetResponse.class);
                return dsResp.dropDownDataForKey(id);
            } catch (Exception e) {
            }
        }
        DatasetResponse dsResp = getDataset(authToken);
        if (dsResp != null) {

            return dsResp.dropDownDataForKey(id);
        }
        return null;
    }


    /**
     * Any reply, whatever its status, is parsed and, when Gson accepts it, cached. The cached list
     * is used only when no reply came back at all; a parse failure returns null without trying the
     * cache.
     */
    public Job[] getJobs(final String authToken, final String sinceDateTime, String from) {
        String ourUrl = "https://api.fieldworks.example/jobs";
        // A null body makes performNetworking send a GET.
        Response r = performNetworking(ourUrl, null);
        if (r != null) {
            try {
                String t = r.body().string();


                Job[] jobs = gson.fromJson(t, Job[].class);

                cacheResponse(ourUrl, t);
                return jobs;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Job[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same fetch, parse and cache pattern as getJobs. getDropDownList reads the entry written
     * here.
     */
    public DatasetResponse getDataset(String authToken) {
        String ourUrl = "https://api.fieldworks.example/dataset";
        Response r = performNetworking(ourUrl, null);
        if (r != null) {
            try {
                String t = r.body().string();


                DatasetResponse dsResp = gson.fromJson(t, DatasetResponse.class);
                cacheResponse(ourUrl, t);
                return dsResp;
            } catch (Exception e) {
            }
        } else {
            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, DatasetResponse.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Stores the raw JSON in the database under its URL so getCachedResponse can return it later.
     * Reflection first raises CursorWindow's private static window size to 100 MB (100 × 1024 ×
     * 1024 = 104,857,600 bytes), applying to cursors opened afterwards, so large cached bodies can
     * be read back. This runs on every call; if the field cannot be reached, the error is printed
     * and the body is stored anyway.
     */
    public void cacheResponse(String url, String json) {

        Field field = null;
        try {
            field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024); //the 100MB is the new size
        } catch (Exception e) {
            e.printStackTrace();
        }

        CachedResponse cr = new CachedResponse(url, json);
        database.replace(cr);


    }

    /**
     * Lookup is by the exact string passed in, query string included. URLs that embed the auth
     * token, as in getRates and getNotices, therefore get separate entries per token. Returns null
     * when there is no entry or it holds no JSON.
     */
    public String getCachedResponse(String id) {
        CachedResponse cr = database.getCachedResponse(id,context);
        if (cr != null && cr.getJSON() != null) {
            return cr.getJSON();
        }
        return null;
    }

    /**
     * The token and work type go in the query string rather than a header. The full URL, token
     * included, is also the cache key. Any reply is parsed and cached, and the cache is used only
     * when no reply arrives.
     */
    public Rate[] getRates(String authToken, String identifier) {
        String jsonAuth = "?AuthToken=" + authToken;
        String url = "https://api.fieldworks.example/Rates/NpgRates" + jsonAuth + "&WorkTypeID=" + identifier;
        Response r = performNetworking(url, null);
        if (r != null) {
            try {
                String t = r.body().string();

                Rate[] rates = gson.fromJson(t, Rate[].class);
                cacheResponse(url, t);
                return rates;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Rate[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Nothing is cached here. The documents come from the KitBagResponse wrapper, and any failure
     * gives null.
     */
    public Doc[] getKitBagDocs(String authToken) {
        String url = "https://api.fieldworks.example/kitbag/documents";
        Response r = performNetworking(url, null);
        if (r != null) {
            try {
                String t = r.body().string();


                return gson.fromJson(t, KitBagResponse.class).getDocs();
            } catch (Exception e) {

            }
        }
        return null;

    }

    /**
     * On success the reply is cached and also handed to the DataHolder singleton as a one-entry
     * map from URL to text. Failures, with or without a cached copy, give an empty
     * AssetQualityPNChecks instead of null.
     */
    public AssetQualityPNChecks getAssetQualityChecks() {

        String url = "https://api.fieldworks.example/asset/progressive-assurance/current-user/primarynodelist";
        Response r = performNetworking(url, null);
        if (r != null) {
            try {
                String t = r.body().string();

                AssetQualityPNChecks assetQualityChecks = gson.fromJson(t, AssetQualityPNChecks.class);
                cacheResponse(url, t);
                HashMap<String, String> jsonString = new HashMap<>();
                jsonString.put(url, t);
                DataHolder.getInstance().setJsonString(context,url, jsonString);

                return assetQualityChecks;
            } catch (Exception e) {
                Log.e("Exception ", e.toString());
            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson!=null) {
                try {
                    return gson.fromJson(cachedJson, AssetQualityPNChecks.class);
                } catch (Exception e) {
                    Log.e("Exception ", e.toString());
                }
            }
        }
        return new AssetQualityPNChecks();
    }

    /**
     * Only the first element of the reply's "value" array is used. The primary node's id, ref,
     * status and assigned check count are copied onto it, and that enriched object, not the whole
     * reply, is parsed, cached and shared with DataHolder. The offline path parses the same
     * single-object shape from the cache. The list holds at most one item and is empty on any
     * failure, including an empty value array.
     */
    public ArrayList<AssetQuality> getAssetQualityChecksByPrimaryNode(int identifier, ProgressiveAssurancePN primaryNode) {
        String url = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/" + identifier;
        Response r = performNetworking(url, null);
        ArrayList<AssetQuality> assetQualities = new ArrayList<>();
        if (r != null && r.body() != null) {
            try {
                String t = r.body().string();

                JSONObject jsonObject = new JSONObject(t);
                JSONArray jsonArray = jsonObject.getJSONArray("value");
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                jsonObject1.put("primaryNodeId",primaryNode.getPrimaryNodeId());
                jsonObject1.put("primaryNodeRef",primaryNode.getPrimaryNodeRef());
                jsonObject1.put("primaryNodeStatus",primaryNode.getPrimaryNodeStatus());
                jsonObject1.put("assignedQualityCheckCount",primaryNode.getAssignedQualityCheckCount());
                assetQualities.add(gson.fromJson(jsonObject1.toString(), AssetQuality.class));
                cacheResponse(url, jsonObject1.toString());

                HashMap<String, String> jsonString = new HashMap<>();
                jsonString.put(url, jsonObject1.toString());
                DataHolder.getInstance().setJsonString(context,url, jsonString);
                return assetQualities;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson != null) {
                try {
                    assetQualities.add(gson.fromJson(cachedJson, AssetQuality.class));
                    return assetQualities;
                } catch (Exception e) {

                }
            }
        }
        return new ArrayList<AssetQuality>();
    }

    /**
     * Posts a filter for unread app notifications of one fixed entity event id and parses the
     * reply as a list. The reply is cached but not read back here, so with no reply or a failure
     * the result is an empty list.
     */
    public ArrayList<AssetQualityChecksNotification> getAssetNotifications() {
        String url = "https://api.fieldworks.example/EventNotifications/FindByEntityEventIDs";
        int[] entityEventIDArray = new int[]{111};
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("EntityEventIDs", entityEventIDArray);
        queryParams.put("ReadState", "AppUnRead");
        String jsonParams = gson.toJson(queryParams);
        RequestBody body = RequestBody.create(JSON, jsonParams);
        Response r = performNetworking(url, body);
        ArrayList<AssetQualityChecksNotification> assetQualityChecksNotifications = new ArrayList<>();
        if (r != null) {
            try {

                String t = r.body().string();

                assetQualityChecksNotifications = gson.fromJson(t, new TypeToken<List<AssetQualityChecksNotification>>() {
                }.getType());
                cacheResponse(url, t);
                return assetQualityChecksNotifications;
            } catch (Exception e) {

                return new ArrayList<AssetQualityChecksNotification>();
            }
        }
        return new ArrayList<AssetQualityChecksNotification>();
    }

    /**
     * Marks the given ids as read. On 200 it calls getAssetNotifications to fetch the unread list
     * again, which refreshes that cache entry and adds a second blocking round trip before true is
     * returned. Any other status, no reply or an error gives false.
     */
    public boolean updateAssetNotificationsAsRead(int[] notificationIds) {
        String url = "https://api.fieldworks.example/EventNotifications/UpdateNotificationReadState";
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("EventNotificationIDs", notificationIds);
        queryParams.put("ReadState", "AppIsRead");
        String jsonParams = gson.toJson(queryParams);
        RequestBody body = RequestBody.create(JSON, jsonParams);
        Response r = performNetworking(url, body);
        if (r != null) {
            try {
                r.close();
                if (r.code() == 200) {
                    getAssetNotifications();
                    return true;
                }
            } catch (Exception e) {
                //Do nothing
            }
        }
        return false;
    }

    /**
     * Delegates to getJobDetails, so each call fetches the job again; null when that fails.
     */
    public WorkItem[] getWorkItems(String authToken, String identifier) {

        JobDetailResponse jDets = getJobDetails(authToken, identifier);
        if (jDets != null) {
            return jDets.getWorkItems();
        }
        return null;
    }

    /**
     * The token and job id go in the query string. The reply is parsed whatever its status; null
     * when nothing arrives or parsing fails. Nothing is cached.
     */
    public Task[] getJobTasks(String authToken, String identifier) {

            String url = "https://api.fieldworks.example/Tasks/GetJobTasks?AuthToken=" +
                    authToken + "&jobID=" + identifier;
            Response r = performNetworking(url, null);
            if (r != null) {
                try {
                    return gson.fromJson(r.body().string(), Task[].class);
                } catch (Exception e) {

                }
            }
            return null;
    }

    /**
     * Returns the job pack documents from a fresh getJobDetails call, or null.
     */
    public Doc[] getJobPackURL(String authToken, String identifier) {

        JobDetailResponse jDets = getJobDetails(authToken, identifier);
        System.out.println("test sam download getJobPackURL jDets " + jDets);

        if (jDets != null) {
            return jDets.getJobPackDocuments();
        }
        return null;
    }

    /**
     * Caches the job reply under its URL but, unlike most getters, never falls back to that cache.
     * getJobItems, getWorkItems and getJobPackURL all go through here.
     */
    public JobDetailResponse getJobDetails(String authToken, String identifier) {
        String url = "https://api.fieldworks.example/jobs/" + identifier;
        Response r = performNetworking(url, null);
        if (r != null) {
            try {
                String t = r.body().string();
                JobDetailResponse jobDetailResponse = gson.fromJson(t, JobDetailResponse.class);
                cacheResponse(url, t);

                return jobDetailResponse;
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * The caller's endpoint is followed by a query string with the token and job id, e.g.
     * Tasks/X?AuthToken=...&jobID=.... Nothing is cached, and null comes back when no reply
     * arrives or parsing fails.
     */
    public Task[] getTasks(String authToken, String identifier, String endpoint) {
        String jsonAuth = "?AuthToken=" + authToken;
        jsonAuth += "&jobID=" + identifier;


        String url = "https://api.fieldworks.example/" + endpoint + jsonAuth;
        Response r = performNetworking(url, null);
        if (r != null) {
            try {
                return gson.fromJson(r.body().string(), Task[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * sinceDateTime is appended as given, without URL encoding, and only when non-empty. Nothing
     * is cached, and any failure gives null.
     */
    public Notification[] getNotifications(String authToken, String sinceDateTime) {
        String ourUrl = "https://api.fieldworks.example/notifications";
        if (sinceDateTime != null && !sinceDateTime.isEmpty()) {
            ourUrl += "?sinceDateTime=" + sinceDateTime;
        }
        Response r = performNetworking(ourUrl, null);
        if (r != null) {
            try {

                NotificationsResponse nr = gson.fromJson(r.body().string(), NotificationsResponse.class);
                return nr.getNotifications();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetch, parse and cache; the cached copy is used only when no reply came back.
     */
    public ReleaseNotify getReleaseNotifications(String authToken) {

        String ourUrl = "https://api.fieldworks.example/releaseNotifications/android";
        Response r = performNetworking(ourUrl, null);
        if (r != null) {
            try {
                String t = r.body().string();
                ReleaseNotify rn = gson.fromJson(t, ReleaseNotify.class);
                cacheResponse(ourUrl, t);
                return rn;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, ReleaseNotify.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }


    // Downloads the notices of every job that has none cached yet
    public void cacheNoticesForJobs(Job[] jobs, String authToken) {
        // Jobs without an id are skipped. Jobs that already have a cached entry are not refreshed,
        // and each missing one is fetched in turn with a blocking call.
        for (int i = 0; i < jobs.length; i++) {
            Job job = jobs[i];
            if (job.getJobID() != null) {
                // This URL must match the one getNotices builds character for character, token
                // included, or the cache check always misses.
                String ourUrl = "https://api.fieldworks.example/Jobs/getStreetWorks?AuthToken=" + authToken + "&jobID=" + job.getJobID();
                String prevCache = getCachedResponse(ourUrl);
                if (prevCache == null) {
                    getNotices(authToken, job.getJobID());
                }
            }
        }
    }

    /**
     * Here only a 2xx reply is parsed and cached. A non-2xx reply or no reply falls back to the
     * cached notices, as in the other getters below that check isSuccessful.
     */
    public Notice[] getNotices(String authToken, String identifier) {
        String jobJsonAuth = "?AuthToken=" + authToken + "&jobID=" + identifier;
        String ourUrl = "https://api.fieldworks.example/Jobs/getStreetWorks" + jobJsonAuth;
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Notice[] notices = gson.fromJson(t, Notice[].class);
                cacheResponse(ourUrl, t);
                return notices;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Notice[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Network half of a pair: it fetches the cities, parses them and refreshes the cache, falling
     * back to the cache for a non-2xx or missing reply. getCities reads the same entry without a
     * request.
     */
    public Cities[] getCitiesData(String authToken) {
        String ourUrl = "https://api.fieldworks.example/defects/cities";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Cities[] cities = gson.fromJson(t, Cities[].class);
                cacheResponse(ourUrl, t);
                return cities;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Cities[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only twin of getCitiesData. It returns what that method stored, or null when nothing
     * is cached or the text fails to parse, and never starts a fetch.
     */
    public Cities[] getCities(String authToken) {


        String ourUrl = "https://api.fieldworks.example/defects/cities";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, Cities[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetches contractors and refreshes their cache, with the cached copy as fallback for a
     * non-2xx or missing reply. getContractors reads this entry.
     */
    public Contractors[] getContractorsData(String authToken) {
        String ourUrl = "https://api.fieldworks.example/defects/contractors";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Contractors[] contractors = gson.fromJson(t, Contractors[].class);
                cacheResponse(ourUrl, t);
                return contractors;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Contractors[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads only the contractors entry written by getContractorsData; null when absent or
     * unparseable.
     */
    public Contractors[] getContractors(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/contractors";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, Contractors[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetches classifications and refreshes their cache, falling back to the cached copy for a
     * non-2xx or missing reply. getClassifications reads the same entry.
     */
    public Classifications[] getClassificationsData(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/classifications";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();

                Classifications[] classifications = gson.fromJson(t, Classifications[].class);
                cacheResponse(ourUrl, t);
                return classifications;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Classifications[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Parses the mapping reply as one Cfrefernce object and caches the raw text.
     * getDefectCfReferences reads that same entry but succeeds only when the text is a top-level
     * JSON array.
     */
    public Cfrefernce getDefectCfReferencesData(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/PNOrigContractorCityMappings";

        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();
                Cfrefernce cfrefernce = gson.fromJson(t, Cfrefernce.class);
                cacheResponse(ourUrl, t);
                return cfrefernce;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Cfrefernce.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The URL carries the signed-in user's id from MainActivity's app user, so each user gets a
     * separate cache entry. The context must be MainActivity.
     */
    public Cfrefernce getDefectCfRefData(String authToken) {

        MainActivity mainActivity = ((MainActivity) context);
        String userId = String.valueOf(mainActivity.getAppUser().getUserIdcf());

        String ourUrl = "https://api.fieldworks.example/defects/PNOrigContractorCityMappings/userid/"+userId;

        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();

                Cfrefernce cfrefernce = gson.fromJson(t, Cfrefernce.class);
                cacheResponse(ourUrl, t);
                return cfrefernce;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Cfrefernce.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the project list with the usual 2xx check, cache refresh and cache fallback. The
     * context must be MainActivity, because it is cast before the request.
     */
    public Project[] getDefectCfProject(String authToken) {

        MainActivity mainActivity = ((MainActivity) context);
        String userId = String.valueOf(mainActivity.getAppUser().getUserIdcf());

        String ourUrl = "https://api.fieldworks.example/defects/technicalexception/GetProjects";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Project[] project = gson.fromJson(t, Project[].class);
                cacheResponse(ourUrl, t);
                return project;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Project[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same pattern for network components: cached on a 2xx reply, read from the cache otherwise.
     * The MainActivity cast also applies.
     */
    public NetworkComponent[] getDefectCfNetworkComponent(String authToken) {

        MainActivity mainActivity = ((MainActivity) context);
        String userId = String.valueOf(mainActivity.getAppUser().getUserIdcf());

        String ourUrl = "https://api.fieldworks.example/defects/technicalexception/GetNetworkComponents";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();

                NetworkComponent[] networkComponent = gson.fromJson(t, NetworkComponent[].class);
                cacheResponse(ourUrl, t);
                return networkComponent;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, NetworkComponent[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same pattern for the technical exception list, with the same MainActivity cast before the
     * request.
     */
    public TechnicalExceptions[] getDefectCfTechnicalException(String authToken) {

        MainActivity mainActivity = ((MainActivity) context);
        String userId = String.valueOf(mainActivity.getAppUser().getUserIdcf());

        String ourUrl = "https://api.fieldworks.example/defects/technicalexception/GetTechnicalExceptions";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();

                TechnicalExceptions[] technicalExceptions = gson.fromJson(t, TechnicalExceptions[].class);
                cacheResponse(ourUrl, t);
                return technicalExceptions;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, TechnicalExceptions[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the project list used for assets, caching it and falling back to the cache for a
     * non-2xx or missing reply.
     */
    public AssetProjectIdList[] getAssetProjectList(String authToken) {

        String ourUrl = "https://api.fieldworks.example/projects";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();

                AssetProjectIdList[] assetProjectIdList = gson.fromJson(t, AssetProjectIdList[].class);
                cacheResponse(ourUrl, t);
                return assetProjectIdList;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, AssetProjectIdList[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only: turns the cached mapping text into a list of strings, so ["A","B"] gives [A, B].
     * Returns null when nothing is cached or the text is not a JSON array.
     */
    public ArrayList<String> getDefectCfReferences(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/PNOrigContractorCityMappings";

        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(cachedJson);
                ArrayList<String> cfReferences = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    cfReferences.add(jsonArray.getString(i));
                }
                return cfReferences;
            } catch (JSONException e) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Reads only the classifications entry written by getClassificationsData; null when absent or
     * unparseable.
     */
    public Classifications[] getClassifications(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/classifications";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, Classifications[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetches regions and refreshes their cache, falling back to the cache for a non-2xx or
     * missing reply. getRegions reads this entry.
     */
    public Regions[] getRegionsData(String authToken) {
        String ourUrl = "https://api.fieldworks.example/defects/regions";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Regions[] regions = gson.fromJson(t, Regions[].class);
                cacheResponse(ourUrl, t);
                return regions;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Regions[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only twin of getRegionsData; null when nothing is cached or it fails to parse.
     */
    public Regions[] getRegions(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/regions";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, Regions[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetches disciplines and refreshes their cache, with the cache as fallback. getDisciplines
     * reads this entry.
     */
    public Disciplines[] getDisciplinesData(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/disciplines";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Disciplines[] disciplines = gson.fromJson(t, Disciplines[].class);
                cacheResponse(ourUrl, t);
                return disciplines;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Disciplines[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only twin of getDisciplinesData; it never starts a request.
     */
    public Disciplines[] getDisciplines(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/disciplines";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, Disciplines[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Parses the reply as a bare integer, so "7" gives 7. Zero is returned both for a real count
     * of zero and for any failure without a usable cache, so callers cannot tell the two apart.
     */
    public int getDefectJobCount(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/outstandingcount";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                int countData = gson.fromJson(t, Integer.class);
                cacheResponse(ourUrl, t);
                return countData;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Integer.class);
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Fetches the assigned defects, caches them and falls back to the cache for a non-2xx or
     * missing reply.
     */
    public DefectJob[] getDefectJob(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/assigned";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                DefectJob[] defectJobs = gson.fromJson(t, DefectJob[].class);
                cacheResponse(ourUrl, t);
                return defectJobs;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, DefectJob[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The defect id is part of the URL, so each defect has its own cache entry and its own offline
     * fallback.
     */
    public DefectJobDocument[] getDefectJobDocumnet(String authToken, int defectID) {

        String ourUrl = "https://api.fieldworks.example/defects/" + defectID + "/documents";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                DefectJobDocument[] defectJobsDocument = gson.fromJson(t, DefectJobDocument[].class);
                cacheResponse(ourUrl, t);
                return defectJobsDocument;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, DefectJobDocument[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Per-defect details, cached under a URL that includes the defect id, with the same fallback.
     */
    public DefectJobDetail getDefectJobDetails(String authToken, int defectID) {

        String ourUrl = "https://api.fieldworks.example/defects/" + defectID + "/details";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                DefectJobDetail defectJobDetails = gson.fromJson(t, DefectJobDetail.class);
                cacheResponse(ourUrl, t);
                return defectJobDetails;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, DefectJobDetail.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Per-defect photo list, cached and read back the same way as the documents and details.
     */
    public DefectPhotoList[] getDefectPhotoList(String authToken, int defectID) {

        String ourUrl = "https://api.fieldworks.example/defects/" + defectID + "/photos";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                DefectPhotoList[] defectPhotoLists = gson.fromJson(t, DefectPhotoList[].class);
                cacheResponse(ourUrl, t);
                return defectPhotoLists;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, DefectPhotoList[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only: returns the surface types stored by getAssetSurfacetypesData, or null.
     */
    public AssetSurface[] getAssetSurfacetypes(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/surfacetypes";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, AssetSurface[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetches reasons and refreshes their cache, falling back to the cache. getReasons reads this
     * entry.
     */
    public Reasons[] getReasonsData(String authToken) {
        String ourUrl = "https://api.fieldworks.example/defects/reasons";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Reasons[] reasons = gson.fromJson(t, Reasons[].class);
                cacheResponse(ourUrl, t);
                return reasons;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Reasons[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only twin of getReasonsData; null when nothing usable is cached.
     */
    public Reasons[] getReasons(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/reasons";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, Reasons[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetches positions and refreshes their cache, falling back to the cache. getPositions reads
     * this entry.
     */
    public Positions[] getPositionsData(String authToken) {
        String ourUrl = "https://api.fieldworks.example/defects/positions";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Positions[] positions = gson.fromJson(t, Positions[].class);
                cacheResponse(ourUrl, t);
                return positions;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Positions[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only twin of getPositionsData; it never starts a request.
     */
    public Positions[] getPositions(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/positions";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, Positions[].class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The reply is parsed as one AssetDescription object, not an array, and cached with the usual
     * fallback. getAssetTypeDefectGroups reads this entry.
     */
    public AssetDescription getAssetTypeDefectGroupsData(String authToken) {
        String ourUrl = "https://api.fieldworks.example/defects/assetTypeDefectGroups";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                AssetDescription assetdescription = gson.fromJson(t, AssetDescription.class);
                cacheResponse(ourUrl, t);
                return assetdescription;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, AssetDescription.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cache-only twin of getAssetTypeDefectGroupsData; null when absent or unparseable.
     */
    public AssetDescription getAssetTypeDefectGroups(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/assetTypeDefectGroups";
        String cachedJson = getCachedResponse(ourUrl);
        if (cachedJson != null) {
            try {
                return gson.fromJson(cachedJson, AssetDescription.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Posts the inspection time and risk category with two fixed ids and parses the reply on a 2xx
     * status. The reply is cached under the bare URL, so each inquiry overwrites the last whatever
     * its inputs, and the cache is not read back here.
     */
    public SlaDateInquiry getSlaDateInquiry(String authToken, String inspectionDateTime, String riskCategoryCode) {
        String url = "https://api.fieldworks.example/defects/slaDateInquiry";
        Map<String, Object> params = new HashMap<>();
        params.put("inspectionDateTime", inspectionDateTime);
        params.put("authorityID", 3);
        params.put("defectRiskCategoryCode", riskCategoryCode);
        params.put("slaTaskID", 2);
        String jsonParams = gson.toJson(params);
        Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), url);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();
                SlaDateInquiry sl = gson.fromJson(t, SlaDateInquiry.class);
                cacheResponse(url, t);
                return sl;
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Posts the release id and read time. Boolean.parseBoolean gives true only for the text
     * "true", in any case, so any other reply text is false. Null means no reply, a non-2xx status
     * or an unreadable body.
     */
    public Boolean getReadStatus(String authToken, String readAt, int releaseId) {
        String newUrl = "https://api.fieldworks.example/releaseNotification";
        Map<String, Object> params = new HashMap<>();
        params.put("readAt", readAt);
        params.put("releaseId", releaseId);
        String jsonParams = gson.toJson(params);
        Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), newUrl);
        if (r != null && r.isSuccessful()) {
            try {
                return Boolean.parseBoolean(r.body().string());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * True only when the check returns exactly 200. Other 2xx codes, error statuses and no reply
     * all give false. The reply is closed before its status is read, which remains available.
     */
    public Boolean getCheckValidDefectId(String authToken, String assetId) {

        String ourUrl = "https://api.fieldworks.example/defects/technicalexception/CheckDefect/DefectID/" + assetId;

        Response r = performNetworking(ourUrl, null);
        if (r != null) {
            r.close();
        }
        if (r != null && r.isSuccessful()) {
            try {

                int respCode = r.code();
                boolean boolValidDef = false;
                if (respCode == 200) {
                    boolValidDef = true;
                } else {
                    boolValidDef = false;
                }


                return boolValidDef;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * The contractor id comes from the "rolesCID" preference, defaulting to 2 when unset. It is
     * part of both the URL and the cache key.
     */
    public WorkStream[] getWorkStream(String authToken) {

        String url = "https://api.fieldworks.example/defects/contractor/" + sp.getInt("rolesCID", 2) + "/workstreams";
        Response r = performNetworking(url, null);
        if (r != null && r.isSuccessful()) {

            try {
                String t = r.body().string();
                WorkStream[] iworkStream = gson.fromJson(t, WorkStream[].class);
                cacheResponse(url, t);
                return iworkStream;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, WorkStream[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Fetches the asset types, parsed as one Asset object, and caches them with the usual
     * fallback.
     */
    public Asset getLogAsBuiltData(String authToken) {
        String ourUrl = "https://api.fieldworks.example/Asset/Types";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                Asset asset = gson.fromJson(t, Asset.class);
                cacheResponse(ourUrl, t);
                return asset;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, Asset.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the on-hold reasons, caching them and falling back to the cache for a non-2xx or
     * missing reply.
     */
    public HoldReason[] getHoldReasons(String authToken) {

        String url = "https://api.fieldworks.example/onhold-reasons";
        Response r = performNetworking(url, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                HoldReason[] reasons = gson.fromJson(t, HoldReason[].class);
                cacheResponse(url, t);
                return reasons;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, HoldReason[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * The asset id is part of the URL, so each asset's content details are cached and read back
     * separately.
     */
    public AssetValue getAssetDetail(String authToken, int assetId) {

        String url = "https://api.fieldworks.example/asset/ContentTypeInfoByAsset/" + assetId;
        Response r = performNetworking(url, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                AssetValue assetValue = gson.fromJson(t, AssetValue.class);
                cacheResponse(url, t);

                return assetValue;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, AssetValue.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Checks connectivity first through the activity's own ConnectionHelper. Offline, it skips the
     * request and reads the cache; online, a non-2xx or missing reply also falls back to the
     * cache. The project id is part of the URL and the cache key.
     */
    public AssetMapList[] getAssetMap(String authToken, String projectID) {
        String url = "https://api.fieldworks.example/Asset/ByProject/" + projectID;

        if (((MainActivity) context).getConnectionHelper().isNetworkAvailable()) {
            Response r = performNetworking(url, null);
            if (r != null && r.isSuccessful()) {
                try {
                    String t = r.body().string();


                    AssetMapList[] assets = gson.fromJson(t, AssetMapList[].class);
                    cacheResponse(url, t);
                    return assets;
                } catch (Exception e) {

                }
            } else {

                String cachedJson = getCachedResponse(url);
                if (cachedJson != null) {
                    try {
                        return gson.fromJson(cachedJson, AssetMapList[].class);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, AssetMapList[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Per-asset details, cached under a URL that includes the asset id, with the usual fallback.
     */
    public AssetMapList getAssetMapDetails(String authToken, String assetID) {

        String url = "https://api.fieldworks.example/asset/get/" + assetID;
        Response r = performNetworking(url, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();
                AssetMapList assetMapDetails = gson.fromJson(t, AssetMapList.class);
                cacheResponse(url, t);
                return assetMapDetails;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(url);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, AssetMapList.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Flattens answers like submitForm, posts them, and parses the reply as a
     * SubmissionDefectResponse whose result id names the new defect. With no photos, that parsed
     * reply is returned. Otherwise each photo is posted as JSON to defects/<id>/photo, and the
     * reply is returned after the last one succeeds. Null follows a non-200 form post, a failed
     * photo, or any exception.
     */
    public SubmissionDefectResponse submitDefectForm(String authToken, int r_id, String jobID, String endpoint, Answer[] answers
            , ArrayList<TableItem> tableItems) {
        String submissionId = UUID.randomUUID().toString();
        if (endpoint != null && jobID != null)
            endpoint = endpoint.replace("{jobID}", jobID);
        String url = "https://api.fieldworks.example/" + endpoint;
        String photoUrl = ("https://api.fieldworks.example/" + PHOTO_ENDPOINT).replace("{jobID}", jobID);
        ArrayList<Answer> photos = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();

        if (tableItems != null) {
            params.put("items", tableItems);
        }
        if (endpoint != null && endpoint.equalsIgnoreCase("LargeWorks/LogReinstatement")) {
            params.put("Measures", new ArrayList<Object>());
        }


        for (int i = 0; i < answers.length; i++) {
            Answer a = answers[i];
            if (a.shouldUpload()) {
                if (!a.isPhoto()) {
                    if (a.getRepeatID() != null) {
                        if (!params.containsKey(a.getRepeatID())) {
                            params.put(a.getRepeatID(), new HashMap<String, Object>());
                        }
                        Map<String, Object> repeats = (Map<String, Object>) params.get(a.getRepeatID());
                        if (!repeats.containsKey(String.valueOf(a.getRepeatCount()))) {
                            HashMap<String, Object> repeat = new HashMap<>();
                            repeats.put(String.valueOf(a.getRepeatCount()), repeat);
                        }
                        Map<String, Object> repeat = (Map<String, Object>) repeats.get(String.valueOf(a.getRepeatCount()));
                        if (a.isMultilist()) {
                            if (!repeat.containsKey(a.getUploadID())) {
                                repeat.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) repeat.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            repeat.put(a.getUploadID(), a.getAnswer());
                        }
                    } else {
                        if (a.isMultilist()) {
                            if (!params.containsKey(a.getUploadID())) {
                                params.put(a.getUploadID(), new ArrayList<String>());
                            }
                            ArrayList<String> multilist = (ArrayList<String>) params.get(a.getUploadID());

                            if (!a.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                                multilist.add(a.getAnswer());
                            }
                        } else {
                            if (!TextUtils.isEmpty(a.getAnswer())) {
                                // Address answers lose their line breaks, with nothing put in
                                // their place: "line1\nline2" becomes "line1line2".
                                if(a.getUploadID().equalsIgnoreCase("address")){
                                    String upadateAns = a.getAnswer();
                                    if (a.getAnswer().contains("\n")) {
                                        upadateAns = upadateAns.replace("\n", "");

                                    }
                                    params.put(a.getUploadID(), upadateAns);
                                }else {
                                    params.put(a.getUploadID(), a.getAnswer());
                                }
                            }
                        }
                    }
                } else {
                    photos.add(a);
                }
            }
        }
        //Need to transform the hashmap of repeats into an ArrayList for GSON
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof Map) {
                Map<String, Object> items = (Map<String, Object>) e.getValue();
                ArrayList<Map<String, Object>> repeats = new ArrayList<>();
                for (Map.Entry<String, Object> i : items.entrySet()) {
                    repeats.add((Map<String, Object>) i.getValue());
                }
                params.put(e.getKey(), repeats);
            }
        }

        if(endpoint != null) {

            params.put("submissionId", submissionId);
            String jsonParams = gson.toJson(params);
            Response r = performJSONNetworking(RequestBody.create(JSON, jsonParams), url);
            if(r != null && r.code() == 200) {

                try {

                    String t = r.body().string();
                    SubmissionDefectResponse response = gson.fromJson(t, SubmissionDefectResponse.class);

                    // The id becomes text by concatenation. A reply without a result makes
                    // getResult() return null, the next call throws into the catch, and the method
                    // returns null.
                    String defectId  =response.getResult().getId()+"";

                    if (photos.size() == 0) {
                        return response;
                    }
                    if (photos.size() > 0 && defectId !=null) {

                        for (int i = 0; i < photos.size(); i++) {
                            Answer a = photos.get(i);

                            Bitmap bmp = BitmapFactory.decodeFile(a.getAnswer());
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                            byte[] byteArray = stream.toByteArray();
                            String encodedImage = Base64.encodeToString(byteArray, 0);
                            Map<String, Object> submissionParams = new HashMap<>();

                            // Each photo goes as JSON with the base64 image, a fixed photoid value
                            // and the capture coordinates.
                            submissionParams.put("Image64", encodedImage);
                            submissionParams.put("photoid", 71);
                            submissionParams.put("Latitude", a.getLatitude());
                            submissionParams.put("Longitude", a.getLongitude());
                            String jsonSubParams = gson.toJson(submissionParams);
                            RequestBody body = RequestBody.create(JSON, jsonSubParams);
                            String photoEnpoint = "https://api.fieldworks.example/defects/" + defectId +"/photo";
                            System.out.println(photoEnpoint);
                            Response rs = performNetworking(photoEnpoint, body);
                            // A non-200 photo reply returns null at once, and nothing here
                            // withdraws the defect already created.
                            if (rs != null && rs.code() == 200) {
                                try {
                                    rs.body().string();
                                    System.out.println("test sam photo upload response " + i);
                                    if (photos.size() - 1 == i) {

                                        // The parsed form response is returned only after the last
                                        // photo succeeds. With no photos, it is returned before the
                                        // upload loop.
                                        return gson.fromJson(t,SubmissionDefectResponse.class);
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                return null;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }else{
                return null;
            }

        }
        return null;

    }

    /**
     * Unwraps the response from performNetworkingForCall: a POST when a body is given, a GET when
     * it is null, and null when the call throws. An error status still comes back as a response.
     */
    private Response performNetworking(String url, RequestBody body) {
        RespAndCall rc = performNetworkingForCall(url, body);
        if (rc != null) {
            return rc.response;
        }
        return null;
    }

    /**
     * Always a POST with the Authorization header. When no token is stored, the header carries the
     * fixed fallback string from getString. Exceptions such as I/O failures or timeouts are
     * reported to App Center Crashes with the method name and turn into a null return.
     */
    private Response performJSONNetworking(RequestBody body, String url) {
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + sp.getString("authToken", "Woof"))
                    .post(body)
                    .build();
            response = okHttpClient.newCall(request).execute();
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("method", "performJSONNetworking");
            Crashes.trackError(e, map, null);
        }
        return response;
    }

    /**
     * Works like performJSONNetworking but sends a PUT. Its body may be multipart, as the
     * quality-check and feedback methods pass.
     */
    private Response performPUTJSONNetworking(RequestBody body,String endpoint){
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(endpoint)
                    .addHeader("Authorization", "Bearer " + sp.getString("authToken", "Woof"))
                    .put(body)
                    .build();
            response = okHttpClient.newCall(request).execute();
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("method", "performJSONNetworking");
            Crashes.trackError(e, map, null);
        }
        return  response;
    }

    /**
     * Builds a GET, or a POST when a body is given, and adds Authorization only when an
     * "authToken" preference exists, then runs the call synchronously. The response is not closed
     * here: callers close it by reading body().string(), which closes the body, or by calling
     * close(). Any exception, timeouts included, is swallowed and gives null.
     */
    private RespAndCall performNetworkingForCall(String url, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (body != null) {
            builder = builder.post(body);
        }
        if (sp.contains("authToken")) {
            builder = builder.addHeader("Authorization", "Bearer " + sp.getString("authToken", "Woof"));
        }
        Request r = null;
        Call c = null;
        Response response = null;
        try {
            r = builder.build();
            c = okHttpClient.newCall(r);
            response = c.execute();
            return new RespAndCall(response, c);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Pairs the executed Call with its Response. Only the response field is read by the methods
     * here.
     */
    public class RespAndCall {
        public Call call;
        public Response response;

        public RespAndCall(Response r, Call c) {
            response = r;
            call = c;
        }
    }

    /**
     * Network half of the surface-types pair. getAssetSurfacetypes reads the entry cached here.
     */
    public AssetSurface[] getAssetSurfacetypesData(String authToken) {

        String ourUrl = "https://api.fieldworks.example/defects/surfacetypes";
        Response r = performNetworking(ourUrl, null);
        if (r != null && r.isSuccessful()) {
            try {
                String t = r.body().string();


                AssetSurface[] assetSurfaces = gson.fromJson(t, AssetSurface[].class);
                cacheResponse(ourUrl, t);
                return assetSurfaces;
            } catch (Exception e) {

            }
        } else {

            String cachedJson = getCachedResponse(ourUrl);
            if (cachedJson != null) {
                try {
                    return gson.fromJson(cachedJson, AssetSurface[].class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Callback contract with three hooks: setCall receives the Call, onError a response code and
     * message, and onProgress read and total counts along with a line of text.
     */
    public abstract static class DownloadCallback {
        public abstract void setCall(Call c);

        public abstract void onError(int responseCode, String message);

        public abstract void onProgress(long read, long total, String line);
    }

}
