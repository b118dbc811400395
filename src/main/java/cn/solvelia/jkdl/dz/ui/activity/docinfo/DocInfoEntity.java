/*
 * Doctor record that Gson fills in DocInfoActivity; hisucode is used as the doctor id for the
 * dates request, the head image and booking.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import java.io.Serializable;

public class DocInfoEntity implements Serializable {
	
	public String name;
	
	public String address;
	
	public String sex;
	
	public String profession;

	public String  deptid;

	public String deptname;

	public String remark;

	public String specialties_desc;

	public String worktime;
	
	public String hisucode;
	
	
}
