/*
 * Holds app-wide values: the API base URL, notification topic, broadcast and id values, and
 * shared-preference file names and keys.
 */
package com.mimenix.mrstone.Utils;

public class ConstValue {

    /**
     * This field is not final, so it can be reassigned at runtime.
     */
    public static String BaseUrl = "https://panel.app.example/api/";

    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    /**
     * There are two distinct ids, 100 and 101, so a plain notification and a big-image
     * notification can be posted separately.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * This names a preference file separate from PREF_NAME.
     */
    public static final String SHARED_PREF = "ah_firebase";

    public static int backResult=1005;


    /**
     * ShowFactoryProjectDetails reads its "language" setting from this preference file.
     */
    public static final String PREF_NAME = "Mr.Stone";

    public static final String PREF_KEY_NEW_MAIN_COUNT = "PREF_KEY_NEW_MAIN_COUNT";
    public static final String PREF_KEY_NEW_STOREHOUSE = "PREF_KEY_NEW_STOREHOUSE";
    public static final String PREF_KEY_NEW_PRODUCT_COUNT = "PREF_KEY_NEW_PRODUCT_COUNT";
    public static final String PREF_KEY_NEW_FACTORY_COUNT = "PREF_KEY_NEW_FACTORY_COUNT";
    public static final String PREF_KEY_NEW_VIP_SANG = "PREF_KEY_NEW_VIP_SANG";
    public static final String PREF_KEY_NEW_VIP_COOP = "PREF_KEY_NEW_VIP_COOP";
    public static final String PREF_KEY_NEW_PUBLIC_MESSAGE = "PREF_KEY_NEW_PUBLIC_MESSAGE";
    public static final String PREF_KEY_NEW_PRIVATE_MESSAGE = "PREF_KEY_NEW_PRIVATE_MESSAGE";

    public static final String PREF_KEY_FIRE_BASE_TOKEN = "PREF_KEY_FIRE_BASE_TOKEN";

}
