/*
 * Carries one vaccination booking record for display, mixing text, a Double price and a Date, with
 * only getters and setters.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 接种网上预约记录（自助健康调查页面读取的预约信息）。
 */
public class AppJzWsyy {
	private String wsyyhm;//网上预约号码
	private String hosid;//机构代码
	private String yfsb;//预防识别
	private String kssj;//开始时间
	/**
	 * A boxed Double, so it is null when no price was supplied, and unboxing it without a check
	 * throws NullPointerException.
	 */
	private Double ymjg;//疫苗价格
	/**
	 * The getter returns the stored mutable Date itself, so a caller that changes it changes this
	 * record.
	 */
	private Date wsyysj;//预约日期
	/**
	 * Listing the names means splitting on the comma; an empty string splits into one empty
	 * element.
	 */
	private String ymmc;//疫苗名称，多个以逗号分隔
	private String payflag;//支付标志

	public String getWsyyhm() {
		return wsyyhm;
	}

	public void setWsyyhm(String wsyyhm) {
		this.wsyyhm = wsyyhm;
	}

	public String getHosid() {
		return hosid;
	}

	public void setHosid(String hosid) {
		this.hosid = hosid;
	}

	public String getYfsb() {
		return yfsb;
	}

	public void setYfsb(String yfsb) {
		this.yfsb = yfsb;
	}

	public String getKssj() {
		return kssj;
	}

	public void setKssj(String kssj) {
		this.kssj = kssj;
	}

	public Double getYmjg() {
		return ymjg;
	}

	public void setYmjg(Double ymjg) {
		this.ymjg = ymjg;
	}

	public Date getWsyysj() {
		return wsyysj;
	}

	public void setWsyysj(Date wsyysj) {
		this.wsyysj = wsyysj;
	}

	public String getYmmc() {
		return ymmc;
	}

	public void setYmmc(String ymmc) {
		this.ymmc = ymmc;
	}

	public String getPayflag() {
		return payflag;
	}

	public void setPayflag(String payflag) {
		this.payflag = payflag;
	}
}
