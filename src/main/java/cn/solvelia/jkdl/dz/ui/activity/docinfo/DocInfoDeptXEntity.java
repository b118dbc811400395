package cn.solvelia.jkdl.dz.ui.activity.docinfo;

/**
 * Filled by fastjson from the department list reply, after the keys "id" and "name" are renamed to
 * deptid and deptname. havedoctor "0" or "" means the department has no doctor to show.
 */
public class DocInfoDeptXEntity {

	public String deptid;

	public String deptname;

	public String havedoctor;

	public String getDeptid() {
		return deptid;
	}

	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getHavedoctor() {
		return havedoctor;
	}

	public void setHavedoctor(String havedoctor) {
		this.havedoctor = havedoctor;
	}

	public DocInfoDeptXEntity() {
	}

}
