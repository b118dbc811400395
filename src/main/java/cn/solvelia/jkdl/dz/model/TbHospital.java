/*
 * Holds one hospital's details for the hospital list and info responses: code, name, address,
 * postcode, phone and a description. Every field is a plain string with no validation, so any
 * field may be null or empty when the response leaves it out.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 医院信息（GetTFHospitalList、GetTFHospitalInfo 返回的 data 数组元素）
 */
public class TbHospital {
	private String orgcode;// 机构代码
	private String name;// 医院名称
	private String address;// 地址
	private String zipCode;// 邮编
	private String telephone;// 电话
	/**
	 * Holds markup, so it must be rendered as HTML; shown as plain text, its tags would appear as
	 * literal text.
	 */
	private String describe;// 简介（HTML）

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
