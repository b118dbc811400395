/*
 * Plain holder for three strings (action, error reason, request sequence) that start null and
 * change only through the setters.
 */
package cn.solvelia.jkdl.dz.data.entity;

public class Action {
    private String action;
    private String errreason;
    private String requestseq;
    public String getAction() {
        return action;
    }
    public String getErrreason() {
        return errreason;
    }
    public String getRequestseq() {
        return requestseq;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public void setErrreason(String errreason) {
        this.errreason = errreason;
    }
    public void setRequestseq(String requestseq) {
        this.requestseq = requestseq;
    }

}
