/*
 * Holds two strings and one Short as a bare getter and setter bean, with yfsb null until setYfsb
 * is called.
 */
package cn.solvelia.jkdl.dz.model;

public class YfYflb {
	private String sqdm;
	private String yfmc;
	private Short yfsb;
	public Short getYfsb() {
		return yfsb;
	}
	public void setYfsb(Short yfsb) {
		this.yfsb = yfsb;
	}
	public String getYfmc() {
		return yfmc;
	}
	public void setYfmc(String yfmc) {
		this.yfmc = yfmc;
	}
	public String getSqdm() {
		return sqdm;
	}
	public void setSqdm(String sqdm) {
		this.sqdm = sqdm;
	}
	
}
