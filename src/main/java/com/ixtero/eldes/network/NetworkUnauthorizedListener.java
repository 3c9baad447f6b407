/*
 * Callback the network layer fires when authorization cannot be recovered.
 */
package com.ixtero.eldes.network;

public interface NetworkUnauthorizedListener {

    void onUnauthorized();
}
