/*
 * Builds a list of JlassEntity objects from a JSON array text: each element, read as a string,
 * goes to a new JlassEntity's parseEntity and is then appended to the list that getJlasses
 * returns.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JlassListEntity extends BaseEntity implements Serializable
{

    private static final long serialVersionUID = 1L;

    private List<JlassEntity> mJlasses = new ArrayList<JlassEntity>();

    public List<JlassEntity> getJlasses()
    {
        return mJlasses;
    }

    @Override
    public void parseEntity(String param) throws JSONException
    {
        JSONArray jArray = new JSONArray(param);
        String _result = null;
        for (int i = 0; i < jArray.length(); i++)
        {
        	JlassEntity _class = new JlassEntity();
            _result = jArray.getString(i);
            _class.parseEntity(_result);
            // Appends without clearing, so repeated parses accumulate entries.
            mJlasses.add(_class);
        }
    }

}
