package com.bravizo.helper;

import android.content.Context;

/**
 * Uncaught exceptions are printed, then passed on to the default handler this one replaces.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context myContext;
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public ExceptionHandler(Context context) {
        myContext = context;
    }

    public void uncaughtException(Thread thread, Throwable exception) {

        exception.printStackTrace();
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, exception);


    }
}
