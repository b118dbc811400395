/*
 * Holds four String fields with plain getters and setters and no checks, all null until set.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class ExamineInformation implements Serializable {
	/**
	 * These four names and types match the same fields in CheckDetails, so one can be filled from
	 * the other field by field.
	 */
	private String ldval;
	private String ldrange;
	private String ldname;
	private String ldunits;
	public String getLdval() {
		return ldval;
	}
	public void setLdval(String ldval) {
		this.ldval = ldval;
	}
	public String getLdrange() {
		return ldrange;
	}
	public void setLdrange(String ldrange) {
		this.ldrange = ldrange;
	}
	public String getLdunits() {
		return ldunits;
	}
	public void setLdunits(String ldunits) {
		this.ldunits = ldunits;
	}
	public String getLdname() {
		return ldname;
	}
	public void setLdname(String ldname) {
		this.ldname = ldname;
	}
	
}
