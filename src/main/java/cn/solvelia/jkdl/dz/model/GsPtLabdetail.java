/*
 * One row of a lab report: test name, result, abnormal hint, reference range and unit, all kept as
 * text.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 化验单明细（resultinfo 数组中的一项）
 * 
 * @ClassName: GsPtLabdetail
 * 
 */
public class GsPtLabdetail {
	private String chinesename;//项目名称
	/**
	 * Kept as text, so checking it against ckfw means parsing both values and handling any that do
	 * not parse.
	 */
	private String testresult;//结果
	/**
	 * Compared as text, so only the two arrow characters mark a value as abnormal.
	 */
	private String hint;//提示，↑ 或 ↓ 为异常
	private String ckfw;//参考范围
	private String unit;//单位

	public String getChinesename() {
		return chinesename;
	}

	public void setChinesename(String chinesename) {
		this.chinesename = chinesename;
	}

	public String getTestresult() {
		return testresult;
	}

	public void setTestresult(String testresult) {
		this.testresult = testresult;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getCkfw() {
		return ckfw;
	}

	public void setCkfw(String ckfw) {
		this.ckfw = ckfw;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
