/*
 * Parses a JSON array into CourseEntity objects appended to a list created in the constructor.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseListEntity extends BaseEntity implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private List<CourseEntity> mCourses;

	public CourseListEntity() {
		mCourses = new ArrayList<CourseEntity>();
	}
	
	public List<CourseEntity> getCourses() {
		return mCourses;
	}

	@Override
	public void parseEntity(String string) throws JSONException {

		// Elements go to CourseEntity.parseEntity as text; repeated calls keep adding to the same
		// list, and an exception stops the loop with earlier courses kept.
		JSONArray array = new JSONArray(string);
		for(int i = 0; i < array.length(); i++) {
			CourseEntity course = new CourseEntity();
			String item = array.getString(i);
			course.parseEntity(item);
			mCourses.add(course);
		}
	}
}
