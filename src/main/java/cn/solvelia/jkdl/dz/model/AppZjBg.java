/*
 * Stores one reading as mutable fields: a value with its time, source, sync stamp and idcard. The
 * other AppZj classes share this layout, and this one adds clzt and jl.
 */
package cn.solvelia.jkdl.dz.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 体检数据
 * 
 *
 */
public class AppZjBg {
	private Long id; // ID
	private String logicid; // 主数据索引
	/**
	 * bg is a BigDecimal, so decimal values keep their exact digits instead of passing through
	 * binary floating point.
	 */
	private BigDecimal bg;
	/**
	 * The getter returns the stored Date itself, so a caller that changes it changes this record
	 * too.
	 */
	private Date meterdate; // 测量时间
	private String metertype; // 测量类型
	private String dvsource; // 数据来源
	/**
	 * syntime is a Long and may be null, so unboxing it without a check throws
	 * NullPointerException.
	 */
	private Long syntime; // 同步时间
	private String idcard;// 用户身份证号
	private String clzt;// 处理状态
	private String jl;// 结论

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

	public BigDecimal getBg() {
		return bg;
	}

	public void setBg(BigDecimal bg) {
		this.bg = bg;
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

	/**
	 * 取得处理状态
	 * 
	 * @return 处理状态
	 */
	public String getClzt() {
		return clzt;
	}

	/**
	 * 设定处理状态
	 * 
	 * @param clzt
	 *            处理状态
	 */
	public void setClzt(String clzt) {
		this.clzt = clzt;
	}

	public String getJl() {
		return jl;
	}

	public void setJl(String jl) {
		this.jl = jl;
	}

}
