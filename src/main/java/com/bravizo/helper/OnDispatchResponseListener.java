/*
 * Single-method callback that signals a dispatch response to its implementer.
 */
package com.bravizo.helper;

public interface OnDispatchResponseListener {
    void  onDispatch();
}
