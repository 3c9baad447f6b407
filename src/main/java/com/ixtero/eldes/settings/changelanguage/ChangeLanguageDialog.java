/*
 * Shows a full-screen dialog where the user picks one of fifteen languages, each identified by an
 * integer code from 1 to 15, and hands the chosen code to a client callback. The caller must call
 * setClient and setData before the view is created, because onViewCreated runs setUpView, which
 * checks both and closes the dialog with an error toast if either is missing. setUpView marks the
 * starting language through selectLanguage, the same method each language row's click handler
 * calls, and that method keeps selectedLanguageCode and the visible check marks in step. The
 * Select button passes the current code to the client and then dismisses; Cancel, the back button
 * and a tap outside dismiss without calling it.
 */
package com.ixtero.eldes.settings.changelanguage;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;

import icepick.Icepick;

/**
 * ButterKnife fills the annotated fields and wires the annotated click methods when bind is called
 * in onCreateView, which is why none of those members may be private. Icepick is called around the
 * instance-state bundle in onSaveInstanceState and onViewCreated.
 */
public class ChangeLanguageDialog extends DialogFragment {

    @BindView(R.id.d_cl_tv_title)
    TextView tvTitle;
    /**
     * Each language has a pair of bound views: a name TextView and a check-mark ImageView.
     * selectLanguage changes only the ImageViews, and after any call to it at most one of the
     * fifteen marks is visible.
     */
    @BindView(R.id.d_cl_language_en_tv_name)
    TextView tvLanguageEn;
    @BindView(R.id.d_cl_language_en_iv_selected)
    ImageView ivLanguageEn;
    @BindView(R.id.d_cl_language_lt_tv_name)
    TextView tvLanguageLt;
    @BindView(R.id.d_cl_language_lt_iv_selected)
    ImageView ivLanguageLt;
    @BindView(R.id.d_cl_language_ru_tv_name)
    TextView tvLanguageRu;
    @BindView(R.id.d_cl_language_ru_iv_selected)
    ImageView ivLanguageRu;
    @BindView(R.id.d_cl_language_es_tv_name)
    TextView tvLanguageEs;
    @BindView(R.id.d_cl_language_es_iv_selected)
    ImageView ivLanguageEs;
    @BindView(R.id.d_cl_language_fr_tv_name)
    TextView tvLanguageFr;
    @BindView(R.id.d_cl_language_fr_iv_selected)
    ImageView ivLanguageFr;
    @BindView(R.id.d_cl_language_it_tv_name)
    TextView tvLanguageIt;
    @BindView(R.id.d_cl_language_it_iv_selected)
    ImageView ivLanguageIt;
    @BindView(R.id.d_cl_language_tr_tv_name)
    TextView tvLanguageTr;
    @BindView(R.id.d_cl_language_tr_iv_selected)
    ImageView ivLanguageTr;
    @BindView(R.id.d_cl_language_pl_tv_name)
    TextView tvLanguagePl;
    @BindView(R.id.d_cl_language_pl_iv_selected)
    ImageView ivLanguagePl;
    @BindView(R.id.d_cl_language_uk_tv_name)
    TextView tvLanguageUk;
    @BindView(R.id.d_cl_language_uk_iv_selected)
    ImageView ivLanguageUk;
    @BindView(R.id.d_cl_language_fi_tv_name)
    TextView tvLanguageFi;
    @BindView(R.id.d_cl_language_fi_iv_selected)
    ImageView ivLanguageFi;
    @BindView(R.id.d_cl_language_hu_tv_name)
    TextView tvLanguageHu;
    @BindView(R.id.d_cl_language_hu_iv_selected)
    ImageView ivLanguageHu;
    @BindView(R.id.d_cl_language_sk_tv_name)
    TextView tvLanguageSk;
    @BindView(R.id.d_cl_language_sk_iv_selected)
    ImageView ivLanguageSk;
    @BindView(R.id.d_cl_language_est_tv_name)
    TextView tvLanguageEst;
    @BindView(R.id.d_cl_language_est_iv_selected)
    ImageView ivLanguageEst;
    @BindView(R.id.d_cl_language_cz_tv_name)
    TextView tvLanguageCz;
    @BindView(R.id.d_cl_language_cz_iv_selected)
    ImageView ivLanguageCz;
    @BindView(R.id.d_cl_language_ro_tv_name)
    TextView tvLanguageRo;
    @BindView(R.id.d_cl_language_ro_iv_selected)
    ImageView ivLanguageRo;

    /**
     * Receiver of the chosen code, set through setClient. onClickSelect skips the callback when
     * this is null, but setUpView already treats null as an error and closes the dialog before
     * anything can be chosen.
     */
    private IChangeLanguageDialogClient client;

    /**
     * Code of the language whose check mark is shown, 1 to 15, or null when nothing is selected.
     * It is boxed so that null can mean no selection; every comparison against an int unboxes it,
     * so each comparison below is preceded by a null test.
     */
    private Integer selectedLanguageCode = null;

    /**
     * Public no-argument constructor, which the framework needs when it recreates the fragment;
     * data therefore comes in through setClient and setData rather than through constructor
     * arguments.
     */
    public ChangeLanguageDialog() {
    }

    public void setClient(IChangeLanguageDialogClient client) {
        this.client = client;
    }

    /**
     * Stores the code to preselect. The value is read for the check marks only once, in setUpView,
     * so calling this after the view exists changes what Select will send but not which mark is
     * shown.
     */
    public void setData(int selectedLanguageCode) {
        log("setData() selectedLanguageCode=" + selectedLanguageCode);
        this.selectedLanguageCode = selectedLanguageCode;
    }

    /* GUI */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        log("onCreateView()");

        // A window feature has to be requested before content is added to the dialog's window, so
        // the title bar is removed here, before the layout is inflated and returned.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View v = inflater.inflate(R.layout.dialog_change_language, container);
        // Binding has to happen before any bound field or click method is used; setUpView, which
        // runs later from onViewCreated, relies on the ImageView fields being set here.
        ButterKnife.bind(this, v);

        // Lets the back button dismiss the dialog; a dismissal this way does not call the client.
        this.setCancelable(true);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes only fields annotated for it, and none of this class's fields carry that
        // annotation, so client and selectedLanguageCode are not carried across recreation by this
        // call. A recreated dialog starts with both null and setUpView then takes its error path.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        log("onStart()");
        // super.onStart shows the dialog, and the window settings below are applied after that
        // call.
        super.onStart();

        Dialog d = getDialog();
        if (d != null) {
            if (d.getWindow() != null) {
                // The window gets the dialog_background colour as its background, so the area
                // around the inflated layout takes that colour instead of the default dialog
                // frame.
                d.getWindow().setBackgroundDrawable(
                        new ColorDrawable(getContext().getResources()
                                .getColor(R.color.dialog_background)));
                // A dim amount of 0 leaves the screen behind the dialog undimmed.
                d.getWindow().setDimAmount(0f);
                // MATCH_PARENT in both directions makes the window fill its parent, so the layout
                // decides how the dialog looks on the full screen.
                d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

            }

            // A tap outside the dialog's content cancels it like the back button, again without
            // notifying the client.
            d.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);
        // Restores Icepick state before setUpView reads the fields, so any restored value would be
        // in place before the check marks are set.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setUpView();
    }

    /* PRIVATE */
    private void setUpView() {
        log("setUpView()");
        // Both setClient and setData must have been called before the view was created; otherwise
        // the user sees the general error toast and the dialog closes at once.
        // dismissAllowingStateLoss is used so the dismissal does not throw when the state has
        // already been saved.
        if (client == null || selectedLanguageCode == null) {
            Toast.makeText(getContext(), getString(R.string.error_general),
                    Toast.LENGTH_SHORT).show();

            dismissAllowingStateLoss();
            return;
        }

        // The preset code is copied and the field cleared before calling selectLanguage, so the
        // preset is treated as a fresh pick instead of a repeat tap. Example: after setData(3),
        // without the reset, selectLanguage(3) would find 3 equal to 3, hide the Russian mark and
        // set the field to null; with the reset it shows the Russian mark and sets the field back
        // to 3.
        int language = selectedLanguageCode;
        selectedLanguageCode = null;

        selectLanguage(language);
    }

    /**
     * Shows the check mark of the given language and hides all others.
     * Selecting the already selected language clears the selection.
     */
    private void selectLanguage(int languageCode) {
        // Each of the fifteen cases sets every one of the fifteen check-mark views, so the result
        // depends only on the code and the current selection, not on what was shown before. Adding
        // a language means a new case, plus a line for its view in every other case and in
        // default.
        switch (languageCode) {
            case 1: // English
                // Toggle rule: the mark is hidden when this language is already selected and shown
                // otherwise. Example: selection null, tap English: the null test fails, so
                // VISIBLE. Selection 1, tap English again: 1 equals 1, so INVISIBLE. Selection 4,
                // tap English: 4 differs from 1, so VISIBLE.
                ivLanguageEn.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                // The field is updated after the visibilities because they read its old value.
                // Continuing the example: null becomes 1, 1 with code 1 becomes null, 4 with code
                // 1 becomes 1. The null test comes first so the inequality never unboxes a null
                // Integer.
                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            // Same pattern as the English case, with the Lithuanian mark as the one toggled; only
            // the order of the setVisibility calls differs between cases, and that order has no
            // effect on the result.
            case 2: // Lithuanian
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            // Reached both from onClickLanguageRu and from setUpView when setData(3) was called,
            // the traced example in setUpView.
            case 3: // Russian
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            // Spanish is code 4, although its click handler is listed after the French and Italian
            // ones; the handler's number, not its position, decides which case runs.
            case 4: // Spanish
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 5: // French
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 6: // Italian
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            // Turkish is code 7, although its mark is hidden early in the English through Spanish
            // cases; the mark views can be listed in any order as long as each case sets all
            // fifteen.
            case 7: // Turkish
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 8: // Polish
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 9: // Ukrainian
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 10: // Finnish
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 11: // Hungarian
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 12: // Slovak
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 13: // Estonian
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            case 14: // Czech
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            // Code 15 is the highest one handled; setData with a larger value, zero or a negative
            // value falls to default.
            case 15: // Romanian
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(selectedLanguageCode != null
                        && selectedLanguageCode == languageCode
                        ? View.INVISIBLE
                        : View.VISIBLE);

                selectedLanguageCode = selectedLanguageCode == null
                        || selectedLanguageCode != languageCode
                        ? languageCode
                        : null;
                break;
            // Any other code, for example setData(0), clears the selection and hides every mark,
            // so a tap on Select then shows the no-language toast instead of sending an unknown
            // code to the client. The field is cleared first here because no visibility in this
            // branch reads it.
            default:
                selectedLanguageCode = null;
                ivLanguageEn.setVisibility(View.INVISIBLE);
                ivLanguageLt.setVisibility(View.INVISIBLE);
                ivLanguageRu.setVisibility(View.INVISIBLE);
                ivLanguageEs.setVisibility(View.INVISIBLE);
                ivLanguageFr.setVisibility(View.INVISIBLE);
                ivLanguageIt.setVisibility(View.INVISIBLE);
                ivLanguageTr.setVisibility(View.INVISIBLE);
                ivLanguagePl.setVisibility(View.INVISIBLE);
                ivLanguageUk.setVisibility(View.INVISIBLE);
                ivLanguageFi.setVisibility(View.INVISIBLE);
                ivLanguageHu.setVisibility(View.INVISIBLE);
                ivLanguageSk.setVisibility(View.INVISIBLE);
                ivLanguageEst.setVisibility(View.INVISIBLE);
                ivLanguageCz.setVisibility(View.INVISIBLE);
                ivLanguageRo.setVisibility(View.INVISIBLE);

                break;
        }
    }

    /* EVENTS */
    @OnClick(R.id.d_cl_tv_cancel)
    public void onClickCancel() {
        log("onClickCancel()");

        // Closes without calling the client, so the chosen code is never passed on.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.d_cl_b_select)
    void onClickSelect() {
        log("onClickSelect()");

        // Null here means either the preset code was outside 1 to 15 or the user tapped the
        // selected row again to clear it; the dialog stays open so another language can be picked.
        if (selectedLanguageCode == null) {
            Toast.makeText(getContext(),
                    getString(R.string.error_no_language_selected),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        // The client is called before the dialog dismisses, with the unboxed code in the range 1
        // to 15.
        if (client != null) {
            client.onLanguageChanged(selectedLanguageCode);
        }

        dismissAllowingStateLoss();
    }

    /**
     * Each row handler passes the fixed code for its language, and that code must match the case
     * in selectLanguage that toggles the row's mark. Tapping the same row twice in a row clears
     * the selection, as traced in that method.
     */
    @OnClick(R.id.d_cl_language_en)
    void onClickLanguageEn() {
        log("onClickLanguageEn()");

        selectLanguage(1);
    }

    @OnClick(R.id.d_cl_language_tr)
    void onClickLanguageTr() {
        log("onClickLanguageTr()");

        // Code 7 reaches the case that toggles ivLanguageTr, even though this handler is the
        // second one listed.
        selectLanguage(7);
    }

    @OnClick(R.id.d_cl_language_ru)
    void onClickLanguageRu() {
        log("onClickLanguageRu()");

        selectLanguage(3);
    }

    @OnClick(R.id.d_cl_language_lt)
    void onClickLanguageLt() {
        log("onClickLanguageLt()");

        selectLanguage(2);
    }

    @OnClick(R.id.d_cl_language_fr)
    void onClickLanguageFr() {
        log("onClickLanguageFr()");

        selectLanguage(5);
    }

    @OnClick(R.id.d_cl_language_it)
    void onClickLanguageIt() {
        log("onClickLanguageIt()");

        selectLanguage(6);
    }

    @OnClick(R.id.d_cl_language_es)
    void onClickLanguageEs() {
        log("onClickLanguageEs()");

        selectLanguage(4);
    }

    @OnClick(R.id.d_cl_language_pl)
    void onClickLanguagePl() {
        log("onClickLanguagePl()");

        // Code 8 reaches the case that toggles ivLanguagePl.
        selectLanguage(8);
    }

    @OnClick(R.id.d_cl_language_uk)
    void onClickLanguageUk() {
        log("onClickLanguageUk()");

        selectLanguage(9);
    }

    @OnClick(R.id.d_cl_language_fi)
    void onClickLanguageFi() {
        log("onClickLanguageFi()");

        selectLanguage(10);
    }

    @OnClick(R.id.d_cl_language_hu)
    void onClickLanguageHu() {
        log("onClickLanguageHu()");

        selectLanguage(11);
    }

    @OnClick(R.id.d_cl_language_sk)
    void onClickLanguageSk() {
        log("onClickLanguageSk()");

        selectLanguage(12);
    }

    @OnClick(R.id.d_cl_language_est)
    void onClickLanguageEst() {
        log("onClickLanguageEst()");

        // Code 13 reaches the case that toggles ivLanguageEst.
        selectLanguage(13);
    }

    @OnClick(R.id.d_cl_language_cz)
    void onClickLanguageCz() {
        log("onClickLanguageCz()");

        selectLanguage(14);
    }

    @OnClick(R.id.d_cl_language_ro)
    void onClickLanguageRo() {
        log("onClickLanguageRo()");

        // Code 15 is the last case in selectLanguage; a new language row would need the next
        // unused code, 16, both in its handler and in a matching case there.
        selectLanguage(15);
    }

    /* HELPERS */

    private void log(String text) {
        // Writes only in debug builds and only non-null text. Every message, routine lifecycle
        // traces included, goes out through Log.e at error level under one fixed tag.
        if (BuildConfig.DEBUG && text != null) {
            Log.e("ChangeLanguageDialog", text);
        }
    }
}
