/*
 * Parses a top-level JSON array of person objects into PersonEntity items, appending them in array
 * order to a list that is never cleared.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PersonListEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PersonEntity> mPersons = new ArrayList<PersonEntity>();

    public List<PersonEntity> getPersons() {
        return mPersons;
    }

    @Override
    public void parseEntity(String string) throws JSONException {
        // Input that is not a JSON array throws JSONException. Each element goes through
        // PersonEntity.parseEntity, so its key rules apply to every entry.
        JSONArray array = new JSONArray(string);
        for (int i = 0; i < array.length(); i++) {
            PersonEntity entity = new PersonEntity();
            String str = array.getString(i);
            entity.parseEntity(str);
            mPersons.add(entity);
        }
    }
}
