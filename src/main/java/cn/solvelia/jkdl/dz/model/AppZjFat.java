/*
 * Holds one entry whose only value field is a BigDecimal bmi, plus time, source and sync stamp, as
 * mutable fields with plain accessors.
 */
package cn.solvelia.jkdl.dz.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 体检-体脂数据
 * 
 *
 */
public class AppZjFat {
	private Long id; // ID
	private String logicid; // 主数据索引
	/**
	 * bmi is a BigDecimal, so arithmetic goes through its methods and the caller chooses scale and
	 * rounding. Dividing without a MathContext throws ArithmeticException for a non-terminating
	 * result such as 1/3.
	 */
	private BigDecimal bmi; // 身体质量指数
	private Date meterdate; // 测量时间
	private String metertype; // 测量类型
	private String dvsource; // 数据来源
	private Long syntime; // 同步时间
	/**
	 * idcard is stored unchecked and may be null.
	 */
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

	public BigDecimal getBmi() {
		return bmi;
	}

	public void setBmi(BigDecimal bmi) {
		this.bmi = bmi;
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
