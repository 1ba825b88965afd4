/*
 * A shop category, Serializable so it can travel in navigation bundles; sub lists its child
 * categories.
 */
package com.ixmera.android.digikalatheme.models;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    public int term_id;
    public String name;
    /** 0 for a top-level category */
    public int parent;
    public List<Category> sub;
}
