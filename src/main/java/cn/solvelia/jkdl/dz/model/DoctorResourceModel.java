/*
 * A stateless placeholder type; creating one does nothing beyond allocation.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 医生号源资源模型（旧预约流程中只被创建，未使用任何成员）。
 */
public class DoctorResourceModel {

	public DoctorResourceModel() {
	}
}
