package cn.solvelia.jkdl.dz.ui.activity.queen;

import java.io.Serializable;

public class QueueEntity implements Serializable{
	/**
	"ksmc": "1科门诊",
	"dqhm": "1",
	"pdhm": "1-3",
	"zssl": "2",
	"pdrs": "1"
	**/
	public int isA=0;//0 还没关注  1  关注
	public String ksdm;
	public String ksmc;
	public String dqhm;
	public String pdhm;
	public String zssl;
	public String pdrs;
	/**
	 * 是一样的 那么就是一个
	 */
	@Override
	public boolean equals(Object o) {
		// Equality depends only on ksdm, so List.remove and contains match any entry with the same
		// ksdm.
		return ksdm.equals(((QueueEntity)o).ksdm);
	}
	
}
