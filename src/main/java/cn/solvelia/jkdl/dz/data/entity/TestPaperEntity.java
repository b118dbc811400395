/*
 * Describes one test paper read from a JSON object, with a course name, a name, a numeric Id and
 * an integer Score. TestPaperListEntity builds one of these for each array element.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TestPaperEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mCourseName = "";
	private String mName = "";
	/**
	 * The id and the score are primitives, so an absent or null key leaves them at 0 rather than
	 * null.
	 */
	private long mId;
	private int mScore;

	public String getCourseName() {
		return mCourseName;
	}

	public void setCourseName(String _CourseName) {
		this.mCourseName = _CourseName;
	}

	public String getName() {
		return mName;
	}

	public void setName(String _Name) {
		this.mName = _Name;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int score) {
		this.mScore = score;
	}

	@Override
	public void parseEntity(String str) throws JSONException {
		JSONObject object = new JSONObject(str);
		if (!object.isNull("CourseName")) {
			this.mCourseName = object.getString("CourseName");
		}
		if (!object.isNull("Name")) {
			this.mName = object.getString("Name");
		}
		// getLong and getInt throw JSONException when the value can't be read as a number. That
		// aborts the parse with the earlier fields already set.
		if (!object.isNull("Id")) {
			this.mId = object.getLong("Id");
		}
		if (!object.isNull("Score")) {
			this.mScore = object.getInt("Score");
		}
	}

}
