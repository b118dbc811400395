/*
 * Describes one bookable appointment slot. It links typed hospital, level-one department,
 * level-two department and doctor entities to String fee, type, time-window and template fields
 * and an int resource count. Instances are built empty and filled with setters, or filled all at
 * once by the eleven-argument constructor. AppointmentReservationEntity nests one of these to
 * record which slot a reservation took.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 预约模板实体
 *
 */
public class AppointmentResouceTemplateEntity {
	private AppointmentHospitalEntity hospital;
	private AppointmentDeptL1Entity deptl1;
	private AppointmentDeptL2Entity deptl2;
	private AppointmentDoctorEntity doctor;
	private String registerfee;
	private String registertype;
	/**
	 * Being a primitive int, this field reads 0 after the no-argument constructor and can never be
	 * null. A zero count therefore cannot be told apart from a count that was never set.
	 */
	private int resourcenumber;
	private String timestart;
	private String timeend;
	private String templateid;
	/**
	 * 预约时间
	 */
	private String time;
	public AppointmentHospitalEntity getHospital() {
		return hospital;
	}
	public void setHospital(AppointmentHospitalEntity hospital) {
		this.hospital = hospital;
	}
	public AppointmentDeptL1Entity getDeptl1() {
		return deptl1;
	}
	public void setDeptl1(AppointmentDeptL1Entity deptl1) {
		this.deptl1 = deptl1;
	}
	public AppointmentDeptL2Entity getDeptl2() {
		return deptl2;
	}
	public void setDeptl2(AppointmentDeptL2Entity deptl2) {
		this.deptl2 = deptl2;
	}
	public AppointmentDoctorEntity getDoctor() {
		return doctor;
	}
	public void setDoctor(AppointmentDoctorEntity doctor) {
		this.doctor = doctor;
	}
	public String getRegisterfee() {
		return registerfee;
	}
	public void setRegisterfee(String registerfee) {
		this.registerfee = registerfee;
	}
	public String getRegistertype() {
		return registertype;
	}
	public void setRegistertype(String registertype) {
		this.registertype = registertype;
	}
	public int getResourcenumber() {
		return resourcenumber;
	}
	public void setResourcenumber(int resourcenumber) {
		this.resourcenumber = resourcenumber;
	}
	public String getTimestart() {
		return timestart;
	}
	public void setTimestart(String timestart) {
		this.timestart = timestart;
	}
	public String getTimeend() {
		return timeend;
	}
	public void setTimeend(String timeend) {
		this.timeend = timeend;
	}
	public String getTemplateid() {
		return templateid;
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * The parameters follow the field declaration order. timestart, timeend, templateid and time
	 * are adjacent Strings, so passing them out of order still compiles and stores the values in
	 * the wrong fields.
	 */
	public AppointmentResouceTemplateEntity(AppointmentHospitalEntity hospital,
			AppointmentDeptL1Entity deptl1, AppointmentDeptL2Entity deptl2,
			AppointmentDoctorEntity doctor, String registerfee,
			String registertype, int resourcenumber, String timestart,
			String timeend, String templateid, String time) {
		super();
		this.hospital = hospital;
		this.deptl1 = deptl1;
		this.deptl2 = deptl2;
		this.doctor = doctor;
		this.registerfee = registerfee;
		this.registertype = registertype;
		this.resourcenumber = resourcenumber;
		this.timestart = timestart;
		this.timeend = timeend;
		this.templateid = templateid;
		this.time = time;
	}
	/**
	 * Leaves the object references and Strings null and resourcenumber 0 until the setters run.
	 */
	public AppointmentResouceTemplateEntity() {
		super();
	}
}
