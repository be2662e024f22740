/*
 * Single-method callback a caller implements to hear that audio permissions succeeded.
 */
package com.bravizo.helper;

public interface AudioPermissionsGrantedCallback{

    void audioPermissionsSuccess();
}
