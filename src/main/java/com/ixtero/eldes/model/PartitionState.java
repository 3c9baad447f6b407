/*
 * Maps a partition's raw state text to a constant by exact, case-sensitive match; null or any
 * other text, such as lowercase "armed", yields UNKNOWN.
 */
package com.ixtero.eldes.model;

public enum PartitionState {
    ARMED("ARMED"),
    DISARMED("DISARMED"),
    ARMSTAY("ARMSTAY"),
    UNKNOWN("UNKNOWN");

    private final String state;

    PartitionState(String state) {
        this.state = state;
    }

    public static PartitionState getPartitionState(String state) {
        if (ARMED.state.equals(state)) {
            return ARMED;
        } else if (DISARMED.state.equals(state)) {
            return DISARMED;
        } else if (ARMSTAY.state.equals(state)) {
            return ARMSTAY;
        } else {
            return UNKNOWN;
        }
    }
}
