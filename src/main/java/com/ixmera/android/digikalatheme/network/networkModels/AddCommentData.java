package com.ixmera.android.digikalatheme.network.networkModels;

/**
 * Read by no screen yet; ApiService names it.
 */
public class AddCommentData {
}
