/*
 * Reads rating data from the result object; if result is missing, the ints stay 0 and ratingsText
 * stays null.
 */
package com.welrozo.football.match.entity;

import java.io.Serializable;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class RatingResp extends BaseResponse implements Serializable {
    public int ratingId;
    public String ratingsText;
    public int userNum;
    public int myRating;

    @Override
    public void paser(JSONObject json) throws Exception {
        JSONObject rating = json.optJSONObject("result");
        // Within result, each missing key falls back to 0, or to an empty string for ratings.
        if (rating != null) {
            ratingId = rating.optInt("oid", 0);
            ratingsText = rating.optString("ratings", "");
            userNum = rating.optInt("user_num", 0);
            myRating = rating.optInt("my_rating", 0);
        }
    }
}
