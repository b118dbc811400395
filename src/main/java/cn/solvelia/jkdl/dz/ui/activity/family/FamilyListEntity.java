/*
 * Holds one family member's details as strings and is serializable, so it can travel in an Intent.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import java.io.Serializable;

/**
 * 家庭成员（GetHomeMemberListToDL 返回的一项），可作为 Intent 附加数据传递。
 */
public class FamilyListEntity implements Serializable {
	/**
	 * A fixed version, so serialized copies stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String username;// 姓名
	private String idcard;// 身份证号
	private String phonenum;// 手机号
	private String sex;// 性别 男/女
	private String birthday;// 出生日期 yyyy-MM-dd
	/**
	 * The relation code is kept as text, so compare it as a string and not as a number.
	 */
	private String role;// 关系 0家长 1配偶 2子 3女 4孙 5父母 6祖辈 7兄弟姐妹 88其他 99非亲属
	private String outpatientcard;// 门诊卡号
	private String brid;// 病人编号
	/**
	 * Only the value "1" is given a meaning here.
	 */
	private String flag;// 1 可以绑定就诊卡

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getOutpatientcard() {
		return outpatientcard;
	}

	public void setOutpatientcard(String outpatientcard) {
		this.outpatientcard = outpatientcard;
	}

	public String getBrid() {
		return brid;
	}

	public void setBrid(String brid) {
		this.brid = brid;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
