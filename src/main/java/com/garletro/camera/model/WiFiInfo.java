/*
 * A plain record of one scanned access point; the constructor sets its fields once and they are
 * read directly.
 */
package com.garletro.camera.model;

/**
 * One access point the camera sees (a record of the 833 reply). The ssid array is stored by
 * reference. status: 1 connected, 2 wrong password, other not connected.
 */
public class WiFiInfo {
    public byte[] ssid;

    public byte mode;

    public byte enctype;

    /**
     * Java bytes are signed, so a value above 127 reads as negative unless masked with & 0xFF.
     */
    public byte signal;

    public byte status;

    public WiFiInfo(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
        this.ssid = ssid;
        this.mode = mode;
        this.enctype = enctype;
        this.signal = signal;
        this.status = status;
    }

}
