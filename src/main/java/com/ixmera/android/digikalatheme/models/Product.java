/*
 * A listed product; price must be a whole-number string for formatPrice.
 */
package com.ixmera.android.digikalatheme.models;

import java.io.Serializable;

public class Product implements Serializable {
    public int id;
    public String name;
    public String price;
}
