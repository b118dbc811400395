/*
 * Flattens one record into a single mutable bean: a block of string descriptors plus an org id and
 * name, then a stock block with a count, two limits, a status, a sync time and a decimal grade. No
 * method computes anything; each getter returns the field as last set, and every field starts as
 * null because all of them, the numeric ones included, are object types.
 */
package cn.solvelia.jkdl.dz.model;

import java.math.BigDecimal;
import java.util.Date;

public class ViewMedicDetail {
	/**
	 * Long rather than long, so a record built by the default constructor has a null miid until
	 * setMiid is called.
	 */
	private Long miid;
	private String productId;
	private String ypmc;
	private String ypmcSp;
	private String ypmcPym;
	private String ypmcSpPym;
	private String medicCode;
	private String ypgg;
	private String cjbm;
	private String sccj;
	private String permitNumber;
	private String gzyp;
	private String zdjgy;
	private String kssyw;
	private String dzjgm;
	private String yptm;
	private String yplb;
	private String syz;
	private String blfy;
	private String jj;
	private String orgId;
	private String orgName;

	/**
	 * Stock fields start here: stockNum, upperLimit and lowerLimit are independent Integers, and
	 * nothing in this class checks that lowerLimit is at most upperLimit or that stockNum lies
	 * between them.
	 */
	private String stockId;
	private Integer stockNum;
	private Integer upperLimit;
	private Integer lowerLimit;
	/**
	 * A free-form String; this class ties it to no stockNum range, so it can disagree with the
	 * counts unless whatever fills the record keeps them in step.
	 */
	private String stockStatus;
	/**
	 * The setter stores the caller's Date object itself and the getter returns it, so both sides
	 * share one mutable instance.
	 */
	private Date syncDate;
	/**
	 * BigDecimal keeps its scale, so 4.5 and 4.50 are unequal under equals even though compareTo
	 * returns 0 for them; compare grades with compareTo.
	 */
	private BigDecimal grade;
	public Long getMiid() {
		return miid;
	}
	public void setMiid(Long miid) {
		this.miid = miid;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getYpmc() {
		return ypmc;
	}
	public void setYpmc(String ypmc) {
		this.ypmc = ypmc;
	}
	public String getYpmcSp() {
		return ypmcSp;
	}
	public void setYpmcSp(String ypmcSp) {
		this.ypmcSp = ypmcSp;
	}
	public String getYpmcPym() {
		return ypmcPym;
	}
	public void setYpmcPym(String ypmcPym) {
		this.ypmcPym = ypmcPym;
	}
	public String getYpmcSpPym() {
		return ypmcSpPym;
	}
	public void setYpmcSpPym(String ypmcSpPym) {
		this.ypmcSpPym = ypmcSpPym;
	}
	public String getMedicCode() {
		return medicCode;
	}
	public void setMedicCode(String medicCode) {
		this.medicCode = medicCode;
	}
	public String getYpgg() {
		return ypgg;
	}
	public void setYpgg(String ypgg) {
		this.ypgg = ypgg;
	}
	public String getCjbm() {
		return cjbm;
	}
	public void setCjbm(String cjbm) {
		this.cjbm = cjbm;
	}
	public String getSccj() {
		return sccj;
	}
	public void setSccj(String sccj) {
		this.sccj = sccj;
	}
	public String getPermitNumber() {
		return permitNumber;
	}
	public void setPermitNumber(String permitNumber) {
		this.permitNumber = permitNumber;
	}
	public String getGzyp() {
		return gzyp;
	}
	public void setGzyp(String gzyp) {
		this.gzyp = gzyp;
	}
	public String getZdjgy() {
		return zdjgy;
	}
	public void setZdjgy(String zdjgy) {
		this.zdjgy = zdjgy;
	}
	public String getKssyw() {
		return kssyw;
	}
	public void setKssyw(String kssyw) {
		this.kssyw = kssyw;
	}
	public String getDzjgm() {
		return dzjgm;
	}
	public void setDzjgm(String dzjgm) {
		this.dzjgm = dzjgm;
	}
	public String getYptm() {
		return yptm;
	}
	public void setYptm(String yptm) {
		this.yptm = yptm;
	}
	public String getYplb() {
		return yplb;
	}
	public void setYplb(String yplb) {
		this.yplb = yplb;
	}
	public String getSyz() {
		return syz;
	}
	public void setSyz(String syz) {
		this.syz = syz;
	}
	public String getBlfy() {
		return blfy;
	}
	public void setBlfy(String blfy) {
		this.blfy = blfy;
	}
	public String getJj() {
		return jj;
	}
	public void setJj(String jj) {
		this.jj = jj;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getStockId() {
		return stockId;
	}
	public void setStockId(String stockId) {
		this.stockId = stockId;
	}
	public Integer getStockNum() {
		return stockNum;
	}
	public void setStockNum(Integer stockNum) {
		this.stockNum = stockNum;
	}
	public Integer getUpperLimit() {
		return upperLimit;
	}
	public void setUpperLimit(Integer upperLimit) {
		this.upperLimit = upperLimit;
	}
	public Integer getLowerLimit() {
		return lowerLimit;
	}
	public void setLowerLimit(Integer lowerLimit) {
		this.lowerLimit = lowerLimit;
	}
	public String getStockStatus() {
		return stockStatus;
	}
	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}
	public Date getSyncDate() {
		return syncDate;
	}
	public void setSyncDate(Date syncDate) {
		this.syncDate = syncDate;
	}
	public BigDecimal getGrade() {
		return grade;
	}
	public void setGrade(BigDecimal grade) {
		this.grade = grade;
	}
}
