/*
 * Callback a temperature list adapter uses to report a tapped row's position to its owner.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

interface ITemperaturesAdapter {

    void onAdapterClick(int position);
}
