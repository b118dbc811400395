package cn.solvelia.jkdl.dz.model;

/**
 * 移动端医院（只作为 AppointmentModel.hospitals 的元素类型）。
 */
public class MobileappHospital {

	public MobileappHospital() {
	}
}
