/*
 * Holds one hospital choice for appointments: an id and a display name, both strings, each with a
 * getter and setter.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 预约挂号医院实体。由 gethospitallist 的返回数据填充：服务端的 "id"、"name" 在解析前被改名为
 * "hospitalId"、"hospitalName"。
 */
public class AppointmentHospitalEntity {

	private String hospitalId; //医院id
	private String hospitalName; //医院名称

	/**
	 * An empty constructor is needed for parsers that create instances by reflection.
	 */
	public AppointmentHospitalEntity() {
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
}
