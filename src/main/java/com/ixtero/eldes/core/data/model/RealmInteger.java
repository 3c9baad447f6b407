/*
 * Wraps a single nullable Integer in a Realm object so it can be stored as an element of a
 * RealmList, as OutputFault does for its server time. The value is read and written through the
 * proxy accessors, so a managed instance's value goes through them rather than the field.
 */
package com.ixtero.eldes.core.data.model;

import io.realm.RealmObject;
import io.realm.com_ixtero_eldes_core_data_model_RealmIntegerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmInteger extends RealmObject
        implements com_ixtero_eldes_core_data_model_RealmIntegerRealmProxyInterface {

    private Integer mValue;

    public RealmInteger() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets the value through realmSet$mValue after injecting the proxy context; a null value is
     * stored as given.
     */
    public RealmInteger(Integer value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$mValue(value);
    }

    public Integer getValue() {
        return realmGet$mValue();
    }

    @Override
    public Integer realmGet$mValue() {
        return mValue;
    }

    @Override
    public void realmSet$mValue(Integer value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        return "RealmInteger{" +
                "mValue=" + realmGet$mValue() +
                '}';
    }

}
