/*
 * Holds one player's row of match statistics. parseStats reads the fixed counters as strings, each
 * defaulting to "0". It also builds mapDatas, a key-to-value map limited to a caller-given key set
 * when one is passed. Keeping the counters as text lets SortComparators fall back to text
 * comparison when a value is not a number.
 */
package com.welrozo.football.match.detail;

import com.welrozo.football.data.FollowItem;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONObject;

public class PlayerStatisticEntity extends FollowItem implements Serializable,Comparable {

    public int playerId;
    public String playerIdStr;
    public String playerName;
    public String totalScoringAtt;
    public String ontargetScoringAtt;
    public String totalPass;
    public String passPer;
    public String totalAttAssist;
    public String wonContest;
    public String totalTackle;
    public String interception;
    public String totalClearance;
    public String saves;
    /**
     * Insertion-ordered, so columns follow the order of the key set passed to parseStats, or the
     * object's own key order when none is passed.
     */
    public LinkedHashMap<String, String> mapDatas;

    public void parseStats(JSONObject js, Set<String> array) throws Exception {

        // player_id is read twice: once as an int, which is 0 when missing or not numeric, and
        // once as text with a "0" fallback.
        playerId = js.optInt("player_id");
        playerIdStr = js.optString("player_id", "0");
        playerName = js.optString("player_name", "-");
        totalScoringAtt = js.optString("total_scoring_att", "0");
        ontargetScoringAtt = js.optString("ontarget_scoring_att", "0");
        totalPass = js.optString("total_pass", "0");
        passPer = js.optString("pass_per", "0");
        totalAttAssist = js.optString("total_att_assist", "0");
        wonContest = js.optString("won_contest", "0");
        totalTackle = js.optString("total_tackle", "0");
        interception = js.optString("interception", "0");
        totalClearance = js.optString("total_clearance", "0");
        saves = js.optString("saves", "0");

        // without a key set, every key of the object is collected
        mapDatas = new LinkedHashMap<>();
        Iterator<String> it;
        if(array == null){
            it = js.keys();
        }else{
            it = array.iterator();
        }
        while(it.hasNext()){
            String key = it.next();
            // A key that is in the set but absent from this player's object maps to "-", so every
            // player gets the same columns.
            String value = js.optString(key, "-");
            mapDatas.put(key, value);
        }

    }

    @Override
    public String toString() {
        return "PlayerStatisticEntity{" +
                "player_id=" + playerId +
                ", player_id_str='" + playerIdStr + '\'' +
                ", player_name='" + playerName + '\'' +
                ", total_scoring_att='" + totalScoringAtt + '\'' +
                ", ontarget_scoring_att='" + ontargetScoringAtt + '\'' +
                ", total_pass='" + totalPass + '\'' +
                ", pass_per='" + passPer + '\'' +
                ", total_att_assist='" + totalAttAssist + '\'' +
                ", won_contest='" + wonContest + '\'' +
                ", total_tackle='" + totalTackle + '\'' +
                ", interception='" + interception + '\'' +
                ", total_clearance='" + totalClearance + '\'' +
                ", saves='" + saves + '\'' +
                ", mapDatas=" + mapDatas +
                '}';
    }

    @Override
    public int compareTo(Object another) {
        // Compares the text, not the number, in ascending order: "10" sorts before "9" because '1'
        // precedes '9'. Throws ClassCastException when the argument is not a
        // PlayerStatisticEntity.
        return totalScoringAtt.compareTo(((PlayerStatisticEntity)another).totalScoringAtt);
    }
}
