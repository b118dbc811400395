/*
 * Holds one lab report header: test aim, institution, sample number, execution and check times,
 * with its detail rows left as a raw fastjson object. The rows are not typed here; readers take
 * the resultinfo array out of resultinfos and map each element onto a GsPtLabdetail.
 */
package cn.solvelia.jkdl.dz.model;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * 化验单主表（listPtLabrecordByUserid.do 返回的 datainfo 中的一项）
 * 
 * @ClassName: GsPtLabrecord
 * 
 */
public class GsPtLabrecord {
	private String examinaim;//检验项目
	private String jgmc;//机构名称
	/**
	 * The getter returns the stored mutable Date itself, and the same is true of checktime.
	 */
	private Date executetime;//执行时间
	private String sampleno;//样本号
	private Date checktime;//审核时间
	/**
	 * 结果明细，键 resultinfo 下为明细数组
	 */
	private JSONObject resultinfos;

	public String getExaminaim() {
		return examinaim;
	}

	public void setExaminaim(String examinaim) {
		this.examinaim = examinaim;
	}

	public String getJgmc() {
		return jgmc;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}

	public Date getExecutetime() {
		return executetime;
	}

	public void setExecutetime(Date executetime) {
		this.executetime = executetime;
	}

	public String getSampleno() {
		return sampleno;
	}

	public void setSampleno(String sampleno) {
		this.sampleno = sampleno;
	}

	public Date getChecktime() {
		return checktime;
	}

	public void setChecktime(Date checktime) {
		this.checktime = checktime;
	}

	public JSONObject getResultinfos() {
		return resultinfos;
	}

	/**
	 * Stores the object passed in without copying it.
	 */
	public void setResultinfos(JSONObject resultinfos) {
		this.resultinfos = resultinfos;
	}
}
