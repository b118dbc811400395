package cn.solvelia.jkdl.dz.model;

public class deptl2Model {
	
	private String deptname;
	/**
	 * Holds the hospitalModel reference as given, not a copy, so changes to that object are seen
	 * through getHospital. It may be null.
	 */
	private hospitalModel hospital;
	/**
	 * @return the deptname
	 */
	public String getDeptname() {
		return deptname;
	}
	/**
	 * @param deptname the deptname to set
	 */
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	/**
	 * @return the hospital
	 */
	public hospitalModel getHospital() {
		return hospital;
	}
	/**
	 * @param hospital the hospital to set
	 */
	public void setHospital(hospitalModel hospital) {
		this.hospital = hospital;
	}
	
}
