package com.welvador.link.callanalytics.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.net.api.ProgressListener;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.FusedLocationService;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.service.LocationRecord;

import java.io.File;

public class PassiveService extends Service {

    private static final String TAG = "PassiveService";
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static PassiveService locationUpdateService;
    private final IBinder mBinder = new LocalBinder();
    private boolean mChangingConfiguration;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    @Nullable
    private Handler mServiceHandler;
    private static Location mLocation;
    private ProgressListener navigationLocationCallback;
    private Context context;

    public PassiveService() {
    }

    /**
     * @param gService     service to collect data
     * @param passiveData  PassiveData object
     * @param passiveDataFile passiveDataFile
     */
    public static File getPassiveCsvFile2(Context gService, PassiveData passiveData, File passiveDataFile) {
        try {
            if (null != passiveData) {
                String csvData = passiveData.toCsv2(gService, passiveData.getRequester(),
                        passiveData.getNetworkType());
                if (csvData.contains("\n")) {
                    String[] multipleData = csvData.split("\\r?\\n");
                    passiveDataFile = createCsvFile(
                            passiveData.encodeData2(gService, multipleData[0]), gService,
                            passiveDataFile);

                } else {
                    passiveDataFile = createCsvFile(passiveData.encodeData2(gService, csvData), gService,
                            passiveDataFile);

                }
            } else {

                SdkLogger.debug2("PassiveService", "passiveData is null");

            }
            return passiveDataFile;
        } catch (Exception e) {
            SdkLogger.error2("PassiveService", "Exception: getPassiveCsvFile()" + e.getMessage());
        }
        return passiveDataFile;
    }

    public static File getPassiveCsvFileForSync(Context gService, PassiveData passiveData, File passiveDataFile) {

        try {

            if (null != passiveData) {

                String csvData = passiveData.toCsv2(gService, passiveData.getRequester(),
                        passiveData.getNetworkType());

                if (csvData.contains("\n")) {
                    String[] multipleData = csvData.split("\\r?\\n");
                    passiveDataFile = createCsvFileForSynchronise(
                            passiveData.encodeData2(gService, multipleData[0]), gService, passiveDataFile);


                } else {
                    passiveDataFile = createCsvFileForSynchronise(passiveData.encodeData2(gService, csvData), gService, passiveDataFile);

                }
            } else {

                SdkLogger.debug2("PassiveService", "passiveData is null");

            }
        } catch (Exception e) {
            SdkLogger.error2("PassiveService", "Exception: getPassiveCsvFile()" + e.getMessage());
        }

        return passiveDataFile;
    }

    public static Location getLocation() {
        return mLocation;
    }

    private static File createCsvFile(String encodedData, Context applicationContext, File file) {

        File fileDir = CaptureHelper2.getInstance().getPassiveSdkDirectory(applicationContext);

        try {

            return PassiveHelper.createCsvFile(applicationContext, "PASSIVE_DATA", encodedData, fileDir);

        } catch (Exception e) {
            SdkLogger.error2("PassiveService", "Exception: createCsvFile() :" + e.getMessage());
        } finally {
            PassiveHelper.getInstance(applicationContext).release();
        }
        return file;
    }

    private static File createCsvFileForSynchronise(String encodedData, Context applicationContext, File file) {

        File fileDir = CaptureHelper2.getInstance().getPassiveSdkDirectory(applicationContext);


        try {
            return PassiveHelper.createCsvFileForSync(applicationContext, "PASSIVE_DATA", encodedData, fileDir);

        } catch (Exception e) {
            SdkLogger.error2("PassiveService", "Exception: createCsvFile() :" + e.getMessage());
        } finally {
            PassiveHelper.getInstance(applicationContext).release();
        }
        return file;
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Logs the entry point of the service
     */
    private static void logEntryPoint() {
        SdkLogger.debug2("PassiveService", "entry point for start service");
    }

    private void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {

                            if (!task.isSuccessful() || task.getResult() == null) {
                                SdkLogger.warn(TAG, "getLastLocation() Failed to get location.");
                            } else {
                                PassiveService.storeLocation(task);
                            }
                        }
                    });
        } catch (SecurityException e) {
            SdkLogger.error2(TAG, "getLastLocation() Lost location permission : " + e.getMessage());
        }

    }

    private static void storeLocation(@NonNull Task<Location> task) {

        mLocation = task.getResult();
    }

    /**
     * used to initialize the location updater
     */
    private void initializeLocationUpdater() {
        try {
            this.setLocationUpdateService(this);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            final PassiveService passiveService = this;
            mLocationCallback = new LocationCallback() {
                @Override
                public final void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    passiveService.onNewLocation(locationResult.getLastLocation());
                }
            };

            this.createLocationRequest();
            this.getLastLocation();
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            this.mServiceHandler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: initializeLocationUpdater() :" + e.getMessage());
        }

    }

    private void listenSignalStrength() {
        try {
            CaptureHelper2.getInstance().startSignalListeners2(this);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: listenSignalStrength() :" + e.getMessage());
        }

    }

    private static void onFilterLocationChanged(Location location) {
        if (location != null) {
            mLocation = location;
        }
    }

    private void onNewLocation(Location location) {
        SdkLogger.info2(TAG, "NewLocation: Location is : " + location);

        try {
            SdkLogger.debug2("LocationUpdateCheckWithService",
                    "Location is : " + location.getLatitude() + "," + location.getLongitude());
            CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(),
                    "Location", location.getLatitude(), location.getLongitude());
            PassiveService.onFilterLocationChanged(location);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in onNewLocation() : " + e.getMessage());
        }

    }

    private void setLocationUpdateService(PassiveService service) {
        locationUpdateService = service;
    }

    private void stopAllListeners(@Nullable Context applicationContext) {
        try {
            this.mServiceHandler.removeCallbacksAndMessages(null);
            this.removeLocationUpdates2();
            this.navigationLocationCallback = null;

            if (PassiveHelper.getInstance(applicationContext).isGooglePlayServicesAvailable()) {
                FusedLocationService.getInstance(this).stopLocationUpdates();
            } else {
                SdkLogger.debug2(TAG, "stopAllListeners(): GooglePlayServices are not available");
            }

            CaptureHelper2.getInstance().stopSignalListeners2(this);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "stopAllListeners() Exception: " + e.getMessage());
        }

    }

    /**
     * This method is used to get the location updated from last location
     */
    public final void startLocationUpdates() {
        SdkLogger.info2(TAG, "Requesting for location updates");
        LocationRecord.setRequestingLocationUpdates(this, true);
        this.startService(new Intent(this.context, PassiveService.class));

        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        } catch (SecurityException e) {
            LocationRecord.setRequestingLocationUpdates(this, false);
            SdkLogger.error2(TAG, "requestLocationUpdates() Lost location permission. Could not request updates :" + e.getMessage());
        }

    }

    /**
     * This method is used to remove the location updated from last location
     */
    public final void removeLocationUpdates2() {
        SdkLogger.info2(TAG, "Removing location updates");

        try {
            if (mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(this.mLocationCallback);
            }

            LocationRecord.setRequestingLocationUpdates(this, false);
            this.stopSelf();
            mFusedLocationClient = null;
            mLocationCallback = null;
        } catch (Exception e) {

            LocationRecord.setRequestingLocationUpdates(this, true);
            SdkLogger.error2(TAG, "removeLocationUpdates() Lost location permission. Could not remove updates : " + e.getMessage());
        }

    }

    /**
     * Clears the navigation location callback
     */
    public final void clearNavigationCallback() {
        this.navigationLocationCallback = null;
    }

    @Override
    @Nullable
    public IBinder onBind(@Nullable Intent intent) {

        SdkLogger.debug2(TAG, "in onRebind()");
        this.mChangingConfiguration = false;
        return this.mBinder;
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mChangingConfiguration = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            context = this;
            PassiveService.logEntryPoint();
            this.initializeLocationUpdater();
            DataCollector.create(this).isPhoneDualSim();
            this.listenSignalStrength();
            CallAnalyticsManager.getInstance(this);

        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: onCreate() :" + e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            SdkLogger.debug2(TAG, "Service Going to sleep...");
            this.stopAllListeners(this);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: onDestroy() :" + e.getMessage());
        }

    }

    @Override
    public void onRebind(@Nullable Intent intent) {
        SdkLogger.debug2(TAG, "in onRebind()");
        this.mChangingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        context = this;
        SdkLogger.debug2(TAG, "Service Started : ");
        CallAnalyticsManager.getInstance(this);
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(@Nullable Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SdkLogger.debug2(TAG, "ON TASK REMOVED");

        try {
            CallAnalyticsManager.getInstance(this).unregisterNetworkReceiver();
        } catch (Exception e) {
            SdkLogger.error2(TAG, "onTaskRemoved() Exception: " + e.getMessage());
        }

    }

    @Override
    public boolean onUnbind(@Nullable Intent intent) {
        SdkLogger.debug2(TAG, "onUnbind() Last client unbound from service");
        if (!this.mChangingConfiguration && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("requesting_locaction_updates", false)) {
            SdkLogger.debug2(TAG, "onUnbind() Starting foreground service");
        }

        return true;
    }

    public class LocalBinder extends Binder {

        public final PassiveService getService() {
            return PassiveService.this;
        }
    }
}
