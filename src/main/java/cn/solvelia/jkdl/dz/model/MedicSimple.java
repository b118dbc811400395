/*
 * Holds five String fields with one getter and one setter each and no other behaviour; all start
 * null, and the accessors for yptm come first although that field is declared last.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 简化版本药品实体
 * 
 * @ClassName: MedicSimple
 * 
 */
public class MedicSimple {
	private String miid;
	private String ypmc;
	private String ypmcSp;
	private String sccj;
	private String yptm;

	public String getYptm() {
		return yptm;
	}

	public void setYptm(String yptm) {
		this.yptm = yptm;
	}

	public String getMiid() {
		return miid;
	}

	public void setMiid(String miid) {
		this.miid = miid;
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

	public String getSccj() {
		return sccj;
	}

	public void setSccj(String sccj) {
		this.sccj = sccj;
	}
}
