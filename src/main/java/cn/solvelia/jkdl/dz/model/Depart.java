/*
 * Holds one record of Strings and ints as mutable fields with plain accessors and no checks.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 就诊科室信息
 * 
 * 
 */
public class Depart {
	private String ksmc;//科室名称
	private String jzxh;//就诊序号
	/**
	 * The int fields are primitives that start at 0, so an unset value and a real 0 look the same,
	 * unlike the String fields, which start as null.
	 */
	private int ksdm;//科室代码
	private int ygrs;//预挂人数
	private String brbz;//病人标志
	private int dqxh;//当前序号
	
	public String getKsmc() {
		return ksmc;
	}
	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}
	public String getJzxh() {
		return jzxh;
	}
	public void setJzxh(String jzxh) {
		this.jzxh = jzxh;
	}
	public int getKsdm() {
		return ksdm;
	}
	public void setKsdm(int ksdm) {
		this.ksdm = ksdm;
	}
	public int getYgrs() {
		return ygrs;
	}
	public void setYgrs(int ygrs) {
		this.ygrs = ygrs;
	}
	public String getBrbz() {
		return brbz;
	}
	public void setBrbz(String brbz) {
		this.brbz = brbz;
	}
	public int getDqxh() {
		return dqxh;
	}
	public void setDqxh(int dqxh) {
		this.dqxh = dqxh;
	}
}
