/*
 * Parses a JSON object holding an orgname string and a doclist array into that name and a list of
 * DoctorEntity objects.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorListEntity extends BaseEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    private List<DoctorEntity> mDoctors = new ArrayList<DoctorEntity>();
    private String mOrgName = "";

    public List<DoctorEntity> getDoctors() {
        return mDoctors;
    }

    public String getOrgName() {
        return mOrgName;
    }

    @Override
    public void parseEntity(String string) throws JSONException {

        JSONObject object = new JSONObject(string);
        if (!object.isNull("orgname")) {
        	mOrgName = object.getString("orgname");
        }
        // With doclist missing or null the method returns after reading orgname, leaving the
        // doctor list as it was.
        if(object.isNull("doclist") ) return;
        JSONArray array = object.getJSONArray("doclist");
        // Each element is handed to DoctorEntity.parseEntity as text and appended, so parsing
        // twice adds the doctors a second time.
        for (int i = 0; i < array.length(); i++) {
            DoctorEntity doctor = new DoctorEntity();
            String item = array.getString(i);
            doctor.parseEntity(item);
            mDoctors.add(doctor);
        }
    }
}
