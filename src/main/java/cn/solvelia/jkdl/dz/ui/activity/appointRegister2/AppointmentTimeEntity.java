package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

/**
 * Number source (time slot) from getnumsource. status "0" means free; btime is
 * "yyyy-MM-dd HH:mm:ss"; hzqy "0" means no waiting area.
 */
public class AppointmentTimeEntity {

	private String id; //号源id
	private String btime; //开始时间
	private String status; //状态
	private String ghf; //挂号费
	private String zlf; //诊疗费
	private String zjfy; //专家费用
	private String money; //费用合计
	private String jzwz; //就诊位置
	private String hzqy; //候诊区域

	public AppointmentTimeEntity() {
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGhf() {
		return ghf;
	}

	public void setGhf(String ghf) {
		this.ghf = ghf;
	}

	public String getZlf() {
		return zlf;
	}

	public void setZlf(String zlf) {
		this.zlf = zlf;
	}

	public String getZjfy() {
		return zjfy;
	}

	public void setZjfy(String zjfy) {
		this.zjfy = zjfy;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getJzwz() {
		return jzwz;
	}

	public void setJzwz(String jzwz) {
		this.jzwz = jzwz;
	}

	public String getHzqy() {
		return hzqy;
	}

	public void setHzqy(String hzqy) {
		this.hzqy = hzqy;
	}
}
