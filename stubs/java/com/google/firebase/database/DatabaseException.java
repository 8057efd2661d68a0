// Stand-in for Firebase Realtime Database's DatabaseException (not served by any registry):
// thrown when a stored value can't be converted to the class asked for.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}
