/*
 * Holds one row of named counts for a date and an org as a mutable bean: every field is private
 * and is read and written only through its matching getter and setter pair, with no checks or
 * derived values. Every count is a boxed Integer, so an unset count is null rather than 0, and a
 * caller that unboxes it into an int gets a NullPointerException.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

public class StaService {
	private Long id;
	private String name;
	/**
	 * Stored by reference: the setter keeps the caller's Date object and the getter returns that
	 * same object, so calling setTime on it elsewhere changes this record too.
	 */
	private Date stadate;
	private String org;
	private Integer registernum;
	private Integer activenum;
	private Integer servicenum;
	
	private Integer advisorynum;
	private Integer servicetime;
	private Integer satisfaction;
	private Integer common;
	private Integer yawp;
	/**
	 * Kept as its own field; nothing here sums the other counts into it, so it matches them only
	 * if the code that fills it makes it so.
	 */
	private Integer total;
	private Integer orertime;
	private Integer plannedimmunity;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Date getStadate() {
		return stadate;
	}
	public void setStadate(Date stadate) {
		this.stadate = stadate;
	}
	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	public Integer getRegisternum() {
		return registernum;
	}
	public void setRegisternum(Integer registernum) {
		this.registernum = registernum;
	}
	public Integer getActivenum() {
		return activenum;
	}
	public void setActivenum(Integer activenum) {
		this.activenum = activenum;
	}
	public Integer getServicenum() {
		return servicenum;
	}
	public void setServicenum(Integer servicenum) {
		this.servicenum = servicenum;
	}
	public Integer getAdvisorynum() {
		return advisorynum;
	}
	public void setAdvisorynum(Integer advisorynum) {
		this.advisorynum = advisorynum;
	}
	public Integer getServicetime() {
		return servicetime;
	}
	public void setServicetime(Integer servicetime) {
		this.servicetime = servicetime;
	}
	public Integer getSatisfaction() {
		return satisfaction;
	}
	public void setSatisfaction(Integer satisfaction) {
		this.satisfaction = satisfaction;
	}
	public Integer getCommon() {
		return common;
	}
	public void setCommon(Integer common) {
		this.common = common;
	}
	public Integer getYawp() {
		return yawp;
	}
	public void setYawp(Integer yawp) {
		this.yawp = yawp;
	}
	public Integer getTotal() {
		return total;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public Integer getOrertime() {
		return orertime;
	}
	public void setOrertime(Integer orertime) {
		this.orertime = orertime;
	}
	public Integer getPlannedimmunity() {
		return plannedimmunity;
	}
	public void setPlannedimmunity(Integer plannedimmunity) {
		this.plannedimmunity = plannedimmunity;
	}
	
}
