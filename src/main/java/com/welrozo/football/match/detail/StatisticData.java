/*
 * Holds one statistics group: a group title plus four parallel lists, where index i gives a row's
 * title, home value, away value and tip.
 */
package com.welrozo.football.match.detail;

import java.util.ArrayList;

public class StatisticData {
    public String sortTitle;
    public ArrayList<String> titles=new ArrayList<String>();
    public ArrayList<String> homeValues=new ArrayList<String>();
    public ArrayList<String> awayValues=new ArrayList<String>();
    public ArrayList<String> tipsList=new ArrayList<String>();
    
    /**
     * Empties all four lists together so they stay aligned; sortTitle is kept.
     */
    public void clear(){
    	titles.clear();
    	homeValues.clear();
    	awayValues.clear();
    	tipsList.clear();
    }
    
	@Override
	public String toString() {
		return "StatisticData{" +
				"mSortitle='" + sortTitle + '\'' +
				", mTitles=" + titles +
				", mHomeValue=" + homeValues +
				", mAwayValue=" + awayValues +
				", mTipsList=" + tipsList +
				'}';
	}
}
