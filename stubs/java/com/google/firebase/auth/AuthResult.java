// Stand-in for Firebase Auth's AuthResult (not served by any registry).
package com.google.firebase.auth;

/**
 * Lacks Firebase's getUser().
 */
public interface AuthResult {
}
