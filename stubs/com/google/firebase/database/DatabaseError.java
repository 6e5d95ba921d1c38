// Replacement for the Firebase realtime database's error. The in-memory database never cancels a
// listener, so none is ever made; ValueEventListener.onCancelled names the type.
package com.google.firebase.database;

/**
 * Empty, unlike Firebase's, which has getCode, getMessage and toException.
 */
public class DatabaseError {
}
