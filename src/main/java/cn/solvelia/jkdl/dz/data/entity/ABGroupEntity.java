/*
 * Holds one group parsed from JSON together with a member list and two UI flags, whether the group
 * is expanded and whether it is checked. parseEntity fills only the serial number, name and type,
 * so the members used by getCount and the checked helpers must be supplied through setPersons.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ABGroupEntity extends BaseEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    private String mSN = "";
    private String mName = "";
    private String mType = "";
    private boolean mOpen;
    private boolean mCheck;
    /**
     * Null until setPersons is called; every helper below treats null as a group with no members.
     */
    private List<PersonEntity> mPersons;

    public String getSN() {
        return mSN;
    }

    public void setSN(String sn) {
        mSN = sn;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setOpen(boolean open) {
        mOpen = open;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        mCheck = check;
    }

    public List<PersonEntity> getPersons() {
        return mPersons;
    }

    public void setPersons(List<PersonEntity> persons) {
        mPersons = persons;
    }

    public void setItemsChecked(boolean checked) {
        if (mPersons != null) {
            for (PersonEntity person : mPersons) {
                person.setChecked(checked);
            }
        }
    }

    /**
     * Counts the rows the group takes in a list: one for the group itself plus one per member when
     * expanded. Example: open with 3 members gives 4, closed gives 1.
     */
    public int getCount() {
        if (mOpen && mPersons != null) {
            return 1 + mPersons.size();
        }
        return 1;
    }

    /**
     * True for a null or empty member list; otherwise false as soon as one unchecked member is
     * found.
     */
    public boolean isAllItemChecked() {
        boolean itemChecked = true;

        if (mPersons != null) {
            for (PersonEntity person : mPersons) {
                if (!person.isChecked()) {
                    itemChecked = false;
                    break;
                }
            }
        }
        return itemChecked;
    }

    @Override
    public void parseEntity(String string) throws JSONException {
        // Missing or JSON-null keys leave the current values, which start as empty strings.
        JSONObject object = new JSONObject(string);
        if (!object.isNull("SN")) {
            mSN = object.getString("SN");
        }
        if (!object.isNull("Name")) {
            mName = object.getString("Name");
        }
        if (!object.isNull("Type")) {
            mType = object.getString("Type");
        }
    }
}
