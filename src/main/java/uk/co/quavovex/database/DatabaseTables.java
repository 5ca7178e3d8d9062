/*
 * Names the database's tables; getTableNames returns the answers, submission and JSON cache names
 * in that order.
 */
package uk.co.quavovex.database;

public class DatabaseTables {

    public static final String ANSWERS = "_answers";

    public static final String JSON = "_json";

    public static final String RA = "_ra";

    public static final String SUBMISSION = "_submission";

    public static String[] getTableNames(){
        return new String[] {
                ANSWERS, SUBMISSION, JSON
        };
    }
}
