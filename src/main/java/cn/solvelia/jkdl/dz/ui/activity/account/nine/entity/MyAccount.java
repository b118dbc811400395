/*
 * Holds one account record of thirteen String fields and one boolean, each behind a plain getter
 * and setter with no checks; money amounts and ratios stay as text, so any sum or comparison must
 * parse them first.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class MyAccount implements Serializable{
	private String yhbh; // 银行编号
	private String yhzh; // 银行账号
	/**
	 * pass is an ordinary field of a Serializable class, so it is written out along with the rest
	 * whenever an instance is serialized.
	 */
	private String pass; // 密码
	private String gzze; // 工资总额
	private String zhye; // 账户余额
	private String zhlb; // 账户类别
	private String brid;
	private String ljfy; // 累计费用
	private String zfdje; // 自负定金额
	private String cezfbl; // 超额自负比例
	private String qtje; // 其他
	/**
	 * As a primitive boolean, zfpb reads false until set rather than null, and its getter uses the
	 * is prefix, giving the bean property zfpb.
	 */
	private boolean zfpb; // 自费判别
	private String brkh; // 病人卡号
	private String ybzhye; //医保账户余额
	
	public String getBrid() {
		return brid;
	}
	public void setBrid(String brid) {
		this.brid = brid;
	}
	public String getZhlb() {
		return zhlb;
	}
	public void setZhlb(String zhlb) {
		this.zhlb = zhlb;
	}
	public String getYhbh() {
		return yhbh;
	}
	public void setYhbh(String yhbh) {
		this.yhbh = yhbh;
	}
	public String getYhzh() {
		return yhzh;
	}
	public void setYhzh(String yhzh) {
		this.yhzh = yhzh;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getGzze() {
		return gzze;
	}
	public void setGzze(String gzze) {
		this.gzze = gzze;
	}
	public String getZhye() {
		return zhye;
	}
	public void setZhye(String zhye) {
		this.zhye = zhye;
	}
	public String getLjfy() {
		return ljfy;
	}
	public void setLjfy(String ljfy) {
		this.ljfy = ljfy;
	}
	public String getZfdje() {
		return zfdje;
	}
	public void setZfdje(String zfdje) {
		this.zfdje = zfdje;
	}
	public String getCezfbl() {
		return cezfbl;
	}
	public void setCezfbl(String cezfbl) {
		this.cezfbl = cezfbl;
	}
	public String getQtje() {
		return qtje;
	}
	public void setQtje(String qtje) {
		this.qtje = qtje;
	}
	public boolean isZfpb() {
		return zfpb;
	}
	public void setZfpb(boolean zfpb) {
		this.zfpb = zfpb;
	}
	public String getBrkh() {
		return brkh;
	}
	public void setBrkh(String brkh) {
		this.brkh = brkh;
	}
	public String getYbzhye() {
		return ybzhye;
	}
	public void setYbzhye(String ybzhye) {
		this.ybzhye = ybzhye;
	}
	
}
