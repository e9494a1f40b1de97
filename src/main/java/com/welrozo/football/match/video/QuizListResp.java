/*
 * Collects the quiz array under result into QuizAnswerEntity items in array order.
 */
package com.welrozo.football.match.video;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizListResp extends BaseResponse {
    /**
     * null rather than empty when the reply has no quiz array.
     */
    public ArrayList<QuizAnswerEntity> quizList;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        // result must be an object; otherwise jsonResult is null and the next line throws a
        // NullPointerException.
        JSONObject jsonResult = jsonObject.optJSONObject("result");
        JSONArray quizJsonArray = jsonResult.optJSONArray("quiz");
        if (quizJsonArray != null){
            quizList = new ArrayList<QuizAnswerEntity>();
            for (int i = 0; i < quizJsonArray.length();i++){
                QuizAnswerEntity quizAnswerEntity = new QuizAnswerEntity();
                // A non-object element gives null, and QuizAnswerEntity.paser then throws.
                quizAnswerEntity.paser(quizJsonArray.optJSONObject(i));
                quizList.add(quizAnswerEntity);
            }
        }
    }
}
