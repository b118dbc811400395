/*
 * Plain data holder for one doctor's profile. It ties the doctor to first- and second-level
 * departments and a hospital, and adds a description, a grade, specialties, a work time, a
 * remaining resource count and photo bytes. It has no parsing or serialization logic. Values
 * arrive through the setters or through the twelve-argument constructor, which assigns each
 * argument to the field of the same name.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

import java.util.List;

/**
 * 医生信息实体
 *
 */
public class AppointmentDoctorInfoEntity {
	
	private AppointmentDeptL1Entity deptL1;	//一级科室
	private AppointmentDeptL2Entity deptL2;//二级科室
	private String description;//简介
	private String doctorId;//医生编号
	private AppointmentHospitalEntity hospital;//所在医院信息
	private String name;//医生姓名
	private String professionalGrade;//职务
	/**
	 * The specialties list and the photo array are stored as the references passed in. Changes the
	 * caller makes through those references therefore show in this object.
	 */
	private List<AppointmentDoctorSpecialtyEntity> specialties;//擅长
	/**
	 * totalResourceNumber is a primitive defaulting to 0, and totalResourceNumberSpecified
	 * defaults to false. The two are set independently, so a count of 0 can appear with the flag
	 * either true or false.
	 */
	private int totalResourceNumber;//剩余号源
	private boolean totalResourceNumberSpecified;//是否有剩余号源
	private String workTime;//出诊时间
	/**
	 * The photo is held as boxed Byte elements, so any entry can be null, and the array cannot be
	 * used where a byte[] is required.
	 */
	private Byte[] phote;// 头像信息
	
	public AppointmentDeptL1Entity getDeptL1() {
		return deptL1;
	}
	public void setDeptL1(AppointmentDeptL1Entity deptL1) {
		this.deptL1 = deptL1;
	}
	public AppointmentDeptL2Entity getDeptL2() {
		return deptL2;
	}
	public void setDeptL2(AppointmentDeptL2Entity deptL2) {
		this.deptL2 = deptL2;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public AppointmentHospitalEntity getHospital() {
		return hospital;
	}
	public void setHospital(AppointmentHospitalEntity hospital) {
		this.hospital = hospital;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProfessionalGrade() {
		return professionalGrade;
	}
	public void setProfessionalGrade(String professionalGrade) {
		this.professionalGrade = professionalGrade;
	}
	public List<AppointmentDoctorSpecialtyEntity> getSpecialties() {
		return specialties;
	}
	public void setSpecialties(List<AppointmentDoctorSpecialtyEntity> specialties) {
		this.specialties = specialties;
	}
	public int getTotalResourceNumber() {
		return totalResourceNumber;
	}
	public void setTotalResourceNumber(int totalResourceNumber) {
		this.totalResourceNumber = totalResourceNumber;
	}
	public boolean isTotalResourceNumberSpecified() {
		return totalResourceNumberSpecified;
	}
	public void setTotalResourceNumberSpecified(
			boolean totalResourceNumberSpecified) {
		this.totalResourceNumberSpecified = totalResourceNumberSpecified;
	}

	public String getWorkTime() {
		return workTime;
	}
	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
	
	public Byte[] getPhote() {
		return phote;
	}
	public void setPhote(Byte[] phote) {
		this.phote = phote;
	}
	public AppointmentDoctorInfoEntity(){
		
	}
	/**
	 * Arguments are positional and several share the String type. Swapping description, doctorId,
	 * name, professionalGrade or workTime still compiles and silently stores values in the wrong
	 * fields.
	 */
	public AppointmentDoctorInfoEntity(AppointmentDeptL1Entity deptL1,
			AppointmentDeptL2Entity deptL2, String description,
			String doctorId, AppointmentHospitalEntity hospital, String name,
			String professionalGrade,
			List<AppointmentDoctorSpecialtyEntity> specialties,
			int totalResourceNumber,
			boolean totalResourceNumberSpecified, String workTime,
			Byte[] phote) {
		super();
		this.deptL1 = deptL1;
		this.deptL2 = deptL2;
		this.description = description;
		this.doctorId = doctorId;
		this.hospital = hospital;
		this.name = name;
		this.professionalGrade = professionalGrade;
		this.specialties = specialties;
		this.totalResourceNumber = totalResourceNumber;
		this.totalResourceNumberSpecified = totalResourceNumberSpecified;
		this.workTime = workTime;
		this.phote = phote;
	}
	
	
	
}
