/*
 * Callback that receives an untyped result on success or a message on failure.
 */
package br.com.callerix.activity.util;

public interface GenericCallback {
    void onResponse(Object object);

    void onError(String message);
}
