/*
 * Holds one row made of a date, three string codes and seven Short values as a getter and setter
 * bean. It computes nothing and enforces no relation among the Short values, such as one staying
 * at or below another.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

public class WebMsYspb {
	private String yydm;
	/**
	 * gzrq is stored and returned by reference, so the record and its caller share one mutable
	 * Date.
	 */
	private Date gzrq;
	private String ksdm;
	private String ysdm;
	private Short zblb;
	/**
	 * Each Short here spans -32768 to 32767 and may be null; unboxing a null one into a short
	 * throws NullPointerException.
	 */
	private Short ghxe;
	private Short ygrs;
	private Short yyrs;
	private Short jzxh;
	private Short yyxe;
	private Short tgbz;
	public String getYydm() {
		return yydm;
	}
	public void setYydm(String yydm) {
		this.yydm = yydm;
	}
	public Date getGzrq() {
		return gzrq;
	}
	public void setGzrq(Date gzrq) {
		this.gzrq = gzrq;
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
	public Short getZblb() {
		return zblb;
	}
	public void setZblb(Short zblb) {
		this.zblb = zblb;
	}
	public Short getGhxe() {
		return ghxe;
	}
	public void setGhxe(Short ghxe) {
		this.ghxe = ghxe;
	}
	public Short getYgrs() {
		return ygrs;
	}
	public void setYgrs(Short ygrs) {
		this.ygrs = ygrs;
	}
	public Short getYyrs() {
		return yyrs;
	}
	public void setYyrs(Short yyrs) {
		this.yyrs = yyrs;
	}
	public Short getJzxh() {
		return jzxh;
	}
	public void setJzxh(Short jzxh) {
		this.jzxh = jzxh;
	}
	public Short getYyxe() {
		return yyxe;
	}
	public void setYyxe(Short yyxe) {
		this.yyxe = yyxe;
	}
	public Short getTgbz() {
		return tgbz;
	}
	public void setTgbz(Short tgbz) {
		this.tgbz = tgbz;
	}
}
