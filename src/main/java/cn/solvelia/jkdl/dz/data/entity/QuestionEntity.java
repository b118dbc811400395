/*
 * Holds one question from a paper: its key answer, the answer given, its score and layout data.
 * parseEntity fills it from a JSON object. getAllAnswer, getWrongAnswer and getTotalScore then
 * compare the given answer with the key to produce the pieces that QuestionArrayEntity and
 * QuestionListEntity concatenate and sum.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long mPaperID;
    private long mID;
    private long mQID;

    private String mMemo = "";
    private long mGroupID;

    private String mAnswer = "";
    /**
     * The given answer starts as "0" and the key starts as "". An unparsed or unanswered question
     * therefore never matches an empty key: it scores 0 and appears in the wrong-answer string as
     * "id=0,".
     */
    private String mUAnswer = "0";
    private String mOrderID;

    private float mScore;
    private int mType;
    private int mItemCount;

    /**
     * Starts at -1 and is changed only through setCheckAnswer; parseEntity does not read it.
     */
    private int mCheckAnswer = -1;

    private boolean mMark;

    public long getPaperID() {
        return mPaperID;
    }

    public void setPaperID(long paperID) {
        this.mPaperID = paperID;
    }

    public long getID() {
        return mID;
    }

    public void setID(long iD) {
        this.mID = iD;
    }

    public long getQID() {
        return mQID;
    }

    public void setQID(long qID) {
        this.mQID = qID;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        this.mMemo = memo;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public void setGroupID(long groupID) {
        this.mGroupID = groupID;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        this.mAnswer = answer;
    }

    public String getUAnswer() {
        return mUAnswer;
    }

    public void setUAnswer(String uAnswer) {
        this.mUAnswer = uAnswer;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public void setOrderID(String orderID) {
        this.mOrderID = orderID;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        this.mScore = score;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getItemCount() {
        return mItemCount;
    }

    public void setItemCount(int itemCount) {
        this.mItemCount = itemCount;
    }

    public boolean isMark() {
        return mMark;
    }

    public void setMark(boolean mark) {
        this.mMark = mark;
    }

    public int getCheckAnswer() {
        return mCheckAnswer;
    }

    public void setCheckAnswer(int checkAnswer) {
        this.mCheckAnswer = checkAnswer;
    }

    @Override
    public void parseEntity(String string) throws JSONException {
        JSONObject object = new JSONObject(string);
        if (!object.isNull("PaperID")) {
            this.mPaperID = object.getLong("PaperID");
        }
        if (!object.isNull("ID")) {
            this.mID = object.getLong("ID");
        }
        if (!object.isNull("QID")) {
            this.mQID = object.getLong("QID");
        }
        if (!object.isNull("Memo")) {
            this.mMemo = object.getString("Memo");
        }
        if (!object.isNull("GroupID")) {
            this.mGroupID = object.getLong("GroupID");
        }
        if (!object.isNull("Answer")) {
            this.mAnswer = object.getString("Answer");
        }
        if (!object.isNull("UAnswer")) {
            this.mUAnswer = object.getString("UAnswer");
        }
        if (!object.isNull("OrderID")) {
            this.mOrderID = object.getString("OrderID");
        }
        // Score is read as a string and converted with Float.parseFloat, so numeric text such as
        // "2.5" works. A non-numeric value throws NumberFormatException rather than JSONException.
        if (!object.isNull("Score")) {
            this.mScore = Float.parseFloat(object.getString("Score"));
        }
        if (!object.isNull("ItemCount")) {
            this.mItemCount = object.getInt("ItemCount");
        }
        if (!object.isNull("Type")) {
            this.mType = object.getInt("Type");
        }
    }

    /**
     * Produces one "id=answer," piece using mID rather than mQID. For example, ID 12 with answer
     * "B" gives "12=B,".
     */
    public String getAllAnswer() {
        return mID + "=" + getUAnswer() + ",";
    }

    /**
     * The comparison is String.equals, so it is exact and case-sensitive: key "A" against given
     * "a" counts as wrong and yields "id=a,". A match yields "".
     */
    public String getWrongAnswer() {
        return getUAnswer().equals(getAnswer()) ? "" : mID + "=" + getUAnswer() + ",";
    }

    /**
     * All or nothing: a match with Score 2.5 returns 2.5, and any mismatch returns 0.
     */
    public float getTotalScore() {
        return getUAnswer().equals(getAnswer()) ? getScore() : 0;
    }
}
