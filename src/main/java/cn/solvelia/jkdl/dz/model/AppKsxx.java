/*
 * Holds one record of descriptive Strings plus Long and Integer identifiers as mutable fields
 * behind plain accessors, with no checks. The boxed types leave every field nullable, so callers
 * must treat null as absent.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * mobileapp_ksxx实体对象
 * 
 * 
 */
public class AppKsxx {
	/**
	 * id and jgbh are Long values, so numbers above the int range fit without overflow.
	 */
	private Long id;// 标识
	private String ksmc;// 特需门诊科室名称 例如：省内会诊
	private String ksjs;// 科室简述
	private Long jgbh;// 所属机构编号
	private String kstype;// 科室类型
	private String typename;// 科室类型说明
	private String kyxm;// 科研项目
	private String kyfx;// 研究方向
	private String kycg;// 科研成果
	/**
	 * experttime is a String, so any schedule text is stored as given, without parsing.
	 */
	private String experttime;// 专家时间
	private String yfsb;// 研发设备

	

	/**
	 * hosid is an Integer here while AppGhSet keeps its hosid as a String, so matching the two
	 * needs an explicit conversion, and a null Integer cannot be unboxed.
	 */
	private Integer hosid;// 医院编号

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public String getKsjs() {
		return ksjs;
	}

	public void setKsjs(String ksjs) {
		this.ksjs = ksjs;
	}

	public Long getJgbh() {
		return jgbh;
	}

	public void setJgbh(Long jgbh) {
		this.jgbh = jgbh;
	}

	public String getKstype() {
		return kstype;
	}

	public void setKstype(String kstype) {
		this.kstype = kstype;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getKyxm() {
		return kyxm;
	}

	public void setKyxm(String kyxm) {
		this.kyxm = kyxm;
	}

	public String getKyfx() {
		return kyfx;
	}

	public void setKyfx(String kyfx) {
		this.kyfx = kyfx;
	}

	public String getKycg() {
		return kycg;
	}

	public void setKycg(String kycg) {
		this.kycg = kycg;
	}

	public String getExperttime() {
		return experttime;
	}

	public void setExperttime(String experttime) {
		this.experttime = experttime;
	}

	public String getYfsb() {
		return yfsb;
	}

	public void setYfsb(String yfsb) {
		this.yfsb = yfsb;
	}

	public Integer getHosid() {
		return hosid;
	}

	public void setHosid(Integer hosid) {
		this.hosid = hosid;
	}
}
