/*
 * Checked exception that only carries a message; its nested Companion has no members and is built
 * only through the marker constructor, which delegates to the private one.
 */
package com.cyvarix.gtd.inapp;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Base64DecoderException extends Exception {

    public static final Companion Companion = new Companion(null);

    public Base64DecoderException(String message) {
        super(message);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }

}
