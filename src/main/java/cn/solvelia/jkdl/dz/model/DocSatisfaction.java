/*
 * Describes one satisfaction-survey entry: which record and category it belongs to, its score, how
 * many times it was rated and, for negative ratings, the grouped items the user can pick from. All
 * fields are plain data with getters and setters.
 */
package cn.solvelia.jkdl.dz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 满意度评价记录（getsatisfactionlist 返回的一项）
 * 
 */
public class DocSatisfaction implements Serializable {
	private String jlxh;//记录序号
	private String pjlb;//评价类别
	/**
	 * The score is text even though the count beside it is an int, so numeric use needs a parse.
	 */
	private String pjfs;//评价分数
	/**
	 * A primitive int, so a missing key parses to 0 and the record reads as not yet rated.
	 */
	private int pjcs;//评价次数，不为0表示已评价
	private String lbmc;//类别名称
	private String dxsm;//对象说明
	private String fssj;//发生时间
	/**
	 * Each element is one stage with its own item list. Nothing here initializes the list, so it
	 * is null when the response omits it.
	 */
	private List<DocSatisfactionPjjb> pjjb;//不满意时可选的评价项目，按环节分组

	public String getJlxh() {
		return jlxh;
	}

	public void setJlxh(String jlxh) {
		this.jlxh = jlxh;
	}

	public String getPjlb() {
		return pjlb;
	}

	public void setPjlb(String pjlb) {
		this.pjlb = pjlb;
	}

	public String getPjfs() {
		return pjfs;
	}

	public void setPjfs(String pjfs) {
		this.pjfs = pjfs;
	}

	public int getPjcs() {
		return pjcs;
	}

	public void setPjcs(int pjcs) {
		this.pjcs = pjcs;
	}

	public String getLbmc() {
		return lbmc;
	}

	public void setLbmc(String lbmc) {
		this.lbmc = lbmc;
	}

	public String getDxsm() {
		return dxsm;
	}

	public void setDxsm(String dxsm) {
		this.dxsm = dxsm;
	}

	public String getFssj() {
		return fssj;
	}

	public void setFssj(String fssj) {
		this.fssj = fssj;
	}

	public List<DocSatisfactionPjjb> getPjjb() {
		return pjjb;
	}

	public void setPjjb(List<DocSatisfactionPjjb> pjjb) {
		this.pjjb = pjjb;
	}
}
