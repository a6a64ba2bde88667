/*
 * Checked exception for failures while parsing the package's sections; SectionReader catches it
 * and returns null.
 */
package com.alrerix.uc.config;

public class SectionReadException extends Exception {
    private static final long serialVersionUID = 1L;

    public SectionReadException(String mssage) {
        super(mssage);
    }

    public SectionReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
