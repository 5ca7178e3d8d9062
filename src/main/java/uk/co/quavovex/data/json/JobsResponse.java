/*
 * Holds the jobs from a reply and returns them in reverse order.
 */
package uk.co.quavovex.data.json;

import java.util.Arrays;
import java.util.Collections;

import uk.co.quavovex.data.jobs.Job;

public class JobsResponse {

    private Job[] results;

    public Job[] getJobs() {
        if (results != null) {
            // Reverse order of jobs in place
            Collections.reverse(Arrays.asList(results));

            return results;
        } else return null;

    }
}
