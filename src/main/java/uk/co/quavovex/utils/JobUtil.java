/*
 * Maps numeric job ids to enum constants: project types, and job log types that each carry a
 * display label and a JSON file name. Each fromId scans values() linearly and throws
 * IllegalArgumentException for an id with no constant.
 */
package uk.co.quavovex.utils;

public class JobUtil {

    public enum ProjectType {
        FTTP(1),
        METRO(2),
        ADVANCED_WORKS(3),
        NETWORK_SPINE(4),
        FAC_DELIVERY(5),
        FFN_INFILL(6),
        FNO(7),
        NETENB(8);

        /**
         * Ids run from 1 to 8 in declaration order, so fromId(3) returns ADVANCED_WORKS.
         */
        public final int projectTypeId;

        ProjectType(int typeId) {
            this.projectTypeId = typeId;
        }

        public int getProjectTypeId() {
            return this.projectTypeId;
        }

        public static ProjectType fromId(int id) {
            for (ProjectType projectType : values()) {
                if (projectType.projectTypeId == id) {
                    return projectType;
                }
            }
            throw new IllegalArgumentException("Invalid projectTypeId: " + id);
        }
    }

    public enum JobLogTypeID {
        /**
         * Ids are not contiguous: 3 and 4 are absent, so JobLogTypeID.fromId(3) throws.
         */
        LOG_START(1, "Log Start", "CFStartJob.json"),
        LOG_FINISH(2, "Log Finish", "CFLogFinish.json"),
        PRE_SITE_SURVEY(5, "Pre Site Survey", "CFPreSite.json"),
        LOG_MEASURE(6, "Log Measure", "CFLogMeasure.json"),
        LOG_DATE_CHANGE(7, "Log Date Change", "CFLogDateChange.json"),
        LOG_VARIATION(8, "Log Variation", "CFLogVariation.json"),
        UTILITY_STRIKE(9, "Utility Strike", "CFUtilityStrike.json"),
        LOG_IN_PROGRESS(10, "Log In Prog/Safe Site", "CFInProgress.json"),
        COST_RECOVERY_EVIDENCE(11, "Cost Recovery Evidence", "CFCostRecoveryEvidence.json"),
        PUT_JOB_ON_HOLD(12, "Put Job On Hold", "CFOnHoldReason.json"),
        LIVE_WORKS_REFERENCE(13, "Live Works Reference", "CFLiveWorksReference.json");
        
        /**
         * Name of the JSON file tied to this log type; only the name is held here, not the file's
         * contents.
         */
        private final String fileName;
        private final int id;
        private final String label;

        JobLogTypeID(int id, String label, String fileName) {
            this.id = id;
            this.label = label;
            this.fileName = fileName;
        }

        public int getId() {
            return this.id;
        }

        public String getLabel() {
            return this.label;
        }

        public String getFileName() {
            return this.fileName;
        }

        /**
         * Linear scan over 11 constants. It compares by getId(), not by ordinal, because the ids
         * skip values.
         */
        public static JobLogTypeID fromId(int id) {
            for (JobLogTypeID logType : values()) {
                if (logType.getId() == id) {
                    return logType;
                }
            }
            throw new IllegalArgumentException("Invalid FormType id: " + id);
        }
    }
}
