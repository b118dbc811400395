/*
 * Parses a JSON array into ABGroupEntity objects collected in one list.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ABGroupListEntity extends BaseEntity implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private List<ABGroupEntity> mGroups = new ArrayList<ABGroupEntity>();
	
	public List<ABGroupEntity> getABGroupEntity() {
		return mGroups;
	}

	@Override
	public void parseEntity(String string) throws JSONException {

		// Each element is read as text and parsed again by ABGroupEntity; groups are appended, so
		// a second parse keeps the earlier ones, and a failing element throws after previous
		// groups were added.
		JSONArray array = new JSONArray(string);
		for(int i = 0; i < array.length(); i++) {
			ABGroupEntity group = new ABGroupEntity();
			String item = array.getString(i);
			group.parseEntity(item);
			mGroups.add(group);
		}
    }
}
