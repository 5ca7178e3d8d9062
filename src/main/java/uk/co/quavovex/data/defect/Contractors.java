/*
 * Gives read access to a contractor's id, name and workstreams; getWorkStreams returns the held
 * list itself, so edits to it alter this contractor.
 */
package uk.co.quavovex.data.defect;

import java.util.ArrayList;

/**
 * A contractor with the workstreams it runs.
 */
public class Contractors {
    int contractorId;
    String contractorName;
    ArrayList<WorkStream> workStreams;

    public int getContractorId() {
        return contractorId;
    }

    public String getContractorName() {
        return contractorName;
    }

    public ArrayList<WorkStream> getWorkStreams() {
        return workStreams;
    }
}
