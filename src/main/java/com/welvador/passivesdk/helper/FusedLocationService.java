package com.welvador.passivesdk.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.logging.SdkLogger;

import java.util.Date;

public class FusedLocationService implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private static String logTag = "h";

	/**
	 * Ten minutes between updates (1000*60*10 = 600000 ms); the fastest accepted rate is 30 s
	 * (30000 ms).
	 */
	private static long locationIntervalMs = 1000*60*10;
	private static long fastestLocationIntervalMs = 1000*30;
	/**
	 * Updates closer than this distance, in meters, are not delivered.
	 */
	private static float minDisplacement=5;

	private GoogleApiClient googleApiClient;
	private FusedLocationProviderApi fusedLocationApi;

	private static FusedLocationService instance;
	private Location lastLocation;
	private LocationRequest locationRequest;
	private Context context;

	/**
	 * When context is null or tracking is off, the client, request and context stay null and no
	 * connection is made.
	 */
	private FusedLocationService(Context context) {
		fusedLocationApi = LocationServices.FusedLocationApi;
		try {
			if (context != null) {
				if(PassiveHelper.getInstance(context).isLocationTrackingEnabled()){
					locationRequest = LocationRequest.create();
					locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
					locationRequest.setInterval(locationIntervalMs);
					locationRequest.setFastestInterval(fastestLocationIntervalMs);
					locationRequest.setSmallestDisplacement(minDisplacement);
					this.context = context;
					googleApiClient = new GoogleApiClient.Builder(context)
							.addApi(LocationServices.API)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this).build();
					if (googleApiClient != null) {
						googleApiClient.connect();
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.error2(logTag, "Exception: SdkFusedLocationService() :"+ e.getMessage());
		}
	}
	/**
	 * The first built instance is kept until stopLocationUpdates clears it, so turning tracking on
	 * later has no effect until then.
	 */
	public static FusedLocationService getInstance(Context context){
		try {
			if (instance == null) {
				instance = new FusedLocationService(context);
			}
		}catch (Exception e){
			SdkLogger.error2(logTag, "Exception: getInstance() :"+ e.getMessage());
		}
		return instance;
	}
	/**
	 * A cached location is returned as is; only when none is cached are the fused provider and
	 * then the platform providers queried.
	 */
	public final Location getLocation() {
		try {
			if(PassiveHelper.getInstance(context).isLocationTrackingEnabled()){
				if (lastLocation == null) {
					lastLocation = fusedLocationApi.getLastLocation(googleApiClient);
					SdkLogger.debug2("PassiveNotificatio","inside getLocation before location manager: "+new Date()+"location :"+lastLocation);
				}

				if(lastLocation==null) {
					SdkLogger.debug2("PassiveNotificatio","inside getLocationlocation is null "+new Date()+"location :"+lastLocation);
					LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					Location locationGPS = lm
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					Location locationNet = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					// Prefer whichever platform fix exists; if both exist, take the newer one,
					// with ties going to the network fix.
					if (locationGPS == null || locationNet == null) {
						if (locationGPS == null && locationNet == null) {
							lastLocation = null;
						} else if (locationGPS != null) {
							lastLocation = locationGPS;
						} else {
							lastLocation = locationNet;
						}
					} else if (locationGPS.getTime() > locationNet.getTime()) {
						lastLocation = locationGPS;
					} else {
						lastLocation = locationNet;
					}
				}
			}

		} catch (Exception e) {
			// On failure, including a missing location permission, whatever is already cached is
			// returned.
			SdkLogger.error2(logTag, "Exception: getLocation() :"+ e.getMessage());
		}
		return lastLocation;
	}

	public final void stopLocationUpdates(){
		try{
			SdkLogger.info2(logTag, "Removing location listener");
			if(googleApiClient!=null){
				LocationServices.FusedLocationApi.removeLocationUpdates(
						googleApiClient, this);
			}

			// Clearing the singleton makes the next getInstance build a new client and connect
			// again.
			if(instance!=null){
				instance = null;
			}
		}catch (Exception e){
			SdkLogger.debug2(logTag, "stopLocationListener() Exception: " + e.getMessage());
		}
	}

	public final void resetLocationIfDisabled(Context ctx){
		try {
			boolean isDisabled = !PassiveHelper.getInstance(ctx).isLocationEnabled(ctx);
			if(isDisabled){
				// Dropping the cache forces the next getLocation to look up a fresh fix.
				lastLocation = null;
			}
		} catch (Exception e) {
			SdkLogger.error2(logTag, "setLocationNull() Exception: " + e.getMessage());
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		try {
			if(PassiveHelper.getInstance(context).isLocationTrackingEnabled()){
				// Seeds the cache before the first periodic update arrives.
				lastLocation = fusedLocationApi.getLastLocation(googleApiClient);
				fusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
			}
		}catch (Exception e){
			SdkLogger.error2(logTag, "Exception: onConnected() :"+ e.getMessage());
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onLocationChanged(Location location) {
		// A null update also clears the cache, but only non-null fixes are stored, stamped with
		// wall-clock time.
		lastLocation=location;
		if(location!=null) 
			CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "Location", location.getLatitude(), location.getLongitude());
		SdkLogger.info2(logTag, "Location has been changed : "+ location);
	}
}
