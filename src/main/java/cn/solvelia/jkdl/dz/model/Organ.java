/*
 * Pairs an institution number with its name from the organization lookup, and keeps no other data.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 机构信息（queryOrganizationInfo.do）
 * 
 */
public class Organ {
	private String jgid;//机构编号
	private String jgmc;//机构名称

	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}

	public String getJgmc() {
		return jgmc;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}
}
