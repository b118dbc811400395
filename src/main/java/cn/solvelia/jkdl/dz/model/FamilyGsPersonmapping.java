/*
 * Describes a pending family-link request: who asked, by name and phone, and which person was
 * asked, by phone and identity number.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 家庭成员申请（待处理的申请记录）。
 */
public class FamilyGsPersonmapping {
	private String fname;// 申请人姓名
	private String fmobilephone;// 申请人手机号
	/**
	 * The requester is the f side and the target is the t side, the same naming that
	 * ViewFamilyPersonmapping uses.
	 */
	private String tmobilephone;// 被申请人手机号
	private String tidcard;// 被申请人身份证号

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFmobilephone() {
		return fmobilephone;
	}

	public void setFmobilephone(String fmobilephone) {
		this.fmobilephone = fmobilephone;
	}

	public String getTmobilephone() {
		return tmobilephone;
	}

	public void setTmobilephone(String tmobilephone) {
		this.tmobilephone = tmobilephone;
	}

	public String getTidcard() {
		return tidcard;
	}

	public void setTidcard(String tidcard) {
		this.tidcard = tidcard;
	}
}
