/*
 * Links two family members: the requesting side f and the requested side t, each with an id and a
 * card number.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 家庭成员关系视图，含双方的社保/医保卡号。
 */
public class ViewFamilyPersonmapping {
	private String fid;// 申请方编号
	private String tid;// 被申请方编号
	/**
	 * The card numbers sit beside the ids, so one row gives both sides' cards without another
	 * lookup.
	 */
	private String fcard;// 申请方卡号
	private String tcard;// 被申请方卡号

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFcard() {
		return fcard;
	}

	public void setFcard(String fcard) {
		this.fcard = fcard;
	}

	public String getTcard() {
		return tcard;
	}

	public void setTcard(String tcard) {
		this.tcard = tcard;
	}
}
