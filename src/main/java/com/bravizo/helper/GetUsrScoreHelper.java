/*
 * Callback interface whose one method takes no arguments and returns nothing.
 */
package com.bravizo.helper;

public interface GetUsrScoreHelper {
    
    public void OnGetUsrScore();
}
