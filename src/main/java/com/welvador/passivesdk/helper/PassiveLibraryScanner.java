package com.welvador.passivesdk.helper;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welvador.passivesdk.holders.AppInfo;
import com.welvador.passivesdk.logging.PassiveSyncService;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PassiveLibraryScanner {

	private String tag = PassiveLibraryScanner.class.getSimpleName();
	private final Context appContext;
	private Context context;
	@SuppressLint("StaticFieldLeak")
	private static PassiveLibraryScanner instance;

	private PassiveLibraryScanner(Context context) {
		appContext = context.getApplicationContext();
		this.context = appContext;
	}

	/**
	 * The first context passed is kept; contexts given on later calls are ignored.
	 */
	public static PassiveLibraryScanner getInstance(Context context) {
		if (instance == null) {
			instance = new PassiveLibraryScanner(context);
		}
		return instance;
	}

	public final synchronized boolean isEligibleToStartService() {
		boolean isStart =false;
		try {
			PassivePreferences prefHandler = PassivePreferences.getInstance(appContext);
			prefHandler.isRapidPassiveEnabled();
			AppInfo appInfo = getAppInfoForStartingService();
			if (appInfo != null) {
				// This is a case-insensitive substring test, so a package like "com.x.app.debug"
				// matches a chosen "com.x.app".
				if(appContext.getPackageName().toLowerCase().contains(appInfo.getPackageName().toLowerCase())){
					isStart =true;
				}
			}
		} catch (Exception exception) {
			SdkLogger.error2(tag, "Exception in isEligibleToStartService() : " + exception.getMessage());
		}
		return isStart;
	}

	private AppInfo getAppInfoForStartingService() {
		AppInfo appInfo = null;
		int version = 0;
		try {
			ArrayList<AppInfo> appInfoList = PassiveLibraryScanner.getInstance(context).getPassiveLibraryInstalledApps();
			// Oldest install first, so the strict comparison below keeps the earliest installed
			// app among equal versions.
			Collections.sort(appInfoList, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return (((AppInfo) lhs).getInstalledTimeStamp() > ((AppInfo) rhs).getInstalledTimeStamp()) ? 1 : -1;
				}
			});

			for (AppInfo appInfoTemp : appInfoList) {
				// Starting from 0 means apps whose version is 0 or below are never chosen; an
				// empty list yields null.
				if (version < appInfoTemp.getVersion()) {
					version = appInfoTemp.getVersion();
					appInfo = appInfoTemp;
				}
			}
			if(appInfo!=null) {
				appInfo.setEligibleStartService(true);
			}
		} catch (Exception exception) {
			SdkLogger.error2(tag, "Exception in getAppInfoForStartingService() : " + exception.getMessage());
		}
		return appInfo;
	}

	private ArrayList<AppInfo> getPassiveLibraryInstalledApps() {
		try {
			if (appContext != null) {
				ArrayList<AppInfo> appInfoList = new ArrayList<>();
				// Every installed application is scanned for the version meta-data key.
				for (ApplicationInfo packageInfo: appContext.getPackageManager().getInstalledApplications(0)) {
					ApplicationInfo application = appContext.getPackageManager().getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
					if (application != null) {
						application = appContext.getPackageManager().getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
						if (application != null) {
							Bundle metaData = application.metaData;
							if (metaData != null && metaData.containsKey("com.welvador.passivesdk.version")) {
								PackageManager pm = appContext.getPackageManager();
								PackageInfo info = pm.getPackageInfo(application.packageName, 0);
								AppInfo appInfo = new AppInfo();
								appInfo.setPackageName(application.packageName);
								// Bundle.getInt gives 0 when the value is not an int, which
								// excludes the app from selection.
								appInfo.setVersion(metaData.getInt("com.welvador.passivesdk.version"));
								appInfo.setInstalledTimeStamp(info.firstInstallTime);
								appInfoList.add(appInfo);
								SdkLogger.debug2(tag, "getPassiveLibraryInstalledApps : appInfo: " + appInfo.toString());
							}
						}
					}
				}
				return appInfoList;
			}
		} catch (NullPointerException exception) {
			SdkLogger.error2(tag,"Failed to load meta-data, NullPointer: " + exception.getMessage());
		} catch (PackageManager.NameNotFoundException exception) {
			SdkLogger.error2(tag,"exeception: getPassiveLibraryInstalledApps()" + exception.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Returns null when the package is not found or has no meta-data, and 0 when the meta-data
	 * lacks the version key.
	 */
	public final Integer getVersionNumber(String packageName){
		Integer versionNumber = null;
		try {
			if(appContext!=null) {
				ApplicationInfo applicationInfo = appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					applicationInfo = appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
					if (applicationInfo != null) {
						Bundle metaData = applicationInfo.metaData;
						if (metaData != null) {
							return metaData.getInt("com.welvador.passivesdk.version");
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException exception) {
			SdkLogger.error2(tag, "Exception: getVersionName()" + exception.getMessage());
		}
		return versionNumber;
	}

	public final AppInfo getHigherVersionInfo() {
		AppInfo appInfo = null;
		int version = 0;
		try {
			PassiveLibraryScanner appInfoHelper = PassiveLibraryScanner.getInstance(this.context);
			ArrayList<AppInfo> appInfoList = appInfoHelper.getPassiveLibraryInstalledApps();

			// No sort here, so among equal versions the first in package manager order wins.
			for (AppInfo appInfoTemp : appInfoList) {
				if (version < appInfoTemp.getVersion()) {
					version = appInfoTemp.getVersion();
					appInfo = appInfoTemp;
				}
			}
			if (appInfo != null) {
				ComponentName componentName = PassiveHelper.getComponentName(appContext, PassiveSyncService.class.getName());
				if (componentName != null) {
					String currentPackage = componentName.getPackageName();
					Integer currentVersion = getVersionNumber(currentPackage);
					if(currentVersion!=null) {
						// Broadcast only when another app carries a strictly higher version than
						// the package hosting PassiveSyncService.
						if (appInfo.getVersion() > currentVersion) {
							SdkLogger.debug2(tag, "isContainsHigherVersion: Current Version: " + currentVersion + ", Version : " + appInfo.getVersion() + ", CurrentPackagename : " + currentPackage + ", packageName : " + appInfo.getPackageName());
							Intent intent = new Intent("com.welvador.GlobalService.Version.UpdatedVersionAvailable");
							appContext.sendBroadcast(intent);
						}
						// Marked eligible whenever the current version is known, even if nothing
						// higher was found.
						appInfo.setEligibleStartService(true);
					}
				}
			}
		} catch(Exception exception){
			SdkLogger.error2(tag, "Exception in isContainsHigherVersion() : " + exception.getMessage());
		}
		return appInfo;
	}
}
