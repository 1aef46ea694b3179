/*
 * Builds the per-client configuration bean once and caches it in a static field.
 * getClientConfiguration compares a build-environment string fixed inside the method against a
 * long if/else chain, and in many branches also checks whether the device runs API level 29 or
 * higher. Each branch fills local strings and an FTP bean made by buildFtpConfig, and
 * setUpClientConfiguration then copies those locals onto the cached bean, which must already
 * exist. Later calls return the same bean without rebuilding it, so a bean left unfilled or half
 * filled by the first call stays that way while the class is loaded.
 */
package com.welvador.passivesdk.clientconfig.defaults;

import android.os.Build;

import com.welvador.passivesdk.clientconfig.beans.ClientConfigBean;
import com.welvador.passivesdk.clientconfig.beans.ClientFtpConfigbean;
import com.welvador.passivesdk.clientconfig.constants.ConfigConstants;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * Has only static members; callers reach it through getClientConfiguration, and the two helpers
 * are private.
 */
public class ClientConfigLoader {

	/**
	 * Cached result shared by every caller. It is null until the first call to
	 * getClientConfiguration, which assigns it before choosing a branch; nothing in this class
	 * sets it back to null.
	 */
	private static ClientConfigBean clientConfig;
	/**
	 * Tag passed to SdkLogger.error2 by both catch blocks.
	 */
	private static String logTag = "a";

	/**
	 * This method is used to build client wise configuration
	 * 
	 * @return ClientConfigBean
	 */
	public static synchronized ClientConfigBean getClientConfiguration() {
		// Returns the cached bean if there is one, else builds it. The method is synchronized on
		// the class, so the null check and the build cannot interleave, and two threads calling at
		// once get one bean. The check is only for non-null, so a bean that an earlier call left
		// empty, through the unknown-environment branch or an exception, is returned as is and
		// never rebuilt.
		if (clientConfig != null) {
			
			return clientConfig;
		}

		// Assigned before the branch chain so that setUpClientConfiguration, which writes into
		// this field, has a bean to fill. It also means the unknown-environment return and the
		// catch path both hand back a non-null object.
		clientConfig = new ClientConfigBean();
		// These locals start as defaults that a matched branch overwrites;
		// setUpClientConfiguration receives whatever values they hold when the chain ends.
		String base_url = "";
		String base_url_upload="";
		String http_speedtest_server = "";
		String client_name = "";
		String passiveApkname = "";
		// The boolean-like settings are kept as the strings "true" or "false" and reach the bean's
		// setters as strings, without being parsed here.
		String twofa = "false";
		// No branch reassigns this, so every configuration built here gets "false" for certificate
		// validation.
		String validate_cert = "false";
		String register_android = "false";
		// Stays null only if no branch matches, and in that case the return inside the chain means
		// setUpClientConfiguration is never reached.
		ClientFtpConfigbean ftpbean = null;
		// build environment this SDK is compiled for
		String BUILD_ENV = "RAKUTEN_PREPROD_KIBA_RCS";

		// Any exception from a branch or from the setup call is caught below and logged, and the
		// bean is still returned.
		try{
			// Every comparison but the last two ignores case. Only the first branch whose literal
			// matches BUILD_ENV runs, and with BUILD_ENV fixed above, exactly one branch can
			// match.
			if ("PRODUCT".equalsIgnoreCase(BUILD_ENV)) {
				// API level 29 is Android 10. Here and in every branch that splits on SDK_INT, the
				// two halves set the same values except register_android. That flag is "false"
				// below 29 and "true" from 29 up.
				if(Build.VERSION.SDK_INT<29) {
					base_url = ConfigConstants.encryptedConst0;
					base_url_upload = ConfigConstants.encryptedConst1;
					client_name = "PRODUCT";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					// Arguments are positional: host, user name, password, download path, upload
					// path, download file name. This call passes the same constant for both the
					// download and upload paths.
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					// The APK id passed on to setApkId is shared by several branches. Those
					// branches differ only in endpoints, FTP constants or client name.
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					register_android = "false";
				}else {
					// From API 29 up, this half repeats the block above and only changes
					// register_android.
					base_url = ConfigConstants.encryptedConst0;
					base_url_upload = ConfigConstants.encryptedConst1;
					client_name = "PRODUCT";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					// This is the only value that differs from the below-29 half of this branch.
					register_android = "true";
				}
			} else if ("INNOEYE_SMARTFREN".equalsIgnoreCase(BUILD_ENV)) {
				// Same API split as the first branch. This branch and the next two share the FTP
				// constants encryptedConst16 through encryptedConst21 and the speed-test constant
				// encryptedConst2.
				if(Build.VERSION.SDK_INT<29) {
					// Base URLs come from encryptedConst3 and encryptedConst4. They are stored as
					// given; nothing in this class transforms them.
					base_url = ConfigConstants.encryptedConst3;
					base_url_upload = ConfigConstants.encryptedConst4;
					client_name = "INNOEYE_SMARTFREN";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst16,
							ConfigConstants.encryptedConst17,
							ConfigConstants.encryptedConst18,
							ConfigConstants.encryptedConst19,
							ConfigConstants.encryptedConst20,
							ConfigConstants.encryptedConst21);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";

					register_android = "false";
				}
				else {
					base_url = ConfigConstants.encryptedConst3;
					base_url_upload = ConfigConstants.encryptedConst4;
					client_name = "INNOEYE_SMARTFREN";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst16,
							ConfigConstants.encryptedConst17,
							ConfigConstants.encryptedConst18,
							ConfigConstants.encryptedConst19,
							ConfigConstants.encryptedConst20,
							ConfigConstants.encryptedConst21);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";

					register_android = "true";
				}
			} else if ("SMARTFREN_STAGING_DNS".equalsIgnoreCase(BUILD_ENV)) {
				// Differs from the previous branch only in its base URL constants, encryptedConst5
				// and encryptedConst6, and its client name.
				if(Build.VERSION.SDK_INT<29) {
					base_url = ConfigConstants.encryptedConst5;
					base_url_upload = ConfigConstants.encryptedConst6;
					client_name = "SMARTFREN_STAGING_DNS";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst16,
							ConfigConstants.encryptedConst17,
							ConfigConstants.encryptedConst18,
							ConfigConstants.encryptedConst19,
							ConfigConstants.encryptedConst20,
							ConfigConstants.encryptedConst21);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					register_android = "false";
				}
				else {
					base_url = ConfigConstants.encryptedConst5;
					base_url_upload = ConfigConstants.encryptedConst6;
					client_name = "SMARTFREN_STAGING_DNS";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst16,
							ConfigConstants.encryptedConst17,
							ConfigConstants.encryptedConst18,
							ConfigConstants.encryptedConst19,
							ConfigConstants.encryptedConst20,
							ConfigConstants.encryptedConst21);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					register_android = "true";
				}
			} else if ("SMARTFREN_PRODUCTION".equalsIgnoreCase(BUILD_ENV)) {
				if(Build.VERSION.SDK_INT<29)
				{
					// Same as the two branches above apart from the base URL pair, here
					// encryptedConst7 and encryptedConst8, and the client name.
					base_url = ConfigConstants.encryptedConst7;
					base_url_upload = ConfigConstants.encryptedConst8;
					client_name = "SMARTFREN_PRODUCTION";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst16,
							ConfigConstants.encryptedConst17,
							ConfigConstants.encryptedConst18,
							ConfigConstants.encryptedConst19,
							ConfigConstants.encryptedConst20,
							ConfigConstants.encryptedConst21);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					register_android = "false";
				}
				else
				{
					base_url = ConfigConstants.encryptedConst7;
					base_url_upload = ConfigConstants.encryptedConst8;
					client_name = "SMARTFREN_PRODUCTION";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst16,
							ConfigConstants.encryptedConst17,
							ConfigConstants.encryptedConst18,
							ConfigConstants.encryptedConst19,
							ConfigConstants.encryptedConst20,
							ConfigConstants.encryptedConst21);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					register_android = "true";
				}
			} else if ("PRODUCT_INERNATIONAL".equalsIgnoreCase(BUILD_ENV)) {
				if(Build.VERSION.SDK_INT<29)
				{
					// Takes the first branch's FTP and speed-test constants but its own base URL
					// pair, encryptedConst9 and encryptedConst10.
					base_url = ConfigConstants.encryptedConst9;
					base_url_upload = ConfigConstants.encryptedConst10;
					client_name = "PRODUCT_INERNATIONAL";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					register_android = "false";
				}
					else
					{
					base_url = ConfigConstants.encryptedConst9;
					base_url_upload = ConfigConstants.encryptedConst10;
					client_name = "PRODUCT_INERNATIONAL";
					http_speedtest_server = ConfigConstants.encryptedConst2;
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "SMARTFREN_PASSIVE";
					twofa = "false";
					register_android = "true";
					}
			} else if ("RAKUTEN".equalsIgnoreCase(BUILD_ENV)) {
				// This branch does not split on API level, so register_android is "true" on every
				// device and two-factor is enabled. The speed-test server is a literal string
				// instead of ConfigConstants.encryptedConst2.
				base_url = ConfigConstants.encryptedConst24;
				base_url_upload =  ConfigConstants.encryptedConst25;
				client_name = "RAKUTEN";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				// The APK id set here is shared by the next three branches. Those branches vary
				// only in base URLs and client name.
				passiveApkname = "RAKUTEN_PASSIVE";
				twofa = "true";
				register_android = "true";
			} else if ("RAKUTEN_PREPROD_DNS".equalsIgnoreCase(BUILD_ENV)) {
				// Differs from the previous branch only in its base URL constants,
				// encryptedConst22 and encryptedConst23, and its client name.
				base_url = ConfigConstants.encryptedConst22;
				base_url_upload = ConfigConstants.encryptedConst23;
				client_name = "RAKUTEN_PREPROD_DNS";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_PASSIVE";
				twofa = "true";
				register_android = "true";
			} else if ("RAKUTEN_PRODUCTION".equalsIgnoreCase(BUILD_ENV)) {
				// Unsplit branch that sets the same speed-test, FTP, APK id and flag values as the
				// two before it.
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_PRODUCTION";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_PASSIVE";
				twofa = "true";
				register_android = "true";
			} else if ("RAKUTEN_PREPROD_KIBA".equalsIgnoreCase(BUILD_ENV)) {
				// Same values as the previous branch; only the client name string differs.
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_PREPROD_KIBA";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_PASSIVE";
				twofa = "true";
				register_android = "true";
			} else if ("RAKUTEN_PRODUCTION_ECARE".equalsIgnoreCase(BUILD_ENV)) {
				// In this split branch, two-factor stays "false" in both halves. The neighbouring
				// split branches set it to "true".
				if(Build.VERSION.SDK_INT<29)
				{
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PRODUCTION_ECARE";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "ECARE_PASSIVE";
					twofa = "false";
					register_android = "false";
				}
				else
				{
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PRODUCTION_ECARE";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "ECARE_PASSIVE";
					twofa = "false";
					register_android = "true";
				}
			} else if ("RAKUTEN_PREPROD_KIBA_ECARE".equalsIgnoreCase(BUILD_ENV)) {
				// Same APK id as the branch above, but two-factor is "true" in both halves.
				if(Build.VERSION.SDK_INT<29) {
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PREPROD_KIBA_ECARE";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "ECARE_PASSIVE";
					twofa = "true";
					register_android = "false";
				}
				else {
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PREPROD_KIBA_ECARE";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "ECARE_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			} else if ("RAKUTEN_DEV_ECARE".equalsIgnoreCase(BUILD_ENV)) {
				// Reuses the base URL constants encryptedConst24 and encryptedConst25 that an
				// earlier unsplit branch also uses, and keeps the API-level split.
				if(Build.VERSION.SDK_INT<29) {
					base_url = ConfigConstants.encryptedConst24;
					base_url_upload = ConfigConstants.encryptedConst25;
					client_name = "RAKUTEN_DEV_ECARE";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "ECARE_PASSIVE";
					twofa = "true";
					register_android = "false";
				} else {
					base_url = ConfigConstants.encryptedConst24;
					base_url_upload = ConfigConstants.encryptedConst25;
					client_name = "RAKUTEN_DEV_ECARE";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "ECARE_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			} else if ("RAKUTEN_PRODUCTION_SIMAPP".equalsIgnoreCase(BUILD_ENV)) {
				// Unsplit. This branch and the next differ only in the client name.
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_PRODUCTION_SIMAPP";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
										 ConfigConstants.encryptedConst12,
										 ConfigConstants.encryptedConst13,
										 ConfigConstants.encryptedConst14,
										 ConfigConstants.encryptedConst14,
										 ConfigConstants.encryptedConst15);
				passiveApkname = "SIMAPP_PASSIVE";
				twofa = "true";
				register_android = "true";
			} else if ("RAKUTEN_PREPROD_KIBA_SIMAPP".equalsIgnoreCase(BUILD_ENV)) {
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_PREPROD_KIBA_SIMAPP";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
										 ConfigConstants.encryptedConst12,
										 ConfigConstants.encryptedConst13,
										 ConfigConstants.encryptedConst14,
										 ConfigConstants.encryptedConst14,
										 ConfigConstants.encryptedConst15);
				passiveApkname = "SIMAPP_PASSIVE";
				twofa = "true";
				register_android = "true";
			}else if ("RAKUTEN_PRODUCTION_RCS".equalsIgnoreCase(BUILD_ENV)) {
				// Split branch. The next branch differs from it only in the client name.
				if(Build.VERSION.SDK_INT<29)
				{
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PRODUCTION_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "false";
				}
				else
				{
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PRODUCTION_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			}else if ("RAKUTEN_PREPROD_KIBA_RCS".equalsIgnoreCase(BUILD_ENV)) {
				// This literal equals the BUILD_ENV value set above, so this is the branch that
				// runs. Its result depends on the device's API level only through
				// register_android.
				if(Build.VERSION.SDK_INT<29) {
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PREPROD_KIBA_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "false";
				}
				else {
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PREPROD_KIBA_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			} else if ("ETISALAT".equalsIgnoreCase(BUILD_ENV)) {

				// Base URLs here are inline string literals rather than ConfigConstants fields.
				// They are passed to setBaseUrl and setBaseUrlUpload unchanged.
				base_url = "T02xE5aWqGDIKQ++tZxQeksnpXk7WTa9RkQ1DIeNlhjPaRoqK/+NhWyL0N8=";
				base_url_upload = "FjVgLSjgR4EIAhWvZVXXRL6GyZ0fflx0CLDvRehYr3Tdp4KgEqmN8qvEeS4=";
				client_name = "ETISALAT";
				http_speedtest_server = ConfigConstants.encryptedConst2;
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				// Unlike most branches, this one uses encryptedConst2 for the speed-test server
				// together with the shared FTP constants encryptedConst11 to encryptedConst15.
				passiveApkname = "NV_POC";
				twofa = "false";
				register_android = "true";
			}else if ("COMCAST".equalsIgnoreCase(BUILD_ENV)) {

				// Same shape as the previous branch, but base URLs come from encryptedConst26 and
				// encryptedConst27 and the APK id differs.
				base_url = ConfigConstants.encryptedConst26;
				base_url_upload = ConfigConstants.encryptedConst27;
				client_name = "COMCAST";
				http_speedtest_server = ConfigConstants.encryptedConst2;
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "NV_ENTERPRISE";
				twofa = "false";
				register_android = "true";
			}else if ("RAKUTEN_FITMATE_PREPROD_KIBA".equalsIgnoreCase(BUILD_ENV)){
				// Unsplit. This branch and the next differ only in the client name.
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_FITMATE_PREPROD_KIBA";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_FITMATE_PASSIVE";
				twofa = "true";
				register_android = "true";
			}else if ("RAKUTEN_FITMATE_PRODUCTION".equalsIgnoreCase(BUILD_ENV)){
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_FITMATE_PRODUCTION";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_FITMATE_PASSIVE";
				twofa = "true";
				register_android = "true";
			}
			else if ("RAKUTEN_RCP_KIBA_RCS".equalsIgnoreCase(BUILD_ENV)) {
				// Split branch whose base URLs are inline literals. The next split branch differs
				// from it only in the client name.
				if (Build.VERSION.SDK_INT < 29) {
					base_url = "https://stg.example/consumer";
					base_url_upload = "https://stg.example/streaming";
					client_name = "RAKUTEN_RCP_KIBA_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "false";

				}else{
					base_url = "https://stg.example/consumer";
					base_url_upload = "https://stg.example/streaming";
					client_name = "RAKUTEN_RCP_KIBA_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			}else if ("RAKUTEN_RCP_PRODUCTION_RCS".equalsIgnoreCase(BUILD_ENV)) {
				if (Build.VERSION.SDK_INT < 29) {
					base_url = "https://stg.example/consumer";
					base_url_upload = "https://stg.example/streaming";
					client_name = "RAKUTEN_RCP_PRODUCTION_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "false";
				}else{
					base_url = "https://stg.example/consumer";
					base_url_upload = "https://stg.example/streaming";
					client_name = "RAKUTEN_RCP_PRODUCTION_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "RCS_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			}
			else if ("RAKUTEN_RCP_PRODUCTION".equalsIgnoreCase(BUILD_ENV)) {
				// The client name passed on here is the same string another branch sets. The
				// bean's client name alone therefore cannot tell these two environments apart.
				base_url = "https://stg.example/consumer";
				base_url_upload = "https://stg.example/streaming";
				client_name = "RAKUTEN_PRODUCTION";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_PASSIVE";
				twofa = "true";
				register_android = "true";
			}
			else if ("RAKUTEN_RCP_KIBA".equalsIgnoreCase(BUILD_ENV)) {
				// Also reuses another branch's client name. This branch and the next differ only
				// in base_url.
				base_url = "https://stg.example/consumer";
				base_url_upload = "https://stg.example/streaming";
				client_name = "RAKUTEN_PREPROD_KIBA";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_PASSIVE";
				twofa = "true";
				register_android = "true";
			}
			else if ("RAKUTEN_RCP_SENDBOX".equalsIgnoreCase(BUILD_ENV)) {
				base_url = "https://stg.example";
				base_url_upload = "https://stg.example/streaming";
				client_name = "RAKUTEN_PREPROD_KIBA";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_PASSIVE";
				twofa = "true";
				register_android = "true";
			}
			else if ("RAKUTEN_RCP_CONNECT_KIBA".equalsIgnoreCase(BUILD_ENV)){
				// Unsplit. This branch and the next differ only in the client name, and both reuse
				// client names set by earlier branches.
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_FITMATE_PREPROD_KIBA";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_RCP_CONNECT_PASSIVE";
				twofa = "true";
				register_android = "true";
			}
			else if ("RAKUTEN_RCP_CONNECT_PRODUCTION".equalsIgnoreCase(BUILD_ENV)){
				base_url = "";
				base_url_upload = "";
				client_name = "RAKUTEN_FITMATE_PRODUCTION";
				http_speedtest_server = "speedtest.example,7080";
				ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
						ConfigConstants.encryptedConst12,
						ConfigConstants.encryptedConst13,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst14,
						ConfigConstants.encryptedConst15);
				passiveApkname = "RAKUTEN_RCP_CONNECT_PASSIVE";
				twofa = "true";
				register_android = "true";
			}
			else if ("RAKUTEN_PRODUCTION_LINK_LITE".equals(BUILD_ENV)) {
				// This comparison uses equals, so BUILD_ENV must match the literal exactly, case
				// included. The branch also reuses another branch's client name.
				if(Build.VERSION.SDK_INT<29)
				{
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PRODUCTION_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "LINK_LITE_PASSIVE";
					twofa = "true";
					register_android = "false";
				}
				else
				{
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PRODUCTION_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "LINK_LITE_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			}
			else if ("PREPROD_KIBA_LINK_LITE".equals(BUILD_ENV)) {
				// Case-sensitive like the branch above. It sets the same values as that branch
				// apart from the client name.
				if(Build.VERSION.SDK_INT<29) {
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PREPROD_KIBA_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "LINK_LITE_PASSIVE";
					twofa = "true";
					register_android = "false";
				}
				else {
					base_url = "";
					base_url_upload = "";
					client_name = "RAKUTEN_PREPROD_KIBA_RCS";
					http_speedtest_server = "speedtest.example,7080";
					ftpbean = buildFtpConfig(ConfigConstants.encryptedConst11,
							ConfigConstants.encryptedConst12,
							ConfigConstants.encryptedConst13,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst14,
							ConfigConstants.encryptedConst15);
					passiveApkname = "LINK_LITE_PASSIVE";
					twofa = "true";
					register_android = "true";
				}
			}
			else {
				// unknown build environment: the configuration stays unset
				return clientConfig;
			}
			// Reached only when a branch matched. The status argument is always true, so
			// setDefaultHttp receives true for every environment.
			setUpClientConfiguration(base_url, base_url_upload, client_name, true,
					http_speedtest_server, ftpbean, passiveApkname, twofa, register_android, validate_cert);
		}catch(Exception e){
			// Only the exception message is logged, not the stack trace. The bean is returned in
			// whatever state it reached and, being non-null, is cached that way.
			SdkLogger.error2(logTag, "Exception in getClientConfiguration : " + e.getMessage());
		}
		// Non-null on every normal return, because the field is assigned before the try block.
		return clientConfig;

	}

	/**
	 * this method is used build ftp-config
	 * 
	 * @return ClientFtpConfigbean
	 */
	private static ClientFtpConfigbean buildFtpConfig(String host, String username, String pass, String aFilePath,
			String bFilePath, String fName) {
		// Creates a new FTP bean on each call, so branches never share one instance. Arguments are
		// positional: the fourth becomes the download path, the fifth the upload path and the
		// sixth the download file name. Swapping them changes these fields with no error.
		ClientFtpConfigbean ftpbean = new ClientFtpConfigbean();
		ftpbean.setFtpHost(host);
		ftpbean.setFtpUserName(username);
		ftpbean.setFtpPassword(pass);
		// Set from the fourth argument. Every call in this class passes the same constant here and
		// as the upload path.
		ftpbean.setDownloadFilePath(aFilePath);
		ftpbean.setUploadFilePath(bFilePath);
		ftpbean.setDownloadFileName(fName);
		return ftpbean;
	}

	/**
	 * this method is used to build client configuration by using passed parameters
	 */
	private static void setUpClientConfiguration(String base_url, String base_url_upload, String client_name,
			boolean status, String httpspeedtest_server, ClientFtpConfigbean ftpbean,
			String paasiveApkname, String twofa, String register_by_androidid, String validate_cer) {
		// Copies each argument onto the cached bean. clientConfig must already be non-null, which
		// getClientConfiguration ensures by assigning it before calling here. The two-factor,
		// Android-ID registration and certificate-validation flags travel as strings.
		try {
			clientConfig.setClientName(client_name);
			// Receives the status argument, which the only caller always passes as true.
			clientConfig.setDefaultHttp(status);
			clientConfig.setHttpSpeedTestServerDetails(httpspeedtest_server);
			clientConfig.setFtpConfiguration(ftpbean);
			clientConfig.setBaseUrl(base_url);
			clientConfig.setBaseUrlUpload(base_url_upload);
			clientConfig.setApkId(paasiveApkname);
			// The twofa string is always "true" or "false", since those are the only values
			// getClientConfiguration assigns.
			clientConfig.setTwoFAEnable(twofa);
			// Like twofa, always "true" or "false". In split branches it is "true" only when the
			// device is on API 29 or higher.
			clientConfig.setRegisteredByAndroidId(register_by_androidid);
			// Always "false" from the only caller, because validate_cert is never reassigned
			// there.
			clientConfig.setValidateCertificate(validate_cer);
		} catch (Exception e) {
			// A failing setter stops the remaining setters from running, so the fields after it
			// stay unset by this call. The exception is logged and not rethrown, so
			// getClientConfiguration returns normally.
			SdkLogger.error2(logTag, "Exception in setUpClientConfiguration : " + e.getMessage());
		}
	}

}
