/*
 * Maps the server's partition state strings onto a fixed set of values, with UNKNOWN as the
 * fallback.
 */
package com.ixtero.eldes.core.data.model;

public enum PartitionState {

    ARMED("ARMED"),
    DISARMED("DISARMED"),
    ARMSTAY("ARMSTAY"),
    UNKNOWN("UNKNOWN");

    private final String state;

    PartitionState(String state) {
        this.state = state;
    }

    /**
     * Uses an exact, case-sensitive match; null or any other string, such as armed, returns
     * UNKNOWN.
     */
    public static PartitionState getPartitionState(String stateName) {
        if (ARMED.state.equals(stateName)) {
            return ARMED;
        } else if (DISARMED.state.equals(stateName)) {
            return DISARMED;
        } else if (ARMSTAY.state.equals(stateName)) {
            return ARMSTAY;
        } else {
            return UNKNOWN;
        }
    }

}
