/*
 * Read-and-clear access to a stored login flag, username and password.
 */
package com.ixtero.eldes.data.olddata;

public interface OldDataSource {

    boolean isRememberMe();

    String getUsername();

    String getPassword();

    void clear();

}
