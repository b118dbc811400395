/*
 * Holds one history record, passed between screens as a Serializable intent extra "vo" and listed
 * by HistoryTestItemAdapter.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import java.io.Serializable;

public class HistoryTestInfoEntity1 implements Serializable {
	
	public String ID;
	public String JCLB;
	public String JCBW;//检查部位
	public String JYMD;//检验名称
	
	public String BGZD;
	public String BGYS;
	public String BGMS;
	public String LRCHECKTIME;
	public String OBSERVATIONDEPTNAME;
}
