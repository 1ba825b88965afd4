package com.ixmera.android.digikalatheme.models;

/**
 * Read by no screen yet; ApiService names it.
 */
public class SelectedCategory {
}
