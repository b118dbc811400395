/*
 * Groups the questions of one JSON array and adds up their answer strings and scores. The list is
 * filled by parseEntity, and each aggregate simply concatenates or sums the per-question results
 * in list order.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QuestionArrayEntity extends BaseEntity implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private List<QuestionEntity> mQuestions = new ArrayList<QuestionEntity>();
    
    public List<QuestionEntity> getQuestions() {
        return mQuestions;
    }
    
    /**
     * Joins every question's "id=answer," piece and keeps the trailing comma; QuestionListEntity
     * strips it once all groups are joined. An empty list gives "".
     */
    public String getAllAnswer() {
    	String str = "";
    	for (QuestionEntity item : mQuestions) {
			str += (item.getAllAnswer());
		}
    	return str;
    }
    
    public String getWrongAnswer() {
    	String str = "";
    	for (QuestionEntity item : mQuestions) {
			str += (item.getWrongAnswer());
		}
    	return str;
    }
    
    /**
     * Sums only the scores of questions whose given answer matches the key, for example 2.0 + 0 +
     * 1.5 = 3.5. An empty list gives 0.
     */
    public float getTotalScore() {
    	float score = 0f;
    	for (QuestionEntity item : mQuestions) {
			score += item.getTotalScore();
		}
    	return score;
    }
    
    @Override
    public void parseEntity(String string) throws JSONException {
        JSONArray array = new JSONArray(string);
        for (int i = 0; i < array.length(); i++) {
            QuestionEntity entity = new QuestionEntity();
            String str = array.getString(i);
            entity.parseEntity(str);
            mQuestions.add(entity);
        }
    }
}
