/*
 * Checked exception carrying an optional message; adds nothing beyond Exception.
 */
package com.dalsara.android.match.error;

public final class MatchException extends Exception {

    public MatchException() {
        super();
    }

    public MatchException(final String msg) {
        super(msg);
    }

}
