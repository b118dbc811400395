/*
 * Parses a JSON array into BrushCardEntity objects, one per element, appended to the list that
 * getBrushCardEntity returns directly.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BrushCardListEntity extends BaseEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    private List<BrushCardEntity> mCards = new ArrayList<BrushCardEntity>();

    public List<BrushCardEntity> getBrushCardEntity() {
        return mCards;
    }

    @Override
    public void parseEntity(String string) throws JSONException {

        // Each element is passed on as text to BrushCardEntity.parseEntity; input that is not an
        // array, or a bad element, throws JSONException and leaves earlier cards in the list.
        JSONArray array = new JSONArray(string);
        for (int i = 0; i < array.length(); i++) {
            BrushCardEntity card = new BrushCardEntity();
            String item = array.getString(i);
            card.parseEntity(item);
            mCards.add(card);
        }
    }
}
