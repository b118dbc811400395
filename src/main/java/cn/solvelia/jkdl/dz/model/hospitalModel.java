package cn.solvelia.jkdl.dz.model;

/**
 * 医院（只作为 deptl2Model.hospital 的类型，未使用任何成员）。
 */
public class hospitalModel {

	public hospitalModel() {
	}
}
