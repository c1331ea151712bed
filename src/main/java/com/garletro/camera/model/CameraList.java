/*
 * Keeps one process-wide list of CPPCamera objects, reached through getInstance, plus a separately
 * set selected camera that the list methods never touch. Adds skip ids already present, ignoring
 * case, and deletes drop every case-insensitive match. The index and id lookups return null rather
 * than throwing, and deleteAllCamera disconnects cameras but leaves them listed.
 */
package com.garletro.camera.model;

import java.util.ArrayList;
import java.util.Iterator;

public class CameraList {
    private static CameraList _instance = null;
    public static final int MAX_CAMERA_NUMBERS = 8;
    public CPPCamera selectCamera;
    public ArrayList<CPPCamera> _cameraList;

    private CameraList() {
        _cameraList = new ArrayList<>();
    }

    public CPPCamera getSelectCamera() {
        return selectCamera;
    }

    public void setSelectCamera(CPPCamera selectCamera) {
        this.selectCamera = selectCamera;
    }
    /**
     * Returns the single unique instance of CameraList class.
     *
     * @return CameraList object constructed once in the lifetime of the application.
     */
    public static CameraList getInstance() {
        // Created on the first call only; every later call returns that same object, so all
        // callers share one list.
        if (_instance == null) {
            _instance = new CameraList();
        }
        return _instance;
    }

    public ArrayList<CPPCamera> getCameraList() {
        return _cameraList;
    }

    public void clearCameraList() {
        if (_cameraList != null) {
            _cameraList.clear();
        }
    }

    public void addCameraToList(CPPCamera cppcam) {
        // Ids match ignoring case, so adding "cam1" after "CAM1" is skipped and the first object
        // stays.
        if (isCameraPresent(cppcam.id) == false) {
            _cameraList.add(cppcam);
        }
    }

    public boolean isCameraPresent(String cameraID) {
        boolean isPresent = false;
        for (CPPCamera cam : _cameraList) {
            if (cam.id.equalsIgnoreCase(cameraID)) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    public void deleteCameraFromList(String cameraId) {
        // Remove through the iterator so the list can be modified while iterating
        Iterator<CPPCamera> iterator = _cameraList.iterator();
        // Walks the whole list instead of stopping at the first hit, so every matching entry is
        // removed.
        while (iterator.hasNext()) {
            CPPCamera cam = iterator.next();
            if(cam.id.equalsIgnoreCase(cameraId)) {
             iterator.remove();
            }
        }
    }


    public CPPCamera getCameraAt(int index) {
        CPPCamera cam = null;
        try {
            if (_cameraList!=null) {
                // An index outside 0 to size minus one throws inside the try and yields null.
                cam=_cameraList.get(index);
            }

        } catch (Exception e) {
        }
        return cam;
    }

    public CPPCamera getCameraById(String cameraId) {
        CPPCamera cam = null;
        try {
            if (_cameraList!=null) {
                for (CPPCamera cppCamera : _cameraList) {
                    // Unlike the other lookups this match is case-sensitive, and a null cameraId
                    // throws inside the try and yields null.
                    if (cameraId.equals(cppCamera.id)) {
                        cam=cppCamera;
                        break;
                    }
                }
            }

        } catch (Exception e) {
        }
        return cam;
    }

    public void deleteAllCamera() {
        try {
            if (_cameraList!=null) {
                for (CPPCamera cppCamera:_cameraList) {
                    // Cameras stay in the list after disconnecting, and if one disconnect throws,
                    // the rest are skipped.
                    cppCamera.disconnectCamera();
                }
            }
        } catch (Exception e) {

        }
    }

}
