package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

/**
 * Doctor row from getdoctorlists, parsed as sent. The fields are public as well as having
 * accessors. leftnum "0" (or null) means fully booked; sex "0" means female.
 */
public class AppointmentDoctorEntity {

	public String id; //医生id
	public String name; //医生姓名
	public String leftnum; //剩余号数
	public String sex; //性别
	public String ksmc; //科室名称
	public String ksdm; //科室代码
	public String address; //就诊地点

	public AppointmentDoctorEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLeftnum() {
		return leftnum;
	}

	public void setLeftnum(String leftnum) {
		this.leftnum = leftnum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public String getKsdm() {
		return ksdm;
	}

	public void setKsdm(String ksdm) {
		this.ksdm = ksdm;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
