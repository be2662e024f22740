/*
 * Callback that receives a type string once storage permissions are granted.
 */
package com.bravizo.helper;

public interface StoragePermissionsGrantedCallback {
    void storagePermissionsSuccessType(String type);
}
