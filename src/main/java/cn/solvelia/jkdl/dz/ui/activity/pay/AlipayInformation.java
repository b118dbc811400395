/*
 * Serializable bean with four string fields and a getter and setter pair for each; values are
 * stored exactly as given, with no parsing or checking.
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AlipayInformation implements Serializable {
	private String GUID;
	private String SQRQ;//申请日期
	private String CZZT;//操作状态
	private String JKJE;//费用
	
	public String getGUID() {
		return GUID;
	}
	public void setGUID(String gUID) {
		GUID = gUID;
	}
	public String getSQRQ() {
		return SQRQ;
	}
	public void setSQRQ(String sQRQ) {
		SQRQ = sQRQ;
	}
	public String getCZZT() {
		return CZZT;
	}
	public void setCZZT(String cZZT) {
		CZZT = cZZT;
	}
	public String getJKJE() {
		return JKJE;
	}
	public void setJKJE(String jKJE) {
		JKJE = jKJE;
	}
}
