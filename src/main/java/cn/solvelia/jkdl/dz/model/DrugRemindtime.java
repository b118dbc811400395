/*
 * One daily dose time belonging to a reminder, linked back through taskid. A reminder taken three
 * times a day would have three of these rows.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 用药提醒时间（表 drug_remindtime），一条提醒每天的一个服药时间。
 */
public class DrugRemindtime {
	private Long id;
	/**
	 * Holds the parent DrugRemind id value, which is how the times of one reminder are found
	 * together.
	 */
	private Long taskid;// 所属提醒的编号
	private String delflag;// 删除标志 0 正常
	private String sn;// 成员编号
	/**
	 * Time of day kept as text rather than a Date, so sorting by it works only while every value
	 * keeps the two-digit HH:mm:ss form.
	 */
	private String remindtime;// 提醒时间 HH:mm:ss
	private String inputuser;// 服药人

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}

	public String getDelflag() {
		return delflag;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getRemindtime() {
		return remindtime;
	}

	public void setRemindtime(String remindtime) {
		this.remindtime = remindtime;
	}

	public String getInputuser() {
		return inputuser;
	}

	public void setInputuser(String inputuser) {
		this.inputuser = inputuser;
	}
}
