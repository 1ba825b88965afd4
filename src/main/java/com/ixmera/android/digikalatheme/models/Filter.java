/*
 * A filter and its values, both Serializable; each value's isSelected is the tick state that the
 * filter adapters read and write.
 */
package com.ixmera.android.digikalatheme.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Filter implements Serializable {
    public String slug;
    public String name;
    public List<FilterValue> filterValues = new ArrayList<>();

    public static class FilterValue implements Serializable {
        public String name;
        public int term_id;
        /** the slug of the filter this value belongs to */
        public String taxonomy;
        public boolean isSelected;
    }
}
