/*
 * Holds one flat record of ids, codes, dates and short flags as a mutable getter and setter bean,
 * with no validation or derived values. Ids are Long, several category and sequence fields are
 * Short, and times are java.util.Date; all are object types, so any of them may be null until set,
 * and the setters accept null.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

public class ViewMsyyghDetail {
	private Long id;
	/**
	 * id and yyxh are separate Long fields; nothing here links them or checks that either is set.
	 */
	private Long yyxh;
	private String yymm;
	private Long brid;
	/**
	 * The Date fields (ghrq, yyrq, adddate, jssj) are kept by reference, so a caller that mutates
	 * a Date it passed in or got back changes this record as well.
	 */
	private Date ghrq;
	private String ksdm;
	/**
	 * zblb, yylb, ghbz and jzxh are Short, holding only -32768 to 32767; an int narrowed with a
	 * (short) cast wraps, so 40000 becomes -25536, and unboxing a null one throws
	 * NullPointerException.
	 */
	private Short zblb;
	private String ysdm;
	private Short yylb;
	private Short ghbz;
	private Date yyrq;
	private Short jzxh;
	/**
	 * sbxh and zcid are Long, so they hold values beyond the int range, up to 9223372036854775807.
	 */
	private Long sbxh;
	private Long zcid;
	/**
	 * Strings are stored exactly as given, with no trimming or format check, so an empty string
	 * and null stay distinct values.
	 */
	private String cardid;
	private String djgh;
	private String yyzt;
	private String tbzt;
	private String yyhm;
	private String logicid;
	private Date adddate;
	private String yydm;
	private Date jssj;
	private String ykmobile;
	private String yyly;
	private String khlx;
	/**
	 * hosname, ksmc and ygxm are only set and read like the other fields; nothing here derives
	 * them from yydm, ksdm or ysdm.
	 */
	private String hosname;
	private String ksmc;
	private String ygxm;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getYyxh() {
		return yyxh;
	}
	public void setYyxh(Long yyxh) {
		this.yyxh = yyxh;
	}
	public String getYymm() {
		return yymm;
	}
	public void setYymm(String yymm) {
		this.yymm = yymm;
	}
	public Long getBrid() {
		return brid;
	}
	public void setBrid(Long brid) {
		this.brid = brid;
	}
	public Date getGhrq() {
		return ghrq;
	}
	public void setGhrq(Date ghrq) {
		this.ghrq = ghrq;
	}
	public String getKsdm() {
		return ksdm;
	}
	public void setKsdm(String ksdm) {
		this.ksdm = ksdm;
	}
	public Short getZblb() {
		return zblb;
	}
	public void setZblb(Short zblb) {
		this.zblb = zblb;
	}
	public String getYsdm() {
		return ysdm;
	}
	public void setYsdm(String ysdm) {
		this.ysdm = ysdm;
	}
	public Short getYylb() {
		return yylb;
	}
	public void setYylb(Short yylb) {
		this.yylb = yylb;
	}
	public Short getGhbz() {
		return ghbz;
	}
	public void setGhbz(Short ghbz) {
		this.ghbz = ghbz;
	}
	public Date getYyrq() {
		return yyrq;
	}
	public void setYyrq(Date yyrq) {
		this.yyrq = yyrq;
	}
	public Short getJzxh() {
		return jzxh;
	}
	public void setJzxh(Short jzxh) {
		this.jzxh = jzxh;
	}
	public Long getSbxh() {
		return sbxh;
	}
	public void setSbxh(Long sbxh) {
		this.sbxh = sbxh;
	}
	public Long getZcid() {
		return zcid;
	}
	public void setZcid(Long zcid) {
		this.zcid = zcid;
	}
	public String getDjgh() {
		return djgh;
	}
	public void setDjgh(String djgh) {
		this.djgh = djgh;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getYyzt() {
		return yyzt;
	}
	public void setYyzt(String yyzt) {
		this.yyzt = yyzt;
	}
	public String getTbzt() {
		return tbzt;
	}
	public void setTbzt(String tbzt) {
		this.tbzt = tbzt;
	}
	public Date getAdddate() {
		return adddate;
	}
	public void setAdddate(Date adddate) {
		this.adddate = adddate;
	}
	public String getYyhm() {
		return yyhm;
	}
	public void setYyhm(String yyhm) {
		this.yyhm = yyhm;
	}
	public String getLogicid() {
		return logicid;
	}
	public void setLogicid(String logicid) {
		this.logicid = logicid;
	}
	public String getYydm() {
		return yydm;
	}
	public void setYydm(String yydm) {
		this.yydm = yydm;
	}
	public Date getJssj() {
		return jssj;
	}
	public void setJssj(Date jssj) {
		this.jssj = jssj;
	}
	public String getYkmobile() {
		return ykmobile;
	}
	public void setYkmobile(String ykmobile) {
		this.ykmobile = ykmobile;
	}
	public String getYyly() {
		return yyly;
	}
	public void setYyly(String yyly) {
		this.yyly = yyly;
	}
	public String getKhlx() {
		return khlx;
	}
	public void setKhlx(String khlx) {
		this.khlx = khlx;
	}
	public String getHosname() {
		return hosname;
	}
	public void setHosname(String hosname) {
		this.hosname = hosname;
	}
	public String getKsmc() {
		return ksmc;
	}
	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}
	public String getYgxm() {
		return ygxm;
	}
	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}
}
