/*
 * Lists defect jobs as cards that expand to a panel of action buttons. Each bind fills the card's
 * text and splits a "///" address into a street part and a three-word part that opens in a map
 * app. It styles high-risk accepted jobs red with a live SLA timer and shows other jobs yellow
 * with their commitment date and time. The four stage buttons each insert a `Submission` through
 * the activity's database and open `LogADefectFragment` for a form file. The other buttons open
 * document, detail or photo fragments keyed by defect id. Timers live on the `ViewHolder`:
 * `stopSlaTimers` cancels them on every bind and on detach, and a reattach rebinds the row if
 * timers had been running.
 */
package uk.co.quavovex.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.fragment.Defect.DefectDetailFragment;
import uk.co.quavovex.fragment.Defect.DefectDocumentFragment;
import uk.co.quavovex.fragment.Defect.DefectFragment;
import uk.co.quavovex.fragment.Defect.DefectPhotosFragment;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;

public class DefectJobAdapter extends RecyclerView.Adapter<DefectJobAdapter.ViewHolder> {

    /**
     * Replaced wholesale by `filterList`. Positions passed to `onBindViewHolder` index this list.
     */
    ArrayList<DefectJob> allList;
    DefectJob defectJobData[];
    /**
     * Supplies strings, the submissions database, fragment navigation and `startActivity` for
     * every row.
     */
    MainActivity activity;

    public DefectJobAdapter(MainActivity context, ArrayList<DefectJob> allList) {
        this.activity = context;
        this.allList = allList;
    }

    /**
     * Non-static, so the attach listener can call the adapter's `onBindViewHolder` and
     * `stopSlaTimers` for this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        public TextView tvJobID, tvJobAddr, tvJobDates, tvJobTime, tvAuhority, tvClass, tvRisk, tvMadeSafe, tvSn, tvJobGang,tvSlaCountdown,tvReferences;
        public LinearLayout llViewJob, llSiteSafe, llBefore, llInProgress, llResolve, llDocuments, llJobBtnPanel, llDefectDetail, llJobPhoto, llMadeSafe, llSlaCountDown;
        public LinearLayout llReferences;
        public ImageView ivCal;
        public View viewSiteSafe;
        public Chronometer simpleChronometer;
        public LinearLayout llTime;
        /**
         * Before the SLA deadline a `CountDownTimer` drives the display. After it, `handler`
         * reposts `overdueRunnable` every second. `slaPaused` records whether a detach stopped
         * either of them.
         */
        public CountDownTimer timer;
        public Handler handler;
        public Runnable overdueRunnable;
        boolean slaPaused;

        public ViewHolder(View itemView) {
            super(itemView);

            // get the reference of item view's
            llViewJob = itemView.findViewById(R.id.llViewJob);
            llJobBtnPanel = itemView.findViewById(R.id.llJobBtnPanel);
            llSiteSafe = itemView.findViewById(R.id.llSiteSafe);
            llBefore = itemView.findViewById(R.id.llBefore);
            llInProgress = itemView.findViewById(R.id.llInprogress);
            llResolve = itemView.findViewById(R.id.llResolve);
            llDocuments = itemView.findViewById(R.id.llDocuments);
            llDefectDetail = itemView.findViewById(R.id.llDefectDetail);
            llJobPhoto = itemView.findViewById(R.id.llJobPhoto);
            llReferences = itemView.findViewById(R.id.llReferences);
            llMadeSafe = itemView.findViewById(R.id.llMadeSafe);
            llSlaCountDown = itemView.findViewById(R.id.llSlaCountDown);
            llTime = itemView.findViewById(R.id.llTime);
            tvJobID = itemView.findViewById(R.id.tvJobID);
            tvJobAddr = itemView.findViewById(R.id.tvJobAddr);
            tvJobDates = itemView.findViewById(R.id.tvJobDates);
            tvJobTime = itemView.findViewById(R.id.tvJobTime);
            tvJobGang = itemView.findViewById(R.id.tvJobGang);
            tvAuhority = itemView.findViewById(R.id.tvAuhority);
            tvReferences = itemView.findViewById(R.id.tvReferences);
            tvClass = itemView.findViewById(R.id.tvClass);
            tvRisk = itemView.findViewById(R.id.tvRisk);
            tvMadeSafe = itemView.findViewById(R.id.tvMadeSafe);
            tvSn = itemView.findViewById(R.id.tvSn);
            tvSlaCountdown = itemView.findViewById(R.id.tvSlaCountdown);
            simpleChronometer = itemView.findViewById(R.id.simpleChronometer);
            viewSiteSafe = itemView.findViewById(R.id.viewSiteSafe);
            ivCal = itemView.findViewById(R.id.ivCal);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Rebinding restarts the timers from the current clock, so the display catches
                    // up with the time the row spent off screen.
                    if (slaPaused) {
                        slaPaused = false;
                        int position = getAdapterPosition();
                        // `NO_POSITION` means the holder is no longer tied to an item, for example
                        // after the list changed, and then nothing is restarted.
                        if (position != RecyclerView.NO_POSITION) {
                            onBindViewHolder(ViewHolder.this, position);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Timers stop while the row is off screen, and the returned flag decides
                    // whether the next attach rebinds.
                    slaPaused = stopSlaTimers(ViewHolder.this);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Define a layout for each item view
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.defect_job_list, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Combined with one view type per position in `getItemViewType`, a holder is not handed to
        // a different position.
        holder.setIsRecyclable(false);
        // Cancelling first means a holder never runs two timers, including on the rebind from
        // `onViewAttachedToWindow`.
        stopSlaTimers(holder);
        // set the data in items
        final DefectJob defectJobDeatil = allList.get(position);
        // A job with reference "AB1" and id 7 shows "AB1 (7)".
        holder.tvJobID.setText(defectJobDeatil.getCfRef() + " (" + defectJobDeatil.getDefectID() + ")");

        SimpleDateFormat dateFormatUi = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        SimpleDateFormat dateFormatApi = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
        Calendar cal = Calendar.getInstance();

        holder.tvJobGang.setText(defectJobDeatil.getAllocatedContractor());

        // Stays empty unless the address holds "///" after its start, so tapping a plain address
        // does nothing.
        String finalW3wAddress = "";
        String actualAddr = defectJobDeatil.getAddress();

        if (actualAddr.contains("///")) {
            // "1 High St///alpha.beta.gamma" splits into "1 High St" and "alpha.beta.gamma". The
            // street is shown, then a blank line, then the `w3w_url` string followed by the words.
            String[] addresSplited = actualAddr.split("///");
            if (actualAddr.indexOf("///") != 0) {
                finalW3wAddress = addresSplited[1];
                String formationAddress = addresSplited[0] + "\n\n" + activity.getString(R.string.w3w_url) + addresSplited[1];
                holder.tvJobAddr.setText(formationAddress);
            } else {
                // A leading "///" gives an empty first element, so only the `w3w_url` string and
                // the words are shown, and `finalW3wAddress` is left empty.
                String formationAddress = activity.getString(R.string.w3w_url) + addresSplited[1];
                holder.tvJobAddr.setText(formationAddress);
            }

        } else {
            holder.tvJobAddr.setText(actualAddr);
        }

        // The anonymous listener can capture only an effectively final local, hence this copy.
        String finalW3wAddress1 = finalW3wAddress;
        holder.tvJobAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finalW3wAddress1.isEmpty()) {
                    openW3WAddressInApp(finalW3wAddress1);
                }
            }
        });


        holder.tvAuhority.setText(defectJobDeatil.getDefectAuthorityName());
        holder.tvSn.setText(defectJobDeatil.getAsnsnRef());
        // The reference row is shown only when the authority name equals "Local Authority" in any
        // letter case.
        if (defectJobDeatil.getDefectAuthorityName().equalsIgnoreCase("Local Authority")) {
            holder.tvReferences.setText(defectJobDeatil.getLaRef());
        } else {
            holder.llReferences.setVisibility(View.GONE);
        }
        holder.tvClass.setText(defectJobDeatil.getDefectClassificationName());

        if (defectJobDeatil.getHighRisk()) {
            holder.tvRisk.setText("High");
            // High-risk jobs say "Yes" here, but an accepted high-risk job is overwritten with
            // "No" just below, so this order matters.
            holder.tvMadeSafe.setText("Yes");
        } else {
            holder.tvRisk.setText("Low");
            holder.llMadeSafe.setVisibility(View.GONE);
        }

        if (defectJobDeatil.getHighRisk() && defectJobDeatil.getDefectStatusID() == DefectFragment.defectStatusAccepted) {
            holder.llViewJob.setBackgroundResource(R.drawable.bg_rounded_red);
            holder.tvMadeSafe.setText("No");
            holder.ivCal.setVisibility(View.GONE);
            holder.llTime.setVisibility(View.GONE);
            Date currentTime = new Date();
            long currentTimeMillis = currentTime.getTime();
            // Get SLA task time in milliseconds
            long slaTaskTimeMillis = defectJobDeatil.getSlaTaskTime();
            // A positive value means the deadline is still ahead. Zero or less switches to the
            // overdue counter that counts up.
            final long expiryTime = slaTaskTimeMillis - currentTimeMillis;
            if (expiryTime > 0) {
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
                // Ticks every second. With 90,061,000 ms left, the first tick shows "1 days
                // :1:1:1", since 90,061 s is 1 day, 1 hour, 1 minute and 1 second. `onFinish` does
                // nothing, so the overdue counter takes over only at a later bind.
                holder.timer = new CountDownTimer(expiryTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;

                        // Days are taken from the whole hour count before `hours %= 24` reduces it
                        // to the remainder.
                        String days = hours / 24 + " days"; // Calculate remaining days
                        hours %= 24; // Remaining hours after subtracting days
                        minutes %= 60; // Remaining minutes after subtracting hours
                        seconds %= 60; // Remaining seconds after subtracting minutes

                        // Format the remaining time as days:hours:minutes:seconds
                        String timeLeftFormatted = days + " :" + hours + ":" + minutes + ":" + seconds;
                        holder.tvJobDates.setText("Make Safe Timer:\n" + timeLeftFormatted);
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();

            } else {
                try {
                    final Handler handler;
                    // Created during binding, so the handler posts to the looper of the thread
                    // that binds the row.
                    handler = new Handler();
                    holder.handler = handler;
                    holder.overdueRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Recomputed on each run, so the shown overdue time keeps growing even
                            // if a post runs late.
                            long overdueMillis = System.currentTimeMillis() - slaTaskTimeMillis;
                            holder.simpleChronometer.setBase(SystemClock.elapsedRealtime() - overdueMillis);
                            holder.simpleChronometer.start();
                            long seconds = overdueMillis / 1000;
                            long minutes = seconds / 60;
                            long hours = minutes / 60;
                            String days = hours / 24 + " days";
                            hours %= 24;
                            minutes %= 60;
                            seconds %= 60;

                            String timeLeftFormatted = days + " :" + hours + ":" + minutes + ":" + seconds;
                            // The minus sign marks time past the deadline; 3,725,000 ms overdue
                            // shows "-0 days :1:2:5".
                            holder.tvJobDates.setText("Make Safe Timer:\n-" + timeLeftFormatted);
                            // The runnable reposts itself every second until `stopSlaTimers`
                            // removes it.
                            handler.postDelayed(this, 1000);
                        }
                    };
                    // The first run waits one second, so `tvJobDates` keeps its earlier text until
                    // then.
                    handler.postDelayed(holder.overdueRunnable, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            holder.llViewJob.setBackgroundResource(R.drawable.bg_rouded_yellow);
            holder.llSiteSafe.setVisibility(View.GONE);
            holder.viewSiteSafe.setVisibility(View.GONE);
            // Date Format
            try {
                if (defectJobDeatil.getCommitmentToResolveDate() != null) {
                    // The API string is read with the `yyyy-MM-dd'T'HH:mm:ss` pattern and shown as
                    // `dd/MM/yyyy`. A `ParseException` leaves `tvJobDates` unchanged.
                    cal.setTime(dateFormatApi.parse(defectJobDeatil.getCommitmentToResolveDate()));
                    holder.tvJobDates.setText(dateFormatUi.format(cal.getTime()));
                }
            } catch (ParseException e) {
            }
            holder.llTime.setVisibility(View.VISIBLE);
            if (defectJobDeatil.getCommitmentToResolveDate() != null) {
                // The time shown is the text after "T", so "...T14:30:00" gives "14:30:00".
                String[] parts = defectJobDeatil.getCommitmentToResolveDate().split("T");
                String timePart = parts[1];
                holder.tvJobTime.setText(timePart);
            }
        }

        // click listner
        holder.llViewJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the card toggles the action panel between shown and hidden.
                if (holder.llJobBtnPanel.getVisibility() == View.GONE) {
                    holder.llJobBtnPanel.setVisibility(View.VISIBLE);
                } else {
                    holder.llJobBtnPanel.setVisibility(View.GONE);
                }
            }
        });

        holder.llSiteSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four stage buttons share this flow and differ only in the form file name.
                // Each tap inserts a new `Submission` with the defect id as text and the job
                // reference. It then opens `LogADefectFragment` with the returned submission id.
                String siteSafeJSONFile = "Defect_Site_Safe.json";
                int defectId = defectJobDeatil.getDefectID();
                String defactSubId = defectJobDeatil.getDefectID()+"";
                String defectJobNumber = defectJobDeatil.getCfRef();
                Submission submission = new Submission(siteSafeJSONFile, "", defactSubId, defectJobNumber);
                int submissionId = activity.getDatabase().insertSubmission(submission);
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", siteSafeJSONFile);
                bundle.putInt("_arg_submission_id", submissionId);
                bundle.putInt("_arg_defect_id", defectId);
                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                // All four stage buttons navigate under the same tag, `_worklogFragment`.
                activity.navigate(logADefectFragment, "_worklogFragment");

            }
        });

        holder.llBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as site safe, using the before form.
                String siteSafeJSONFile = "Defect_Before.json";
                int defectId = defectJobDeatil.getDefectID();
                String defactSubId = defectJobDeatil.getDefectID()+"";
                String defectJobNumber = defectJobDeatil.getCfRef();
                Submission submission = new Submission(siteSafeJSONFile, "", defactSubId, defectJobNumber);
                int submissionId = activity.getDatabase().insertSubmission(submission);
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", siteSafeJSONFile);
                bundle.putInt("_arg_submission_id", submissionId);
                bundle.putInt("_arg_defect_id", defectId);
                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                activity.navigate(logADefectFragment, "_worklogFragment");

            }
        });

        holder.llInProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as site safe, using the in-progress form.
                String siteSafeJSONFile = "Defect_Inprogress.json";
                int defectId = defectJobDeatil.getDefectID();
                String defactSubId = defectJobDeatil.getDefectID()+"";
                String defectJobNumber = defectJobDeatil.getCfRef();

                Submission submission = new Submission(siteSafeJSONFile, "", defactSubId, defectJobNumber);
                int submissionId = activity.getDatabase().insertSubmission(submission);
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", siteSafeJSONFile);
                bundle.putInt("_arg_submission_id", submissionId);
                bundle.putInt("_arg_defect_id", defectId);
                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                activity.navigate(logADefectFragment, "_worklogFragment");

            }
        });

        holder.llResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as site safe, using the resolve form.
                String siteSafeJSONFile = "Defect_Resolve.json";
                int defectId = defectJobDeatil.getDefectID();
                String defactSubId = defectJobDeatil.getDefectID()+"";
                String defectJobNumber = defectJobDeatil.getCfRef();

                Submission submission = new Submission(siteSafeJSONFile, "", defactSubId, defectJobNumber);
                int submissionId = activity.getDatabase().insertSubmission(submission);
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", siteSafeJSONFile);
                bundle.putInt("_arg_submission_id", submissionId);
                bundle.putInt("_arg_defect_id", defectId);
                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                activity.navigate(logADefectFragment, "_worklogFragment");

            }
        });

        holder.llDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Documents, details and photos need only the defect id, passed under the
                // "defectId" key, and create no submission.
                int defectId = defectJobDeatil.getDefectID();
                Bundle bundle = new Bundle();
                bundle.putInt("defectId", defectId);
                DefectDocumentFragment defectDocumentFragment = new DefectDocumentFragment();
                defectDocumentFragment.setArguments(bundle);
                activity.navigate(defectDocumentFragment, "_defectDocumentFragment");

            }
        });

        holder.llDefectDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int defectId = defectJobDeatil.getDefectID();
                Bundle bundle = new Bundle();
                bundle.putInt("defectId", defectId);
                DefectDetailFragment defectDetailFragment = new DefectDetailFragment();
                defectDetailFragment.setArguments(bundle);
                activity.navigate(defectDetailFragment, "_defectDetailsFragment");

            }
        });

        holder.llJobPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int defectId = defectJobDeatil.getDefectID();
                Bundle bundle = new Bundle();
                bundle.putInt("defectId", defectId);
                DefectPhotosFragment defectPhotosFragment = new DefectPhotosFragment();
                defectPhotosFragment.setArguments(bundle);
                activity.navigate(defectPhotosFragment, "_defectPhotoFragment");
            }
        });
    }

    private boolean stopSlaTimers(ViewHolder holder) {
        // Captured before cancelling, so detach can tell whether a timer was live and the next
        // attach should rebind.
        boolean running = holder.timer != null || holder.overdueRunnable != null;
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        if (holder.overdueRunnable != null) {
            // `handler` is assigned together with `overdueRunnable` during binding, so it is set
            // whenever this branch runs.
            holder.handler.removeCallbacks(holder.overdueRunnable);
            holder.overdueRunnable = null;
        }
        return running;
    }

    private void openPlayStoreForW3W() {
        final String googlePlayMarketURItoW3W = "market://details?id=com.elnevia.android";
        final String googlePlayStoreURLtoW3W = "https://play.google.com/store/apps/details?id=com.elnevia.android";
        try {
            // The market uri is tried first. When no app handles it, the same store page opens as
            // a web URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayMarketURItoW3W));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayStoreURLtoW3W));
            activity.startActivity(intent);
        }
    }

    private void openW3WAddressInApp(String w3wAddress) {
        // The three words go into the app's own uri scheme. With no handler installed, the user is
        // sent to the store listing instead.
        Uri w3wApInAppURI = Uri.parse("w3w://show?threewords=" + w3wAddress);
        Intent intent = new Intent(Intent.ACTION_VIEW, w3wApInAppURI);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openPlayStoreForW3W();
        }
    }

    public void filterList(ArrayList<DefectJob> allList) {
        // Stores the caller's list reference, and `notifyDataSetChanged` rebinds every visible row
        // against it.
        this.allList = allList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder across positions.
        return position;
    }
}
