/*
 * Holds one reading with a BigDecimal weight plus time, source and sync stamp, as mutable,
 * nullable fields behind plain accessors. The layout matches the other AppZj classes.
 */
package cn.solvelia.jkdl.dz.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 体检-体重
 * 
 *
 */
public class AppZjBw {
	private Long id; // ID
	private String logicid; // 主数据索引
	/**
	 * weight is a BigDecimal, so compare values with compareTo: equals also compares scale, so
	 * 70.0 and 70.00 are not equal.
	 */
	private BigDecimal weight; // 体重
	private Date meterdate; // 测量时间
	private String metertype; // 测量类型
	private String dvsource; // 数据来源
	/**
	 * syntime is only stored; nothing here sets it, so it stays null until a caller does.
	 */
	private Long syntime; // 同步时间
	private String idcard;// 用户身份证号

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogicid() {
		return logicid;
	}

	public void setLogicid(String logicid) {
		this.logicid = logicid;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public Date getMeterdate() {
		return meterdate;
	}

	public void setMeterdate(Date meterdate) {
		this.meterdate = meterdate;
	}

	public String getMetertype() {
		return metertype;
	}

	public void setMetertype(String metertype) {
		this.metertype = metertype;
	}

	public String getDvsource() {
		return dvsource;
	}

	public void setDvsource(String dvsource) {
		this.dvsource = dvsource;
	}

	public Long getSyntime() {
		return syntime;
	}

	public void setSyntime(Long syntime) {
		this.syntime = syntime;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

}
