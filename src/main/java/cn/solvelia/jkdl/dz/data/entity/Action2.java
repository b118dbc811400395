/*
 * Holds the same three strings as Action under capitalized field names, with getters and setters
 * that only read and write those fields; all start null.
 */
package cn.solvelia.jkdl.dz.data.entity;

public class Action2 {
    private String Action;
    private String ErrReason;
    private String RequestSeq;

    public String getAction() {
        return Action;
    }

    public String getErrReason() {
        return ErrReason;
    }

    public String getRequestSeq() {
        return RequestSeq;
    }

    public void setAction(String action) {
        Action = action;
    }

    public void setErrReason(String errReason) {
        ErrReason = errReason;
    }

    public void setRequestSeq(String requestSeq) {
        RequestSeq = requestSeq;
    }

}
