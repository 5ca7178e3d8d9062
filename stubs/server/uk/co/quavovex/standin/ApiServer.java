/*
 * Stand-in for the app's backend API: the api.fieldworks.example host every ConnectionHelper call
 * goes to, and the api.example host the kit bag / job pack / defect documents download from. The
 * real one can't be reached here. The app is pointed at this server by the Java system property
 * quavovex.api.url (see uk.co.quavovex.data.network.ApiRedirect).
 *
 * A small HTTP server on the JDK's com.sun.net.httpserver that works on its own data: seed.json
 * beside this class (users, jobs, documents, defects, reference lists, projects, assets, quality
 * checks, gangs, release notes). Sign-in checks name and password (or the link identifier) and
 * hands out a token that later calls must carry (Authorization: Bearer, or the AuthToken query or
 * form field the app also sends); lists are the signed-in user's, counts are computed, and what
 * the app posts is stored and shows in later answers. Media URLs it hands out are on its own base
 * URL. Paths match case-insensitively, with or without a trailing slash.
 */
package uk.co.quavovex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A single instance owns all state: the seed tree in db, issued tokens, uploaded bytes, the
 * request log and the route table. Every handler runs inside dispatch's synchronized block on this
 * instance, and data() and received() lock the same monitor, so handlers read and change these
 * without any further locking.
 */
public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Local date-time to the second with no zone or fraction. now(), the SLA due date and stored
     * records all use it, which keeps these strings the same width and lets notifications()
     * compare them as text.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Strings in the data that start with this are media paths, served absolute on this server. */
    private static final String MEDIA = "media/";
    /**
     * Matches a form post path such as jobs/42/onhold. Group 1 is the job id (digits only); group
     * 2, when present, is the rest of the path, which submitForm uses to pick the job's new
     * status.
     */
    private static final Pattern JOB_PATH = Pattern.compile("jobs/(\\d+)(?:/(.*))?", Pattern.CASE_INSENSITIVE);
    /** Quality check statuses (Asset/Types qualityCheckStatuses). */
    private static final int ASSIGNED = 1, APPROVED = 2, UNASSIGNED = 3, REJECTED = 4, SUBMITTED = 6, SAVED = 7;

    /**
     * Bound to the loopback address, so it accepts connections only from the same machine.
     */
    private final HttpServer http;
    /**
     * Each exchange runs on a pooled thread, while the handlers themselves are serialised by
     * dispatch's lock.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * The parsed seed.json, padded by prepare(). Handlers change it in place, and tests read it
     * through data().
     */
    private final JsonObject db;
    /**
     * Maps each token to the user's own object in db, so later edits to that user show on the next
     * request. Entries are only added here, never removed.
     */
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    /**
     * Holds uploaded and generated file bytes, keyed by their path below media/; mediaFile serves
     * from it.
     */
    private final Map<String, byte[]> media = new LinkedHashMap<>();
    /**
     * Holds one summary per request, added by record() before routing, so rejected and unrouted
     * requests appear too.
     */
    private final List<JsonObject> received = new ArrayList<>();
    /**
     * Routes are matched in registration order, and the first match wins.
     */
    private final List<Route> routes = new ArrayList<>();
    /**
     * A shared counter for every id this server hands out: logs, photos, defects, assets,
     * notifications, exceptions and stored-file prefixes. Pre-increment means the first id issued
     * is 90001.
     */
    private int nextId = 90000;

    /**
     * Port 0 asks the system for a free port; baseUrl() reports the one actually bound.
     */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // The optional first argument is the port, with 8080 when it is absent. The shutdown hook
        // stops the server when the JVM exits.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + server.baseUrl()
                + " (run the app with -Dquavovex.api.url=" + server.baseUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    private ApiServer(int port) throws IOException {
        // Seed loading and padding finish before the HTTP server exists, and routes are registered
        // before start() calls http.start(), so no request can see a half-built table.
        db = loadSeed();
        prepare();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        // One context covers every path; serve() and the route list do all the dispatching.
        http.createContext("/", this::serve);
        routes();
    }

    public String baseUrl() {
        // The URL ends with a slash, so pub() can append a media path such as
        // media/joblog/90001.jpg directly.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        // Stops at once without waiting for open exchanges, then interrupts the pool's threads.
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live data (seed plus everything stored since), for tests to read. */
    public synchronized JsonObject data() {
        // Returns the live tree, not a copy, so a caller that changes it changes what the server
        // answers.
        return db;
    }

    /** Every request received so far: method, path, query, and its json, form or multipart parts ("name=value", "name=file:filename"). */
    public synchronized List<JsonObject> received() {
        // The list is copied, but the JsonObjects in it are the stored ones.
        return new ArrayList<>(received);
    }

    // ---------------------------------------------------------------------------------- routes

    private void routes() {
        // Sign-in is the only JSON route that needs no token, since it is where the token comes
        // from.
        on("POST", "signin", false, this::signIn);
        // jobs
        on("GET", "jobs", true, r -> pub(myJobs(r.user)));
        on("POST", "jobs/hidejob", true, this::hideJob);
        // Registered ahead of jobs/{} because {} matches any one segment, getstreetworks included.
        // Swapping the two would send this path to jobDetail.
        on("GET", "jobs/getstreetworks", true, r -> pub(job(r, r.q("jobID")).get("_notices")));
        on("GET", "jobs/{}", true, this::jobDetail);
        // The * takes the rest of the path, slashes included. The job comes from the jobID query
        // parameter, not from the path.
        on("GET", "tasks/*", true, r -> pub(job(r, r.q("jobID")).get("_tasks")));
        // Without a WorkTypeID query parameter, filter() returns every rate.
        on("GET", "rates/npgrates", true, r -> pub(filter(db.getAsJsonArray("rates"), "WorkTypeID", r.q("WorkTypeID"))));
        on("GET", "dataset", true, r -> pub(db.get("dataset")));
        on("GET", "onhold-reasons", true, r -> pub(db.get("holdReasons")));
        on("POST", "jobs/{}/joblog-photos/{}/multipart-upload", true, this::jobLogPhoto);
        on("POST", "asset/uploadphotosto/{}", true, this::assetPhotoUpload);
        // documents, notifications, release notes, media
        on("GET", "kitbag/documents", true, r -> obj("results", docs("kitbag", null)));
        // Registered without auth so defect documents download with no token; download() itself
        // demands a user for the other areas.
        on("GET", "documents/{}/download", false, this::download);
        on("GET", "notifications", true, this::notifications);
        on("GET", "releasenotifications/android", true, this::releaseNotes);
        on("POST", "releasenotification", true, this::readReleaseNote);
        // Media needs no token, because pub() hands these URLs out as plain absolute links.
        on("GET", "media/*", false, this::mediaFile);
        // defects
        on("GET", "defects/outstandingcount", true, r -> new JsonPrimitive(myDefects(r.user).size()));
        on("GET", "defects/assigned", true, r -> pub(myDefects(r.user)));
        on("GET", "defects/{}/details", true, r -> defectDetails(defect(r.arg(0))));
        on("GET", "defects/{}/documents", true, r -> docs("defect", defect(r.arg(0)).getAsJsonArray("_documents")));
        on("GET", "defects/{}/photos", true, r -> pub(defect(r.arg(0)).get("_photos")));
        // Eight routes come from one loop, and each lambda captures its own list name. A list
        // missing from defectLists comes out as [] through pub(null).
        for (String list : new String[]{"cities", "contractors", "classifications", "regions", "disciplines",
                "surfacetypes", "reasons", "positions"}) {
            on("GET", "defects/" + list, true, r -> pub(lists().get(list)));
        }
        on("GET", "defects/assettypedefectgroups", true, r -> obj("assetTypeDefectGroups", pub(lists().get("assetTypeDefectGroups"))));
        // Without a user, every project's mapping is returned. The next route narrows it to the
        // named user's contractor and answers 404 for an unknown user id.
        on("GET", "defects/pnorigcontractorcitymappings", true, r -> cfMappings(null));
        on("GET", "defects/pnorigcontractorcitymappings/userid/{}", true, r -> cfMappings(find("users", "userId", r.arg(0))));
        on("GET", "defects/contractor/{}/workstreams", true, r -> pub(find(lists().getAsJsonArray("contractors"), "contractorId", r.arg(0)).get("workStreams")));
        on("POST", "defects/sladateinquiry", true, this::slaDate);
        on("GET", "defects/technicalexception/checkdefect/defectid/{}", true, r -> pub(defect(r.arg(0))));
        on("GET", "defects/technicalexception/getprojects", true, this::exceptionProjects);
        on("GET", "defects/technicalexception/getnetworkcomponents", true, r -> pub(lists().get("networkComponents")));
        on("GET", "defects/technicalexception/gettechnicalexceptions", true, r -> pub(lists().get("technicalExceptions")));
        on("POST", "defects/technicalexception/createtechnicalexception", true, this::createTechnicalException);
        on("POST", "defects/technicalexception/uploadevidence/technicalexceptionid/{}", true, this::technicalEvidence);
        on("POST", "defects/submitdefect", true, this::submitDefect);
        on("POST", "defects/{}/photo", true, this::defectPhoto);
        on("POST", "defects/resolve", true, r -> defectWork(r, "resolve"));
        on("POST", "defects/makesafe", true, r -> defectWork(r, "makesafe"));
        // The {} sits inside the segment, so defects/submitXevidence passes X as arg 0;
        // defectEvidence looks it up in evidenceTypes.
        on("POST", "defects/submit{}evidence", true, this::defectEvidence);
        // assets and quality checks
        on("GET", "asset/progressive-assurance/current-user/primarynodelist", true, this::primaryNodeList);
        on("GET", "asset/progressive-assurance/current-user/byprojectid/{}", true, this::primaryNodeChecks);
        on("POST", "asset/progressive-assurance", true, this::assignCheck);
        // Both PUTs share one multipart handler and differ only in the status it sets: SUBMITTED
        // for the full submit, SAVED for the partial save.
        on("PUT", "asset/progressive-assurance", true, r -> saveCheck(r, SUBMITTED));
        on("PUT", "asset/progressive-assurance/partial-save", true, r -> saveCheck(r, SAVED));
        on("PUT", "asset/progressive-assurance/resubmit", true, this::resubmitCheck);
        on("POST", "asset/save/{}", true, this::saveAsset);
        on("GET", "asset/types", true, r -> pub(db.get("assetTypes")));
        on("GET", "asset/byproject/{}", true, r -> assetsOf(project(r, r.arg(0))));
        on("GET", "asset/get/{}", true, r -> assetOut(asset(r.arg(0))));
        on("GET", "asset/contenttypeinfobyasset/{}", true, this::contentTypeInfo);
        on("GET", "projects", true, r -> projectsOf(r.user));
        on("POST", "eventnotifications/findbyentityeventids", true, this::findEvents);
        on("POST", "eventnotifications/updatenotificationreadstate", true, this::markEvents);
        // every other JSON post is a form submission (the form JSON assets name the URLs)
        on("POST", "*", true, this::submitForm);
    }

    // ---------------------------------------------------------------------------------- sign-in

    private Object signIn(Req r) {
        // Both ways of signing in are tried in one pass over all users. A non-empty identifier
        // equal to a user's _identifier picks that user outright. Otherwise a case-insensitive
        // username match is remembered in named, and picks the user only when _password equals the
        // sent password. Later users in the list overwrite earlier matches.
        JsonObject body = r.object();
        String username = str(body, "username"), password = str(body, "password"), identifier = str(body, "identifier");
        JsonObject named = null, user = null;
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (identifier != null && !identifier.isEmpty() && identifier.equals(str(u, "_identifier"))) {
                user = u;
            } else if (username != null && username.equalsIgnoreCase(str(u, "username"))) {
                named = u;
                if (str(u, "_password").equals(password)) {
                    user = u;
                }
            }
        }
        if (user == null) {
            // The app reads user.userId even from a failed sign-in, so a user object always comes back
            JsonObject reply = error(identifier != null && (username == null || username.isEmpty())
                    ? "This sign-in link is not valid" : "Invalid username or password");
            JsonObject who = new JsonObject();
            who.addProperty("userId", named == null ? 0 : named.get("userId").getAsInt());
            who.add("roles", new JsonArray());
            reply.add("user", who);
            return new Res(401, reply);
        }
        // A random UUID, remembered against the matched user object until the server stops.
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("token", token);
        reply.add("disclaimerText", db.get("disclaimerText"));
        JsonObject assetInfo = new JsonObject();
        // The count uses the same visibility and bucket rules as the quality-check lists, across
        // all projects.
        assetInfo.addProperty("rejectedQualityChecks", checksOf(user, null, REJECTED).size());
        reply.add("assetInfo", assetInfo);
        // pub drops the underscore fields such as _password and _identifier; the identifier is
        // then put back under a public name. str gives null when the user has none, so that field
        // is then JSON null.
        JsonObject out = pub(user).getAsJsonObject();
        out.addProperty("identifier", str(user, "_identifier"));
        reply.add("user", out);
        return reply;
    }

    // ---------------------------------------------------------------------------------- jobs

    private JsonArray myJobs(JsonObject user) {
        // A job is listed when the user's id is in its _users and not in its _hiddenFor. has()
        // compares as text, so 7 and "7" both match.
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (has(job.getAsJsonArray("_users"), user.get("userId")) && !has(job.getAsJsonArray("_hiddenFor"), user.get("userId"))) {
                out.add(job);
            }
        }
        return out;
    }

    private JsonObject job(Req r, String jobId) {
        // A missing id gives 400 and an unknown id gives 404 from find. A job the user isn't on
        // also gives 404, so the reply is the same as for a missing job.
        if (jobId == null) throw new Fail(400, "jobID is required");
        JsonObject job = find("jobs", "jobId", jobId);
        if (!has(job.getAsJsonArray("_users"), r.user.get("userId"))) throw new Fail(404, "Job " + jobId + " not found");
        return job;
    }

    private Object jobDetail(Req r) {
        // Combines three parts: items and logs go through pub, and job pack documents are filtered
        // by the ids in the job's _documents.
        JsonObject job = job(r, r.arg(0));
        JsonObject out = new JsonObject();
        out.add("items", pub(job.get("_items")));
        out.add("jobPackDocuments", docs("jobpack", job.getAsJsonArray("_documents")));
        out.add("logs", pub(job.get("_logs")));
        return out;
    }

    private Object hideJob(Req r) {
        // The body is form-encoded. The map ignores key case, so jobId or JobID both work.
        Map<String, String> form = r.form();
        JsonObject job = job(r, form.get("JobID"));
        // Adds the id even when it is already there; myJobs only tests membership, so duplicates
        // change nothing.
        job.getAsJsonArray("_hiddenFor").add(r.user.get("userId"));
        return obj("success", new JsonPrimitive(true));
    }

    /**
     * A form post: stored as a job log (on the job when the URL or body names one) whose id is
     * answered as bare digits, the form the app splices into the photo upload URL.
     */
    private Object submitForm(Req r) {
        JsonObject body = r.object();
        Matcher m = JOB_PATH.matcher(r.path);
        // The path wins over the body: jobs/12/onhold uses 12 even if the body names another job.
        // With neither, the log is stored without a job.
        String jobId = m.matches() ? m.group(1) : str(body, "jobId");
        JsonObject job = jobId == null ? null : job(r, jobId);
        // Keyed by item object identity, so repeated lines for one item add up. For example, two
        // lines for jobItemId 5 with quantities 2 and 1.5 add 3.5 to that item. Items are looked
        // up before anything is stored, so an unknown jobItemId ends in 404 with no log written.
        Map<JsonObject, Double> measured = new IdentityHashMap<>();
        if (job != null && body.has("items")) {
            for (JsonElement e : body.getAsJsonArray("items")) {
                JsonObject item = find(job.getAsJsonArray("_items"), "jobItemId", str(e.getAsJsonObject(), "jobItemId"));
                measured.merge(item, e.getAsJsonObject().get("quantity").getAsDouble(), Double::sum);
            }
        }
        JsonObject log = new JsonObject();
        // Takes the next shared id, for example 90001 when nothing has been created yet.
        log.addProperty("jobLogId", ++nextId);
        log.addProperty("url", r.path);
        log.addProperty("userId", r.user.get("userId").getAsInt());
        log.addProperty("date", now());
        log.add("form", body);
        log.add("photos", new JsonArray());
        // Every form post is kept in submissions, with or without a job.
        db.getAsJsonArray("submissions").add(log);
        if (job != null) {
            log.addProperty("jobId", job.get("jobId").getAsInt());
            job.getAsJsonArray("_logs").add(log);
            // The suffix after the job id, lowercased. With no suffix, the empty string is looked
            // up in jobStatusAfterLog.
            String kind = m.matches() && m.group(2) != null ? m.group(2).toLowerCase() : "";
            if (kind.equals("onhold")) {
                // On hold is stored as the string "true" rather than a JSON boolean, and the
                // status is left as it was.
                job.addProperty("isJobOnHold", "true");
            } else if (db.getAsJsonObject("jobStatusAfterLog").has(kind)) {
                job.add("status", db.getAsJsonObject("jobStatusAfterLog").get(kind));
            }
            // Measured quantities are applied only here, after the log is attached. Each item's
            // measuredQuantity must already be a number.
            for (Map.Entry<JsonObject, Double> item : measured.entrySet()) {
                item.getKey().addProperty("measuredQuantity", item.getKey().get("measuredQuantity").getAsDouble() + item.getValue());
            }
        }
        // The id is sent as plain text digits, for example 90001, not as JSON.
        return new Res(200, "text/plain", String.valueOf(log.get("jobLogId").getAsInt()).getBytes(StandardCharsets.UTF_8));
    }

    private Object jobLogPhoto(Req r) {
        // Both path arguments must resolve: the job must be the user's, and the log must be on
        // that job, otherwise the reply is 404.
        JsonObject job = job(r, r.arg(0));
        JsonObject log = find(job.getAsJsonArray("_logs"), "jobLogId", r.arg(1));
        Map<String, Part> parts = r.parts();
        if (!parts.containsKey("image64")) throw new Fail(400, "image64 is required");
        // The photo id also names the stored file, so the id and the URL agree.
        int photoId = ++nextId;
        String key = "joblog/" + photoId + ".jpg";
        media.put(key, decode(parts.get("image64").text()));
        JsonObject photo = new JsonObject();
        photo.addProperty("PhotoID", photoId);
        photo.addProperty("JobID", job.get("jobId").getAsInt());
        // Without a category part, the type is the literal text "null", not JSON null.
        photo.addProperty("PhotoTypeID", parts.containsKey("photoCategoryId") ? parts.get("photoCategoryId").text() : "null");
        photo.addProperty("FilePath", MEDIA + key);
        photo.addProperty("DateCreated", now());
        photo.addProperty("UploadedByID", r.user.get("userId").getAsInt());
        for (String field : new String[]{"lat", "lng", "comments"}) {
            if (parts.containsKey(field)) photo.addProperty(field, parts.get(field).text());
        }
        log.getAsJsonArray("photos").add(photo);
        // pub turns FilePath into an absolute URL on this server.
        return pub(photo);
    }

    // ---------------------------------------------------------------------------------- documents, notes, media

    private JsonArray docs(String area, JsonArray ids) {
        // area picks kit bag, job pack or defect documents. When ids is null, every document of
        // the area is returned; otherwise only those whose documentId is in ids.
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("documents")) {
            JsonObject doc = e.getAsJsonObject();
            if (area.equals(str(doc, "_area")) && (ids == null || has(ids, doc.get("documentId")))) {
                // The document is copied before downloadUrl is added, so the seed entry is not
                // changed. The URL stays relative because pub only rewrites media/ paths.
                JsonObject o = doc.deepCopy();
                o.addProperty("downloadUrl", "documents/" + doc.get("documentId").getAsInt() + "/download");
                out.add(o);
            }
        }
        return pub(out).getAsJsonArray();
    }

    /** Document bytes; kit bag and job pack documents need the token, defect documents (sent without one) don't. */
    private Object download(Req r) {
        JsonObject doc = find("documents", "documentId", r.arg(0));
        // The route has no auth, so r.user is null without a valid token, and then only defect
        // documents pass. An unknown id is already a 404 before this test.
        if (r.user == null && !"defect".equals(str(doc, "_area"))) throw new Fail(401, "Not signed in");
        // The bytes are a generated one-page PDF showing the document's title, not a stored file.
        return new Res(200, "application/pdf", pdf(str(doc, "_title")));
    }

    private Object notifications(Req r) {
        // Without sinceDateTime, all of the user's notifications come back. With it, only those
        // whose date sorts after it as text are returned, which matches time order while both use
        // the same yyyy-MM-ddTHH:mm:ss form.
        String since = r.q("sinceDateTime");
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (has(n.getAsJsonArray("_users"), r.user.get("userId")) && (since == null || str(n, "date").compareTo(since) > 0)) {
                out.add(n);
            }
        }
        return obj("results", pub(out));
    }

    private Object releaseNotes(Req r) {
        // Each note is copied and given the caller's read flag plus one item pointing at a
        // generated PDF under media/release/. latest is the note with the highest version by
        // compareVersions. With no notes, version and releaseDate come out as JSON null.
        JsonArray notes = new JsonArray();
        JsonObject latest = null;
        for (JsonElement e : db.getAsJsonArray("releaseNotes")) {
            JsonObject note = e.getAsJsonObject().deepCopy();
            note.addProperty("read", has(note.getAsJsonArray("_readBy"), r.user.get("userId")));
            JsonObject item = new JsonObject();
            item.addProperty("url", MEDIA + "release/" + note.get("id").getAsInt() + ".pdf");
            JsonArray items = new JsonArray();
            items.add(item);
            note.add("items", items);
            notes.add(note);
            // On equal versions the earlier note stays latest, because only a strictly greater one
            // replaces it.
            if (latest == null || compareVersions(str(note, "version"), str(latest, "version")) > 0) latest = note;
        }
        JsonObject out = new JsonObject();
        out.addProperty("version", latest == null ? null : str(latest, "version"));
        out.addProperty("releaseDate", latest == null ? null : str(latest, "releaseDate"));
        out.add("releaseNotification", pub(notes));
        return out;
    }

    private Object readReleaseNote(Req r) {
        // releaseId is required, and an unknown id gives 404. Reading a note twice records the
        // user only once.
        JsonObject body = r.object();
        if (!body.has("releaseId")) throw new Fail(400, "releaseId is required");
        JsonObject note = find("releaseNotes", "id", str(body, "releaseId"));
        if (!has(note.getAsJsonArray("_readBy"), r.user.get("userId"))) note.getAsJsonArray("_readBy").add(r.user.get("userId"));
        return obj("success", new JsonPrimitive(true));
    }

    private Object mediaFile(Req r) {
        // Lookups in media are case-sensitive even though the route matched case-insensitively.
        // Stored bytes come first. Otherwise release/N.pdf builds that note's PDF and seed/...jpg
        // gets a generated image; anything else is 404.
        String key = r.path.substring(MEDIA.length());
        byte[] bytes = media.get(key);
        Matcher release = Pattern.compile("release/(\\d+)\\.pdf").matcher(key);
        if (bytes == null && release.matches()) {
            JsonObject note = find("releaseNotes", "id", release.group(1));
            bytes = pdf("Release notes " + str(note, "version"));
        } else if (bytes == null && key.startsWith("seed/") && key.endsWith(".jpg")) {
            bytes = jpeg(key);
        }
        if (bytes == null) throw new Fail(404, "No such file");
        // The type comes from the name alone: .pdf is sent as PDF, and every other key as JPEG.
        return new Res(200, key.endsWith(".pdf") ? "application/pdf" : "image/jpeg", bytes);
    }

    // ---------------------------------------------------------------------------------- defects

    private JsonObject lists() {
        return db.getAsJsonObject("defectLists");
    }

    private JsonObject defect(String id) {
        // Finds the defect by defectID only. Callers that need the defect to be assigned to the
        // user go through assignedDefect.
        return find("defects", "defectID", id);
    }

    /** Assigned to the user and not yet resolved. */
    private JsonArray myDefects(JsonObject user) {
        // Compares defectStatusID with the seed's defectResolvedStatus. A defect that defectWork
        // moves to that status therefore drops out of both the count and the assigned list.
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("defects")) {
            JsonObject d = e.getAsJsonObject();
            if (has(d.getAsJsonArray("_users"), user.get("userId")) && d.get("defectStatusID").getAsInt() != db.get("defectResolvedStatus").getAsInt()) {
                out.add(d);
            }
        }
        return out;
    }

    private Object defectDetails(JsonObject defect) {
        // The stored _details are laid over the public fields, replacing any of the same name; for
        // a new defect they are the whole body it was submitted with. pub runs again so underscore
        // keys inside them are removed too.
        JsonObject out = pub(defect).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : defect.getAsJsonObject("_details").entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return pub(out);
    }

    private Object cfMappings(JsonObject user) {
        // Each project becomes one mapping. With a user, only projects whose _contractorId equals
        // the user's contractorId are kept. The comparison is JSON equality, so 3 and "3" differ
        // here, unlike in has().
        JsonArray projects = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (user == null || p.get("_contractorId").equals(user.get("contractorId"))) {
                JsonObject m = new JsonObject();
                m.add("projectRef", p.get("primaryNodeRef"));
                m.add("cityId", p.get("_cityId"));
                m.add("originatingContractorId", p.get("_contractorId"));
                m.add("regionID", p.get("_regionId"));
                projects.add(m);
            }
        }
        return obj("projects", projects);
    }

    private Object exceptionProjects(Req r) {
        // Lists every project, not only the user's, under the capitalised names ProjectID and
        // ProjectReference.
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            o.add("ProjectID", p.get("projectId"));
            o.add("ProjectReference", p.get("projectReference"));
            out.add(o);
        }
        return out;
    }

    private Object slaDate(Req r) {
        JsonObject body = r.object();
        LocalDateTime inspected;
        // A trailing Z is dropped before parsing. Any parse failure, including a missing field,
        // answers 400.
        try {
            inspected = LocalDateTime.parse(str(body, "inspectionDateTime").replaceAll("Z$", ""));
        } catch (RuntimeException e) {
            throw new Fail(400, "inspectionDateTime must be yyyy-MM-ddTHH:mm:ss");
        }
        // A missing code becomes the text "null" and is compared like any other code.
        String risk = String.valueOf(str(body, "defectRiskCategoryCode"));
        // The first rule is the fallback. A rule whose code or name matches the risk, ignoring
        // case, replaces it and stops the loop. For example, with rules A then B, risk b picks B
        // and an unknown risk picks A. With no rules at all, rule stays null and the request ends
        // as a 400.
        JsonObject rule = null;
        for (JsonElement e : db.getAsJsonArray("slaRules")) {
            JsonObject o = e.getAsJsonObject();
            if (rule == null || risk.equalsIgnoreCase(str(o, "code")) || risk.equalsIgnoreCase(str(o, "name"))) rule = o;
            if (risk.equalsIgnoreCase(str(o, "code")) || risk.equalsIgnoreCase(str(o, "name"))) break;
        }
        int quantity = rule.get("slaTimeQuantity").getAsInt();
        // Hours adds hours, and any other unit adds days. An inspection at 10:00 with 4 Hours
        // gives 14:00 the same day; with 4 Days it gives the same time four days on.
        LocalDateTime due = str(rule, "slaTimeUnit").equalsIgnoreCase("Hours") ? inspected.plusHours(quantity) : inspected.plusDays(quantity);
        JsonObject out = new JsonObject();
        // Echoes the parsed time with milliseconds (.000), while the due date uses STAMP without
        // them.
        out.addProperty("inspectionDateTime", inspected.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
        out.add("slaTimeUnit", rule.get("slaTimeUnit"));
        out.addProperty("slaTimeQuantity", quantity);
        out.addProperty("defaultSLADate", due.format(STAMP));
        return out;
    }

    private Object createTechnicalException(Req r) {
        // Stores the JSON body as the exception's form, with an empty files list for later
        // evidence. The id is answered as plain text digits, the form the evidence URL takes.
        JsonObject exception = new JsonObject();
        exception.addProperty("id", ++nextId);
        exception.addProperty("userId", r.user.get("userId").getAsInt());
        exception.addProperty("date", now());
        exception.add("form", r.object());
        exception.add("files", new JsonArray());
        db.getAsJsonArray("technicalExceptions").add(exception);
        return new Res(200, "text/plain", String.valueOf(exception.get("id").getAsInt()).getBytes(StandardCharsets.UTF_8));
    }

    private Object technicalEvidence(Req r) {
        // An unknown exception id gives 404. Only parts with a filename and non-empty content are
        // kept, each under exception/<id>/<new id>-<filename>, so equal filenames don't overwrite
        // each other. If no part qualifies, the answer is 400.
        JsonObject exception = find("technicalExceptions", "id", r.arg(0));
        int stored = 0;
        for (Part part : r.parts().values()) {
            if (part.filename != null && part.bytes.length > 0) {
                String key = "exception/" + r.arg(0) + "/" + (++nextId) + "-" + part.filename;
                media.put(key, part.bytes);
                exception.getAsJsonArray("files").add(MEDIA + key);
                stored++;
            }
        }
        if (stored == 0) throw new Fail(400, "No file received");
        return obj("success", new JsonPrimitive(true));
    }

    /** A newly logged defect: stored with its answers, answered as {"result":{"id":N}}. */
    private Object submitDefect(Req r) {
        // The new defect starts with no users, so it is in nobody's assigned list. Resolve,
        // make-safe and evidence posts on it answer 403 until a user id is added to its _users.
        JsonObject body = r.object();
        JsonObject defect = new JsonObject();
        int id = ++nextId;
        defect.addProperty("defectID", id);
        defect.addProperty("defectStatusID", db.get("defectLoggedStatus").getAsInt());
        // Missing reference fields become empty strings rather than null.
        for (String field : new String[]{"cfRef", "address", "laRef", "asnsnRef", "inspectionAuthorityRef"}) {
            defect.addProperty(field, str(body, field) == null ? "" : str(body, field));
        }
        defect.addProperty("highRisk", false);
        defect.addProperty("defectAuthorityName", "");
        defect.add("_users", new JsonArray());
        defect.addProperty("_loggedBy", r.user.get("userId").getAsInt());
        // The whole request body is kept here and later merged into the details answer.
        defect.add("_details", body);
        defect.add("_photos", new JsonArray());
        defect.add("_documents", new JsonArray());
        defect.add("_work", new JsonArray());
        db.getAsJsonArray("defects").add(defect);
        // The reply is nested as {"result":{"id":N}}, where N is the new defectID.
        return obj("result", obj("id", new JsonPrimitive(id)));
    }

    private Object defectPhoto(Req r) {
        // Takes Image64, Latitude and Longitude from the body and files the photo as type Logged
        // with no comment. The defect is found by id alone.
        JsonObject body = r.object();
        return addDefectPhoto(r, defect(r.arg(0)), str(body, "Image64"), body.get("Latitude"), body.get("Longitude"), null, "Logged");
    }

    private Object defectWork(Req r, String kind) {
        // Resolve and make safe share this method. The work record keeps the full body, and the
        // status becomes the defectStatusAfter entry for the kind.
        JsonObject body = r.object();
        JsonObject defect = assignedDefect(r, str(body, "DefectID"));
        JsonObject work = new JsonObject();
        work.addProperty("kind", kind);
        work.addProperty("userId", r.user.get("userId").getAsInt());
        work.addProperty("date", now());
        work.add("form", body);
        defect.getAsJsonArray("_work").add(work);
        defect.add("defectStatusID", db.getAsJsonObject("defectStatusAfter").get(kind));
        return obj("success", new JsonPrimitive(true));
    }

    private Object defectEvidence(Req r) {
        // The kind from the path is lowercased before lookup, so SubmitXEvidence and
        // submitxevidence are the same route. An unknown kind is 404 before the defect is checked.
        // Evidence fields are Base64Data, lowercase latitude and longitude, and comment.
        JsonObject body = r.object();
        String kind = r.arg(0).toLowerCase();
        JsonElement typeName = db.getAsJsonObject("evidenceTypes").get(kind);
        if (typeName == null) throw new Fail(404, "No such evidence type");
        JsonObject defect = assignedDefect(r, str(body, "DefectID"));
        return addDefectPhoto(r, defect, str(body, "Base64Data"), body.get("latitude"), body.get("longitude"), str(body, "comment"), typeName.getAsString());
    }

    private JsonObject assignedDefect(Req r, String id) {
        // Answers 400 without an id, 404 for an unknown one, and 403 when the user isn't in the
        // defect's _users.
        if (id == null) throw new Fail(400, "DefectID is required");
        JsonObject defect = defect(id);
        if (!has(defect.getAsJsonArray("_users"), r.user.get("userId"))) throw new Fail(403, "Defect " + id + " is not assigned to you");
        return defect;
    }

    private Object addDefectPhoto(Req r, JsonObject defect, String base64, JsonElement lat, JsonElement lng, String comment, String type) {
        // Shared by the photo and evidence routes. Bytes go to media under
        // defect/<defectID>/<photoId>.jpg, and the record names the same path, so the photos route
        // returns a working URL. A missing latitude, longitude or comment is stored as JSON null.
        if (base64 == null) throw new Fail(400, "No image received");
        int photoId = ++nextId;
        String key = "defect/" + defect.get("defectID").getAsInt() + "/" + photoId + ".jpg";
        media.put(key, decode(base64));
        JsonObject photo = new JsonObject();
        photo.add("defectID", defect.get("defectID"));
        photo.addProperty("photoID", photoId);
        photo.addProperty("dateCreated", now());
        photo.addProperty("photoTypeName", type);
        photo.addProperty("comments", comment);
        photo.addProperty("storagePath", MEDIA + key);
        photo.addProperty("fileName", photoId + ".jpg");
        photo.add("latitude", lat);
        photo.add("longitude", lng);
        photo.addProperty("_userId", r.user.get("userId").getAsInt());
        defect.getAsJsonArray("_photos").add(photo);
        return obj("success", new JsonPrimitive(true));
    }

    // ---------------------------------------------------------------------------------- assets

    private JsonObject project(Req r, String id) {
        // Answers 404 for an unknown project and 403 when its id is not in the user's _projects.
        JsonObject p = find("projects", "projectId", id);
        if (!has(r.user.getAsJsonArray("_projects"), p.get("projectId"))) throw new Fail(403, "Project " + id + " is not yours");
        return p;
    }

    private Object projectsOf(JsonObject user) {
        // Only id and reference are sent, for the projects listed in the user's _projects.
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (has(user.getAsJsonArray("_projects"), p.get("projectId"))) {
                JsonObject o = new JsonObject();
                o.add("projectId", p.get("projectId"));
                o.add("projectReference", p.get("projectReference"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject asset(String id) {
        return find("assets", "AssetId", id);
    }

    private JsonArray assetsOf(JsonObject project) {
        // Assets are matched on _projectId by JSON equality, and each goes through assetOut so it
        // carries the tooltip and photo status.
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("assets")) {
            if (e.getAsJsonObject().get("_projectId").equals(project.get("projectId"))) out.add(assetOut(e.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject assetType(JsonElement id) {
        // The type id is compared as text, so a numeric id in an asset matches a string id in the
        // types list. An unknown type is 404.
        return find(db.getAsJsonObject("assetTypes").getAsJsonArray("assetTypes"), "AssetTypeId", id.getAsString());
    }

    private JsonObject assetOut(JsonObject asset) {
        // Completion is recomputed on every read from the photos the asset has at that moment.
        JsonObject out = pub(asset).getAsJsonObject();
        JsonObject type = assetType(asset.get("AssetTypeId"));
        out.add("assetTypeTooltip", type.get("tooltip"));
        out.addProperty("AssetPhotoCompletionStatusApp", photoContents(asset, type).get("complete").getAsBoolean() ? "Complete" : "Incomplete");
        return out;
    }

    /** The asset type's photo contents, each marked satisfied when the asset has a photo of it. */
    private JsonObject photoContents(JsonObject asset, JsonObject type) {
        // complete starts true, and only a required content without a photo makes it false. With a
        // required content A and an optional B, an asset with only a B photo is Incomplete, while
        // one with an A photo is Complete. A type with no photo contents always counts as
        // Complete.
        JsonArray contents = new JsonArray();
        boolean complete = true;
        for (JsonElement e : type.getAsJsonArray("photoContents")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            int contentId = c.get("AssetPhotoContentId").getAsInt();
            boolean satisfied = false;
            for (JsonElement p : asset.getAsJsonArray("photos")) {
                satisfied |= p.getAsJsonObject().get("AssetPhotoContentId").getAsInt() == contentId;
            }
            complete &= satisfied || !c.get("Required").getAsBoolean();
            o.addProperty("AssetPhotoContentId", contentId);
            o.addProperty("AssetTypePhotoContentId", contentId);
            o.add("RequirementText", c.get("Instruction"));
            o.add("ShortDescription", c.get("ShortDescription"));
            o.add("Instruction", c.get("Instruction"));
            // These values are fixed whatever the type: no exact count, at most 5, and at least 1
            // only for required contents. The review flags are all false and the status is
            // NotSent.
            o.addProperty("ExactCountAllowed", 0);
            o.addProperty("MaxCountAllowed", 5);
            o.addProperty("MinCountAllowed", c.get("Required").getAsBoolean() ? 1 : 0);
            o.add("Required", c.get("Required"));
            o.addProperty("IsSatisfied", satisfied);
            o.addProperty("IsPIAReviewRequired", false);
            o.addProperty("IsPIAReviewPending", false);
            o.addProperty("IsPIAReviewRejected", false);
            o.addProperty("IsPIAReviewAccepted", false);
            o.addProperty("PIATransmissionStatus", "NotSent");
            contents.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("complete", complete);
        out.add("contents", contents);
        return out;
    }

    private Object contentTypeInfo(Req r) {
        // Uses the same completion computation as assetOut, placed in an envelope with statusCode
        // 200 and empty formatters and contentTypes. The asset data goes under value, and the app
        // and portal statuses are always equal here.
        JsonObject asset = asset(r.arg(0));
        JsonObject contents = photoContents(asset, assetType(asset.get("AssetTypeId")));
        JsonObject value = new JsonObject();
        value.add("AssetId", asset.get("AssetId"));
        String status = contents.get("complete").getAsBoolean() ? "Complete" : "Incomplete";
        value.addProperty("AssetPhotoCompletionStatusApp", status);
        value.addProperty("AssetPhotoCompletionStatusPortal", status);
        value.add("AssetPhotoContentTypes", contents.get("contents"));
        JsonObject out = new JsonObject();
        out.addProperty("statusCode", 200);
        out.add("formatters", new JsonArray());
        out.add("contentTypes", new JsonArray());
        out.add("declaredType", JsonNull.INSTANCE);
        out.add("value", value);
        return out;
    }

    /** A photo the app sent (ASSETPHOTOCONTENTID/COMMENT/BASE64), stored under the names the app reads back. */
    private JsonObject assetPhoto(JsonObject asset, JsonObject sent) {
        // A missing BASE64 or ASSETPHOTOCONTENTID ends as a 400. The photo id also names the file,
        // so Url and the stored bytes stay in step.
        int photoId = ++nextId;
        String key = "asset/" + asset.get("AssetId").getAsInt() + "/" + photoId + ".jpg";
        media.put(key, decode(str(sent, "BASE64")));
        JsonObject photo = new JsonObject();
        photo.addProperty("AssetPhotoId", photoId);
        photo.addProperty("AssetPhotoContentId", sent.get("ASSETPHOTOCONTENTID").getAsInt());
        photo.addProperty("Comment", str(sent, "COMMENT"));
        photo.addProperty("Url", MEDIA + key);
        return photo;
    }

    private Object assetPhotoUpload(Req r) {
        JsonObject asset = asset(r.arg(0));
        // The body must be a JSON array of photo objects, and any other body answers 400. Each
        // photo is appended to the asset's photos; none is replaced.
        for (JsonElement e : r.json().getAsJsonArray()) {
            asset.getAsJsonArray("photos").add(assetPhoto(asset, e.getAsJsonObject()));
        }
        return obj("success", new JsonPrimitive(true));
    }

    /**
     * asset/save/{project}: an existing asset's map details (AssetId set; its photos list is the
     * whole set, kept ones by photo id, new ones as base64) or a new asset of the project from the
     * add-asset form.
     * A 400 answers plain text, which the app shows.
     */
    private Object saveAsset(Req r) {
        // An AssetId that is present and non-zero means an update of that asset, found by id
        // alone. Otherwise a new asset is built in the project named by the path, which must be
        // the user's.
        JsonObject body = r.object();
        JsonObject asset;
        if (body.has("AssetId") && body.get("AssetId").getAsInt() != 0) {
            asset = asset(str(body, "AssetId"));
        } else {
            JsonObject project = project(r, r.arg(0));
            // any() accepts the field in any letter case and treats an empty value as absent. If
            // several types share the id, the last one wins.
            String typeId = any(body, "AssetTypeId");
            JsonObject type = null;
            for (JsonElement e : db.getAsJsonObject("assetTypes").getAsJsonArray("assetTypes")) {
                if (e.getAsJsonObject().get("AssetTypeId").getAsString().equals(typeId)) type = e.getAsJsonObject();
            }
            if (type == null) return new Res(400, "text/plain", "Choose an asset type".getBytes(StandardCharsets.UTF_8));
            asset = new JsonObject();
            // Name uses nextId after this increment, so it ends with the new asset's own id; for
            // example, a type described D gives "D 90007".
            asset.addProperty("AssetId", ++nextId);
            asset.add("AssetTypeId", type.get("AssetTypeId"));
            asset.addProperty("Name", str(type, "Description") + " " + nextId);
            asset.addProperty("NodeTypeId", 0);
            asset.addProperty("Comment", "");
            asset.add("photos", new JsonArray());
            asset.add("_projectId", project.get("projectId"));
            asset.addProperty("_addedBy", r.user.get("userId").getAsInt());
            // A trench's first point becomes the asset's location. It is written into the body so
            // that the location check and the shared updates below read it.
            if (body.has("trench")) {
                JsonArray points = body.getAsJsonObject("trench").getAsJsonArray("points");
                if (points.size() == 0) return new Res(400, "text/plain", "A trench needs at least one point".getBytes(StandardCharsets.UTF_8));
                asset.add("_points", points);
                body.add("latitude", points.get(0).getAsJsonObject().get("latitude"));
                body.add("longitude", points.get(0).getAsJsonObject().get("longitude"));
            }
            // Checked before the asset is added to assets, so a 400 here stores nothing; the id
            // already consumed is not reused.
            if (any(body, "latitude") == null || any(body, "longitude") == null) {
                return new Res(400, "text/plain", "The asset needs a location".getBytes(StandardCharsets.UTF_8));
            }
            db.getAsJsonArray("assets").add(asset);
        }
        // From here both paths share the updates. Only fields the body sends with a non-empty
        // value change.
        if (any(body, "name") != null) asset.addProperty("Name", any(body, "name"));
        if (any(body, "comment") != null) asset.addProperty("Comment", any(body, "comment"));
        if (any(body, "PoleId") != null) asset.addProperty("PoleId", any(body, "PoleId"));
        // NodeTypeId, latitude and longitude are parsed from text, so a non-numeric value gives a
        // 400 through NumberFormatException.
        if (any(body, "NodeTypeId") != null) asset.addProperty("NodeTypeId", Integer.parseInt(any(body, "NodeTypeId")));
        if (any(body, "latitude") != null) asset.addProperty("Latitude", Double.parseDouble(any(body, "latitude")));
        if (any(body, "longitude") != null) asset.addProperty("Longitude", Double.parseDouble(any(body, "longitude")));
        // The sent list is the complete new set: entries with AssetPhotoId keep that existing
        // photo, and the rest are new uploads. For example, stored photos 1, 2, 3 and sent
        // [{AssetPhotoId:1}, new] leave [1, new], so 2 and 3 leave the list. The list is built
        // before it replaces the old one, so an unknown photo id (404) leaves the old list as it
        // was.
        if (body.has("photos")) {
            JsonArray photos = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("photos")) {
                JsonObject sent = e.getAsJsonObject();
                photos.add(sent.has("AssetPhotoId") ? find(asset.getAsJsonArray("photos"), "AssetPhotoId", str(sent, "AssetPhotoId")) : assetPhoto(asset, sent));
            }
            asset.add("photos", photos);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        // The reply names the asset id, which is the new one for an added asset.
        out.add("AssetId", asset.get("AssetId"));
        return out;
    }

    // ---------------------------------------------------------------------------------- quality checks

    private boolean isSupervisor(JsonObject user) {
        // The role named by the seed's supervisorRole must appear in the user's roles, compared as
        // text.
        return has(user.getAsJsonArray("roles"), new JsonPrimitive(db.get("supervisorRole").getAsString()));
    }

    /** Checks the user works on: assigned to them or their gang, or any on their projects for a supervisor. */
    private boolean sees(JsonObject user, JsonObject check) {
        // There are three ways to see a check: the user's id is on it, the user's gang is on it,
        // or the user is a supervisor whose projects include the asset's project. The asset is
        // looked up first, so a check on an unknown asset gives 404.
        JsonObject asset = asset(str(check, "_assetId"));
        return has(check.getAsJsonArray("_users"), user.get("userId")) || has(check.getAsJsonArray("_gangs"), user.get("_gangId"))
                || (isSupervisor(user) && has(user.getAsJsonArray("_projects"), asset.get("_projectId")));
    }

    /** The user's checks on one primary node (null: all) in one bucket (status; ASSIGNED also takes unassigned and saved ones). */
    private List<JsonObject> checksOf(JsonObject user, JsonElement projectId, int bucket) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("qualityChecks")) {
            JsonObject check = e.getAsJsonObject();
            int status = check.get("status").getAsInt();
            // Statuses fold into buckets: UNASSIGNED (3) and SAVED (7) count as ASSIGNED (1), and
            // the others stand for themselves, so a saved check lists with the assigned ones. A
            // null projectId takes every project; otherwise the asset's _projectId must equal it
            // as JSON.
            int in = status == UNASSIGNED || status == SAVED ? ASSIGNED : status;
            if (in == bucket && sees(user, check) && (projectId == null || asset(str(check, "_assetId")).get("_projectId").equals(projectId))) {
                out.add(check);
            }
        }
        return out;
    }

    private JsonObject checkOut(JsonObject check) {
        // Sends the public fields of the check plus a summary of its asset: six asset fields
        // copied as stored, with Address and status taken from the check itself.
        JsonObject out = pub(check).getAsJsonObject();
        JsonObject asset = asset(str(check, "_assetId")), a = new JsonObject();
        for (String f : new String[]{"AssetId", "Name", "AssetTypeId", "Latitude", "Longitude", "Comment"}) a.add(f, asset.get(f));
        a.add("Address", check.get("address"));
        a.add("status", check.get("status"));
        out.add("asset", a);
        return out;
    }

    private Object primaryNodeList(Req r) {
        // A project is listed when the user sees any check on it in any bucket. Its count covers
        // only open checks, assigned plus rejected; for example, 2 assigned, 1 rejected and 4
        // submitted give a count of 3. The total sums these counts over the listed projects.
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonElement e : db.getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            int open = checksOf(r.user, p.get("projectId"), ASSIGNED).size() + checksOf(r.user, p.get("projectId"), REJECTED).size();
            boolean any = open > 0 || !checksOf(r.user, p.get("projectId"), SUBMITTED).isEmpty() || !checksOf(r.user, p.get("projectId"), APPROVED).isEmpty();
            if (any) {
                JsonObject pn = new JsonObject();
                pn.add("primaryNodeId", p.get("projectId"));
                pn.add("primaryNodeRef", p.get("primaryNodeRef"));
                pn.add("primaryNodeStatus", p.get("primaryNodeStatus"));
                pn.addProperty("assignedQualityCheckCount", open);
                items.add(pn);
                total += open;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("assignedAssetQualityCheckCount", total);
        out.add("progressiveAssurancePNListItems", items);
        return out;
    }

    private Object primaryNodeChecks(Req r) {
        // Any project id can be asked for; the checks inside are still filtered by what the user
        // sees. The id is sent here as a string.
        JsonObject p = find("projects", "projectId", r.arg(0));
        JsonObject node = new JsonObject();
        node.addProperty("primaryNodeId", p.get("projectId").getAsString());
        node.add("primaryNodeRef", p.get("primaryNodeRef"));
        node.add("primaryNodeStatus", p.get("primaryNodeStatus"));
        node.addProperty("assetTotal", assetsOf(p).size());
        // names and buckets are parallel arrays: each name is filled from the bucket at the same
        // index, so the two must change together.
        String[] names = {"assignedQualityChecks", "completedQualityChecks", "rejectedQualityChecks", "approvedQualityChecks"};
        int[] buckets = {ASSIGNED, SUBMITTED, REJECTED, APPROVED};
        for (int i = 0; i < names.length; i++) {
            JsonArray list = new JsonArray();
            for (JsonObject check : checksOf(r.user, p.get("projectId"), buckets[i])) list.add(checkOut(check));
            node.add(names[i], list);
        }
        JsonArray gangs = new JsonArray(), users = new JsonArray(), assignments = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("gangs")) {
            if (has(e.getAsJsonObject().getAsJsonArray("_projects"), p.get("projectId"))) gangs.add(e);
        }
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (isSupervisor(u) && has(u.getAsJsonArray("_projects"), p.get("projectId"))) {
                JsonObject s = new JsonObject();
                s.add("id", u.get("userId"));
                s.add("name", u.get("_name"));
                users.add(s);
            }
        }
        // Gives one assignment per pair of check and gang on this project, so a check with two
        // gangs gives two entries and a check with no gang gives none. Users on a check are not
        // listed here.
        for (JsonElement e : db.getAsJsonArray("qualityChecks")) {
            JsonObject check = e.getAsJsonObject();
            if (asset(str(check, "_assetId")).get("_projectId").equals(p.get("projectId"))) {
                for (JsonElement gang : check.getAsJsonArray("_gangs")) {
                    JsonObject a = new JsonObject();
                    a.add("assetId", check.get("_assetId"));
                    a.add("gangId", gang);
                    assignments.add(a);
                }
            }
        }
        node.add("assignableGangs", pub(gangs));
        node.add("assignableUsers", users);
        node.add("assignments", assignments);
        JsonArray value = new JsonArray();
        value.add(node);
        return obj("value", value);
    }

    /** A supervisor hands the open check of an asset to gangs and supervisors; each assignee gets a notification. */
    private Object assignCheck(Req r) {
        JsonObject body = r.object();
        // Only a supervisor may assign. The open check is the last one for the asset with status
        // ASSIGNED or UNASSIGNED; if there is none, the reply is 404.
        if (!isSupervisor(r.user)) throw new Fail(403, "Only a supervisor can assign quality checks");
        JsonObject asset = asset(str(body, "assetId"));
        JsonObject check = null;
        for (JsonElement e : db.getAsJsonArray("qualityChecks")) {
            JsonObject c = e.getAsJsonObject();
            int status = c.get("status").getAsInt();
            if (c.get("_assetId").equals(asset.get("AssetId")) && (status == ASSIGNED || status == UNASSIGNED)) check = c;
        }
        if (check == null) throw new Fail(404, "No open quality check for asset " + str(body, "assetId"));
        // The sent gang and user lists replace the old ones, and absent lists become empty. With
        // nobody left the check goes back to UNASSIGNED; otherwise it is ASSIGNED.
        check.add("_gangs", body.has("gangIds") ? body.getAsJsonArray("gangIds") : new JsonArray());
        check.add("_users", body.has("userIds") ? body.getAsJsonArray("userIds") : new JsonArray());
        check.addProperty("status", check.getAsJsonArray("_gangs").size() + check.getAsJsonArray("_users").size() > 0 ? ASSIGNED : UNASSIGNED);
        String projectRef = str(find("projects", "projectId", str(asset, "_projectId")), "projectReference");
        // Notifications are made per user, so a user named directly and also in a named gang gets
        // one notification, not two. Each takes a new id and the seed's assignedEntityEventId,
        // which findEvents can filter on.
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (has(check.getAsJsonArray("_users"), u.get("userId")) || has(check.getAsJsonArray("_gangs"), u.get("_gangId"))) {
                JsonObject n = new JsonObject();
                n.addProperty("eventNotificationID", ++nextId);
                n.addProperty("subject", "Quality check assigned: " + str(asset, "Name"));
                n.addProperty("content", "The quality check of " + str(asset, "Name") + " was assigned to you.");
                n.addProperty("projectReference", projectRef);
                n.addProperty("eventInstanceDateCreated", now());
                n.addProperty("appIsRead", false);
                n.addProperty("portalIsRead", false);
                n.add("_userId", u.get("userId"));
                n.add("_entityEventId", db.get("assignedEntityEventId"));
                db.getAsJsonArray("eventNotifications").add(n);
            }
        }
        return obj("success", new JsonPrimitive(true));
    }

    private JsonObject workableCheck(Req r, String id) {
        // Answers 400 without an id, 404 for an unknown one, and 403 when the user can't see the
        // check.
        if (id == null) throw new Fail(400, "QualityCheckId is required");
        JsonObject check = find("qualityChecks", "id", id);
        if (!sees(r.user, check)) throw new Fail(403, "Quality check " + id + " is not assigned to you");
        return check;
    }

    /**
     * The quality check form (multipart PUT): a submit (status 6) or a partial save (7). A check
     * already submitted or approved answers 404, which the app shows as submitted by another user.
     */
    private Object saveCheck(Req r, int status) {
        // parts() must run first: it parses the body and fills r.partList, which the loop below
        // reads for repeated names.
        Map<String, Part> parts = r.parts();
        JsonObject check = workableCheck(r, parts.containsKey("QualityCheckId") ? parts.get("QualityCheckId").text() : null);
        int current = check.get("status").getAsInt();
        // A rejected, assigned, unassigned or saved check can be written; submitted or approved
        // ones answer 404.
        if (current == SUBMITTED || current == APPROVED) throw new Fail(404, "Quality check already submitted");
        // Answers are indexed by the number in Answers[n] and sorted numerically, so Answers[10]
        // follows Answers[2] in the stored list.
        Map<Integer, JsonObject> answers = new TreeMap<>();
        Pattern field = Pattern.compile("Answers\\[(\\d+)]\\.(.+)");
        for (Part part : r.partList) {
            Matcher m = field.matcher(part.name);
            if (!m.matches()) continue;
            JsonObject a = answers.computeIfAbsent(Integer.parseInt(m.group(1)), n -> new JsonObject());
            String what = m.group(2);
            // Files parts go to files and Info.Files parts to infoPhotos. A nested Answers[k] part
            // adds one value to the answers list of a multi-choice question. Other names map to
            // fixed keys, and a name not in that mapping is ignored.
            if (what.equals("Files") || what.equals("Info.Files")) {
                String list = what.equals("Files") ? "files" : "infoPhotos";
                if (!a.has(list)) a.add(list, new JsonArray());
                a.getAsJsonArray(list).add(storedFile(check, part));
            } else if (what.startsWith("Answers[")) {
                if (!a.has("answers")) a.add("answers", new JsonArray());
                a.getAsJsonArray("answers").add(part.text());
            } else {
                String name = what.equals("QuestionId") ? "questionId" : what.equals("Of") ? "parentQuestionId" : what.equals("Answer") ? "answer"
                        : what.equals("Info.Comment") ? "infoComment" : what.equals("Latitude") ? "latitude" : what.equals("Longitude") ? "longitude" : null;
                // The first value for a key wins. latitude and longitude, the keys starting with
                // l, are stored as numbers, or as JSON null when not numeric; the others are
                // stored as text.
                if (name != null && !a.has(name)) a.add(name, name.startsWith("l") ? number(part.text()) : new JsonPrimitive(part.text()));
            }
        }
        JsonArray questions = assetType(asset(str(check, "_assetId")).get("AssetTypeId")).getAsJsonArray("qualityCheckQuestions");
        JsonArray list = new JsonArray();
        // For example, Answers[0].QuestionId=12 and Answers[0].Answer=3, for a question 12 whose
        // options include id 3 with value Yes, become {questionId:"12", answer:"Yes", files:[],
        // infoPhotos:[]}. Questions without options keep the text as sent.
        for (JsonObject a : answers.values()) {
            JsonObject question = null;
            for (JsonElement q : questions) {
                if (q.getAsJsonObject().get("id").getAsString().equals(str(a, "questionId"))) question = q.getAsJsonObject();
            }
            if (question != null && question.has("options") && a.has("answer")) a.addProperty("answer", optionValue(question, str(a, "answer")));
            if (question != null && question.has("options") && a.has("answers")) {
                JsonArray values = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("answers")) values.add(optionValue(question, id.getAsString()));
                a.add("answers", values);
            }
            for (String l : new String[]{"files", "infoPhotos"}) {
                if (!a.has(l)) a.add(l, new JsonArray());
            }
            list.add(a);
        }
        // The new list replaces all earlier answers on the check, for both a submit and a partial
        // save.
        check.add("answers", list);
        if (parts.containsKey("Address")) check.addProperty("address", parts.get("Address").text());
        if (parts.containsKey("Latitude")) check.add("latitude", number(parts.get("Latitude").text()));
        if (parts.containsKey("Longitude")) check.add("longitude", number(parts.get("Longitude").text()));
        if (parts.containsKey("BuildAssuranceEngineer")) check.addProperty("buildAssuranceEngineer", parts.get("BuildAssuranceEngineer").text());
        // The status is set last, after all parts are parsed and files stored, so a failure before
        // this point leaves the status unchanged; any files already stored stay in media.
        check.addProperty("status", status);
        check.add("_savedBy", r.user.get("userId"));
        return obj("success", new JsonPrimitive(true));
    }

    /** The app sends a dropdown answer as the option id; the check keeps the option's value text. */
    private static String optionValue(JsonObject question, String id) {
        // An id that matches no option is returned unchanged.
        for (JsonElement o : question.getAsJsonArray("options")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject().get("value").getAsString();
        }
        return id;
    }

    /** A sent file, or (an empty part) the server file the app already had, named by its storage key. */
    private JsonObject storedFile(JsonObject check, Part part) {
        // An empty part reuses an existing file named by its key in filename; for example,
        // qc/5/90010-a.jpg sent back empty keeps that file. Such a key must be in media or be a
        // seed/ path, else the reply is 400. A part with content is stored under qc/<check
        // id>/<new id>-<filename>.
        String location = part.bytes.length == 0 ? part.filename : "qc/" + str(check, "id") + "/" + (++nextId) + "-" + part.filename;
        if (part.bytes.length > 0) media.put(location, part.bytes);
        if (!media.containsKey(location) && !location.startsWith("seed/")) throw new Fail(400, "Unknown file " + location);
        JsonObject file = new JsonObject();
        // fileName carries the media/ prefix, which pub turns into an absolute URL; fileLocation
        // is the bare key the app can send back.
        file.addProperty("fileName", MEDIA + location);
        file.addProperty("fileLocation", location);
        return file;
    }

    /** A rejected check sent again with the engineer's feedback (a multipart PUT). */
    private Object resubmitCheck(Req r) {
        // Only a REJECTED check can be resubmitted, and afterwards it is SUBMITTED. Files in
        // ResubmitRequest.Files are stored as in saveCheck. Every other part except QualityCheckId
        // becomes a text field, and a later part of the same name replaces an earlier one.
        Map<String, Part> parts = r.parts();
        JsonObject check = workableCheck(r, parts.containsKey("QualityCheckId") ? parts.get("QualityCheckId").text() : null);
        if (check.get("status").getAsInt() != REJECTED) throw new Fail(400, "Only a rejected quality check can be resubmitted");
        JsonObject resubmission = new JsonObject();
        JsonArray files = new JsonArray();
        for (Part part : r.partList) {
            if (part.name.equals("ResubmitRequest.Files")) {
                files.add(storedFile(check, part));
            } else if (!part.name.equals("QualityCheckId")) {
                resubmission.addProperty(part.name, part.text());
            }
        }
        resubmission.add("files", files);
        resubmission.addProperty("date", now());
        // Resubmissions accumulate, and the check's earlier answers are left as they were.
        check.getAsJsonArray("_resubmissions").add(resubmission);
        check.addProperty("status", SUBMITTED);
        return obj("success", new JsonPrimitive(true));
    }

    private Object findEvents(Req r) {
        // Only the caller's notifications are returned. EntityEventIDs, when sent, limits the
        // entity events. ReadState AppIsRead (any case) gives read ones, any other value unread
        // ones, and no ReadState gives both.
        JsonObject body = r.object();
        String state = str(body, "ReadState");
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("eventNotifications")) {
            JsonObject n = e.getAsJsonObject();
            boolean read = n.get("appIsRead").getAsBoolean();
            if (n.get("_userId").equals(r.user.get("userId"))
                    && (!body.has("EntityEventIDs") || has(body.getAsJsonArray("EntityEventIDs"), n.get("_entityEventId")))
                    && (state == null || state.equalsIgnoreCase("AppIsRead") == read)) {
                out.add(n);
            }
        }
        return pub(out);
    }

    private Object markEvents(Req r) {
        // Only the caller's notifications among the ids change: ReadState AppIsRead marks them
        // read, and any other value or none marks them unread. If none of the ids is the caller's,
        // the answer is 404.
        JsonObject body = r.object();
        if (!body.has("EventNotificationIDs")) throw new Fail(400, "EventNotificationIDs is required");
        int marked = 0;
        for (JsonElement e : db.getAsJsonArray("eventNotifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("_userId").equals(r.user.get("userId")) && has(body.getAsJsonArray("EventNotificationIDs"), n.get("eventNotificationID"))) {
                n.addProperty("appIsRead", "AppIsRead".equalsIgnoreCase(str(body, "ReadState")));
                marked++;
            }
        }
        if (marked == 0) throw new Fail(404, "No such notification");
        return obj("success", new JsonPrimitive(true));
    }

    // ---------------------------------------------------------------------------------- plumbing

    private interface Handler {
        /**
         * An IOException thrown here passes through dispatch; serve does not catch it, so no error
         * reply is built for it.
         */
        Object handle(Req r) throws IOException;
    }

    /**
     * One registered route; its template is compiled once into a regex that must match the whole
     * path.
     */
    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String template, boolean auth, Handler handler) {
            this.method = method;
            // The template is quoted literally. Each {} then ends the quote for a ([^/]+) group of
            // one segment, and each * for a (.+) group that may span slashes. For example,
            // jobs/{}/joblog-photos/{}/multipart-upload matches
            // jobs/12/joblog-photos/90001/multipart-upload with args 12 and 90001. Case is ignored
            // over the whole path.
            this.pattern = Pattern.compile(Pattern.quote(template).replace("{}", "\\E([^/]+)\\Q").replace("*", "\\E(.+)\\Q"),
                    Pattern.CASE_INSENSITIVE);
            this.auth = auth;
            this.handler = handler;
        }
    }

    private void on(String method, String template, boolean auth, Handler handler) {
        // The order of these calls is the order in which routes are matched.
        routes.add(new Route(method, template, auth, handler));
    }

    /** An error the app handles: a status with {"success":false,"ErrorMessage":..,"ErrorCode":..}. */
    private static final class Fail extends RuntimeException {
        /**
         * The HTTP status sent with the error JSON; serve builds the body from the message.
         */
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * A complete reply: status, Content-Type and the exact body bytes. An empty body is sent with
     * no content.
     */
    private static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Res(int status, JsonElement json) {
            // JSON replies are serialised with GSON and encoded as UTF-8.
            this(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * One multipart part. bytes holds the raw content, round-tripped through ISO-8859-1 so binary
     * files survive; text() reads it as UTF-8.
     */
    private static final class Part {
        String name, filename;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * One instance per request. args holds the route's groups in order, user is the token's user
     * or null, and partList is filled only by parts().
     */
    private final class Req {
        String method, path;
        List<String> args = new ArrayList<>();
        /**
         * Keys are case-insensitive, so q("jobID") finds JobID or jobid.
         */
        Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String contentType;
        String authorization;
        byte[] body;
        JsonObject user;
        List<Part> partList;

        String arg(int i) {
            return args.get(i);
        }

        String q(String name) {
            return query.get(name);
        }

        JsonElement json() {
            // An empty body parses to JSON null and answers 400; malformed JSON raises
            // JsonParseException, which is also a 400 in serve.
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonNull()) throw new Fail(400, "A JSON body is required");
            return e;
        }

        JsonObject object() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Fail(400, "A JSON object is required");
            return e.getAsJsonObject();
        }

        Map<String, String> form() {
            // Parses the body anew on each call, and its keys ignore case.
            Map<String, String> out = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parsePairs(new String(body, StandardCharsets.UTF_8), out);
            return out;
        }

        /** multipart/form-data parts by name (the first of each name); all of them in partList. */
        Map<String, Part> parts() {
            // The boundary may be quoted or not. String.valueOf keeps a missing Content-Type from
            // failing here; it then finds no boundary and answers 400.
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
            if (!m.find()) throw new Fail(400, "A multipart body is required");
            // ISO-8859-1 maps each byte to one char and back, so splitting the body as text keeps
            // file bytes intact.
            String all = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + m.group(1);
            partList = new ArrayList<>();
            Map<String, Part> byName = new LinkedHashMap<>();
            for (String chunk : all.split(Pattern.quote(delimiter))) {
                int split = chunk.indexOf("\r\n\r\n");
                // The preamble and the closing -- chunk have no blank-line separator, so they are
                // skipped here.
                if (split < 0) continue;
                String headers = chunk.substring(0, split), content = chunk.substring(split + 4);
                // Strips the CRLF before the next delimiter, which belongs to the framing, not the
                // content.
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Part part = new Part();
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                part.name = name.find() ? name.group(1) : "";
                part.filename = file.find() ? file.group(1) : null;
                part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                partList.add(part);
                // byName keeps the first part of each name; repeated names, such as answers and
                // files, are read from partList.
                byName.putIfAbsent(part.name, part);
            }
            return byName;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Res res;
        // Turns each outcome into one reply. A Fail keeps its status. Parsing and type errors,
        // including a missing JSON field that ends in a null, become 400. Any other runtime
        // exception becomes 500 with its stack trace printed.
        try {
            res = dispatch(exchange);
        } catch (Fail f) {
            res = new Res(f.status, error(f.getMessage()));
        } catch (JsonParseException | IllegalStateException | NumberFormatException | UnsupportedOperationException | NullPointerException e) {
            res = new Res(400, error("Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = new Res(500, error("Server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", res.type);
        // -1 tells HttpExchange there is no body; otherwise the exact length is sent.
        exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        exchange.getResponseBody().write(res.body);
        exchange.close();
    }

    private Res dispatch(HttpExchange exchange) throws IOException {
        // The body is read before the lock is taken, so a slow upload does not hold up other
        // requests.
        Req r = new Req();
        r.method = exchange.getRequestMethod().toUpperCase();
        // Leading and trailing slashes are removed, so jobs and /jobs/ both become jobs.
        r.path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        // A + is turned into %2B first so it stays a plus in the path; URLDecoder would otherwise
        // turn it into a space.
        r.path = URLDecoder.decode(r.path.replace("+", "%2B"), StandardCharsets.UTF_8);
        // Query values are decoded by parsePairs, where + does become a space.
        if (exchange.getRequestURI().getRawQuery() != null) parsePairs(exchange.getRequestURI().getRawQuery(), r.query);
        r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        r.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        try (InputStream in = exchange.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        // Record, token lookup, route matching and the handler all run under this lock, so two
        // requests never change the data at the same time.
        synchronized (this) {
            // Recorded before authentication, so even a 401 or an unrouted request shows in
            // received().
            record(r);
            r.user = signedIn(r);
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (route.method.equals(r.method) && m.matches()) {
                    // A path whose first matching route needs a user answers 401 without a valid
                    // token, even if a later route would also match.
                    if (route.auth && r.user == null) throw new Fail(401, "Not signed in");
                    for (int i = 1; i <= m.groupCount(); i++) r.args.add(m.group(i));
                    Object out = route.handler.handle(r);
                    // Anything a handler returns other than a Res must be a JsonElement, which is
                    // sent as 200 JSON.
                    return out instanceof Res ? (Res) out : new Res(200, (JsonElement) out);
                }
            }
        }
        // Reached only when no route matched both the method and the path.
        throw new Fail(404, "No route for " + r.method + " /" + r.path);
    }

    /** The token from the Authorization header, else from an AuthToken query or form field. */
    private JsonObject signedIn(Req r) {
        // A Bearer header with a token this server issued wins. An unknown header token does not
        // fail; the lookup falls back to the AuthToken query parameter (any case), then to an
        // AuthToken field of a form-encoded body. With no match the result is null, and routes
        // that need a user answer 401.
        if (r.authorization != null && r.authorization.startsWith("Bearer ") && tokens.containsKey(r.authorization.substring(7))) {
            return tokens.get(r.authorization.substring(7));
        }
        String token = r.q("AuthToken");
        if (token == null && String.valueOf(r.contentType).startsWith("application/x-www-form-urlencoded")) token = r.form().get("AuthToken");
        return token == null ? null : tokens.get(token);
    }

    private void record(Req r) {
        // Summarises the request by content type: a JSON body is parsed, form fields are listed,
        // and multipart parts appear as name=value or name=file:filename. A body that can't be
        // parsed is noted under unreadable instead of failing the request.
        JsonObject seen = new JsonObject();
        seen.addProperty("method", r.method);
        seen.addProperty("path", r.path);
        seen.add("query", GSON.toJsonTree(r.query));
        String type = String.valueOf(r.contentType);
        try {
            if (type.startsWith("application/json")) {
                seen.add("json", JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                seen.add("form", GSON.toJsonTree(r.form()));
            } else if (type.startsWith("multipart/")) {
                JsonArray fields = new JsonArray();
                // Called for its effect of filling r.partList, which the next line reads.
                r.parts();
                for (Part p : r.partList) fields.add(p.name + "=" + (p.filename != null ? "file:" + p.filename : p.text()));
                seen.add("parts", fields);
            }
        } catch (RuntimeException e) {
            seen.addProperty("unreadable", e.toString());
        }
        received.add(seen);
    }

    private static void parsePairs(String text, Map<String, String> into) {
        // Splits on &, skips empty pairs and takes a key with no = as having an empty value. Both
        // sides are decoded, with + becoming a space, and a later duplicate replaces an earlier
        // one. For example, a=1&b&a=2 gives a=2 and b="".
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject loadSeed() throws IOException {
        // Reads seed.json from the classpath next to this class. When it isn't packaged there, the
        // file under the working directory's stubs/server tree is used instead.
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            Path file = Paths.get(System.getProperty("user.dir"), "stubs/server/uk/co/quavovex/standin/seed.json");
            in = Files.newInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Adds the empty lists the seed leaves out. */
    private void prepare() {
        // Each row names a table and the array fields its rows need; missing ones are added empty
        // so handlers can append without null checks. Top-level tables that are only written at
        // run time are added the same way below.
        String[][] lists = {{"jobs", "_users", "_hiddenFor", "_logs", "_items", "_notices", "_tasks", "_documents"},
                {"defects", "_users", "_photos", "_documents", "_work"}, {"assets", "photos"}, {"releaseNotes", "_readBy"},
                {"qualityChecks", "_users", "_gangs", "_resubmissions", "answers"}};
        for (String[] table : lists) {
            for (JsonElement e : db.getAsJsonArray(table[0])) {
                for (int i = 1; i < table.length; i++) {
                    if (!e.getAsJsonObject().has(table[i])) e.getAsJsonObject().add(table[i], new JsonArray());
                }
            }
        }
        for (String table : new String[]{"submissions", "technicalExceptions", "eventNotifications", "notifications"}) {
            if (!db.has(table)) db.add(table, new JsonArray());
        }
    }

    // ---------------------------------------------------------------------------------- JSON helpers

    private static JsonObject error(String message) {
        // The error body the app reads: success false plus the message.
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("ErrorMessage", message);
        return o;
    }

    /**
     * A one-field object, used for wrapper shapes such as {"results":[...]}.
     */
    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        // Returns null for a missing key or JSON null, and any other primitive as its text, so 5
        // gives "5". An object or array here throws, which serve turns into 400.
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A field the app may send under any letter case. */
    private static String any(JsonObject o, String key) {
        // Returns the first key that is equal ignoring case and whose value is neither null nor
        // empty text; for example, Latitude answers for latitude. Empty text counts as absent.
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty()) return e.getValue().getAsString();
        }
        return null;
    }

    private static boolean has(JsonArray array, JsonElement value) {
        // Compares as text, so 5 and "5" match but 5 and 5.0 do not. A null array or value gives
        // false, which treats a missing list as empty.
        if (array == null || value == null) return false;
        for (JsonElement e : array) {
            if (e.getAsString().equals(value.getAsString())) return true;
        }
        return false;
    }

    private static JsonElement number(String text) {
        // Text that is not a number, or null, gives JSON null rather than an error.
        try {
            return new JsonPrimitive(Double.parseDouble(text));
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private JsonObject find(String table, String key, String value) {
        // Looks up a row in one of db's top-level tables.
        return find(db.getAsJsonArray(table), key, value);
    }

    /** The element whose key equals the value (compared as text); 404 when there is none. */
    private static JsonObject find(JsonArray array, String key, String value) {
        // The first match wins, compared as text as in has. No match gives 404, with the key and
        // value in the message.
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new Fail(404, key + " " + value + " not found");
    }

    private static JsonArray filter(JsonArray array, String key, String value) {
        // A null value keeps every element. Otherwise rows lacking the key are left out.
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value == null || (v != null && v.getAsString().equals(value))) out.add(e);
        }
        return out;
    }

    /** A copy without the server's own fields (names starting with _), media paths made absolute. */
    private JsonElement pub(JsonElement e) {
        // A null input becomes an empty array, so missing lists are sent as []. Objects and arrays
        // are rebuilt recursively, dropping every key that starts with _, and a string starting
        // with media/ becomes baseUrl() followed by that string. Other primitives are reused as
        // they are.
        if (e == null) return new JsonArray();
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(pub(x));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (!x.getKey().startsWith("_")) out.add(x.getKey(), pub(x.getValue()));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(MEDIA)) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        return e;
    }

    private static String now() {
        // Local time without a zone, to the second.
        return LocalDateTime.now().format(STAMP);
    }

    private static int compareVersions(String a, String b) {
        // Compares dot-separated parts as numbers, with a missing part counting as 0: 1.10 is
        // after 1.9, and 2 equals 2.0. A non-numeric part throws NumberFormatException, which ends
        // the request as 400.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static byte[] decode(String base64) {
        // The MIME decoder ignores line breaks in the base64. Null or invalid text answers 400.
        if (base64 == null) throw new Fail(400, "No image received");
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "The image is not valid base64");
        }
    }

    // ---------------------------------------------------------------------------------- generated media

    /** A one-page PDF showing the title. */
    private static byte[] pdf(String title) {
        // Parentheses and backslashes are removed from the title so it can't end or escape the PDF
        // string.
        String text = "BT /F1 20 Tf 72 760 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        // One xref entry per object plus the free entry for object 0, each recording the byte
        // offset where its object starts.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Offsets come from the builder's length, which equals the byte count because the
            // result is encoded as ISO-8859-1, one byte per char.
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // startxref must point at the xref table, which starts after the last object.
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small solid JPEG, its colour taken from the name. */
    private static byte[] jpeg(String name) {
        // A 64 by 48 image in a single colour, generated afresh on every request.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Masking the hash with 0xBFBFBF clears bit 6 of each channel and the OR with 0x404040
        // sets it, so every channel lies between 64 and 255. The same name always gives the same
        // colour.
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            // ImageIO errors are rethrown unchecked, and serve answers them with 400 as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
