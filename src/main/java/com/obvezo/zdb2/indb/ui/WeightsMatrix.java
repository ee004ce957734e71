package com.obvezo.zdb2.indb.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The weight of each target value, kept in the order the values were added.
 */
public class WeightsMatrix {

    private final Map<Object, Double> weights = new LinkedHashMap<Object, Double>();

    /**
     * @return the weight of the value, or null if it has none
     */
    public Double getWeight(Object value) {
        return weights.get(value);
    }

    public void setWeight(Object value, Double weight) {
        weights.put(value, weight);
    }

    public boolean contains(Object value) {
        return weights.containsKey(value);
    }
}
