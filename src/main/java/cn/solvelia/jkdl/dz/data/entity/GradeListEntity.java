/*
 * Builds a list of GradeEntity objects from a JSON array text: each element, read as a string, is
 * parsed by a new GradeEntity and appended to the list that getGrades returns.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GradeListEntity extends BaseEntity implements Serializable
{

    private static final long serialVersionUID = 1L;

    private List<GradeEntity> mGrades = new ArrayList<GradeEntity>();

    public List<GradeEntity> getGrades()
    {
        return mGrades;
    }

    @Override
    public void parseEntity(String param) throws JSONException
    {
        JSONArray jArray = new JSONArray(param);
        String result = null;
        for (int i = 0; i < jArray.length(); i++)
        {
            GradeEntity _grade = new GradeEntity();
            result = jArray.getString(i);
            _grade.parseEntity(result);
            // The list is never cleared, so a second parseEntity call adds to the earlier entries.
            mGrades.add(_grade);
        }
    }

}
