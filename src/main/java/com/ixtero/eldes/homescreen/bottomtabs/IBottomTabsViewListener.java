/*
 * Callbacks by which BottomTabsView reports a tab to open, with the pin code and the enter and
 * exit animation resources. It also reports a lack of network with a code, and granted storage
 * access.
 */
package com.ixtero.eldes.homescreen.bottomtabs;

public interface IBottomTabsViewListener {

    void onStorageAccessGranted();

    void onNoInternetConnection(int code);

    void onVideoTabSelected(String mLocationTemporaryPinCode, int prevScreenAnim, int nextScreenAnim);

    void onAutomationTabSelected(String mLocationTemporaryPinCode, int prevScreenAnim, int nextScreenAnim);

    void onTemperatureTabSelected(String mLocationTemporaryPinCode, int prevScreenAnim, int nextScreenAnim);

    void onAreasTabSelected(String temporaryPinCode, int prevScreenAnim, int nextScreenAnim);

}
