/*
 * Holds one card file's name and its start and end times as raw bytes, plus its size. The
 * constructor keeps the caller's arrays, and compareTo reports every pair as equal.
 */
package com.garletro.camera.model;

public class TFCardFileInfo implements Comparable<TFCardFileInfo> {
    public byte[] fileName;
    public int fileSize;
    public byte[] starttime;
    public byte[] endtime;

    public TFCardFileInfo(byte[] fileName, byte[] starttime, byte[] endtime, int fileSize) {
        this.fileName = new byte[24];
        this.starttime = new byte[20];
        this.endtime = new byte[32];
        this.fileName = fileName;
        this.starttime = starttime;
        this.endtime = endtime;
        this.fileSize = fileSize;
    }

    @Override
    public int compareTo(TFCardFileInfo another) {
        return 0;
    }


}
