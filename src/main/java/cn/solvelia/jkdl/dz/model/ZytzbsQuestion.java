/*
 * Holds one question's integer id and two strings, filled either by the three-argument constructor
 * or by the setters after the no-argument one.
 */
package cn.solvelia.jkdl.dz.model;

public class ZytzbsQuestion {
	private int qid;
	private String tcmquestion;
	private String xbsx;
	
	public ZytzbsQuestion(int qid, String tcmquestion, String xbsx) {
		this.qid = qid;
		this.tcmquestion = tcmquestion;
		this.xbsx = xbsx;
	}

	/**
	 * Leaves qid at 0, since it is a primitive int, and both strings null.
	 */
	public ZytzbsQuestion() {

	}

	public int getQid() {
		return qid;
	}
	public void setQid(int qid) {
		this.qid = qid;
	}
	public String getTcmquestion() {
		return tcmquestion;
	}
	public void setTcmquestion(String tcmquestion) {
		this.tcmquestion = tcmquestion;
	}
	public String getXbsx() {
		return xbsx;
	}
	public void setXbsx(String xbsx) {
		this.xbsx = xbsx;
	}

}
