/*
 * Callback contract reporting a newly chosen language as an int code.
 */
package com.ixtero.eldes.settings.changelanguage;

public interface IChangeLanguageDialogClient {
    void onLanguageChanged(int language);
}
