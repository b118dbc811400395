package cn.solvelia.jkdl.dz.model;

/**
 * 城市（只作为 AppointmentModel.citys 的元素类型）。
 */
public class City {

	public City() {
	}
}
