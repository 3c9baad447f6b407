/*
 * Callback fired after the network layer stores a refreshed session token.
 */
package com.ixtero.eldes.network;

public interface TokenRefreshedListener {

    void onTokenRefreshed();
}
