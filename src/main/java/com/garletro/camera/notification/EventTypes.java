/*
 * Defines the int codes passed as eventType to IEventListener.eventNotify, grouped by feature.
 * Many features take a block of ten and use its first two codes for success and failure, such as
 * 121 and 122 for camera metadata. Some blocks add codes for an invalid message, an unsupported
 * feature or a response timeout. Every value shown is distinct, so a listener can switch on them
 * without ambiguity, but the declaration order does not follow numeric order.
 */
package com.garletro.camera.notification;

public class EventTypes {
    // Registration Response
    /**
     * EVENT_REGISTRATION_SUCCESSFUL - When the Registration is successful.
     * EVENT_REGISTRATION_FAILED - When API fails to register a device.
     */
    public static final int EVENT_REGISTRATION_SUCCESSFUL = 1;
    public static final int EVENT_REGISTRATION_FAILED = 2;

    /**
     * Sits between the registration pair and the video codes, with no success or failure partner
     * of its own.
     */
    public static final int EVENT_CONNECT_STATUS = 3;


    /**
     * EVENT_VIDEO_RESOLUTION_INFO - When video resolution information is received.
     * EVENT_VIDEO_SPEED_INFO - When video speed is updated.
     * EVENT_VIDEO_MUTLI_SHOW - When connected to a live streaming.
     * EVENT_VIDEO_STREAM_STARTED - When the video stream has started.
     * EVENT_ERROR_PLAYING_STREAM - When the stream could not be played.
     * EVENT_BUFFERING_UPDATED - When the buffering state is updated.
     * EVENT_PLAYBACK_COMPLETED - When the playback is completed.
     * EVENT_VIDEO_STREAM_STOPPED - IF the stream has stopped.
     */
    public static final int EVENT_VIDEO_RESOLUTION_INFO = 4;
    public static final int EVENT_VIDEO_SPEED_INFO = 5;
    public static final int EVENT_VIDEO_MUTLI_SHOW = 6;

    /**
     * The stream lifecycle codes run 71 to 75 as one block, apart from the single-digit video info
     * codes above.
     */
    public static final int EVENT_VIDEO_STREAM_STARTED = 71;
    public static final int EVENT_ERROR_PLAYING_STREAM = 72;
    public static final int EVENT_BUFFERING_UPDATED = 73;
    public static final int EVENT_PLAYBACK_COMPLETED = 74;
    public static final int EVENT_VIDEO_STREAM_STOPPED = 75;

    // Customer Details and Login
    /**
     * EVENT_CUSTOMER_DETAILS_SUCCESSFUL - When customer details are fetched successfully.
     * EVENT_CUSTOMER_DETAILS_FAILED - When the API fails to fetch customer details.
     */
    public static final int EVENT_CUSTOMER_DETAILS_SUCCESSFUL = 31;
    public static final int EVENT_CUSTOMER_DETAILS_FAILED = 32;

    /**
     * Login codes 21 to 23 are declared after the customer detail codes 31 and 32, though they are
     * numerically lower.
     */
    public static final int EVENT_LOGIN_SUCCESSFUL = 21;
    public static final int EVENT_LOGIN_FAILED = 22;
    public static final int EVENT_LOGGED_OUT = 23;

    // Update customer details event
    /**
     * EVENT_UPDATE_CUSTOMER_DETAILS_SUCCESSFUL - when updated customer details in cloud.
     * EVENT_UPDATE_CUSTOMER_DETAILS_FAILED - when fails to update customer details to cloud.
     */
    public static final int EVENT_UPDATE_CUSTOMER_DETAILS_SUCCESSFUL = 101;
    public static final int EVENT_UPDATE_CUSTOMER_DETAILS_FAILED = 102;


    public static final int EVENT_UPDATE_CAMERA_SETTINGS_SUCCESSFUL = 111;
    public static final int EVENT_UPDATE_CAMERA_SETTINGS_FAILED = 112;

    // Camera Metadata Event
    public static final int EVENT_GET_CAMERA_METADATA_SUCCESSFUL = 121;
    public static final int EVENT_GET_CAMERA_METADATA_FAILED = 122;


    public static final int EVENT_MANUAL_RECORD_SUCCESSFUL = 131;
    public static final int EVENT_MANUAL_RECORD_FAILED = 132;
    /**
     * Here offset 3 means an unsupported feature and offset 4 an invalid message, while the
     * firmware block at 153 and 154 reverses this, so handlers must compare whole codes, not last
     * digits.
     */
    public static final int EVENT_MANUAL_RECORD_FEATURE_NOT_SUPPORTED = 133;
    public static final int EVENT_MANUAL_RECORD_INVALID_MESSAGE = 134;

    /**
     * Declared out of numeric order: wifi is 141, mobile 142 and no network 143.
     */
    public static final int EVENT_MOBILE_NETWORK_AVAILABLE = 142;
    public static final int EVENT_WIFI_NETWORK_AVAILABLE = 141;
    public static final int EVENT_NETWORK_UNAVAILABLE = 143;


    // Push registration Event
    public static final int EVENT_PUSH_REGISTERED = 58;
    public static final int EVENT_PUSH_REGISTRATION_FAILED = 59;
    public static final int EVENT_PUSH_UNREGISTERED = 60;


    public static final int EVENT_GET_CAMERA_LIST_SUCCESS = 61;
    public static final int EVENT_GET_CAMERA_LIST_FAILED = 62;


    /**
     * Camera delete, details and token results run 35 to 40 as three success and failure pairs.
     */
    public static final int EVENT_DELETE_CAMERA_SUCCESSFUL = 35;
    public static final int EVENT_DELETE_CAMERA_FAILED = 36;

    public static final int EVENT_GET_CAMERA_DETAILS_SUCCESSFUL = 37;
    public static final int EVENT_GET_CAMERA_DETAILS_FAILED = 38;

    public static final int EVENT_GET_CAMERA_TOKEN_SUCCESSFUL = 39;
    public static final int EVENT_GET_CAMERA_TOKEN_FAILED = 40;


    // Reset Password
    public static final int EVENT_RESET_PASSWORD_SUCCESS = 91;
    public static final int EVENT_RESET_PASSWORD_FAILURE = 92;

    // Products and subscriptions
    public static final int EVENT_GET_ALL_PRODUCTS_SUCCESSFUL = 281;
    public static final int EVENT_GET_ALL_PRODUCTS_FAILED = 282;

    public static final int EVENT_GET_SUBSCRIPTIONS_SUCCESSFUL = 291;
    public static final int EVENT_GET_SUBSCRIPTIONS_FAILED = 292;

    public static final int EVENT_CHANGE_CAMERA_SUBSCRIPTION_SUCCESSFUL = 271;
    public static final int EVENT_CHANGE_CAMERA_SUBSCRIPTION_FAILED = 272;

    public static final int EVENT_CANCEL_CAMERA_SUBSCRIPTION_SUCCESSFUL = 261;
    public static final int EVENT_CANCEL_CAMERA_SUBSCRIPTION_FAILED = 262;

    public static final int EVENT_GET_PRODUCT_DETAILS_SUCCESSFUL = 301;
    public static final int EVENT_GET_PRODUCT_DETAILS_FAILED = 302;

    public static final int EVENT_GET_SUBSCRIPTION_DETAILS_FOR_CAMERA_SUCCESSFUL = 311;
    public static final int EVENT_GET_SUBSCRIPTION_DETAILS_FOR_CAMERA_FAILED = 312;

    /**
     * Event query codes fill 41 to 57, with successes and failures grouped by outcome rather than
     * paired by query, so date success is 50 and date failure 54.
     */
    public static final int GET_EVENTS_BY_CAMERA_SUCCESS = 44;
    public static final int GET_EVENTS_BY_CAMERA_FAILED = 45;

    public static final int GET_EVENT_DETAILS_SUCCESS = 46;
    public static final int GET_EVENT_DETAILS_FAILED = 47;

    public static final int EVENT_GET_EVENTS_FAILED = 48;

    public static final int EVENT_GET_EVENT = 49;

    public static final int GET_EVENTS_BY_DATE_SUCCESS = 50;

    public static final int GET_EVENTS_BY_STATE_SUCCESS = 51;

    public static final int GET_EVENTS_BY_STATE_FOR_CAMERA_SUCCESS = 52;

    public static final int GET_EVENTS_BY_DATE_FOR_CAMERA_SUCCESS = 53;

    public static final int GET_EVENTS_BY_DATE_FAILED = 54;

    public static final int GET_EVENTS_BY_STATE_FAILED = 55;
    public static final int GET_EVENTS_BY_STATE_FOR_CAMERA_FAILED = 56;
    public static final int GET_EVENTS_BY_DATE_FOR_CAMERA_FAILED = 57;
    // In App Purchase
    public static final int ITEM_PURCHASE_FROM_GOOGLE_SUCCESS = 321;
    public static final int ITEM_PURCHASE_FROM_GOOGLE_FAILED = 322;

    // Get Servers Event
    public static final int EVENT_GET_SERVERS_SUCCESSFUL = 191;
    public static final int EVENT_GET_SERVERS_FAILED = 192;

    // Pairing Event
    public static final int EVENT_GET_PAIRING_INFO_SUCCESSFUL = 201;
    public static final int EVENT_GET_PAIRING_INFO_FAILED = 202;

    public static final int EVENT_PAIRING_SUCCESSFUL = 203;
    public static final int EVENT_PAIRING_FAILED = 204;

    /**
     * Delete (213, 214) is declared before mark (211, 212), although mark has the lower codes.
     */
    public static final int EVENT_DELETE_EVENT_SUCCESSFUL = 213;
    public static final int EVENT_DELETE_EVENT_FAILED = 214;

    public static final int EVENT_MARK_EVENT_SUCCESSFUL = 211;
    public static final int EVENT_MARK_EVENT_FAILED = 212;

    // Update firmware from the cloud Event
    public static final int EVENT_UPDATE_CAMERA_FIRMWARE_SUCCESSFUL = 151;
    public static final int EVENT_UPDATE_CAMERA_FIRMWARE_FAILED = 152;
    public static final int EVENT_UPDATE_CAMERA_FIRMWARE_INVALID_MESSAGE = 153;
    public static final int EVENT_UPDATE_CAMERA_FIRMWARE_FEATURE_NOT_SUPPORTED = 154;

    // PTZ Event
    public static final int EVENT_PTZ_SUCCESSFUL = 161;
    public static final int EVENT_PTZ_FAILED = 162;
    public static final int EVENT_PTZ_FEATURE_NOT_SUPPORTED = 163;
    public static final int EVENT_PTZ_INVALID_MESSAGE = 164;

    // Temperature Event
    public static final int EVENT_GET_TEMPRATURE_SUCCESSFUL = 171;
    public static final int EVENT_GET_TEMPRATURE_FAILED = 172;
    public static final int EVENT_GET_TEMPRATURE_FEATURE_NOT_SUPPORTED = 173;
    public static final int EVENT_GET_TEMPRATURE_INVALID_MESSAGE = 174;

    // Humidity Event
    public static final int EVENT_GET_HUMIDITY_SUCCESSFUL = 181;
    public static final int EVENT_GET_HUMIDITY_FAILED = 182;
    public static final int EVENT_GET_HUMIDITY_FEATURE_NOT_SUPPORTED = 183;
    public static final int EVENT_GET_HUMIDITY_INVALID_MESSAGE = 184;

    /**
     * Codes 42 and 43 are separate from GET_EVENT_COUNT_BY_CAMERA_SUCCESS and FAILED at 401 and
     * 402, so a listener matching one pair does not catch the other.
     */
    public static final int EVENT_GET_EVENT_COUNT_BY_CAMERA_SUCCESSFUL = 42;
    public static final int EVENT_GET_EVENT_COUNT_BY_CAMERA_FAILED = 43;

    public static final int GET_ALL_EVENTS_SUCCESS = 41;

    /**
     * SD card formatting fills a five-code run with a response timeout at offset 5, and the status
     * query block repeats the pattern at 241 to 245.
     */
    public static final int EVENT_FORMAT_SD_CARD_SUCCESSFUL = 231;
    public static final int EVENT_FORMAT_SD_CARD_FAILED = 232;
    public static final int EVENT_FORMAT_SD_CARD_INVALID_MESSAGE = 233;
    public static final int EVENT_FORMAT_SD_CARD_FEATURE_NOT_SUPPORTED = 234;
    public static final int EVENT_FORMAT_SD_CARD_RESPONSE_TIMEOUT = 235;

    public static final int EVENT_GET_FORMAT_SD_CARD_STATUS_SUCCESSFUL = 241;
    public static final int EVENT_GET_FORMAT_SD_CARD_STATUS_FAILED = 242;
    public static final int EVENT_GET_FORMAT_SD_CARD_STATUS_INVALID_MESSAGE = 243;
    public static final int EVENT_GET_FORMAT_SD_CARD_STATUS_FEATURE_NOT_SUPPORTED = 244;
    public static final int EVENT_GET_FORMAT_SD_CARD_STATUS_RESPONSE_TIMEOUT = 245;

    /**
     * The storage status query continues at 246 to 250 after the format status codes, because 251
     * and 252 are taken by the reboot codes.
     */
    public static final int EVENT_GET_SD_CARD_STORAGE_STATUS_SUCCESSFUL = 246;
    public static final int EVENT_GET_SD_CARD_STORAGE_STATUS_FAILED = 247;
    public static final int EVENT_GET_SD_CARD_STORAGE_STATUS_INVALID_MESSAGE = 248;
    public static final int EVENT_GET_SD_CARD_STORAGE_STATUS_FEATURE_NOT_SUPPORTED = 249;
    public static final int EVENT_GET_SD_CARD_STORAGE_STATUS_RESPONSE_TIMEOUT = 250;

    public static final int EVENT_GET_FIRMWARE_UPDATE_STATUS_SUCCESSFUL = 221;
    public static final int EVENT_GET_FIRMWARE_UPDATE_STATUS_FAILED = 222;
    public static final int EVENT_GET_FIRMWARE_UPDATE_STATUS_INVALID_MESSAGE = 223;
    public static final int EVENT_GET_FIRMWARE_UPDATE_STATUS_FEATURE_NOT_SUPPORTED = 224;
    public static final int EVENT_GET_FIRMWARE_UPDATE_STATUS_RESPONSE_TIMEOUT = 225;
    /**
     * 427 follows the network setting run 423 to 426 and has no paired failure code.
     */
    public static final int P2P_SESSION_RESTART_REQUIRED = 427;
    public static final int EVENT_REBOOT_SUCCESSFUL = 251;
    public static final int EVENT_REBOOT_FAILED = 252;


    // Edit Profile General Settings Event Type
    public static final int GET_COUNTRY_SUCCESS = 411;
    public static final int GET_COUNTRY_FAILED = 412;
    public static final int CHANGE_NETWORK_SETTING_SUCCESS = 423;
    public static final int CHANGE_NETWORK_SETTING_FAILED = 424;
    public static final int CHANGE_NETWORK_SETTING_INVALID_MESSAGE = 425;
    public static final int CHANGE_NETWORK_SETTING_NOT_SUPPORTED = 426;
    /**
     * The events state pair 405 and 406 continues the count codes 401 to 404, which are declared
     * further down in reverse order.
     */
    public static final int CHANGE_EVENTS_STATE_SUCCESS = 405;
    public static final int CHANGE_EVENTS_STATE_FAILED = 406;

    //Event type for Google GCM
    public static final int GCM_EVENT_ACTION_ON_REGISTERED = 81;
    public static final int GCM_EVENT_ACTION_ON_UNREGISTERED = 82;
    public static final int GCM_EVENT_ACTION_ON_MESSAGE = 83;
    public static final int GCM_EVENT_ACTION_ON_ERROR = 84;

    public static final int GET_TODAYS_EVENT_COUNT_SUCCESS = 403;
    public static final int GET_TODAYS_EVENT_COUNT_FAILED = 404;
    public static final int GET_EVENT_COUNT_BY_CAMERA_SUCCESS = 401;
    public static final int GET_EVENT_COUNT_BY_CAMERA_FAILED = 402;

    //google plan details response

    public static final int GET_PRODUCT_DETAILS_FROM_GOOGLE_SUCCESS = 331;
    public static final int GET_PRODUCT_DETAILS_FROM_GOOGLE_FAILED = 332;


    //Take Snapshot Response
    public static final int TAKE_SNAPSHOT_SUCCESS = 341;
    public static final int TAKE_SNAPSHOT_FAILED = 342;
}
