/*
 * Wraps a list of CfrefernceList entries; the list starts empty, not null, unless setProjects
 * replaces it, possibly with null.
 */
package uk.co.quavovex.data.defect;

import java.util.ArrayList;

public class Cfrefernce {
    ArrayList<CfrefernceList> projects=new ArrayList<CfrefernceList>();

    public ArrayList<CfrefernceList> getProjects() {
        return projects;
    }

    public void setProjects(ArrayList<CfrefernceList> projects) {
        this.projects = projects;
    }
}
