/*
 * Three display strings for a booked doctor: the doctor's name, the hospital and the department,
 * with no ids to look any of them up again.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 预约挂号医生明细视图：医生姓名、医院名称、科室名称。
 */
public class ViewYyghDoctorDetail {
	private String ygxm;//医生姓名
	private String yymc;//医院名称
	private String ksmc;//科室名称

	public String getYgxm() {
		return ygxm;
	}

	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}

	public String getYymc() {
		return yymc;
	}

	public void setYymc(String yymc) {
		this.yymc = yymc;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}
}
