/*
 * Starts the options request when the process starts; getAppOptions returns the defaults until an
 * answer arrives, and keeps them if the request fails, since a null answer is ignored.
 */
package com.ixmera.android.digikalatheme.application;

import android.app.Application;

import com.ixmera.android.digikalatheme.network.networkModels.AppOptions;

import app.request.BrandsRepository;

/**
 * Holds the shop's options: the defaults until the shop's answer comes in.
 */
public class App extends Application {
    private AppOptions appOptions = new AppOptions();

    @Override
    public void onCreate() {
        super.onCreate();
        BrandsRepository.getAppOptions(this, options -> {
            if (options != null) {
                appOptions = options;
            }
        });
    }

    public AppOptions getAppOptions() {
        return appOptions;
    }
}
