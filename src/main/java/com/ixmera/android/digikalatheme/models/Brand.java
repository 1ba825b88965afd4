package com.ixmera.android.digikalatheme.models;

import java.io.Serializable;

/**
 * Serializable so it can travel in a Bundle.
 */
public class Brand implements Serializable {
    public int term_id;
    public String name;
    /** the filter slug that selects products of this brand */
    public String taxonomy;
}
