/*
 * Serializable holder for two strings, one of SNs and one of names, set and read only through its
 * accessors. It has no JSON parsing, and both fields start as null.
 */
package cn.solvelia.jkdl.dz.data.entity;

import java.io.Serializable;

public class SendEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mSNs;
    private String mNames;

    public String getSNs() {
        return mSNs;
    }

    public void setSNs(String _SNs) {
        this.mSNs = _SNs;
    }

    public String getNames() {
        return mNames;
    }

    public void setNames(String _Names) {
        this.mNames = _Names;
    }
}
