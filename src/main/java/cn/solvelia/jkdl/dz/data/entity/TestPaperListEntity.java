/*
 * Parses a JSON array of test papers. Each element is handed, as text, to a fresh TestPaperEntity,
 * and the result is appended to the list that getTestPapers returns.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TestPaperListEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TestPaperEntity> mTestPapers = new ArrayList<>();

	public List<TestPaperEntity> getTestPapers() {
		return mTestPapers;
	}

	@Override
	public void parseEntity(String str) throws JSONException {
		// An empty array yields an empty list. Calling parseEntity again appends to the existing
		// list instead of replacing it.
		JSONArray arr = new JSONArray(str);
		for (int i = 0; i < arr.length(); i++) {
			TestPaperEntity entity = new TestPaperEntity();
			String json = arr.getString(i);
			entity.parseEntity(json);
			this.mTestPapers.add(entity);
		}
	}

}
