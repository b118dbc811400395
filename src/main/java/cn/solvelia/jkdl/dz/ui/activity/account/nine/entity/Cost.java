/*
 * Wraps one String, fymc; being Serializable lets Particulars serialize its list of these.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class Cost implements Serializable {
	private String fymc;

	public String getFymc() {
		return fymc;
	}

	public void setFymc(String fymc) {
		this.fymc = fymc;
	}

}
