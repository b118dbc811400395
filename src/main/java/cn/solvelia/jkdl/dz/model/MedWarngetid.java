/*
 * Wraps the single id the server returns after a reminder is created, kept as a string.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 新增用药提醒后服务端返回的新记录编号。
 */
public class MedWarngetid {
	private String id;// 新提醒的编号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
