/*
 * Holds one visit in detail: 25 scalar fields plus two lists, one of Cost and one of
 * ParticularsInformation, each behind a plain getter and setter. The scalar fields mostly mirror
 * History by name, but czpb and yyid are booleans here and read false until set, while every other
 * scalar is a String that reads null until set. Serializing an instance also serializes both
 * lists, so their elements and the list objects themselves must be Serializable.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;
import java.util.List;

public class Particulars implements Serializable {
	private String jzxh; // 就诊序号
	private String ghxh; // 挂号序号
	private String brbh; // 病人编号
	private String ksdm; // 科室代码
	private String ysdm; // 医生代码
	private String zyzd;
	private String kssj; // 开始时间
	private String jssj; // 结束时间
	private String jzzt; // 就诊状态
	private String yyxh; // 预约序号
	private String fzrq; // 复诊日期
	private String ghfz;
	private String jzlx; // 就诊类型
	private String pbzxm;
	private String pbzgx;
	private String pbzdh;
	private String pbzdz;
	private String pbzdw;
	private String zdmc; // 诊断名称
	/**
	 * Boolean here while History keeps czpb as a String, so converting between the two needs an
	 * explicit parse such as Boolean.parseBoolean, which gives true only for "true" in any letter
	 * case.
	 */
	private boolean czpb; // 处置判别
	private String mqzd;
	/**
	 * yyid is a boolean here and a String in History; its getter is isYyid, so the bean property
	 * name stays yyid.
	 */
	private boolean yyid;
	private String ksmc; // 科室名称
	private String ygxm; // 员工姓名
	private String zdsj; // 诊断时间
	/**
	 * Both lists are null until set; the setter stores the caller's list itself, so later changes
	 * through either reference show in both.
	 */
	private List<Cost> mzczs;
	private List<ParticularsInformation> mzcfs;

	/**
	 * Returns the stored list reference, not a copy, so callers that add or remove items change
	 * this object's contents.
	 */
	public List<ParticularsInformation> getMzcfs() {
		return mzcfs;
	}

	public void setMzcfs(List<ParticularsInformation> mzcfs) {
		this.mzcfs = mzcfs;
	}

	public List<Cost> getMzczs() {
		return mzczs;
	}

	public void setMzczs(List<Cost> mzczs) {
		this.mzczs = mzczs;
	}

	public String getJzxh() {
		return jzxh;
	}

	public void setJzxh(String jzxh) {
		this.jzxh = jzxh;
	}

	public String getGhxh() {
		return ghxh;
	}

	public void setGhxh(String ghxh) {
		this.ghxh = ghxh;
	}

	public String getBrbh() {
		return brbh;
	}

	public void setBrbh(String brbh) {
		this.brbh = brbh;
	}

	public String getKsdm() {
		return ksdm;
	}

	public void setKsdm(String ksdm) {
		this.ksdm = ksdm;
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

	public String getKssj() {
		return kssj;
	}

	public void setKssj(String kssj) {
		this.kssj = kssj;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getJzzt() {
		return jzzt;
	}

	public void setJzzt(String jzzt) {
		this.jzzt = jzzt;
	}

	public String getYyxh() {
		return yyxh;
	}

	public void setYyxh(String yyxh) {
		this.yyxh = yyxh;
	}

	public String getFzrq() {
		return fzrq;
	}

	public void setFzrq(String fzrq) {
		this.fzrq = fzrq;
	}

	public String getGhfz() {
		return ghfz;
	}

	public void setGhfz(String ghfz) {
		this.ghfz = ghfz;
	}

	public String getJzlx() {
		return jzlx;
	}

	public void setJzlx(String jzlx) {
		this.jzlx = jzlx;
	}

	public String getPbzxm() {
		return pbzxm;
	}

	public void setPbzxm(String pbzxm) {
		this.pbzxm = pbzxm;
	}

	public String getPbzgx() {
		return pbzgx;
	}

	public void setPbzgx(String pbzgx) {
		this.pbzgx = pbzgx;
	}

	public String getPbzdh() {
		return pbzdh;
	}

	public void setPbzdh(String pbzdh) {
		this.pbzdh = pbzdh;
	}

	public String getPbzdz() {
		return pbzdz;
	}

	public void setPbzdz(String pbzdz) {
		this.pbzdz = pbzdz;
	}

	public String getPbzdw() {
		return pbzdw;
	}

	public void setPbzdw(String pbzdw) {
		this.pbzdw = pbzdw;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public boolean isCzpb() {
		return czpb;
	}

	public void setCzpb(boolean czpb) {
		this.czpb = czpb;
	}

	public String getMqzd() {
		return mqzd;
	}

	public void setMqzd(String mqzd) {
		this.mqzd = mqzd;
	}

	public boolean isYyid() {
		return yyid;
	}

	public void setYyid(boolean yyid) {
		this.yyid = yyid;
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

	public String getZdsj() {
		return zdsj;
	}

	public void setZdsj(String zdsj) {
		this.zdsj = zdsj;
	}

}
