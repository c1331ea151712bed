/*
 * Wraps one IOTC camera session: it holds the camera's credentials, channel number and connection
 * status, and the data decoded from the camera's replies, and it sends control requests over the
 * same AV channel. The object registers itself as its own IOTC listener. Session and channel
 * results therefore flow into setStatus, and ioctrl replies flow into receiveIOCtrlData, which
 * decodes payloads into public fields and lists and forwards events to the UI through notifier 2.
 * initConnect logs in on a background thread and sends the first batch of queries. Some results
 * build up over several replies: file lists grow page by page, and download progress grows chunk
 * by chunk until completion.
 */
package com.garletro.camera.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.PushServerUtilities;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.EventTypes;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.phoneinterface.DeviceInfo;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.IncomingCallActivity;
import com.garletro.camera.utilities.NetworkUtils;
import com.garletro.camera.utilities.PhotoUtils;
import com.garletro.camera.utilities.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Camera object is identified by its device id and name. It keeps the
 * nearby WiFi access points reported by the camera and the camera live
 * state.
 */
public class CPPCamera extends Camera implements IRegisterIOTCListener {

    /**
     * getStatus returns one of these strings. Apart from this one, they are read from app
     * resources when the class first loads, so the application context must already exist by then.
     */
    public static final String UNKNOW_DEVICE = "Unknow Device";
    public static final String CONNECTING = CppApplication.getAppContext()
            .getResources().getString(R.string.connecting);
    /**
     * snapshot and startRecord compare connect_status with this string using equals, so they only
     * act while the status holds exactly this value.
     */
    public static final String CONNECTED = CppApplication.getAppContext()
            .getResources().getString(R.string.online);
    public static final String DISCONNECT = CppApplication.getAppContext()
            .getResources().getString(R.string.offline);
    public static final String WRONG_PASSWORD = CppApplication.getAppContext()
            .getResources().getString(R.string.wrong_pwd);
    public static final String TIMEOUT = CppApplication.getAppContext().getResources()
            .getString(R.string.timeout);
    public static final String CONNECT_FAILED = CppApplication.getAppContext()
            .getResources().getString(R.string.connect_failed);

    /**
     * camera uid
     */
    public String id;
    /**
     * camera name
     */
    public String name;

    /**
     * camera password
     */
    public String password;

    /**
     * camera model
     */
    public String model;

    /**
     * we save connect_status and then we check connection status to send event
     * to the notifier
     */
    private String connect_status = "";

    /**
     * this array keeps the support function information with 1 and 0
     */
    public byte[] support_function_list = new byte[64];

    // camera SD card file list

    public List<TFCardFileInfo> TF_Card_File_List = new ArrayList<TFCardFileInfo>();

    // list available WIFI
    /**
     * there will contain all information WiFi around
     */
    private List<WiFiInfo> wifi_list = new ArrayList<WiFiInfo>();

    /**
     * Filled page by page from 61529 replies and cleared by getImageFileList before each new
     * request. It is reversed once the last page arrives.
     */
    public List<AlarmImageInfo> Alarm_Image_List = new ArrayList<AlarmImageInfo>();

    // download file information
    public String current_download_file_url = null;
    /**
     * Percentage built up in type 11 replies by summing chunk sizes against
     * current_download_file_total_size. A value above 99.9 when a type 14 reply arrives marks the
     * download complete.
     */
    public float current_download_file_progress;
    /**
     * Reset to false on every chunk and set to true only when the completion check passes.
     * downloadTFCardFileByName reads it to decide whether to delete a half-written earlier file.
     */
    public boolean isDownLoadCompletely = false;
    /**
     * Divisor for the progress percentage. It is set by the caller of downloadTFCardFileByName, or
     * from offset 4 of a 61527 reply.
     */
    public int current_download_file_total_size;

    /**
     * Camera snapshot
     */
    public Bitmap snapshot;

    // current video speed and resolution
    public String speed;
    /**
     * Written as width, " x ", height from each decoded frame, e.g. a 1280 by 720 frame gives
     * "1280 x 720".
     */
    public String resolution;
    public long video_traffic;

    /**
     * These fields are filled from the 61510 reply as strings cut at fixed offsets after a 40-byte
     * lead. The port is a little-endian int at offset 328, turned into text.
     */
    public String email;
    public String email_passowrd;
    public String email_add2;
    public String email_add1;
    public String email_server;
    public String email_port;

    /**
     * Copied from the session each time frame info arrives.
     */
    public String ip;

    /**
     * Zone index from Utils.getTimezone. setCurrentZone turns it into the offset in seconds kept
     * in timezone_set.
     */
    private int timezone;
    /**
     * Offset in seconds that setTimeReq sends to the camera. It is read from bytes 8 to 11 of the
     * 61611 reply, or recomputed by setCurrentZone.
     */
    private int timezone_set;
    /**
     * Local time, NTP server, daylight flag and sync mode as last read from the 61611 reply.
     * setTimeReq resends them, except where that reply's handler overrides them first.
     */
    private int localtime;
    private byte isDaylight;
    private int ntpserver;
    private int syncmode;

    /**
     * Every stream, request, recording and file transfer call in this class uses this channel.
     */
    public int avChannel;

    /**
     * Path of the latest recording, kept so stopRecord can hand it to the media scanner. It stays
     * set after recording stops.
     */
    private String record_temp_path;

    /**
     * 
     * @param id
     *            the camera id ( it is unique)
     * @param name
     *            each camera has its own name can be entertained locally (it
     *            can be duplicated)
     * @param password
     *            each camera has its own password
     */
    public CPPCamera(String id, String name, String password, String model,
            int avChannel) {

        this.id = id;
        this.name = name;
        this.password = password;
        this.model = model;
        this.avChannel = avChannel;
        // Registering as the listener routes session, frame and ioctrl callbacks into this
        // object's overrides. Without it, setStatus and receiveIOCtrlData would never run.
        this.registerIOTCListener(this);

        // bind camera and GCM id
        new Thread(new Runnable() {

            public void run() {

                // Binds the camera id to this device's GCM registration id on its own thread, so
                // construction does not wait on it. Nothing in this class reads the result.
                PushServerUtilities.bindCamera(
                        CppApplication.getAppContext(),
                        GCMRegistrar.getRegistrationId(CppApplication
                                .getAppContext()), CPPCamera.this.id);

            }
        }).start();

    }

    /**
     * Get list reachable WiFi accesses
     */
    public List<WiFiInfo> getWifi_list() {
        // Returns the live list. A 833 reply clears and refills this same object, so a caller
        // holding it sees the change.
        return wifi_list;
    }

    /**
     * 
     * @param wifi_list
     *            list of WiFi accesses
     */
    public void setWifi_list(List<WiFiInfo> wifi_list) {
        // After replacing the list, later 833 replies fill the new object and the old reference
        // stops updating.
        this.wifi_list = wifi_list;
    }

    public Bitmap getSnapshot() {
        // Reads the preview image at SD_CARD_SCREENSHOT_PATH/<id>/screenshot.jpg, the same file
        // setSnapshot writes.
        String snapshot_path = null;
        File sd_card_screenshot_folder = new File(
                AppConstants.SD_CARD_SCREENSHOT_PATH);
        // mkdir creates only the last path level, and a failure is ignored. If the folders cannot
        // be made, the decode below simply finds no file.
        if (!sd_card_screenshot_folder.exists()) {
            try {
                sd_card_screenshot_folder.mkdir();
            } catch (SecurityException se) {

            }

        }

        File uid_folder = new File(
                sd_card_screenshot_folder.getAbsolutePath() + "/" + id);

        if (!uid_folder.exists()) {
            try {
                uid_folder.mkdir();
            } catch (SecurityException se) {

            }

        }

        snapshot_path = uid_folder.getAbsoluteFile() + "/screenshot.jpg";

        if (snapshot_path != null) {
            // BitmapFactory.decodeFile returns null for a missing or undecodable file. The cached
            // snapshot field is then overwritten with null, so callers must handle a null result.
            snapshot = BitmapFactory.decodeFile(snapshot_path);
        }
        return snapshot;
    }

    public boolean isShowPTZ() {
        // Any model whose name ends in E10 or H10 hides the PTZ controls, and every other model
        // shows them.
        if (model.endsWith("E10") || model.endsWith("H10")) {
            return false;
        }
        return true;
    }

    public void setSnapshot() {
        String snapshot_path = null;
        File sd_card_screenshot_folder = new File(
                AppConstants.SD_CARD_SCREENSHOT_PATH);
        if (!sd_card_screenshot_folder.exists()) {
            try {
                sd_card_screenshot_folder.mkdir();
            } catch (SecurityException se) {

            }

        }

        File uid_folder = new File(
                sd_card_screenshot_folder.getAbsolutePath() + "/" + id);

        if (!uid_folder.exists()) {
            try {
                uid_folder.mkdir();
            } catch (SecurityException se) {

            }

        }

        // Same per-camera path that getSnapshot reads.
        snapshot_path = uid_folder.getAbsoluteFile() + "/screenshot.jpg";
        File screenshot = new File(snapshot_path);
        // The old file is removed first. If Snapshot returns null, no stale image is left and
        // getSnapshot will return null.
        if (screenshot.exists()) {
            screenshot.delete();
        }

        // Grabs the current frame of avChannel. The result may be null, which the check below
        // guards.
        Bitmap bmp = this.Snapshot(avChannel);
        if (bmp != null) {
            PhotoUtils.saveImage(snapshot_path, bmp);
        }

    }

    public void sendMessageToCamera(int msg_id, byte[] content) {
        // Every request goes through here on avChannel. It returns without waiting for an answer,
        // and replies arrive later in receiveIOCtrlData.
        sendIOCtrl(avChannel, msg_id, content);
    }

    public void initConnect() {

        // The login sequence runs on a new thread because setStatus calls this from inside
        // listener callbacks.
        new Thread(new Runnable() {

            public void run() {
                // Dropping any earlier session first lets the repeated calls from setStatus start
                // from a clean state each time.
                disconnect();
                // make sure to logout current user (just in case) then perform
                // login to camera
                CPPCamera.this.connect(CPPCamera.this.id, CPPCamera.this.password);
                // Opens the AV channel as user "admin" with the camera password. The requests
                // below are sent on this channel, so they must come after it.
                start(avChannel, "admin", CPPCamera.this.password);
                // Queries types 816, 808, 810 and 61698 in turn. Their replies are handled in
                // receiveIOCtrlData.
                sendMessageToCamera(
                        816,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                sendMessageToCamera(
                        808,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
                                .parseContent());
                sendMessageToCamera(
                        810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
                                .parseContent());
                sendMessageToCamera(
                        61698,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
                                .parseContent());
                // Sends the push server address string to the camera as raw bytes.
                sendMessageToCamera(
                        61621,
                        AVIOCTRLDEFs.SMsgAVIoctrSendPushServerAddressReq
                                .parseContent("push.example/region"
                                        .getBytes()));
                // Asks for the camera time. The 61611 reply handler may then push the phone's zone
                // and time back to the camera.
                getTimeInfo();

            }
        }).start();
    }

    public String getStatus() {
        // Returns an empty string until the first session or channel result arrives, so CONNECTED
        // checks fail until then.
        return connect_status;
    }

    /**
     * 
     * @param param
     *            set a state according to camera current status ( connecting ,
     *            succeed ,disconnected ....)
     */
    public void setStatus(int param) {
        // Codes come from both session and channel results. Codes 3, 4, 6 and 8 store a status and
        // immediately call initConnect again, so the session keeps retrying. Codes 1, 2 and 5 only
        // record the status; wrong password (5) does not retry. Code 7 or any other value leaves
        // the previous status unchanged.
        switch (param) {
            case 1 :
                connect_status = CONNECTING;
                break;

            case 2 :
                connect_status = CONNECTED;
                break;
            case 3 :
                connect_status = DISCONNECT;
                initConnect();
                break;
            case 4 :
                connect_status = UNKNOW_DEVICE;
                initConnect();
                break;
            case 5 :
                connect_status = WRONG_PASSWORD;
                break;
            case 6 :
                connect_status = TIMEOUT;
                initConnect();
                break;
            case 8 :
                connect_status = CONNECT_FAILED;
                initConnect();
                break;
            default :
                break;
        }

        // The UI gets the raw code for every value, including codes that changed nothing above.
        sendDataToUpdateUI(EventTypes.EVENT_CONNECT_STATUS, param);

    }

    private void sendDataToUpdateUI(int what, Object parameter) {

        // All UI updates go through notifier 2. The first argument is the message id, which is
        // usually the same number as the camera reply type.
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);

        notifier.eventNotify(what, parameter);
    }

    public void disconnectCamera() {
        // The listener is removed before disconnecting. Otherwise a later session callback could
        // reach setStatus, whose codes 3, 4, 6 and 8 would start initConnect again.
        unregisterIOTCListener(this);

        new Thread(new Runnable() {

            public void run() {
                disconnect();
            }
        }).start();

    }

    public void closeAVStream() {
        // Stops video display, listening and speaking on the channel. The session itself stays
        // open.
        stopShow(avChannel);
        stopListen();
        stopSpeak();
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        // Assumes a non-null frame bitmap.
        resolution = bmp.getWidth() + " x " + bmp.getHeight();

        sendDataToUpdateUI(EventTypes.EVENT_VIDEO_RESOLUTION_INFO, this.speed);
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
            int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

        // bitRate is divided by 8 before being labelled kb/s, e.g. a bitRate of 512 gives "64
        // kb/s".
        this.speed = (bitRate / 8) + " kb/s";
        this.ip = new String(camera.getIp());
        sendDataToUpdateUI(EventTypes.EVENT_VIDEO_SPEED_INFO, speed);
        // Also passes the reporting camera object so the receiver knows which session delivered
        // the frame info.
        sendDataToUpdateUI(EventTypes.EVENT_VIDEO_MUTLI_SHOW, camera);

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {

        // Session results use the same code mapping as channel results.
        setStatus(resultCode);

    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

        setStatus(resultCode);

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel,
            int avIOCtrlMsgType, byte[] data) {

        // Each reply type is decoded from a little-endian payload at fixed offsets, and these
        // offsets are the only record of each layout kept here. Most types are forwarded raw or as
        // one field, under the same id they arrived with.
        switch (avIOCtrlMsgType) {
            case 11 : {
                // file transfer chunk: advance download progress in percent
                int buf_size = Packet.byteArrayToInt_Little(data);
                // Example: a total of 200000 bytes and a 20000-byte chunk add 10.0 points.
                // Progress is a float, so fractions carry over between chunks, but the UI receives
                // the truncated int.
                current_download_file_progress += (float) buf_size
                        / current_download_file_total_size * 100.0F;
                sendDataToUpdateUI(11, (int) current_download_file_progress);
                this.isDownLoadCompletely = false;
            }
                break;
            case 14 :
                // Completion is declared only once progress exceeds 99.9. The saved path is then
                // reported under id 12 and the transfer on the channel is stopped. Otherwise a
                // type 14 reply does nothing.
                if (current_download_file_progress > 99.9) {
                    sendDataToUpdateUI(12, current_download_file_url);
                    stopFileTransfer(avChannel, 1);
                    this.isDownLoadCompletely = true;

                }
                break;
            case 803 :
                // Byte 4 of the payload is forwarded as an int. Types 867, 883 and 897 do the
                // same.
                sendDataToUpdateUI(803, (int) data[4]);
                break;
            case 805 :
                sendDataToUpdateUI(805, data);
                break;
            case 807 :
                sendDataToUpdateUI(807, data);
                break;
            case 817 : {
                SDCardInfo sd_card_info = new SDCardInfo();
                // Total and available sizes are little-endian ints at offsets 40 and 44.
                sd_card_info.all_size = Packet.byteArrayToInt_Little(data, 40);
                sd_card_info.available_size = Packet.byteArrayToInt_Little(
                        data, 44);

                sendDataToUpdateUI(817, sd_card_info);
            }
                break;
            case 833 : {
                // Layout is a 4-byte count, then 36-byte records: a 32-byte SSID followed by the
                // mode, encryption type, signal and status bytes. The list is cleared first so it
                // holds only this reply's entries.
                int ap_count = Packet.byteArrayToInt_Little(data, 0);
                int jump = 36;
                wifi_list.clear();
                if ((ap_count > 0) && ((data.length) >= (4 + jump))) {
                    int pos = 4;

                    // The loop stops at the first record that would run past the payload. Example:
                    // a count of 3 with an 80-byte payload parses two records, ending at 40 and
                    // 76; the third would end at 112.
                    for (int i = 0; (i < ap_count)
                            && ((pos + ((i + 1) * jump)) <= data.length); i++) {
                        byte[] ssid = new byte[32];
                        System.arraycopy(data, pos + (i * jump), ssid, 0, 32);
                        byte mode = data[pos + (i * jump) + 32];
                        byte enctype = data[pos + (i * jump) + 33];
                        byte signal = data[pos + (i * jump) + 34];
                        byte status = data[pos + (i * jump) + 35];
                        wifi_list.add(new WiFiInfo(ssid, mode, enctype, signal,
                                status));
                    }
                }
                // The UI receives the count the camera reported, which can be larger than the
                // parsed list when the payload is short.
                sendDataToUpdateUI(833, ap_count);
            }
                break;
            case 835 :
                sendDataToUpdateUI(835, Packet.byteArrayToInt_Little(data, 0));
                break;
            case 867 :
                sendDataToUpdateUI(867, (int) data[4]);
                break;
            case 883 :
                System.out.println("get video mode");
                sendDataToUpdateUI(883, (int) data[4]);
                break;
            case 897 :
                sendDataToUpdateUI(897, (int) data[4]);
                break;
            case 61462 :
                sendDataToUpdateUI(61462, data);
                break;
            case 61488 : {
                int temp_night = 0;
                // Decodes to the same 0, 1 and 2 modes that setNightVision takes. A zero in byte 0
                // gives 0. Otherwise byte 4 equal to 0 gives 1, equal to 1 gives 2, and any other
                // value leaves 0.
                if (data[0] == 0) {
                    temp_night = 0;
                } else if (data[4] == 0) {
                    temp_night = 1;
                } else if (data[4] == 1) {
                    temp_night = 2;
                }
                sendDataToUpdateUI(61488, temp_night);
            }
                break;
            case 61510 :
                // All email strings sit at offsets after a 40-byte lead: account at 40, first and
                // second addresses at 168 and 232, server at 296 and password at 368.
                this.email = Utils.getDataByte(data, 40, 64);
                this.email_passowrd = Utils.getDataByte(data, 40 + 328, 32);
                this.email_add2 = Utils.getDataByte(data, 40 + 192, 64);
                this.email_add1 = Utils.getDataByte(data, 40 + 128, 64);
                this.email_server = Utils.getDataByte(data, 40 + 256, 32);
                this.email_port = Packet.byteArrayToInt_Little(data, 40 + 288)
                        + "";
                sendDataToUpdateUI(61510, data);
                break;
            case 61512 :
                sendDataToUpdateUI(61512, data);
                break;
            case 61527 : {
                // Alarm image transfer: the reply carries the total size at offset 4. Progress is
                // reset to 0 before the transfer starts so type 11 chunks count from zero. Any
                // transfer already running on the channel is stopped before the new one starts.
                int file_total_size = Packet.byteArrayToInt_Little(data, 4);
                current_download_file_total_size = file_total_size;
                current_download_file_progress = 0;
                stopFileTransfer(avChannel, 1);
                startFileTransfer(avChannel,
                        AppConstants.TF_CARD_IMAGE_DOWNLOAD_PATH, 1);
            }
                break;
            case 61529 : {
                // Paged list: a 4-byte total count, an end flag at offset 4, then 84-byte records
                // from offset 12. Each record holds a 40-byte name and a 32-byte time. Records
                // from every page are appended to Alarm_Image_List.
                int total_count = Packet.byteArrayToInt_Little(data, 0);
                if (total_count > 0) {
                    int end_position = Packet.byteArrayToInt_Little(data, 4);
                    for (int i = 0; (i < total_count)
                            && ((84 * (i + 1)) <= data.length); i++) {
                        byte[] file_name = new byte[40];
                        System.arraycopy(data, 12 + (84 * i), file_name, 0, 40);
                        byte[] filetime = new byte[32];
                        System.arraycopy(data, 52 + (84 * i), filetime, 0, 32);
                        Alarm_Image_List.add(new AlarmImageInfo(file_name,
                                filetime));
                    }

                    // the list is only complete on the last packet
                    if (end_position == 1) {
                        // Only the last page (end flag 1) reverses the accumulated list and
                        // notifies the UI; earlier pages break out without notifying. A zero count
                        // notifies the UI at once.
                        Collections.reverse(Alarm_Image_List);
                        sendDataToUpdateUI(61529, total_count);
                    }
                    break;
                }
                sendDataToUpdateUI(61529, total_count);
            }
                break;
            case 61609 :
                sendDataToUpdateUI(61609, data);
                break;
            case 61611 : {
                System.out.println("IOTYPE_USER_IPCAM_BB_GET_NTP_TIME_RESP");
                // Time reply layout: local time at bytes 0 to 3, NTP server flag at byte 4, zone
                // offset at 8 to 11, sync mode at byte 12, daylight flag at byte 16.
                byte[] zoneByte = new byte[4];
                System.arraycopy(data, 8, zoneByte, 0, 4);
                timezone_set = Packet.byteArrayToInt_Little(zoneByte);

                byte[] timeByte = new byte[4];
                System.arraycopy(data, 0, timeByte, 0, 4);
                localtime = Packet.byteArrayToInt_Little(timeByte);

                isDaylight = data[16];
                // Any byte 4 value other than 1 is stored as server 2.
                if (data[4] == 1) {
                    ntpserver = 1;
                } else {
                    ntpserver = 2;
                }
                // Sync mode 2 always overwrites the camera time with the phone's zone and local
                // time. Any other mode becomes 1, and the phone's time is pushed only if the ping
                // fails. The zone and localtime must be updated before setTimeReq, because it
                // sends the fields as they stand.
                if (data[12] == 2) {
                    syncmode = 2;
                    setCurrentZone();
                    localtime = Utils.getLocalTime();
                    setTimeReq();
                } else {
                    syncmode = 1;
                    if (!NetworkUtils.pingIP("www.time-check.example")) {
                        setCurrentZone();
                        localtime = Utils.getLocalTime();
                        setTimeReq();
                    }
                }
                sendDataToUpdateUI(61611, data);
            }
                break;
            case 61618 : {
                // Takes the first 32 bytes as text, trims them and splits on dots, e.g. "1.2.3"
                // becomes three parts: "1", "2" and "3".
                String[] result = new String(data, 0, 32).trim().split("\\.");
                sendDataToUpdateUI(61618, result);
            }
                break;
            case 61624 :
                sendDataToUpdateUI(61624, data);
                break;
            case 61626 :
                sendDataToUpdateUI(61626, data);
                break;
            case 61628 :
                sendDataToUpdateUI(61488, data);
                break;
            case 61635 :
                System.out.println("\u76f4\u63a8");
                // The per-camera push setting is a string. A leading "1" shows a notification and
                // a trailing "1" opens the call screen, so "11" does both and "10" only notifies.
                // Time and event type are ints at offsets 0 and 8.
                if (SharedPreferencesUtils.getInstance().getPush(id).startsWith("1")) {
                    StringBuilder builder = new StringBuilder();
                    int time = Packet.byteArrayToInt_Little(data, 0);
                    int evtType = Packet.byteArrayToInt_Little(data, 8);
                    builder.append("EVENT: ").append(AlarmType.getAlarmString(evtType)).append("\n");
                    builder.append("UID: ").append(id).append("\n");
                    notification(builder.toString(), time);
                }
                if (SharedPreferencesUtils.getInstance().getPush(id).endsWith("1")) {
                    Intent intent = new Intent(CppApplication.getAppContext(),
                            IncomingCallActivity.class);
                    intent.putExtra("uid", id);
                    intent.putExtra("name", name);
                    intent.putExtra("isForeground",
                            CppApplication.isApplicationInForeground());
                    // An activity started from the application context rather than from an
                    // activity needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CppApplication.getAppContext().startActivity(intent);
                }
                break;
            case 61699 : {
                // one flag per bit of the reported support mask
                int supportMask = Packet.byteArrayToInt_Little(data,
                        0);
                int temp = supportMask;
                for (int i = 0; i < 32; i++) {
                    // Shifting right by i and then left by 31 leaves bit i alone in the sign bit.
                    // A negative result means the bit is set and is stored as 1; otherwise temp is
                    // 0. Example: mask 5 sets entries 0 and 2 to 1 and entry 1 to 0. Only the
                    // first 32 of the 64 entries are written.
                    temp = supportMask >> i;
                    temp = temp << 31;
                    if (temp < 0) {
                        temp = 1;
                    }
                    support_function_list[i] = (byte) temp;
                }
            }
                break;
            case 61715 :
                // Forwards the little-endian int at offset 24.
                sendDataToUpdateUI(61715, Packet.byteArrayToInt_Little(data, 24));
                break;
            case 61717 :
                sendDataToUpdateUI(61717, Packet.byteArrayToInt_Little(data, 0));
                break;
            case 61727 : {
                // TF card pages: count at 0, end flag at 4, then 84-byte records from offset 12.
                // Each record holds a 24-byte name, a 20-byte start time at +36, a 32-byte end
                // time at +56 and a size int at +88. The bound i*84+92 makes sure each record's
                // size field lies inside the payload.
                int totalCount = Packet.byteArrayToInt_Little(data, 0);
                if (totalCount > 0) {
                    int end_position = Packet.byteArrayToInt_Little(data, 4);
                    for (int i = 0; (i < totalCount)
                            && ((i * 84 + 92) <= data.length); i++) {
                        byte[] file_name = new byte[24];
                        System.arraycopy(data, i * 84 + 12, file_name, 0, 24);
                        System.out.println("name------=" + new String(file_name));
                        byte[] start_time = new byte[20];
                        System.arraycopy(data, i * 84 + 36, start_time, 0, 20);
                        byte[] end_time = new byte[32];
                        System.arraycopy(data, i * 84 + 56, end_time, 0, 32);
                        int file_size = Packet.byteArrayToInt_Little(data, i * 84 + 88);
                        TF_Card_File_List.add(new TFCardFileInfo(file_name,
                                start_time, end_time, file_size));
                    }
                    // Unlike the alarm list, the UI is notified after every page. The last page
                    // reverses the accumulated list first.
                    if (end_position == 1) {
                        Collections.reverse(TF_Card_File_List);
                        sendDataToUpdateUI(61727, totalCount);
                        break;
                    }
                    sendDataToUpdateUI(61727, totalCount);
                    break;
                }
                sendDataToUpdateUI(61727, totalCount);
            }
                break;
            case 61735 :
                sendDataToUpdateUI(61735, data);
                break;
            case 61755 :
                sendDataToUpdateUI(61755, Packet.byteArrayToInt_Little(data, 0));
                break;
            case 61811 :
                sendDataToUpdateUI(61811, data);
                break;
            case 61857 :
                sendDataToUpdateUI(61857, data);
                break;
            case 61863 :
                sendDataToUpdateUI(61863, data);
                break;
            case 61867 :
                sendDataToUpdateUI(61867, data);
                break;
            case 61923 :
                sendDataToUpdateUI(61923, data);
                break;
            default :
                break;

        }

    }

    private void notification(String message, int time) {

        // Notification Manager
        int icon = R.drawable.ic_launcher;

        // The notification shows the phone's current time.
        long when = System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) CppApplication
                .getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification(icon, message, when);
        RemoteViews contentView = new RemoteViews(CppApplication.getAppContext()
                .getPackageName(), R.layout.notification);

        contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.title, CppApplication.getAppContext()
                .getString(R.string.app_name));
        contentView.setTextViewText(R.id.text, message);

        mNotification.contentView = contentView;
        String title = CppApplication.getAppContext().getString(
                R.string.app_name);

        // Tapping the notification sends a broadcast with action ALARM_RECIVER_BROADCAST carrying
        // this camera's uid.
        Intent notificationIntent = new Intent();
        notificationIntent.setAction(HomeActivity.ALARM_RECIVER_BROADCAST);
        notificationIntent.putExtra("uid", id);

        // Request code 0 with FLAG_UPDATE_CURRENT means all cameras share one PendingIntent, and
        // each new alarm replaces its uid extra.
        PendingIntent contentIntent = PendingIntent.getBroadcast(
                CppApplication.getAppContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 0 makes each alarm replace the previous notification instead of adding
        // another.
        mNotificationManager.notify(0, mNotification);

    }

    /**
     * take snapshot
     */
    public void snapshot() {
        String snapshot_path = null;
        // Saves a timestamped JPEG under SD_CARD_SNAPSHOT_PATH/<id>/. It does nothing unless the
        // status is CONNECTED and an SD card is present.
        if (this.connect_status.equals(CONNECTED)
                && DeviceInfo.isSdCardPresent()) {
            File sd_card_screenshot_folder = new File(
                    AppConstants.SD_CARD_SNAPSHOT_PATH);
            if (!sd_card_screenshot_folder.exists()) {
                try {
                    sd_card_screenshot_folder.mkdir();
                } catch (SecurityException se) {

                }

            }

            File uid_folder = new File(
                    sd_card_screenshot_folder.getAbsolutePath() + "/" + this.id);

            if (!uid_folder.exists()) {
                try {
                    uid_folder.mkdir();
                } catch (SecurityException se) {

                }

            }

            snapshot_path = uid_folder.getAbsoluteFile() + "/"
                    + PhotoUtils.getFileNameWithTime(".jpg");

            Bitmap bmp = this.Snapshot(avChannel);
            // The file is handed to the media scanner only when a frame was captured and saved.
            if ((bmp != null) && PhotoUtils.saveImage(snapshot_path, bmp)) {
                PhotoUtils.mediaScan(snapshot_path, "image/*");
            }
        }
    }

    public void startRecord() {
        String record_path = null;
        // Same gate as snapshot. The file goes under SD_CARD_RECORD_PATH/<id>/ with a time-based
        // .mp4 name.
        if ((this.connect_status.equals(CONNECTED))
                && DeviceInfo.isSdCardPresent()) {
            File sd_card_record_folder = new File(
                    AppConstants.SD_CARD_RECORD_PATH);

            if (!sd_card_record_folder.exists()) {
                try {
                    sd_card_record_folder.mkdir();
                } catch (SecurityException se) {

                }

            }
            File uid_folder = new File(sd_card_record_folder.getAbsolutePath()
                    + "/" + this.id);
            if (!uid_folder.exists()) {
                try {
                    uid_folder.mkdir();
                } catch (SecurityException se) {

                }

            }

            record_path = uid_folder.getAbsoluteFile() + "/"
                    + PhotoUtils.getFileNameWithTime(".mp4");

            // Calls the inherited three-argument startRecord. The path is remembered only after
            // that call returns.
            startRecord(this.avChannel, record_path, 1);
            record_temp_path = record_path;

        }
    }

    public void stopRecord() {
        // Does nothing unless a recording is running, so repeated calls are harmless.
        if (isRecord()) {
            stopRecord(this.avChannel);
            if (record_temp_path != null) {
                PhotoUtils.mediaScan(record_temp_path, "video/*");
                System.out.println("stop Record");
            }

        }
    }

    public void startListen() {
        startListening(this.avChannel);

    }

    public void stopListen() {
        stopListening(this.avChannel);
    }

    public void startSpeak() {
        startSpeaking(this.avChannel);
    }

    public void stopSpeak() {
        stopSpeaking(this.avChannel);
    }

    public void getVideoMode() {
        // Requests type 882. The reply arrives as 883, whose byte 4 is forwarded.
        sendMessageToCamera(
                882,
                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
                        .parseContent());

    }

    public void setVideoMode(byte index_video_mode) {
        sendMessageToCamera(
                880,
                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(avChannel,
                        index_video_mode));
    }

    /*********************************
     * 
     * Device Settings
     * 
     ********************************/

    public void getVideoQuality() {
        sendMessageToCamera(
                802,
                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
                        .parseContent());
    }

    public void setVideoQuality(byte quality) {
        // The extension byte is always 0.
        byte quality_ext = 0;
        sendMessageToCamera(
                800,
                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                        this.avChannel, quality, quality_ext));
    }

    /**
     * Control PTZ
     */

    public void setZoomIn() {
        // All PTZ commands share type 4097 with six bytes: a command code, a fixed 8, then a
        // position byte used only by setPoint and goPoint. The methods differ only in the command
        // code.
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 23, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void stopPTZ() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void setZoomOut() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 24, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void startAutoPan() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 9, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void startLeftAndRight() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 38, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void startUpAndDown() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 36, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void stopLeftAndRight() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 39, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void stopUpAndDown() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 37, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void setPoint(int position) {
        // The cast keeps only the low 8 bits, e.g. position 300 becomes 44.
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 10, (byte) 8,
                        (byte) position, (byte) 0, (byte) 0, (byte) 0));

    }

    public void goPoint(int position) {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12, (byte) 8,
                        (byte) position, (byte) 0, (byte) 0, (byte) 0));
    }

    public void changePwd(String new_pwd) {
        // The request carries the old and new passwords. The local field changes right after
        // sending, without waiting for a reply, so later initConnect calls use the new password
        // whatever the camera answered.
        sendMessageToCamera(
                818,
                AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(this.password,
                        new_pwd));
        this.password = new_pwd;
    }

    public void getEnvironmentMode() {
        sendMessageToCamera(
                866,
                AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(avChannel));

    }

    public void setEnvironmentMode(int current_mode) {
        sendMessageToCamera(
                864,
                AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(
                        this.avChannel, (byte) current_mode));
    }

    
    public void getMotionExtra() {
        sendMessageToCamera(
                61856,
                AVIOCTRLDEFs.SMsgAVIoctrlMotionGetReq.parseContent());
    }
    
    public void getMotion() {
        sendMessageToCamera(
                806,
                AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq
                        .parseContent(avChannel));
    }

    public void setMotion(int sensitivity, int email_enable, int serverpush_enable,
            int malarmout_enable, int mftp_enable, int msdrec_enable,
            int interval, int dropbox) {
        sendMessageToCamera(
                804,
                AVIOCTRLDEFs.SMsgAVIoctrlMotionDetectReq.parseContent(
                        this.avChannel, sensitivity, email_enable,
                        serverpush_enable, malarmout_enable, mftp_enable,
                        msdrec_enable, interval, dropbox));
    }

    public void getFirmwareVersion() {
        sendMessageToCamera(
                61617,
                AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq
                        .parseContent(avChannel));
    }

    public void getMemoryCardInfo() {
        sendMessageToCamera(
                816,
                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    public void formatMemoryCard() {
        sendMessageToCamera(
                896,
                AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq
                        .parseContent(avChannel));
    }

    /**
     * Get List Image SD card
     */
    public void getTFCardFileList() {
        // Cleared before the request because 61727 reply pages append to the list.
        this.TF_Card_File_List.clear();
        sendMessageToCamera(
                61726,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSDCardImageListReq.parseContent(
                        6, 0L, System.currentTimeMillis() + 86400L));
    }

    /**
     * Get List Image in Alarm image list
     */
    public void getImageFileList() {
        // Cleared before the request because 61529 reply pages append to the list.
        this.Alarm_Image_List.clear();
        sendMessageToCamera(
                61528,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSDCardImageListReq.parseContent(
                        6, 0L, System.currentTimeMillis() + 86400L));
    }

    public void deleteTFCardFileByName(byte[] filepath) {
        sendMessageToCamera(
                61730,
                AVIOCTRLDEFs.SMsgAVIoctrlDeleteSDFilesReq.parseContent(filepath));
    }

    public void downloadTFCardFileByName(byte[] filepath, int filesize) {
        // If an earlier download is unfinished and has a path, its partial file is deleted first.
        if (!isDownLoadCompletely && (this.current_download_file_url != null)) {
            cancelDownloadFile();
        }

        // Sends 61736 with four zero bytes and stops any transfer on the channel before requesting
        // the new file. The state fields are set before startFileTransfer so the first chunks
        // count from zero.
        sendMessageToCamera(61736, new byte[4]);
        stopFileTransfer(avChannel, 1);
        sendMessageToCamera(
                61728,
                AVIOCTRLDEFs.SMsgAVIoctrlDeleteSDFilesReq.parseContent(filepath));
        // The local save path is derived from the camera-side path by Utils.
        String save_path = Utils.getTFCardDownloadPath(filepath);
        current_download_file_total_size = filesize;
        current_download_file_url = save_path;
        current_download_file_progress = 0;
        startFileTransfer(avChannel, save_path, 1);
    }

    public void cancelDownloadFile() {
        // Deletes the file at the current path but keeps the path itself set.
        if (current_download_file_url != null) {
            File need_remove_file = new File(current_download_file_url);
            if (need_remove_file != null) {
                need_remove_file.delete();
            }

        }
    }

    public void getNightVision() {
        sendMessageToCamera(
                61481,
                AVIOCTRLDEFs.SMsgAVIoctrlNigthVisionGetReq.parseContent());
    }

    public void setNightVision(int mode) {

        // Modes 0, 1 and 2 send the first two parameters as (0,0), (1,0) and (1,1), mirroring how
        // the 61488 reply is decoded. Any other mode sends nothing.
        if (mode == 0) {
            sendMessageToCamera(
                    61489,
                    AVIOCTRLDEFs.SMsgAVIoctrlNightVisionSetReq.parseContent(0, 0, 0,
                            0));
        } else if (mode == 1) {
            sendMessageToCamera(
                    61489,
                    AVIOCTRLDEFs.SMsgAVIoctrlNightVisionSetReq.parseContent(1, 0, 0,
                            0));
        } else if (mode == 2) {
            sendMessageToCamera(
                    61489,
                    AVIOCTRLDEFs.SMsgAVIoctrlNightVisionSetReq.parseContent(1, 1, 0,
                            0));
        }

    }

    public void resetCamera() {
        // Fire and forget: no reply type for this request is handled in receiveIOCtrlData.
        sendMessageToCamera(
                61606,
                AVIOCTRLDEFs.SMsgAVIoctrlSetOneKeyFactorySettingReq
                        .parseContent(avChannel));
    }

    public void rebootCamera() {
        sendMessageToCamera(
                61604,
                AVIOCTRLDEFs.SMsgAVIoctrlSetOneKeyRebootReq.parseContent(avChannel));
    }

    public void getVolume() {
        sendMessageToCamera(
                61627,
                AVIOCTRLDEFs.SMsgAVIoctrGetSoundReq.parseContent());
    }

    public void setVolume(byte[] data) {

        sendMessageToCamera(
                61625,
                AVIOCTRLDEFs.SMsgAVIoctrSetSoundReq.parseContent(data));
    }

    public void getPTZSpeed() {
        sendMessageToCamera(
                61714,
                AVIOCTRLDEFs.SMsgAVIoctrlNigthVisionGetReq.parseContent());
    }

    public void setPTZSpeed(int value) {
        sendMessageToCamera(
                61716,
                AVIOCTRLDEFs.SMsgAVIoctrlSetPICCFGReq.parseContent(6, value));
    }

    public void getRecordSchedule() {
        sendMessageToCamera(
                61734,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
    }

    public void setRecordSchedule(byte[] day_in_week, byte[] startTime,
            byte[] endTime) {
        // The leading byte is fixed at 1. The day and time arrays are passed through unchanged.
        sendMessageToCamera(
                61732,
                AVIOCTRLDEFs.SMsgAVIoctrlGetRecordScheduleResp.parseContent(
                        (byte) 1, day_in_week, startTime, endTime));
    }

    public void getEmailInfo() {
        sendMessageToCamera(
                61509,
                AVIOCTRLDEFs.SMsgAVIoctrlSMTPGetReq.parseContent());
    }

    public void setEmailInfo(int smtp, byte[] name, byte[] addr,
            byte[] taddr1, byte[] taddr2, byte[] taddr3, byte[] smtpserv,
            int smtpport, int enableauth, byte[] user, byte[] pwd,
            int sslenable) {
        sendMessageToCamera(
                61511,
                AVIOCTRLDEFs.SMsgAVIoctrlSMTPSetReq.parseContent(this.avChannel,
                        smtp, name, addr, taddr1, taddr2, taddr3, smtpserv,
                        smtpport, enableauth, user, pwd, sslenable));
    }

    public void testEmail() {
        sendMessageToCamera(
                61754,
                AVIOCTRLDEFs.SMsgAVIoctrlSMTPGetReq.parseContent());
    }

    // *** TIME SETTINGS BEGIN
    public void getTimeInfo() {
        // The reply, type 61611, fills the time fields and may trigger setTimeReq.
        sendMessageToCamera(
                61610,
                AVIOCTRLDEFs.SMsgAVIoctrGetTimeReq.parseContent());
    }

    public void setTimeInfo(int localtime, int ntpserver, int timezone,
            int syncmode, byte isdaylight) {
        // The trailing parameter is always 0.
        sendMessageToCamera(
                61608,
                AVIOCTRLDEFs.SMsgAVIoctrlTimeSettingsSetReq.parseContent(localtime,
                        ntpserver, timezone, syncmode,
                        isdaylight, 0));
    }

    // TIME SETTINGS END

    public void getWiFiList() {
        // The 833 reply clears and refills wifi_list.
        sendMessageToCamera(
                832,
                AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
    }

    public void setWiFiInfo(byte[] ssid, byte[] pwd, byte mode, byte enctype) {
        sendMessageToCamera(
                834,
                AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid, pwd,
                        mode, enctype));
    }

    public void getRecordAudioSupReq() {
        sendMessageToCamera(
                61810,
                AVIOCTRLDEFs.SMsgAVIoctrGetOverWriteReq.parseContent());
    }

    public void getSDCardInfo() {
        sendMessageToCamera(
                61623,
                AVIOCTRLDEFs.SMsgAVIoctrGetOverWriteReq.parseContent());
    }

    public void getMotionInfo() {
        sendMessageToCamera(
                61461,
                AVIOCTRLDEFs.SMsgAVIoctrGetOverWriteReq.parseContent());

    }

    public void setSDCardInfo(byte[] data) {
        sendMessageToCamera(
                61629,
                AVIOCTRLDEFs.SMsgAVIoctrSetOverWriteReq.parseContent(data));
    }

    public void setMotion(byte[] data) {
        sendMessageToCamera(
                61463,
                AVIOCTRLDEFs.SMsgAVIoctrSetOverWriteReq.parseContent(data));

    }

    public void setRecordAudio(int is_record_audio_enable) {
        sendMessageToCamera(
                61808,
                AVIOCTRLDEFs.SMsgAVIoctrlSetRecordAudioEnableReq.parseContent(is_record_audio_enable));
    }

    public void setPTZLeft() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void setPTZRight() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void setPTZUp() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void setPTZDown() {
        sendMessageToCamera(
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) 8,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void setMotionExtra(int enable_cloud, int[] motion_sensitivity) {
        sendMessageToCamera(
                61854,
                AVIOCTRLDEFs.SMsAVIoctrlSetMotionExtraParReq.parseContent(enable_cloud, motion_sensitivity));

    }

    public void deleteImageFileByName(byte[] file_name) {
        sendMessageToCamera(
                61896,
                AVIOCTRLDEFs.SMsgAVIoctrDeletePicReq.parseContent(file_name));

    }

    public void downloadImageFile(byte[] file_name) {
        // Removes the previous file at the fixed image path so the transfer started by the 61527
        // reply writes a fresh file.
        if (new File(AppConstants.TF_CARD_IMAGE_DOWNLOAD_PATH).exists()) {
            new File(AppConstants.TF_CARD_IMAGE_DOWNLOAD_PATH).delete();
        }

        sendMessageToCamera(
                61526,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSDCardImageInfoReq.parseContent(
                        file_name, new byte[]{0, 0, 0, 0}));

    }

    public void refuseCall() {
        // Sends answer status 2, while answerCall sends 1, both under type 61696.
        sendMessageToCamera(
                61696,
                AVIOCTRLDEFs.SMsgAVIoctrAnswerStatus.parseContent((byte) 2));

    }

    public void answerCall() {
        sendMessageToCamera(
                61696,
                AVIOCTRLDEFs.SMsgAVIoctrAnswerStatus.parseContent((byte) 1));
    }

    public void getAutoPan() {
        sendMessageToCamera(
                61922,
                AVIOCTRLDEFs.SMsgAVIoctrGetOverWriteReq.parseContent());
    }

    public void setAutoPan(int enable) {
        // enable is cast to a byte, so only its low 8 bits are sent.
        sendMessageToCamera(
                61924,
                AVIOCTRLDEFs.SMsgAVIoctrAnswerStatus.parseContent((byte) enable));

    }

    public void setOTA(int ota_type, byte[] download_url, int time) {
        sendMessageToCamera(
                61864,
                AVIOCTRLDEFs.SMsgAVIoctrSetOTAReq.parseContent(ota_type,
                        download_url, time));

    }

    public void getOTA() {
        sendMessageToCamera(
                61862,
                AVIOCTRLDEFs.SMsgAVIoctrGetVersionReq.parseContent());
    }

    public void getPackageName() {
        sendMessageToCamera(
                61866,
                AVIOCTRLDEFs.SMsgAVIoctrGetPackageNameReq.parseContent());
    }

    public void setTimeReq() {
        // Sends the cached time fields. They are meaningful only after a 61611 reply has filled
        // them; before that they are all zero.
        setTimeInfo(localtime, ntpserver, timezone_set, syncmode, isDaylight);
    }

    public void setCurrentZone() {
        timezone = Utils.getTimezone();
        // Index 19 maps to +5:30, i.e. 19800 seconds. Indices below 19 map to (index - 13) hours,
        // e.g. 8 gives -18000. Indices above 19 are shifted down by one first, e.g. 20 gives
        // 21600.
        if (timezone < 19) {
            timezone_set = (timezone - 13) * 3600;
        } else if (timezone == 19) {
            timezone_set = 5 * 3600 + 30 * 60;
        } else {
            timezone_set = (((timezone - 13) - 1) * 3600);
        }
    }

}
