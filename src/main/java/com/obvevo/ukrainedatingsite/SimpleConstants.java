/*
 * Holds the fixed names, endpoints and identifiers shared across the app's classes: intent action
 * strings, chat and API server locations, profile image folders, and ad and analytics ids. Most
 * API URLs are built by joining SIMPLE_URL, "/api/1/", SIMPLE_CODE and an endpoint name. Changing
 * SIMPLE_CODE or SIMPLE_URL therefore moves every such endpoint at once.
 */
package com.obvevo.ukrainedatingsite;

/**
 * All fields are compile-time constant strings, so the compiler copies their values into every
 * class that uses them. Changing one requires rebuilding those classes too.
 */
public class SimpleConstants {
    public static final String PACKAGE = "com.obvevo.ukrainedatingsite";
    public static final String GCM_SENDER_ID_MELON = "YOUR_GCM_SENDER_ID_MELON";
    public static final String GCM_SENDER_ID_MELON_NEW = "YOUR_GCM_SENDER_ID_MELON_NEW";
    public static final String GCM_SENDER_ID_SIMPLE = "YOUR_GCM_SENDER_ID_SIMPLE";

    /**
     * Prefixing with the package name keeps these action strings distinct from other apps'
     * actions. This one becomes "com.obvevo.ukrainedatingsite.message_to_client".
     */
    public static final String MELON_MESSAGE_TO_CLIENT = PACKAGE + ".message_to_client";
    public static final String MELON_MESSAGE_TO_SERVER = PACKAGE + ".message_to_server";
    public static final String CAYIR_MESSAGE_TO_CLIENT = PACKAGE + ".cayir_message_to_client";
    public static final String CAYIR_MESSAGE_TO_SERVER = PACKAGE + ".cayir_message_to_server";


    public static final String MELON_NAMESPACE = "simple_ukraine";
    public static final String MELON_DOMAIN = "chat.example";
    public static final String MELON_URL = "https://chat.example";
    public static final String MELON_WS_URL = "wss://chat.example/chatsocket";
    /**
     * Chat-server endpoints are MELON_URL followed by "/api/1/" and the endpoint name.
     */
    public static final String MELON_API_GET_USER_TOKEN = MELON_URL + "/api/1/get_user_token";
    public static final String MELON_API_CREATE_USER = MELON_URL + "/api/1/create_user";
    public static final String MELON_API_UPDATE_GCM_ID_WITH_NAMESPACE = MELON_URL + "/api/1/update_gcm_id_with_namespace";
    public static final String SIMPLE_CODE = "simple_ukraine";
    /**
     * Evaluates to SIMPLE_CODE with ".g" appended, while CAYIR_CODE is SIMPLE_CODE unchanged.
     */
    public static final String CAYIR_ROOM = SIMPLE_CODE+".g";
    public static final String CAYIR_CODE = SIMPLE_CODE ;

    /**
     * SIMPLE_DOMAIN repeats this host and port without the scheme, so the two are kept in step by
     * hand.
     */
    public static final String SIMPLE_URL = "https://api.example:8081";
    public static final String SIMPLE_DOMAIN = "api.example:8081";
    public static final String SIMPLE_API_LATEST_PROFILES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "latest_profiles";
    public static final String SIMPLE_API_FEEDBACK_ADD = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "feedback_add";

    public static final String SIMPLE_API_MELON_SIGNIN = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "melon_signin";
    public static final String SIMPLE_API_NOTIFICATION_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "notification_list";
    /**
     * Unlike the other API URLs this one ends with a slash, ready for a further path segment to be
     * appended.
     */
    public static final String SIMPLE_API_GET_PROFILE_INFO = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "get_profile_info/";
    public static final String SIMPLE_API_IS_FAVORITED = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "is_favorited";
    public static final String SIMPLE_API_FAVORITE_ADD = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorite_add";
    public static final String SIMPLE_API_FAVORITE_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorite_list";
    public static final String SIMPLE_API_FAVORITED_ME_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorited_me_list";
    public static final String SIMPLE_API_SEARCH_PROFILES_WITH_USERNAME = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "search_profile_with_username";
    public static final String SIMPLE_API_SEARCH_PROFILES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "search_profiles";
    public static final String SIMPLE_API_GET_PLACES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "get_places";
    public static final String SIMPLE_API_FAVORITE_DELETE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorite_delete";
    public static final String SIMPLE_API_UPDATE_LAST_SEEN = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "update_last_seen";
    public static final String SIMPLE_API_PROFILE_UPDATE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "profile_update";
    public static final String SIMPLE_API_PROFILE_PHOTO_UPDATE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "profile_photo_update";


    /**
     * The profile screens append the username plus ".jpg" to SIMPLE_IMAGE_PROFILE_URL to get the
     * large photo. Both image locations sit under a folder named by SIMPLE_CODE.
     */
    public static final String SIMPLE_IMAGE_PROFILE_URL = "https://images.example/apps/" + SIMPLE_CODE + "/images/profile/";
    public static final String SIMPLE_IMAGE_PROFILE_50_URL = "https://images.example/apps/" + SIMPLE_CODE + "/images/profile_50/";

    public static final String AD_UNIT_ID_BANNER = "YOUR_AD_UNIT_ID_BANNER";
    public static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_AD_UNIT_ID_INTERSTITIAL";
    public static final String ANALYTICS_PROPERTY_ID = ".";

}
