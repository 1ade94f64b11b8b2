/*
 * Holds a goal's conversion value and unit as deserialized strings and parses the value to an int
 * on demand. A value that fails to parse counts both as a goal of 0 and as no goal defined.
 */
package com.salesforce.marketingcloud.journeys.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

class JourneyMetaData implements Serializable {

    @SerializedName("conversionValue")
    private String mGoal;

    @SerializedName("conversionUnit")
    private String mGoalUnit;

    enum GoalUnit {
        PERCENTAGE("percentage"), WHOLE_NUMBER("wholenumber");

        String mName;

        GoalUnit(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        /**
         * Comparison is case-sensitive against "percentage"; a null unit gives false instead of
         * throwing, because Objects.equals accepts null.
         */
        public static boolean isPercentage(String goalUnit) {
            return Objects.equals(goalUnit, PERCENTAGE.getName());
        }
    }

    /**
     * Returns true when {@link #mGoal} parses to an integer greater than 0.
     */
    boolean isGoalDefined() {
        boolean isDefined;
        try {
            isDefined = Integer.parseInt(mGoal) > 0;
        } catch (NumberFormatException e) {
            isDefined = false;
        }
        return isDefined;
    }

    String getGoalUnit() {
        return mGoalUnit;
    }

    int getGoal() {
        try {
            // For example, "25" returns 25, while "abc" or null returns 0, since Integer.parseInt
            // throws NumberFormatException for both.
            return Integer.parseInt(mGoal);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
