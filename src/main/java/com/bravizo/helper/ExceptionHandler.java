package com.bravizo.helper;

import android.content.Context;

/**
 * Uncaught exceptions are only printed; the handler does not chain to the default one.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context myContext;

    public ExceptionHandler(Context context) {
        myContext = context;
    }

    public void uncaughtException(Thread thread, Throwable exception) {

        exception.printStackTrace();


    }
}
