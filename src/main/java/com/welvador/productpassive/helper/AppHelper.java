/*
 * Process-wide singleton that turns the server environment chosen through setServerEnvironment
 * into a Config for the analytics SDK. Once an environment has been chosen, each getConfig call
 * also saves it through EnvironmentPreferenceHelper. The Context given on the first getInstance
 * call is kept for the life of the process, and later arguments are ignored.
 */
package com.welvador.productpassive.helper;

import android.content.Context;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;

public class AppHelper {

    private static AppHelper instance;
    private Context context;

    private String tag = AppHelper.class.getSimpleName();
    private String serverEnvironment;
    private boolean isEnvironmentSelected;

    private AppHelper(Context context) {
        this.context = context;
    }

    public static AppHelper getInstance(Context context) {
        if (instance == null){
            instance = new AppHelper(context);
        }
        return instance;
    }

    /**
     * Builds a fresh Config on each call. The base URL is set only for "Production" or "Staging"
     * (case-insensitive); any other value leaves Config's own default. The system properties
     * productpassive.production.url / productpassive.staging.url replace the given URLs for a run.
     */
    public com.welvador.expose.Config getConfig() {
        com.welvador.expose.Config config = new com.welvador.expose.Config();
        try{

            config.setEnableActiveLogging(true);
            config.setEnableLogging(true);
            config.setLogLevel(GenericLogger.LogLevel.VERBOSE);
            config.setDebug(true);
            config.setSyncOnWiFi(false);
            config.setTesting(true);
            config.setRetryUploadCount(5);

            String baseUrl = "";
            // A null serverEnvironment matches neither branch, because equalsIgnoreCase returns
            // false for null; for example, "staging" takes the second branch.
            if ("Production".equalsIgnoreCase(serverEnvironment)) {
                baseUrl = System.getProperty("productpassive.production.url", "https://api.server.example");
                config.setBaseUrl(baseUrl);
            } else if ("Staging".equalsIgnoreCase(serverEnvironment)) {
                baseUrl = System.getProperty("productpassive.staging.url", "https://stg-api.server.example");
                config.setBaseUrl(baseUrl);
            }

            // Stays false until setServerEnvironment is called, so nothing is saved before a
            // choice is made; the value is saved exactly as given, for example "staging" in lower
            // case, and is not normalised.
            if(isEnvironmentSelected){
                EnvironmentPreferenceHelper.getInstance(context).setEnvironment(serverEnvironment);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return config;
    }

    public void setServerEnvironment(String serverEnvironment) {
        this.isEnvironmentSelected = true;
        this.serverEnvironment = serverEnvironment;
    }

}
