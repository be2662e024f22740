/*
 * Single-method callback a caller implements to hear that camera permissions succeeded.
 */
package com.bravizo.helper;

public interface CameraPermissionsGrantedCallback{

    void cameraPermissionsSuccess();
}
