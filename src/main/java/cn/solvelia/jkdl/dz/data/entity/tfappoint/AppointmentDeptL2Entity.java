/*
 * Plain holder that pairs a second-level department name with the hospital it belongs to. The
 * two-argument constructor sets both fields, and the no-argument one leaves both null.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 预约挂号二级科室实体
 */
public class AppointmentDeptL2Entity {
	
	private AppointmentHospitalEntity hospital;
	private String deptname; //科室名称
	
	public AppointmentHospitalEntity getHospital() {
		return hospital;
	}
	public void setHospital(AppointmentHospitalEntity hospital) {
		this.hospital = hospital;
	}
	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public AppointmentDeptL2Entity(AppointmentHospitalEntity hospital,
			String deptname) {
		super();
		this.hospital = hospital;
		this.deptname = deptname;
	}
	public AppointmentDeptL2Entity(){
		
	}
	
	
	
}
