/*
 * Keeps five public static lists as process-wide shared state, so every caller reads and writes
 * the same lists. The fields aren't final, so they can also be replaced outright.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.ArrayList;
import java.util.List;

public class AppointmentModel {

	public static List<City> citys = new ArrayList<City>();
	public static List<MobileappHospital> hospitals = new ArrayList<MobileappHospital>();
	public static List<ViewYyghDoctorDetail> doctors = new ArrayList<ViewYyghDoctorDetail>();
	public static List<ViewYyghDoctorDetail> sectionGroups = new ArrayList<ViewYyghDoctorDetail>();
	public static List<List<ViewYyghDoctorDetail>> sectionChilds = new ArrayList<List<ViewYyghDoctorDetail>>();

}
