/*
 * Groups seven String settings into mutable fields with plain accessors; nothing here parses or
 * checks them.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 配置表实体，用于支付
 *
 */
public class AppPayConfig {
	private String yydm;
	private String shdm; // 商户代码
	private String shmy; // 商户密钥
	private String zflx;
	private String mjyx;
	/**
	 * rsaPrivate and shmy are plain Strings that their getters return unchanged, so anything that
	 * prints this object's values prints them exactly as stored.
	 */
	private String rsaPrivate;
	private String bz;

	public String getYydm() {
		return yydm;
	}

	public void setYydm(String yydm) {
		this.yydm = yydm;
	}

	public String getShdm() {
		return shdm;
	}

	public void setShdm(String shdm) {
		this.shdm = shdm;
	}

	public String getShmy() {
		return shmy;
	}

	public void setShmy(String shmy) {
		this.shmy = shmy;
	}

	public String getZflx() {
		return zflx;
	}

	public void setZflx(String zflx) {
		this.zflx = zflx;
	}

	public String getMjyx() {
		return mjyx;
	}

	public void setMjyx(String mjyx) {
		this.mjyx = mjyx;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getRsaPrivate() {
		return rsaPrivate;
	}

	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}

}
