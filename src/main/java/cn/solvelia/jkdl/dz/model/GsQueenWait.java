/*
 * One waiting-queue entry with a queue number and a patient name. Both are strings, so comparing
 * queue numbers needs parsing first.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 候诊队列中的一位病人（querySelfDetail.do 返回的 queue 中的一项）
 * 
 */
public class GsQueenWait {
	private String no;//排队号
	private String brxm;//病人姓名

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getBrxm() {
		return brxm;
	}

	public void setBrxm(String brxm) {
		this.brxm = brxm;
	}
}
