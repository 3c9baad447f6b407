// Stand-in for Realm's import option (io.realm.ImportFlag): only relevant to updates by primary
// key, which no model has, so the store accepts it and needs nothing from it.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
