/*
 * Single-method callback interface: implementers supply onCancelProgress, which takes no arguments
 * and returns nothing.
 */
package com.lanrazo.cxkt.http.httputil;

public interface ProgressCancelListener {

    void onCancelProgress();
}
