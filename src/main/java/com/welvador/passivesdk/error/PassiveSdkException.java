/*
 * Checked exception that only wraps an underlying cause.
 */
package com.welvador.passivesdk.error;

public final class PassiveSdkException extends Exception {

    public PassiveSdkException(final Throwable cause) {
        super(cause);
    }
}
