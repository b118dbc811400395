/*
 * Holds one appointment slot: its id, start time, remaining count and fee, all kept as strings
 * exactly as received.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 号源实体，解析自 getnumsource。leftnum 为 "0" 表示该时间点不可用，btime 为
 * yyyy-MM-dd HH:mm:ss 格式的开始时间。
 */
public class AppointmentNumSourceEntity {

	private String id; //号源id
	private String btime; //开始时间
	/**
	 * Stored as text, so treating it as a number needs a parse that can fail on malformed input.
	 */
	private String leftnum; //剩余号数
	/**
	 * A string like the other fields, so any arithmetic on the fee needs parsing first.
	 */
	private String money; //挂号费

	public AppointmentNumSourceEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getLeftnum() {
		return leftnum;
	}

	public void setLeftnum(String leftnum) {
		this.leftnum = leftnum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
