/*
 * Base screen class for the other activities. onCreate first applies the stored user language,
 * then lets the activity build itself, then restores Icepick-saved fields. onContentChanged binds
 * ButterKnife views after each layout is set, and onSaveInstanceState stores the Icepick fields
 * again. The error dialog lives as one fragment under a fixed tag, which is how showErrorDialog
 * adds it and how isErrorDialogShown and dismissErrorDialog find it. The error-dialog callbacks do
 * nothing here, so a subclass overrides only the ones it needs.
 */
package com.ixtero.eldes.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.dialogs.error.ErrorDialog;
import com.ixtero.eldes.dialogs.error.IErrorDialogClient;

import java.util.Locale;

import butterknife.ButterKnife;
import icepick.Icepick;

/**
 * Base of the app's screens: logging, the error dialog, the user's language and saved state.
 */
public abstract class EldesActivity extends AppCompatActivity implements IErrorDialogClient {

    private static final String ERROR_DIALOG_TAG = "ErrorDialog";

    /**
     * The user's language codes 1 to 15, in order.
     */
    private static final String[] LANGUAGES = {"en", "lt", "ru", "es", "fr", "it", "tr", "pl", "uk",
            "fi", "hu", "sk", "et", "cs", "ro"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale must be set before super.onCreate so that the resources the activity inflates
        // already use the user's language.
        applyLocale();
        super.onCreate(savedInstanceState);
        // On a first launch the bundle is null, and the saved fields keep their defaults.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * Binds the views of the layout just set.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This runs after every setContentView, so the bound fields always refer to the views of
        // the latest layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * An error dialog's choice does nothing unless the screen handles it.
     */
    @Override
    public void onCancelRequest(int errorDialogRequestCode) {
    }

    @Override
    public void onRetry(int errorDialogRequestCode) {
    }

    @Override
    public void onOk() {
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e(getLogTag(), message);
        }
    }

    public Context getContext() {
        return this;
    }

    /**
     * A missing title or message is shown as a general error.
     */
    public void showErrorDialog(Integer type, String title, String message, int requestCode) {
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setData(type, (title != null) ? title : getString(R.string.label_attention),
                (message != null) ? message : getString(R.string.error_general), requestCode);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state; in that case the dialog may be lost on restore instead of throwing.
        getSupportFragmentManager().beginTransaction().add(errorDialog, ERROR_DIALOG_TAG).commitAllowingStateLoss();
    }

    public boolean isErrorDialogShown() {
        return getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_TAG) != null;
    }

    public void dismissErrorDialog() {
        DialogFragment errorDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_TAG);
        if (errorDialog != null) {
            // When no dialog is shown this does nothing, so it is harmless to call more than once.
            errorDialog.dismissAllowingStateLoss();
        }
    }

    public String getUserLanguageCode() {
        // The stored code is 1-based: code 1 gives "en", 2 gives "lt" and 15 gives "ro". A code
        // outside 1 to 15 throws ArrayIndexOutOfBoundsException.
        return LANGUAGES[AppUser.getInstance(this).getLanguageCode() - 1];
    }

    /**
     * Shows this screen's texts in the user's language.
     */
    public void applyLocale() {
        Locale locale = new Locale(getUserLanguageCode());
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        // Updating the shared resources makes later getString calls on this context return texts
        // in the chosen language.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
