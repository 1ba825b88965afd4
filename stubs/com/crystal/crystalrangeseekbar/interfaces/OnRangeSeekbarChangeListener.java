/*
 * Stand-in for the crystal range seekbar library (no registry serves it): told while a thumb is dragged.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
