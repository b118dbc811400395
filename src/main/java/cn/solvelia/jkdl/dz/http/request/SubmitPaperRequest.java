/*
 * Builds the SubmitPaper request from a finished paper's ID, start time, exam time, answer strings
 * and score, all sent as strings.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class SubmitPaperRequest extends HttpRequest {

	public SubmitPaperRequest(Class<? extends BaseEntity> cls, String token ,
			long paperID ,String startTime,long examTime,String allAnswer,String wrongAnswer,float score) {
		super();

		mBaseEntityClass = cls;

		mUrl = "SubmitPaper";

		// Appending "" turns each value into text, and a null String becomes "null". A float score
		// of 90 is sent as "90.0" and 85.5 as "85.5".
		mParams.put("Token", token+ "");
		mParams.put("PaperID", paperID+ "");
		mParams.put("StartTime", startTime+ "");
		mParams.put("ExamTime", examTime+ "");
		mParams.put("AllAnswer", allAnswer+ "");
		mParams.put("WrongAnswer", wrongAnswer + "");
		mParams.put("Score", score + "");
	}

}
