/*
 * Checked exception with no message or cause, created only through the no-argument constructor.
 */
package com.cyvarix.gtd.network;

public final class NetworkException extends Exception {

    private static final long serialVersionUID = -5412404771197473649L;

    public NetworkException() {
    }

}
