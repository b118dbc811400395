/*
 * Pairs an identifier string with a list of Integer numbers, built either empty or through the
 * two-argument constructor.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.List;

public class AppointableXh {
    private String dsid;//排班ID
    private List<Integer> xhList;//号源列表

    public AppointableXh() {
    }

    /**
     * Stores the given list reference without copying it, so later changes by the caller appear
     * here.
     */
    public AppointableXh(String dsid, List<Integer> xhList) {
        super();
        this.dsid = dsid;
        this.xhList = xhList;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public List<Integer> getXhList() {
        return xhList;
    }

    public void setXhList(List<Integer> xhList) {
        this.xhList = xhList;
    }
}
