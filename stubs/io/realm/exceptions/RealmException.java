// Stand-in for Realm's io.realm.exceptions.RealmException: the unchecked exception that reports a
// failed async transaction on the caller's thread.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
