package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

/**
 * Bookable date from getdoctordate. date is "yyyy-MM-dd", zero-padded, and is compared as text.
 */
public class AppointmentDateEntity {

	private String date; //可预约日期

	public AppointmentDateEntity() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
