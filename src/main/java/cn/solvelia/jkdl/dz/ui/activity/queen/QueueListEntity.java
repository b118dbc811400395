/*
 * Serializable holder for four public string fields: deptname, name, profession, id.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import java.io.Serializable;

public class QueueListEntity implements Serializable{


	public String deptname;
	public String name;
	public String profession;
	public String id;
}
