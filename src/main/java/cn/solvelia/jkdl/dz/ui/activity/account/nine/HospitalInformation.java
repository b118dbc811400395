package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import java.io.Serializable;

/**
 * 医院信息（GetHospitalListByCode 的一条）。Gson 按字段名绑定键 name、orgcode；
 * 以 "hos" 传给科室页，所以可序列化。
 */
public class HospitalInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 医院名称
	private String orgcode; // 机构编码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

}
