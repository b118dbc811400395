/*
 * Holds one visit record as 25 String fields, each behind a plain getter and setter with no logic,
 * so every value, times and flags included, is stored and returned as text and reads null until
 * set. It is Serializable and declares no serialVersionUID, so adding, removing or retyping a
 * field changes its computed serial identity. Many field names recur in Particulars, but there
 * czpb and yyid are boolean, so copying a History into a Particulars needs a conversion for those
 * two.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class History implements Serializable {
	private String jzxh; // 就诊序号
	private String jzzt; // 就诊状态
	private String jssj; // 结束时间
	/**
	 * pbzxm, pbzdz, pbzdh, pbzgx and pbzdw appear with the same names in Particulars, also as
	 * Strings, so they copy across unchanged.
	 */
	private String pbzxm;
	private String brbh; // 病人编号
	private String pbzdz;
	private String ghxh;
	private String ksmc; // 科室名称
	private String pbzdh;
	/**
	 * czpb is a String here but a boolean in Particulars, so a copy must turn the text into true
	 * or false.
	 */
	private String czpb;
	private String ghfz;
	/**
	 * yyid is likewise a String here and a boolean in Particulars.
	 */
	private String yyid;
	private String ksdm; // 科室代码
	private String zdmc; // 诊断名称
	private String fzrq;
	private String jzlx;
	private String yyxh;
	private String pbzgx;
	private String zdsj;
	private String kssj;
	private String mqzd;
	private String pbzdw;
	private String ygxm;
	private String ysdm;
	private String zyzd;

	/**
	 * Accessors follow their own order, not the field order; each pair simply reads or replaces
	 * one field.
	 */
	public String getPbzdw() {
		return pbzdw;
	}

	public void setPbzdw(String pbzdw) {
		this.pbzdw = pbzdw;
	}

	public String getJzxh() {
		return jzxh;
	}

	public void setJzxh(String jzxh) {
		this.jzxh = jzxh;
	}

	public String getJzzt() {
		return jzzt;
	}

	public void setJzzt(String jzzt) {
		this.jzzt = jzzt;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getPbzxm() {
		return pbzxm;
	}

	public void setPbzxm(String pbzxm) {
		this.pbzxm = pbzxm;
	}

	public String getPbzdz() {
		return pbzdz;
	}

	public void setPbzdz(String pbzdz) {
		this.pbzdz = pbzdz;
	}

	public String getGhxh() {
		return ghxh;
	}

	public void setGhxh(String ghxh) {
		this.ghxh = ghxh;
	}

	public String getPbzdh() {
		return pbzdh;
	}

	public void setPbzdh(String pbzdh) {
		this.pbzdh = pbzdh;
	}

	public String getCzpb() {
		return czpb;
	}

	public void setCzpb(String czpb) {
		this.czpb = czpb;
	}

	public String getBrbh() {
		return brbh;
	}

	public void setBrbh(String brbh) {
		this.brbh = brbh;
	}

	public String getGhfz() {
		return ghfz;
	}

	public void setGhfz(String ghfz) {
		this.ghfz = ghfz;
	}

	public String getYyid() {
		return yyid;
	}

	public void setYyid(String yyid) {
		this.yyid = yyid;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public String getKsdm() {
		return ksdm;
	}

	public void setKsdm(String ksdm) {
		this.ksdm = ksdm;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public String getFzrq() {
		return fzrq;
	}

	public void setFzrq(String fzrq) {
		this.fzrq = fzrq;
	}

	public String getJzlx() {
		return jzlx;
	}

	public void setJzlx(String jzlx) {
		this.jzlx = jzlx;
	}

	public String getYyxh() {
		return yyxh;
	}

	public void setYyxh(String yyxh) {
		this.yyxh = yyxh;
	}

	public String getPbzgx() {
		return pbzgx;
	}

	public void setPbzgx(String pbzgx) {
		this.pbzgx = pbzgx;
	}

	public String getZdsj() {
		return zdsj;
	}

	public void setZdsj(String zdsj) {
		this.zdsj = zdsj;
	}

	public String getKssj() {
		return kssj;
	}

	public void setKssj(String kssj) {
		this.kssj = kssj;
	}

	public String getMqzd() {
		return mqzd;
	}

	public void setMqzd(String mqzd) {
		this.mqzd = mqzd;
	}

	public String getYgxm() {
		return ygxm;
	}

	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}

	public String getYsdm() {
		return ysdm;
	}

	public void setYsdm(String ysdm) {
		this.ysdm = ysdm;
	}

	public String getZyzd() {
		return zyzd;
	}

	public void setZyzd(String zyzd) {
		this.zyzd = zyzd;
	}

}
