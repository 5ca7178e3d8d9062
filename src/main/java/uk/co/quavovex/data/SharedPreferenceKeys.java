/*
 * Holds the string keys under which the app reads and writes values in its default shared
 * preferences, plus one helper that clears the sign-in entries. Code elsewhere should use these
 * constants rather than literal strings, so that a writer and a reader of the same value always
 * agree on the key.
 */
package uk.co.quavovex.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Just a class the contains a list of constants for the keys.
 *
 */


public class SharedPreferenceKeys {

		public static final String PREF_AUTH_TOKEN = "authToken";
		public static final String PREF_DISCLAIMER_SHOWN = "disclshwn";


		public static final String PREF_IDENTIFIER = "identifier";
		public static final String PREF_USERS_DISCLAIMER = "discl";
		public static final String PREF_CONTRACTOR_NAME = "contractorName";
		public static final String PREF_USERS_USER_ID = "userID";
		public static final String PREF_USERS_NAME = "usersName";
		public static final String PREF_USERS_GANG = "usersGang";
		public static final String PREF_USER_ROLES = "userroles";
		public static final String PREF_USERS_CONTRACT_ID = "usersCID";
		public static final String PREF_USERS_SHOW_DEFECT = "showDefect";
		public static final String PREF_logdefect = "logadefect";
		public static final String PREF_USERS_ENGINEER_ID = "engID";
		public static final String PREF_USER_CONTRACTOR_ID = "rolesCID";
		public static final String PREF_USERS_IS_SUPERVISOR = "gangID";
		public static final String PREF_Rejected_Quality_Checks = "rejected_quality_checks";
		public static final String PREF_LATEST_NOTIFICATION_DATE = "notificationdate";
		public static final String PREF_USERS_Latest_UPDATE = "0";

		/**
		 * Removes only the PREF_AUTH_TOKEN and PREF_IDENTIFIER entries, and every other key keeps
		 * its value. commit() writes synchronously before returning, so a read straight afterwards
		 * already finds both keys absent.
		 */
		public static void removeAllSharedPreferenceData(Context context) {
			PreferenceManager
					.getDefaultSharedPreferences(context)
					.edit()
					.remove(PREF_AUTH_TOKEN)
					.remove(PREF_IDENTIFIER)
					.commit();
		}
}
