package uk.co.quavovex.data.jobs;

/**
 * A reason a job can be put on hold.
 */
public class HoldReason {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
