/*
 * Plain holder for a first-level entry that Gson fills from JSON in DocInfoDeptListActivity;
 * DocInfoDeptAdapter shows ksmc, and ksdm is sent as kxId in the request for its departments.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

public class DocInfoDeptEntity {
	
	public String ksdm;
	
	public String ksmc;
	
	public String bzxx;
	
	public String plsx;

	public String getKsdm() {
		return ksdm;
	}

	public void setKsdm(String ksdm) {
		this.ksdm = ksdm;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public String getBzxx() {
		return bzxx;
	}

	public void setBzxx(String bzxx) {
		this.bzxx = bzxx;
	}

	public String getPlsx() {
		return plsx;
	}

	public void setPlsx(String plsx) {
		this.plsx = plsx;
	}
	
	public DocInfoDeptEntity(String ksdm, String ksmc, String bzxx, String plsx) {
		this.ksdm = ksdm;
		this.ksmc = ksmc;
		this.bzxx = bzxx;
		this.plsx = plsx;
	}
	public DocInfoDeptEntity() {
	}
	

}
