// Stand-in for Firebase Realtime Database's DatabaseError (not served by any registry). The
// in-memory store never cancels a listener, so nothing creates one here.
package com.google.firebase.database;

/**
 * Lacks Firebase's getCode and toException.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
