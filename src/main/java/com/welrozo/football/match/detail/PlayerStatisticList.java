/*
 * Parses a match's player statistics reply into the game info, a list of column keys with display
 * names, and one list of players per team. paser must read the keys before the players, because
 * each player's mapDatas is limited to that key set. sortBy then reorders both team lists in place
 * by one chosen statistic. For every new position it reports where that player stood before the
 * sort.
 */
package com.welrozo.football.match.detail;

import android.text.TextUtils;

import com.welrozo.football.data.FollowItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerStatisticList extends FollowItem implements Serializable{

    /**
     * Stays null when the reply has no gameInfo object.
     */
    public GameInfoEntity gameInfo;
    public ArrayList<PlayerStatisticEntity> homeList; // 主队列表
    public ArrayList<PlayerStatisticEntity> awayList; // 客队列表
    /**
     * Maps each column key to its display name, in reply order; null when the reply has no keys
     * array.
     */
    public Map<String, String> keysMap;
    public String tips;
    SortIndex sortIndex;

    /**
     * Result of sortBy: homeIndex[i] and awayIndex[i] give the pre-sort position of the player now
     * at position i.
     */
    public static class SortIndex{
        public int[] homeIndex;
        public int[] awayIndex;

        @Override
        public String toString() {
            return "SortIndex{" +
                    "homeIndex=" + Arrays.toString(homeIndex) +
                    ", awayIndex=" + Arrays.toString(awayIndex) +
                    '}';
        }
    }

    @Override
    public void paser(JSONObject js) throws Exception {

        // Every field is read from the result object; without one, paser returns and leaves all
        // fields as they were.
        JSONObject resultJs = js.optJSONObject("result");
        if(resultJs == null){

            return;
        }

        JSONObject gameInfoJs = resultJs.optJSONObject("gameInfo");
        if(gameInfoJs != null){
            gameInfo = new GameInfoEntity();
            gameInfo.paser(gameInfoJs);
        }

        JSONArray keysArray = resultJs.optJSONArray("keys");
        if(keysArray != null){
            keysMap = new LinkedHashMap<String, String>();
            for(int i = 0; i < keysArray.length(); i++){
                JSONObject keyJs = keysArray.optJSONObject(i);
                if (keyJs != null) {
                    String key = keyJs.optString("key", "");
                    String name = keyJs.optString("name", "");
                    // Entries with an empty key or name are skipped. A repeated key overwrites the
                    // name but keeps its first position, since LinkedHashMap keeps the insertion
                    // order on re-insert.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
                        keysMap.put(key, name);
                    }
                }
            }
        }

        JSONArray homeArray = resultJs.optJSONArray("home");
        if(homeArray != null){
            homeList = new ArrayList<>();
            for(int i = 0; i < homeArray.length(); i++){
                // Each element must be a JSON object. Any other element throws ClassCastException,
                // leaving homeList holding only the players parsed so far.
                JSONObject playerJson = (JSONObject)homeArray.get(i);
                PlayerStatisticEntity entity = new PlayerStatisticEntity();
                // Passes the live key set view, or null so that every key of the player's object
                // is kept.
                entity.parseStats(playerJson, keysMap == null ? null : keysMap.keySet());
                homeList.add(entity);
            }
        }

        JSONArray awayArray = resultJs.optJSONArray("away");
        if(awayArray != null){
            awayList = new ArrayList<>();
            for(int i = 0; i < awayArray.length(); i++){
                JSONObject playerJson = (JSONObject)awayArray.get(i);
                PlayerStatisticEntity entity = new PlayerStatisticEntity();
                entity.parseStats(playerJson, keysMap == null ? null : keysMap.keySet());
                awayList.add(entity);
            }
        }

        // Becomes an empty string when tips is missing.
        tips = resultJs.optString("tips");
    }

    public SortIndex sortBy(int index) {
        // Requires both lists to be non-null, since they are cloned before any check. The shallow
        // clones keep the old order of the same entry objects for the index search below.
        ArrayList<PlayerStatisticEntity> oldHomeOrder = (ArrayList)homeList.clone();
        ArrayList<PlayerStatisticEntity> oldAwayOrder = (ArrayList)awayList.clone();
        // Indexes 1 to 10 select scoring attempts, shots on target, passes, pass percentage,
        // assists, won contests, tackles, interceptions, clearances and saves. Any other value
        // sorts nothing, so when no two entries are equal the index arrays come out as 0, 1, 2 and
        // so on. Collections.sort is stable, so tied players keep their previous order.
        switch (index){
            case 1:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.ScoringComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.ScoringComparator());
                break;
            case 2:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.OnTargetComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.OnTargetComparator());
                break;
            case 3:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.PassComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.PassComparator());
                break;
            case 4:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.PassPercentComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.PassPercentComparator());
                break;
            case 5:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.AssistComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.AssistComparator());
                break;
            case 6:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.WonContestComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.WonContestComparator());
                break;
            case 7:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.TackleComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.TackleComparator());
                break;
            case 8:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.InterceptionComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.InterceptionComparator());
                break;
            case 9:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.ClearanceComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.ClearanceComparator());
                break;
            case 10:
                if(homeList != null)
                    Collections.sort(homeList, new SortComparators.SavesComparator());
                if(awayList != null)
                    Collections.sort(awayList, new SortComparators.SavesComparator());
                break;

        }

        // for each sorted position, the index of that entry before sorting
        int[] homeIndex = new int[homeList.size()];
        // Matches each sorted entry to its old slot with equals; if several old entries match, the
        // last one wins. Example: old order [A, B, C] sorted to [C, A, B] gives homeIndex [2, 0,
        // 1]. The search is quadratic in the list length.
        for(int i = 0; i < homeList.size(); i++){
            for(int j = 0; j< oldHomeOrder.size(); j++) {
                if(oldHomeOrder.get(j).equals(homeList.get(i))){
                    homeIndex[i] = j;
                }
            }

        }

        int[] awayIndex = new int[awayList.size()];
        // Runs the same search for the away list, against its own pre-sort copy.
        for(int i = 0; i < awayList.size(); i++){
            for(int j = 0; j< oldAwayOrder.size(); j++) {
                if(oldAwayOrder.get(j).equals(awayList.get(i))){
                    awayIndex[i] = j;
                }
            }

        }

        SortIndex sortIndex = new SortIndex();
        sortIndex.homeIndex = homeIndex;
        sortIndex.awayIndex = awayIndex;

        return sortIndex;

    }

    @Override
    public String toString() {
        return "PlayerStatisticEntityList{" +
                "gameInfoEntity=" + gameInfo +
                ", originHomeList=" + homeList +
                ", originAwayList=" + awayList +
                ", keysMap=" + keysMap +
                ", tips='" + tips + '\'' +
                ", sortIndex=" + sortIndex +
                '}';
    }

}
