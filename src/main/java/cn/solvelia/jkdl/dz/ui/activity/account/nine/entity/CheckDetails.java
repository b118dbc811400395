/*
 * Holds one row of check data as nine String fields, each with a plain getter and setter and no
 * validation, so every field reads null until set; it is Serializable with no declared
 * serialVersionUID, so changing the fields changes its serialized identity.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class CheckDetails implements Serializable {
	private String ldname; // 项目名称
	private String ldrange; // 项目范围
	private String lrdh; // 检查登号
	/**
	 * These upper-case names stay as they are in the JavaBeans property names too, because a name
	 * with two leading capitals is not lower-cased.
	 */
	private String SOURCEID;
	private String YYDM;
	private String TESTID;
	private String ldval;
	private String ldid;
	private String ldunits;

	public String getLdname() {
		return ldname;
	}

	public void setLdname(String ldname) {
		this.ldname = ldname;
	}

	public String getYYDM() {
		return YYDM;
	}

	public void setYYDM(String yYDM) {
		YYDM = yYDM;
	}

	public String getLdrange() {
		return ldrange;
	}

	public void setLdrange(String ldrange) {
		this.ldrange = ldrange;
	}

	public String getLrdh() {
		return lrdh;
	}

	public void setLrdh(String lrdh) {
		this.lrdh = lrdh;
	}

	public String getSOURCEID() {
		return SOURCEID;
	}

	public void setSOURCEID(String sOURCEID) {
		SOURCEID = sOURCEID;
	}

	public String getTESTID() {
		return TESTID;
	}

	public void setTESTID(String tESTID) {
		TESTID = tESTID;
	}

	public String getLdval() {
		return ldval;
	}

	public void setLdval(String ldval) {
		this.ldval = ldval;
	}

	public String getLdid() {
		return ldid;
	}

	public void setLdid(String ldid) {
		this.ldid = ldid;
	}

	public String getLdunits() {
		return ldunits;
	}

	public void setLdunits(String ldunits) {
		this.ldunits = ldunits;
	}

}
