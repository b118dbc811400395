/*
 * Holds one record as an Integer lrid, a Date lrchecktime and six Strings, exposed through one
 * getter and one setter each with no validation. Its String lrdh matches the field of the same
 * name in PtLabdetail, so relating the two by it means comparing Strings with equals.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 化验辅查信息主表
 * 
 * @ClassName: PtLabrecord
 * 
 */
public class PtLabrecord {
	private Integer lrid;
	private String lrdh;
	private String lrname;
	private String hospitalname;
	private String lrdapart;
	private Date lrchecktime;
	private String userid;
	private String barcode;

	public Integer getLrid() {
		return lrid;
	}

	public void setLrid(Integer lrid) {
		this.lrid = lrid;
	}

	public String getLrdh() {
		return lrdh;
	}

	public void setLrdh(String lrdh) {
		this.lrdh = lrdh;
	}

	public String getLrname() {
		return lrname;
	}

	public void setLrname(String lrname) {
		this.lrname = lrname;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getLrdapart() {
		return lrdapart;
	}

	public void setLrdapart(String lrdapart) {
		this.lrdapart = lrdapart;
	}

	public Date getLrchecktime() {
		return lrchecktime;
	}

	/**
	 * The Date is kept by reference, so later changes to the caller's object show through
	 * getLrchecktime.
	 */
	public void setLrchecktime(Date lrchecktime) {
		this.lrchecktime = lrchecktime;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
}
