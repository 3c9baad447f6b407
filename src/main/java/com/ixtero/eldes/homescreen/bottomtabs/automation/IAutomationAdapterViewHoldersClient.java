/*
 * Lets an adapter ask whether a view holder is swiped and reset it.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

interface IAutomationAdapterViewHoldersClient {
    void resetSwipe();
    boolean isSwiped();
}
