/*
 * Provides the comparators that PlayerStatisticList.sortBy passes to Collections.sort, one per
 * statistic column. Each one casts both arguments to PlayerStatisticEntity, parses its string
 * field as a number (a float for pass percentage) and orders larger values first. A
 * NumberFormatException switches that pair to reversed text comparison, and any other Throwable
 * makes the pair compare as 0. None of the classes hold state.
 */
package com.welrozo.football.match.detail;

import java.util.Comparator;

/**
 * Descending comparators on player statistics; values that are not numbers
 * are compared as strings in reverse order.
 */
public class SortComparators {
    /**
     * Orders by totalScoringAtt, most attempts first.
     */
    static class ScoringComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {

            // value stays 0 when anything other than a NumberFormatException escapes, such as a
            // null field or a non-entity argument, so such pairs count as equal.
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).totalScoringAtt);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).totalScoringAtt);
                    // t2 - t1 puts the larger value first: lhs 3 and rhs 5 give 2, so rhs sorts
                    // ahead. With both counts non-negative, the difference cannot overflow.
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    // If either side fails to parse, the whole pair is compared as text in
                    // reverse. Example: lhs "-" against rhs "3" gives "3".compareTo("-") = 6, so
                    // the "-" player sorts after the "3" player.
                    value = ((PlayerStatisticEntity) rhs).totalScoringAtt.compareTo(((PlayerStatisticEntity) lhs).totalScoringAtt);
                }
            }catch(Throwable e){

            }

            return value;
        }
    }
    /**
     * Same integer scheme on ontargetScoringAtt.
     */
    static class OnTargetComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).ontargetScoringAtt);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).ontargetScoringAtt);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).ontargetScoringAtt.compareTo(((PlayerStatisticEntity) lhs).ontargetScoringAtt);
                }
            }catch(Throwable e){

            }

            return value;

        }
    }
    /**
     * Same integer scheme on totalPass.
     */
    static class PassComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).totalPass);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).totalPass);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).totalPass.compareTo(((PlayerStatisticEntity) lhs).totalPass);
                }
            }catch(Throwable e){

            }

            return value;
        }
    }

    /**
     * Orders pass percentages highest first, parsed as floats.
     */
    static class PassPercentComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    // Only rhs is checked for "%". When it has one, both sides are stripped of "%"
                    // and compared directly; otherwise both are read as fractions times 100. If
                    // lhs has "%" but rhs does not, parsing lhs fails and the pair falls to text
                    // comparison.
                    if(((PlayerStatisticEntity) rhs).passPer.contains("%")){
                        float t1 = Float.parseFloat(((PlayerStatisticEntity) lhs).passPer.replace("%", ""));
                        float t2 = Float.parseFloat(((PlayerStatisticEntity) rhs).passPer.replace("%", ""));
                        // Float.compare keeps differences under 1. Example: 85.9 vs
                        // 85.4 gives a positive value, so 85.9 comes first.
                        value = Float.compare(t2, t1);
                    }else {
                        // Scaling by 100 does not change the order; it only puts fractions on the
                        // percent scale, so "0.85" becomes 85.
                        float t1 = Float.parseFloat(((PlayerStatisticEntity) lhs).passPer) * 100f;
                        float t2 = Float.parseFloat(((PlayerStatisticEntity) rhs).passPer) * 100f;
                        value = Float.compare(t2, t1);
                    }
                }catch(NumberFormatException e){
                    // Example of the text fallback: lhs "85%" with rhs "0.9" gives
                    // "0.9".compareTo("85%") < 0, so lhs sorts first.
                    value = ((PlayerStatisticEntity) rhs).passPer.compareTo(((PlayerStatisticEntity) lhs).passPer);
                }
            }catch(Throwable e){

            }

            return value;
        }
    }

    /**
     * Same integer scheme on totalAttAssist.
     */
    static class AssistComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {

            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).totalAttAssist);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).totalAttAssist);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).totalAttAssist.compareTo(((PlayerStatisticEntity) lhs).totalAttAssist);
                }
            }catch(Throwable e){

            }

            return value;

        }
    }

    /**
     * Same integer scheme on wonContest.
     */
    static class WonContestComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).wonContest);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).wonContest);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).wonContest.compareTo(((PlayerStatisticEntity) lhs).wonContest);
                }
            }catch(Throwable e){

            }

            return value;
        }
    }

    /**
     * Same integer scheme on totalTackle.
     */
    static class TackleComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).totalTackle);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).totalTackle);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).totalTackle.compareTo(((PlayerStatisticEntity) lhs).totalTackle);
                }
            }catch(Throwable e){

            }

            return value;
        }
    }

    /**
     * Same integer scheme on interception.
     */
    static class InterceptionComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).interception);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).interception);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).interception.compareTo(((PlayerStatisticEntity) lhs).interception);
                }
            }catch(Throwable e){

            }

            return value;
        }
    }

    /**
     * Same integer scheme on totalClearance.
     */
    static class ClearanceComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).totalClearance);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).totalClearance);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).totalClearance.compareTo(((PlayerStatisticEntity) lhs).totalClearance);
                }
            }catch(Throwable e){

            }

            return value;
        }
    }

    /**
     * Same integer scheme on saves.
     */
    static class SavesComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            int value = 0;
            try {
                try {
                    int t1 = Integer.parseInt(((PlayerStatisticEntity) lhs).saves);
                    int t2 = Integer.parseInt(((PlayerStatisticEntity) rhs).saves);
                    value = t2 - t1;
                }catch(NumberFormatException e){
                    value = ((PlayerStatisticEntity) rhs).saves.compareTo(((PlayerStatisticEntity) lhs).saves);
                }
            }catch(Throwable e){

            }

            // parseStats sets saves to "0" when the key is missing, so such players compare
            // numerically as 0 and sort after anyone with positive saves.
            return value;
        }
    }
}
