/*
 * Exposes the SDK's public API by handing each call either to the PassiveSdkHelper/PassiveHelper
 * singletons in this process or to GlobalRemoteReceiver as a broadcast with a fixed action string.
 * Most entry points first swap the given Context for its application context. Broadcasts and test
 * starts are gated on hasRequiredPermissions, which also runs an OS-level check that depends on
 * Play Services. Failures reach callers as PassiveSdkException. startPassive and
 * uploadFeedbackData defer their work by 5 seconds on a Handler, and getDeviceID can block its
 * caller for 3 seconds while the remote process fills in the ID.
 */
package com.welvador.passivesdk.api;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.expose.PassiveExposeApi;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.error.PassiveSdkException;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;

/**
 * Implementation of <code>PassiveExposeApi</code> that exposes passive SDK functions
 */
public class PassiveExposeImpl extends PassiveExposeApi {

	/**
	 * Tag passed to every log call here, including those inside the delayed Runnables.
	 */
	private String logTag = PassiveExposeImpl.class.getSimpleName();

	/**
	 * Create copy of given <code>Config</code> with only fields which are required by SDK
	 */
	private Config copyConfig(Config initConfig) {
		// Returned even when initConfig is null or a getter throws, so the caller always gets a
		// Config; fields not copied keep Config's defaults.
		Config finalConfig = new Config();

		try {
			if (initConfig != null) {

				// Each field is copied in its own try, so a failure reading the logging flag still
				// lets the log level be copied.
				try {
					finalConfig.setEnableLogging(initConfig.isEnableLogging());
				} catch (Exception e) {
					SdkLogger.error(logTag, "Exception in parseConfiguration : " + e.getMessage());
				}

				try {
					finalConfig.setLogLevel(initConfig.getLogLevel());
				} catch (Exception e) {
					SdkLogger.error(logTag, "Exception in parseConfiguration : " + e.getMessage());
				}
			} else {
				SdkLogger.error(logTag, "setConfiguration(): Configuration is not defined");
			}
		} catch (Exception e) {
			SdkLogger.error(logTag, "Exception in getFinalConfig : " + e.getMessage());
		}

		return finalConfig;
	}

	/**
	 * Checks if App has required permissions,Kitkat and GoogleServices API
	 */
	private boolean hasRequiredPermissions(Context context) throws PassiveSdkException {
		// Stays false for a null context, so callers treat a missing context like missing
		// permissions.
		boolean isPermissionsAcquired = false;
		try {
			if (context != null) {
				context = context.getApplicationContext();
				PackageManager packageManager = context.getPackageManager();
				int fineLocation = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
						context.getPackageName());
				int phoneState = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context
						.getPackageName());
				boolean isOSAtLeastKitkat = isOsAtLeastKitkat(context);

				// All three conditions must hold; granting both permissions on an OS that fails
				// isOsAtLeastKitkat still yields false.
				if (fineLocation == PackageManager.PERMISSION_GRANTED
						&& phoneState == PackageManager.PERMISSION_GRANTED && isOSAtLeastKitkat) {
					isPermissionsAcquired = true;
				}
			}
		} catch (Exception e) {
			// Wrapping lets callers see PackageManager failures instead of a silent false.
			throw new PassiveSdkException(e);
		}

		return isPermissionsAcquired;
	}

	/**
	 * Checks whether the Android OS version running on the device is supported
	 * @param context
	 * @return true if the OS version is supported otherwise return false
	 */
	private boolean isOsAtLeastKitkat(Context context) {
		boolean isKitkatOrHigher = false;
		try {
			if (context != null) {
				context = context.getApplicationContext();
			}

			// The required API level depends on Play Services: with them, SDK_INT must be above
			// 21, so API 21 gives false and 22 gives true; without them, 19 or higher passes, so
			// API 21 gives true.
			if (isPlayServicesAvailable(context)) {
				if (Build.VERSION.SDK_INT > 21) {
					isKitkatOrHigher = true;
				}
			} else {
				if (Build.VERSION.SDK_INT >= 19) {
					isKitkatOrHigher = true;
				}
			}
		} catch (Exception e) {
			// On any exception the flag is left false, which makes hasRequiredPermissions refuse.
			SdkLogger.error(logTag, "Exception in isOSGreaterThanKitkat : " + e.getMessage());
		}

		return isKitkatOrHigher;
	}

	/**
	 * Check Google Play Services are available on device
	 * @param context
	 * @return true if Google Play Services are available otherwise return false
	 */
	private boolean isPlayServicesAvailable(Context context) {
		try {
			if (context != null) {
				context = context.getApplicationContext();
			}

			// Any result other than SUCCESS, such as an update being required, counts as
			// unavailable.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
				return true;
			}
		} catch (Exception e) {
			SdkLogger.error(logTag, "Exception in isGooglePlayServicesAvailable() : " + e.getMessage());
		}
		// Reached both when the check returns a non-SUCCESS code and when it throws.
		SdkLogger.debug(logTag, "isGooglePlayServicesAvailable(), GooglePlayService is not available on the device");

		return false;
	}

	@Override
	public void exposeFiles(Context context) throws PassiveSdkException {
		try {
			if (context != null) {
				context = context.getApplicationContext();
			}
			// A null context is passed through unchanged; what getInstance does with it is left to
			// PassiveHelper.
			PassiveHelper.getInstance(context).exposeFiles();
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public String getDeviceID(Context context) throws PassiveSdkException {
		String deviceID = null;
		try {
			if (context != null) {
				context = context.getApplicationContext();

				// The ID cached by the helper is tried first; the remote broadcast and wait happen
				// only when it is null or empty.
				PassiveSdkHelper passiveSdkHelper = PassiveSdkHelper.getInstance(context);
				deviceID = passiveSdkHelper.getDeviceId();

				if (TextUtils.isEmpty(deviceID)) {
					SdkLogger.info(logTag, "Going to get device id from remote process");

					// Without permissions no broadcast is sent, yet the thread still sleeps and
					// re-reads the ID below.
					if (hasRequiredPermissions(context)) {
						Intent intent = new Intent(context, GlobalRemoteReceiver.class);
						intent.setAction("com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID");
						sendBroadcastSafely(context, intent);
					} else {
						SdkLogger.info(logTag, "getDeviceID: Permissions are not granted");
					}

					/**
					 * blocking the calling thread to give the remote process time to initialize the device ID
					 */
					Thread.sleep(3000);
					// getInstance is called again after the wait so the second getDeviceId reads
					// through the helper as it stands after the remote process ran.
					passiveSdkHelper = PassiveSdkHelper.getInstance(context);
					deviceID = passiveSdkHelper.getDeviceId();
				}
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag cleared by the interrupted sleep before wrapping.
			Thread.currentThread().interrupt();
			throw new PassiveSdkException(e);
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}

		// Null is normalised to an empty string, so callers never receive null, including when
		// context was null.
		if (null == deviceID) {
			deviceID = "";
		}

		SdkActiveLogging.i(logTag, "Device id for expose : " + deviceID);

		return deviceID;
	}

	@Override
	public SpeedTestData getLastSpeedTestResult(Context context) throws PassiveSdkException {
		try {
			SdkActiveLogging.i(logTag, "Getting last updated average DL rate and average UL rate");
			if (context != null) {
				context = context.getApplicationContext();
			}
			// Uses the helper's stored SpeedTestData; no test is started here.
			PassiveSdkHelper passiveSdkHelper = PassiveSdkHelper.getInstance(context);
			return passiveSdkHelper.getSpeedTestData();
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public String getSdkVersionName(Context context) throws PassiveSdkException {
		String sdkVersion = null;
		try {
			if (context != null) {
				context = context.getApplicationContext();
			}
			/**
			 * One time execution just to get SDK version
			 */
			PassiveHelper passiveHelper = PassiveHelper.getInstance(context);
			// getSdkVersion is static; the version is read only after getInstance has returned.
			sdkVersion = PassiveHelper.getSdkVersion();
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}

		return sdkVersion;
	}

	@Override
	public void getSignalStrengthQualityInfo(Context context, NetworkSignalParamCallBack callBack) throws PassiveSdkException {
		try {
			// Unlike the other methods, the context is passed as given rather than as its
			// application context.
			PassiveSdkHelper passiveSdkHelper = PassiveSdkHelper.getInstance(context);
			passiveSdkHelper.registerSignalCallback(context, callBack);
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public void uploadFeedbackData(final Context context, final String feedBackData, final DataCollectionCallBack callback) throws PassiveSdkException {
		try {
			SdkActiveLogging.i(logTag, "Going to start capturing for Feedback");
			if (feedBackData != null) {
				// Permission is checked now, at call time, not when the delayed Runnable runs.
				if (hasRequiredPermissions(context)) {
					/**
					 * called to start feedback in 5 seconds delay.
					 */
					Handler handler = new Handler();
					final Context finalContext = context;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							Context context = finalContext;
							if (finalContext != null) {
								context = finalContext.getApplicationContext();
							}

							try {
								// Runs 5 seconds later; exceptions here are only logged because
								// the caller has already returned.
								PassiveSdkHelper.getInstance(context).startFeedback(feedBackData, callback, null);
							} catch (Exception e) {
								SdkActiveLogging.e(logTag, "Exception in uploadFeedbackData : " + e.getMessage());
							}
						}
					}, 5000);
				} else {
					SdkActiveLogging.i(logTag, "Permissions are not granted ");
					// Thrown inside the try, so the outer catch wraps this PassiveSdkException in
					// another one.
					throw new PassiveSdkException(new Exception("Permission not granted"));
				}
			} else {
				SdkActiveLogging.i(logTag, "Throwing exception as FeedBack can not be null");
				// The callback gets a JSON failure message before the exception, so
				// callback-driven code also learns of the null input.
				CallbackResponseMessage message = new CallbackResponseMessage();
				message.setStatus("Failure");
				message.setReason("FeedBack data can not be null");
				String response = new Gson().toJson(message);
				callback.onResponse(response);
				throw new PassiveSdkException(new Exception("FeedBack data can not be null"));
			}
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public void removeCallBacks(Context context) throws PassiveSdkException {
		try {
			SdkActiveLogging.i(logTag, "Removing all callbacks");
			if (context != null) {
				context = context.getApplicationContext();
			}
			// Stopping data collection is how the registered callbacks are released.
			PassiveSdkHelper.getInstance(context).stopDataCollection();
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	private static void sendBroadcastSafely(Context context, Intent intent) throws PassiveSdkException {
		try {
			// A null context makes this call throw, and that is reported as PassiveSdkException.
			context.sendBroadcast(intent);
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public void setConfiguration(Context context, Config config) throws PassiveSdkException {
		try {
			SdkLogger.info(logTag, "setConfiguration: Set custom configuration");
			if (context != null) {
				context = context.getApplicationContext();

				// Only enableLogging and logLevel reach the remote process; other Config fields
				// are dropped by copyConfig.
				Config finalConfig = copyConfig(config);
				Bundle bundle = new Bundle();
				// The receiver must read the extra "initConfig" as a Bundle and then the
				// Parcelable "configuration" inside it; both keys must match its code.
				bundle.putParcelable("configuration", finalConfig);

				// With a null context the method does nothing and does not throw; without
				// permissions it only logs.
				if (hasRequiredPermissions(context)) {
					Intent intent = new Intent(context, GlobalRemoteReceiver.class);
					intent.setAction("com.welvador.passivesdk.receiver.ACTION_SET_CONFIG");
					intent.putExtra("initConfig", bundle);
					sendBroadcastSafely(context, intent);
				} else {
					SdkLogger.info(logTag, "setConfiguration: Permissions are not granted");
				}
			}
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public void startSpeedTest(Context context, Config config, DataCollectionCallBack callback) throws PassiveSdkException {
		try {
			if (context != null) {
				context = context.getApplicationContext();
			}

			// A null context makes hasRequiredPermissions return false, so this throws "Permission
			// not granted".
			if (hasRequiredPermissions(context)) {

				/**
				 * If network is not available, the test is not started.
				 */
				 DataCollector dataCollector = DataCollector.create(context);
				 // The test only starts over a mobile connection, per isNetworkConnected.
				 if (!dataCollector.isNetworkConnected()) {
					 SdkActiveLogging.i(logTag, "Test is not started, network not available");
					 // This throw is caught by the outer catch and wrapped again.
					 throw new PassiveSdkException(new Exception("Network not available"));
				 }

				try {
					SdkActiveLogging.i(logTag, "Going to start Speed test");
					// Errors from the helper are logged under a separate message, then wrapped by
					// both catches.
					PassiveSdkHelper.getInstance(context).startDataCollection(config, callback, context);
				} catch (Exception e) {
					SdkActiveLogging.e(logTag, "Exception in Going to start Speed test : " + e.getMessage());
					throw new PassiveSdkException(e);
				}
			} else {
				SdkActiveLogging.i(logTag, "Permissions are not granted ");
				throw new PassiveSdkException(new Exception("Permission not granted"));
			}
		} catch (Exception e) {
			SdkActiveLogging.e(logTag, "Exception in startSpeedTest ");
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public void stopSpeedTest(Context context) throws PassiveSdkException {
		try {
			SdkLogger.info(logTag, "Going to stop speed test");
			try {
				if (context != null) {
					context = context.getApplicationContext();
				}
				// The nested catch and the outer catch each wrap, so a failure here reaches
				// callers doubly wrapped.
				PassiveSdkHelper.getInstance(context).stopActiveTest();
			} catch (Exception e) {
				throw new PassiveSdkException(e);
			}
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public void startPassive(final Context context) throws PassiveSdkException {
		try {
			SdkLogger.info(logTag, "Going to start passive capturing");
			/**
			 * Make sure the device ID is initialized before capturing starts.
			 */
			getDeviceID(context);
			Handler handler = new Handler();
			// Like uploadFeedbackData, this needs a Looper on the calling thread; the broadcast
			// goes out 5 seconds after getDeviceID returns.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						SdkLogger.info(logTag, "Going to start passive capturing inside Handler");

						if (context != null) {
							Context appContext = context.getApplicationContext();

							// Permissions are checked when the Runnable runs, so a permission
							// revoked during the delay prevents the start broadcast.
							if (hasRequiredPermissions(appContext)) {
								Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
								intent.setAction("com.welvador.passivesdk.receiver.ACTION_START_PASSIVE");
								sendBroadcastSafely(appContext, intent);
							} else {
								SdkLogger.info(logTag, "startPassive: Permissions are not granted");
							}
						}
					} catch (Exception e) {
						// Errors after the delay are only logged; the caller has already returned
						// without an exception.
						SdkLogger.error(logTag, "Exception in startPassive() : " + e.getMessage());
					}
				}
			}, 5000L);
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}

	@Override
	public void stopPassive(Context context) throws PassiveSdkException{
		try {
			SdkLogger.info(logTag, "Going to stop capturing");

			if (context != null) {
				context = context.getApplicationContext();
				// Stopping is gated on the same permissions as starting; without them no stop
				// broadcast is sent and only a log line is written.
				if (hasRequiredPermissions(context)) {
					Intent intent = new Intent(context, GlobalRemoteReceiver.class);
					intent.setAction("com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE");
					sendBroadcastSafely(context, intent);
				} else {
					SdkLogger.info(logTag, "stopPassive: Permissions are not granted");
				}
			}
		} catch (Exception e) {
			throw new PassiveSdkException(e);
		}
	}
}
