/*
 * Holds one row of values as an Integer ldid and five Strings, reached through paired getters and
 * setters. ldval and ldrange are Strings, so any numeric comparison must parse them first. lrdh
 * has the same name and type as the field in PtLabrecord.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 化验辅查信息表
 * 
 * @ClassName: PtLabdetail
 * 
 */
public class PtLabdetail {
	private Integer ldid;
	private String lrdh;
	private String ldname;
	private String ldval;
	private String ldunits;
	private String ldrange;

	public Integer getLdid() {
		return ldid;
	}

	public void setLdid(Integer ldid) {
		this.ldid = ldid;
	}

	public String getLrdh() {
		return lrdh;
	}

	public void setLrdh(String lrdh) {
		this.lrdh = lrdh;
	}

	public String getLdname() {
		return ldname;
	}

	public void setLdname(String ldname) {
		this.ldname = ldname;
	}

	public String getLdval() {
		return ldval;
	}

	public void setLdval(String ldval) {
		this.ldval = ldval;
	}

	public String getLdunits() {
		return ldunits;
	}

	public void setLdunits(String ldunits) {
		this.ldunits = ldunits;
	}

	public String getLdrange() {
		return ldrange;
	}

	public void setLdrange(String ldrange) {
		this.ldrange = ldrange;
	}
}
