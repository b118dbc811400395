package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 医生出诊信息实体，解析自医生的 dutyinfo。id 作为 schids、money 作为 atms 查询号源，
 * date 为 yyyy-MM-dd 格式的出诊日期。
 */
public class AppointmentDutyEntity {

	private String id; //排班id
	private String date; //出诊日期
	private String money; //挂号费

	public AppointmentDutyEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
