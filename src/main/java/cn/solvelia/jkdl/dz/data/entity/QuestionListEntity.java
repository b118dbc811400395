/*
 * Parses an array of question arrays and combines their results across every group. The answer
 * strings from each QuestionArrayEntity are concatenated and the final trailing comma is removed;
 * the scores are summed.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QuestionListEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<QuestionArrayEntity> mQuestionArrays = new ArrayList<QuestionArrayEntity>();

    public List<QuestionArrayEntity> getQuestionArrays() {
        return mQuestionArrays;
    }

    public void setQuestionArrays(List<QuestionArrayEntity> questionArrays) {
        mQuestionArrays = questionArrays;
    }

    public String getAllAnswer() {
        String str = "";
        for (QuestionArrayEntity item : mQuestionArrays) {
            str += (item.getAllAnswer());
        }
        // Removes only the last character, the comma that ends the final piece: "12=B,13=C,"
        // becomes "12=B,13=C". The step is skipped when StringUtil.isEmpty reports the string
        // empty, such as when there are no groups.
        if (!StringUtil.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String getWrongAnswer() {
        String str = "";
        for (QuestionArrayEntity item : mQuestionArrays) {
            str += (item.getWrongAnswer());
        }
        // Same trimming as getAllAnswer. When every answer matches, the concatenation is "" and is
        // returned as is.
        if (!StringUtil.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public float getTotalScore() {
        float score = 0f;
        for (QuestionArrayEntity item : mQuestionArrays) {
            score += item.getTotalScore();
        }
        return score;
    }

    @Override
    public void parseEntity(String string) throws JSONException {
        // Expects nested arrays. Each outer element is read with getString and parsed by
        // QuestionArrayEntity as its own array of question objects, and groups are appended to the
        // existing list.
        JSONArray array = new JSONArray(string);
        for (int i = 0; i < array.length(); i++) {
            QuestionArrayEntity entity = new QuestionArrayEntity();
            String str = array.getString(i);
            entity.parseEntity(str);
            mQuestionArrays.add(entity);
        }
    }

}
