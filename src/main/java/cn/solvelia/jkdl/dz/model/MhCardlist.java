/*
 * Holds one record of String values plus a Short and a Date, set and read through paired accessors
 * with no checks. grbm, czjd and cztd share their names and String type with fields of SqGrda.
 * xjkk is a String here but an Integer there, so copying it across needs a conversion.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 市民卡信息表
 * 
 * @ClassName: MhCardlist
 * 
 */
public class MhCardlist {
	private String grbm;
	private String pid;
	private Short cardtype;
	private String cardid;
	private String flag;
	private String czjd;
	private String cztd;
	private Date czrq;
	private String czry;
	private String ptid;
	private String xjkk;

	public String getGrbm() {
		return grbm;
	}

	public void setGrbm(String grbm) {
		this.grbm = grbm;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public Short getCardtype() {
		return cardtype;
	}

	/**
	 * cardtype holds only -32768 to 32767; casting a larger int wraps, so (short) 40000 gives
	 * -25536.
	 */
	public void setCardtype(Short cardtype) {
		this.cardtype = cardtype;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCzjd() {
		return czjd;
	}

	public void setCzjd(String czjd) {
		this.czjd = czjd;
	}

	public String getCztd() {
		return cztd;
	}

	public void setCztd(String cztd) {
		this.cztd = cztd;
	}

	public Date getCzrq() {
		return czrq;
	}

	public void setCzrq(Date czrq) {
		this.czrq = czrq;
	}

	public String getCzry() {
		return czry;
	}

	public void setCzry(String czry) {
		this.czry = czry;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public String getXjkk() {
		return xjkk;
	}

	public void setXjkk(String xjkk) {
		this.xjkk = xjkk;
	}
}
