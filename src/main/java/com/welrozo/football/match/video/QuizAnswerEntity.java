/*
 * Holds one quiz entry, the question id and the user's answer, each 0 when its key is missing.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class QuizAnswerEntity extends BaseResponse {
    public int qid;
    public int userAnswer;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        qid = jsonObject.optInt("qid");
        userAnswer = jsonObject.optInt("user_answer");
    }
}
