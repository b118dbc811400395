/*
 * Holds one registration order as a flat set of strings, with states, fees and patient details
 * kept exactly as the server sends them. Being Serializable lets it travel as an Intent extra
 * between screens, so every field must stay serializable for that to keep working. Nothing here
 * parses or checks a field, so callers compare numeric codes such as state and paystate as text.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

import java.io.Serializable;

/**
 * 挂号订单实体，由 getuserorderlist 的返回数据直接填充（字段名即服务端的键）。
 * state: 101 审核中 102 成功 103 失败 201/202/203 取消 300 已出号 301/302/303 退号 401 已就诊 402 未取号；
 * paystate: 0 未支付 1 支付中 2 成功 3 失败 5 窗口支付 6 窗口退费 9 0费用。作为 "order" extra 在支付页面间传递。
 */
@SuppressWarnings("serial")
public class AppointmentOrderEntity implements Serializable {

	private String id; //订单id
	/**
	 * Status code as text. Several codes share one meaning: 201, 202 and 203 all mean cancelled,
	 * and 301, 302 and 303 all mean refunded, so mapping code must cover each of them.
	 */
	private String state; //订单状态
	private String date; //预约时间
	/**
	 * Display code has to treat an empty value as a general visit, and it has to handle null
	 * separately because nothing here sets a default.
	 */
	private String docname; //医生姓名，空为平诊
	private String depname; //科室名称
	private String money; //费用
	private String patientname; //就诊人姓名
	private String patientid; //就诊人病人id
	/**
	 * Travels with the whole object, so every screen that receives the order extra also receives
	 * this number.
	 */
	private String patientidcard; //就诊人身份证号
	private String tel; //联系电话
	private String btime; //就诊开始时间
	/**
	 * Kept as a string flag; this class does not define its accepted values.
	 */
	private String cancel; //是否可取消
	/**
	 * Payment codes skip 4, 7 and 8, so code that maps them should not assume a contiguous range.
	 */
	private String paystate; //支付状态
	private String ddbh; //订单编号
	private String jzwz; //就诊位置
	private String hzqy; //候诊区域
	private String hisname; //医院名称
	/**
	 * The fee parts ghf, zlf and zjfy are separate strings; nothing in this class relates them to
	 * money.
	 */
	private String ghf; //挂号费
	private String zlf; //诊疗费
	private String zjfy; //专家费用

	/**
	 * The no-argument constructor is used when the order is built by reflection from the order
	 * list response.
	 */
	public AppointmentOrderEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDocname() {
		return docname;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public String getDepname() {
		return depname;
	}

	public void setDepname(String depname) {
		this.depname = depname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPatientname() {
		return patientname;
	}

	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public String getPatientidcard() {
		return patientidcard;
	}

	public void setPatientidcard(String patientidcard) {
		this.patientidcard = patientidcard;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getPaystate() {
		return paystate;
	}

	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}

	public String getDdbh() {
		return ddbh;
	}

	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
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

	public String getHisname() {
		return hisname;
	}

	public void setHisname(String hisname) {
		this.hisname = hisname;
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
}
