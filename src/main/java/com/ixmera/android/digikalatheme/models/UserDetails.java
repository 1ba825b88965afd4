/*
 * The user's email and phone, as getUserInfo hands them on.
 */
package com.ixmera.android.digikalatheme.models;

public class UserDetails {
    public String email;
    public String phone;
}
