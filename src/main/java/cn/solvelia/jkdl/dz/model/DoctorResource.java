/*
 * An empty placeholder type with only a no-argument constructor and no state.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 医生号源资源（旧预约流程中作为字段声明，未使用任何成员）。
 */
public class DoctorResource {

	public DoctorResource() {
	}
}
