package com.calvonex.sens8.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * Home health score and the rules that lowered it.
 */
public class HealthIndexModel implements Serializable {

    private int score;
    private List<RulesBean> rules;

    public int getScore() {
        return score;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    /**
     * One broken rule. The first digit of type is the quantity (2 temperature, 4 sound,
     * 6 humidity); reason reads "Noise: too loud".
     */
    public static class RulesBean implements Serializable {

        private int type;
        private String reason;

        public int getType() {
            return type;
        }

        public String getReason() {
            return reason;
        }
    }
}
