/*
 * Holds one alarm image record in public fields: a type code, the name and time as raw bytes, and
 * temperature and humidity readings.
 */
package com.garletro.camera.model;

public class AlarmImageInfo implements Comparable<AlarmImageInfo> {
    public int fileType;

    public byte[] fileName;

    public byte[] fileTime;

    public int temperature;

    public int humidity;

    /**
     * Stores the caller's name and time arrays by reference, replacing the arrays allocated just
     * before.
     */
    public AlarmImageInfo(int fileType, byte[] fileName, byte[] fileTime, int temperature, int humidity) {
        this.fileName = new byte[40];
        this.fileTime = new byte[32];
        this.fileType = fileType;
        this.fileName = fileName;
        this.fileTime = fileTime;
        this.temperature = temperature;
        this.humidity = humidity;
    }

    public AlarmImageInfo(byte[] fileName, byte[] fileTime) {
        this.fileName = new byte[40];
        this.fileTime = new byte[32];
        this.fileName = fileName;
        this.fileTime = fileTime;
    }

    @Override
    public int compareTo(AlarmImageInfo another) {
        return 0;
    }

}
