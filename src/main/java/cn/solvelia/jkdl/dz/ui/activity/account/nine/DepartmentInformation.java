package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import java.io.Serializable;

/**
 * 科室信息（GetSmsDept 的一条）。Gson 按字段名绑定键 SN、Name；OrgCode 由调用方填入，
 * 以 "depa" 传给医生列表页，所以可序列化。
 */
public class DepartmentInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String SN; // 科室编号
	private String Name; // 科室名称
	private String OrgCode; // 机构编码

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getOrgCode() {
		return OrgCode;
	}

	public void setOrgCode(String orgCode) {
		OrgCode = orgCode;
	}

}
