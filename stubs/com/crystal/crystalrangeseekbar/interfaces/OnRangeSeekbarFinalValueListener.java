/*
 * Stand-in for the crystal range seekbar library (no registry serves it): told when a thumb is released.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
