/*
 * Holds one department entry as four public string fields with matching getters and setters; the
 * department adapter shows ksmc as the row label.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

public class AppointmentDeptXEntity {
	public String ksdm;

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

	public String ksmc;
	public String bzxx;
	public String plsx;

	public AppointmentDeptXEntity(String ksdm, String ksmc, String bzxx, String plsx) {
		this.ksdm = ksdm;
		this.ksmc = ksmc;
		this.bzxx = bzxx;
		this.plsx = plsx;
	}
 
	/**
	 * Leaves all four fields null, so getKsmc returns null until a setter or the full constructor
	 * fills it.
	 */
	public AppointmentDeptXEntity() {
	}
 
}
