/*
 * One doctor row; parsing maps JSON fields onto these public fields by name.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import java.io.Serializable;

public class DocInfoListEntity implements Serializable{

	public String id;
	public String deptname;
	public String hisucode;
	public String name;
	public String sex;
	public String profession;
}
