/*
 * A single-string holder for one doctor specialty, with a no-argument constructor for JSON
 * parsing.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 医生擅长项目实体，只作为医生信息实体里的列表元素。
 */
public class AppointmentDoctorSpecialtyEntity {

	private String name; //擅长

	public AppointmentDoctorSpecialtyEntity() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
