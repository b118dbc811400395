/*
 * Holds four String fields for one entry of the mzcfs list in Particulars, each with a plain
 * getter and setter, all null until set.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class ParticularsInformation implements Serializable {
	private String ypmc; // 药品名称
	private String ypyf; // 药品用法
	/**
	 * The amount is a String, so any text is accepted as written and nothing checks that it is a
	 * number.
	 */
	private String ycsl; // 用次数量
	private String gytj; // 给药途径

	public String getYpmc() {
		return ypmc;
	}

	public void setYpmc(String ypmc) {
		this.ypmc = ypmc;
	}

	public String getYpyf() {
		return ypyf;
	}

	public void setYpyf(String ypyf) {
		this.ypyf = ypyf;
	}

	public String getYcsl() {
		return ycsl;
	}

	public void setYcsl(String ycsl) {
		this.ycsl = ycsl;
	}

	public String getGytj() {
		return gytj;
	}

	public void setGytj(String gytj) {
		this.gytj = gytj;
	}

}
