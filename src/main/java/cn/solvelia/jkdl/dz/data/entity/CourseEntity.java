/*
 * Parses a JSON object with CourseName and CourseID keys into a name and a numeric ID.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseEntity extends BaseEntity implements
		Serializable {

	private static final long serialVersionUID = 1L;
	
	private String mCourseName = "";
	private long mCourseID;

	public long getCourseID() {
		return mCourseID;
	}

	public void setCourseID(long courseID) {
		mCourseID = courseID;
	}

	public String getCourseName() {
		return mCourseName;
	}

	public void setCourseName(String courseName) {
		mCourseName = courseName;
	}

	@Override
	public void parseEntity(String string) throws JSONException {
		JSONObject object = new JSONObject(string);
		if (!object.isNull("CourseName")) {
			mCourseName = object.getString("CourseName");
		}
		// The ID is read with getLong, so a missing or null key leaves 0 and a value that cannot
		// be read as a number throws JSONException after the name has already been set.
		if (!object.isNull("CourseID")) {
			mCourseID = object.getLong("CourseID");
		}
	}

}
