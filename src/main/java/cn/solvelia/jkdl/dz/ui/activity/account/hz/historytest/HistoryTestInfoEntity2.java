/*
 * Holds one displayed lab-result row, parsed by fastjson from the detail reply and drawn by
 * HistoryTestInfoAdapter.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import java.io.Serializable;

public class HistoryTestInfoEntity2 implements Serializable {
	public String OBSERVATIONSUB_NAME;
	public String OBSERVATIONVALUE;
	public String UNITS;

	public String TOPVALUE;
	public String BOTTOMVALUE;
	public int SFYC;
	
}
