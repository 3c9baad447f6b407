/*
 * Prints the stack trace of a caught exception or throwable, but only in debug builds; otherwise
 * it does nothing. Callers share one lazily created instance from the synchronized getInstance,
 * which builds it on the first call.
 */
package com.ixtero.eldes.utils.exceptionsprinter;

import com.ixtero.eldes.BuildConfig;

public class ExceptionsPrinter {

    private static ExceptionsPrinter instance;

    /**
     * Method for getting instance of ExceptionsPrinter
     *
     * @return Single instance of ExceptionsPrinter
     */
    public static synchronized ExceptionsPrinter getInstance() {
        if (instance == null) {
            instance = new ExceptionsPrinter();
        }
        return instance;
    }

    public void logException(Exception exception) {
        if (BuildConfig.DEBUG) {
            exception.printStackTrace();
        }
    }

    public void logException(Throwable throwable) {
        if (BuildConfig.DEBUG) {
            throwable.printStackTrace();
        }
    }
}
