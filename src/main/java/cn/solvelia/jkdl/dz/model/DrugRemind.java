/*
 * Holds one medication reminder row: which medicine, for whom, how often and between which dates,
 * plus flags for deletion and for whether to remind. Count and id fields use boxed types, so a
 * null column stays null instead of becoming zero.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 用药提醒（表 drug_remind）。字段即 QueryTable 返回的列名。
 */
public class DrugRemind {
	private Long id;// 提醒编号，也用作闹钟编号
	/**
	 * A boxed Integer; using a null value in arithmetic unboxes it and throws
	 * NullPointerException.
	 */
	private Integer days;// 提醒天数
	private String delflag;// 删除标志 0 正常
	/**
	 * Free text for display only. The schedule numbers live in times and repeat, and nothing here
	 * keeps the text in step with them.
	 */
	private String frequency;// 服药频率文字，如 每2天3次
	private String inputuser;// 服药人
	private String isremind;// 是否提醒 1 是 0 否
	private String medname;// 药品名称
	/**
	 * The day interval is stored as text and must be parsed before use; for the text 每2天3次, repeat
	 * would be "2" and times 3.
	 */
	private String repeat;// 间隔周期 1..7 天
	private String sn;// 成员编号
	/**
	 * A boxed Integer with no range check, so zero or null doses per day are not rejected here.
	 */
	private Integer times;// 每天服药次数
	/**
	 * Both Date getters return the stored mutable objects, so a caller that changes one changes
	 * this reminder.
	 */
	private Date begindate;// 开始日期
	private Date enddate;// 结束日期

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public String getDelflag() {
		return delflag;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getInputuser() {
		return inputuser;
	}

	public void setInputuser(String inputuser) {
		this.inputuser = inputuser;
	}

	public String getIsremind() {
		return isremind;
	}

	public void setIsremind(String isremind) {
		this.isremind = isremind;
	}

	public String getMedname() {
		return medname;
	}

	public void setMedname(String medname) {
		this.medname = medname;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public Integer getTimes() {
		return times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}

	public Date getBegindate() {
		return begindate;
	}

	public void setBegindate(Date begindate) {
		this.begindate = begindate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}
}
