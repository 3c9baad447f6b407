/*
 * Connects a ChangeLanguageDialog to its inflated layout through ButterKnife and later disconnects
 * it. The constructor looks up the title view, plus a selection icon and a name label for each of
 * fifteen languages, and writes them straight into the dialog's fields. It then attaches debounced
 * click listeners to the cancel button, the select button and fifteen language rows, each
 * forwarding to one no-argument method on the dialog. unbind may be called only once, after
 * construction; it clears the dialog's view fields, detaches every listener and drops this
 * object's reference to the dialog.
 */
package com.ixtero.eldes.settings.changelanguage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

/**
 * Implements Unbinder so the owner can keep this object as a plain Unbinder and release every
 * binding through that single call.
 */
public class ChangeLanguageDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields this object fills; unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private ChangeLanguageDialog target;

    /**
     * These clickable views are kept only so unbind can remove their listeners; the dialog itself
     * receives no field for any of them.
     */
    private View viewCancel;
    private View viewSelect;
    private View viewLanguageEn;
    private View viewLanguageLt;
    private View viewLanguageRu;
    private View viewLanguageEs;
    private View viewLanguageFr;
    private View viewLanguageIt;
    private View viewLanguageTr;
    private View viewLanguagePl;
    private View viewLanguageUk;
    private View viewLanguageFi;
    private View viewLanguageHu;
    private View viewLanguageSk;
    private View viewLanguageEst;
    private View viewLanguageCz;
    private View viewLanguageRo;

    /**
     * source must be the root of the inflated dialog layout, because every id is searched beneath
     * it. A lookup that finds nothing throws an IllegalStateException whose message uses the
     * description string, such as "field 'tvTitle'". Views assigned before the failing lookup stay
     * set, and no listener after it is attached.
     */
    public ChangeLanguageDialog_ViewBinding(ChangeLanguageDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts the found view, so an id that points at a view of
        // another class fails here at bind time rather than at first use.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_cl_tv_title, "field 'tvTitle'", TextView.class);
        // Each language contributes an ImageView whose id ends in iv_selected and a TextView whose
        // id ends in tv_name. Each assignment stands on its own, so their order here has no
        // effect.
        target.ivLanguageLt = Utils.findRequiredViewAsType(source, R.id.d_cl_language_lt_iv_selected, "field 'ivLanguageLt'", ImageView.class);
        target.tvLanguageLt = Utils.findRequiredViewAsType(source, R.id.d_cl_language_lt_tv_name, "field 'tvLanguageLt'", TextView.class);
        target.ivLanguageEn = Utils.findRequiredViewAsType(source, R.id.d_cl_language_en_iv_selected, "field 'ivLanguageEn'", ImageView.class);
        target.tvLanguageEn = Utils.findRequiredViewAsType(source, R.id.d_cl_language_en_tv_name, "field 'tvLanguageEn'", TextView.class);
        target.ivLanguageRu = Utils.findRequiredViewAsType(source, R.id.d_cl_language_ru_iv_selected, "field 'ivLanguageRu'", ImageView.class);
        target.tvLanguageRu = Utils.findRequiredViewAsType(source, R.id.d_cl_language_ru_tv_name, "field 'tvLanguageRu'", TextView.class);
        target.ivLanguageEs = Utils.findRequiredViewAsType(source, R.id.d_cl_language_es_iv_selected, "field 'ivLanguageEs'", ImageView.class);
        target.tvLanguageEs = Utils.findRequiredViewAsType(source, R.id.d_cl_language_es_tv_name, "field 'tvLanguageEs'", TextView.class);
        target.ivLanguageFr = Utils.findRequiredViewAsType(source, R.id.d_cl_language_fr_iv_selected, "field 'ivLanguageFr'", ImageView.class);
        target.tvLanguageFr = Utils.findRequiredViewAsType(source, R.id.d_cl_language_fr_tv_name, "field 'tvLanguageFr'", TextView.class);
        target.ivLanguageIt = Utils.findRequiredViewAsType(source, R.id.d_cl_language_it_iv_selected, "field 'ivLanguageIt'", ImageView.class);
        target.tvLanguageIt = Utils.findRequiredViewAsType(source, R.id.d_cl_language_it_tv_name, "field 'tvLanguageIt'", TextView.class);
        target.ivLanguageTr = Utils.findRequiredViewAsType(source, R.id.d_cl_language_tr_iv_selected, "field 'ivLanguageTr'", ImageView.class);
        target.tvLanguageTr = Utils.findRequiredViewAsType(source, R.id.d_cl_language_tr_tv_name, "field 'tvLanguageTr'", TextView.class);
        target.ivLanguagePl = Utils.findRequiredViewAsType(source, R.id.d_cl_language_pl_iv_selected, "field 'ivLanguagePl'", ImageView.class);
        target.tvLanguagePl = Utils.findRequiredViewAsType(source, R.id.d_cl_language_pl_tv_name, "field 'tvLanguagePl'", TextView.class);
        target.ivLanguageUk = Utils.findRequiredViewAsType(source, R.id.d_cl_language_uk_iv_selected, "field 'ivLanguageUk'", ImageView.class);
        target.tvLanguageUk = Utils.findRequiredViewAsType(source, R.id.d_cl_language_uk_tv_name, "field 'tvLanguageUk'", TextView.class);
        target.ivLanguageFi = Utils.findRequiredViewAsType(source, R.id.d_cl_language_fi_iv_selected, "field 'ivLanguageFi'", ImageView.class);
        target.tvLanguageFi = Utils.findRequiredViewAsType(source, R.id.d_cl_language_fi_tv_name, "field 'tvLanguageFi'", TextView.class);
        target.ivLanguageHu = Utils.findRequiredViewAsType(source, R.id.d_cl_language_hu_iv_selected, "field 'ivLanguageHu'", ImageView.class);
        target.tvLanguageHu = Utils.findRequiredViewAsType(source, R.id.d_cl_language_hu_tv_name, "field 'tvLanguageHu'", TextView.class);
        target.ivLanguageSk = Utils.findRequiredViewAsType(source, R.id.d_cl_language_sk_iv_selected, "field 'ivLanguageSk'", ImageView.class);
        target.tvLanguageSk = Utils.findRequiredViewAsType(source, R.id.d_cl_language_sk_tv_name, "field 'tvLanguageSk'", TextView.class);
        target.ivLanguageCz = Utils.findRequiredViewAsType(source, R.id.d_cl_language_cz_iv_selected, "field 'ivLanguageCz'", ImageView.class);
        target.tvLanguageCz = Utils.findRequiredViewAsType(source, R.id.d_cl_language_cz_tv_name, "field 'tvLanguageCz'", TextView.class);
        target.ivLanguageEst = Utils.findRequiredViewAsType(source, R.id.d_cl_language_est_iv_selected, "field 'ivLanguageEst'", ImageView.class);
        target.tvLanguageEst = Utils.findRequiredViewAsType(source, R.id.d_cl_language_est_tv_name, "field 'tvLanguageEst'", TextView.class);
        target.ivLanguageRo = Utils.findRequiredViewAsType(source, R.id.d_cl_language_ro_iv_selected, "field 'ivLanguageRo'", ImageView.class);
        target.tvLanguageRo = Utils.findRequiredViewAsType(source, R.id.d_cl_language_ro_tv_name, "field 'tvLanguageRo'", TextView.class);

        // Clickable views are found without a cast, because only setOnClickListener is ever called
        // on them.
        viewCancel = Utils.findRequiredView(source, R.id.d_cl_tv_cancel, "method 'onClickCancel'");
        // DebouncingOnClickListener drops further clicks until the main thread has run a posted
        // re-enable, so a quick double tap reaches onClickCancel only once. The anonymous class
        // captures target, which is why unbind must remove it.
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            // doClick receives the clicked view but ignores it, because each listener is attached
            // to exactly one view and always calls the same method.
            @Override
            public void doClick(View clicked) {
                target.onClickCancel();
            }
        });
        // onClickSelect takes no argument, so whatever language is to be applied must already be
        // held in the dialog when the button is pressed.
        viewSelect = Utils.findRequiredView(source, R.id.d_cl_b_select, "method 'onClickSelect'");
        viewSelect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSelect();
            }
        });
        // Each language row gets its own listener calling a dedicated method, rather than one
        // shared handler switching on the clicked id. Adding a language therefore means a field
        // above, an icon and name lookup, a lookup and listener here, and matching clears in
        // unbind.
        viewLanguageEn = Utils.findRequiredView(source, R.id.d_cl_language_en, "method 'onClickLanguageEn'");
        viewLanguageEn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageEn();
            }
        });
        viewLanguageLt = Utils.findRequiredView(source, R.id.d_cl_language_lt, "method 'onClickLanguageLt'");
        viewLanguageLt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageLt();
            }
        });
        viewLanguageRu = Utils.findRequiredView(source, R.id.d_cl_language_ru, "method 'onClickLanguageRu'");
        viewLanguageRu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageRu();
            }
        });
        viewLanguageEs = Utils.findRequiredView(source, R.id.d_cl_language_es, "method 'onClickLanguageEs'");
        viewLanguageEs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageEs();
            }
        });
        viewLanguageFr = Utils.findRequiredView(source, R.id.d_cl_language_fr, "method 'onClickLanguageFr'");
        viewLanguageFr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageFr();
            }
        });
        viewLanguageIt = Utils.findRequiredView(source, R.id.d_cl_language_it, "method 'onClickLanguageIt'");
        viewLanguageIt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageIt();
            }
        });
        viewLanguageTr = Utils.findRequiredView(source, R.id.d_cl_language_tr, "method 'onClickLanguageTr'");
        viewLanguageTr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageTr();
            }
        });
        viewLanguagePl = Utils.findRequiredView(source, R.id.d_cl_language_pl, "method 'onClickLanguagePl'");
        viewLanguagePl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguagePl();
            }
        });
        viewLanguageUk = Utils.findRequiredView(source, R.id.d_cl_language_uk, "method 'onClickLanguageUk'");
        viewLanguageUk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageUk();
            }
        });
        viewLanguageFi = Utils.findRequiredView(source, R.id.d_cl_language_fi, "method 'onClickLanguageFi'");
        viewLanguageFi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageFi();
            }
        });
        viewLanguageHu = Utils.findRequiredView(source, R.id.d_cl_language_hu, "method 'onClickLanguageHu'");
        viewLanguageHu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageHu();
            }
        });
        viewLanguageSk = Utils.findRequiredView(source, R.id.d_cl_language_sk, "method 'onClickLanguageSk'");
        viewLanguageSk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageSk();
            }
        });
        viewLanguageEst = Utils.findRequiredView(source, R.id.d_cl_language_est, "method 'onClickLanguageEst'");
        viewLanguageEst.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageEst();
            }
        });
        viewLanguageCz = Utils.findRequiredView(source, R.id.d_cl_language_cz, "method 'onClickLanguageCz'");
        viewLanguageCz.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageCz();
            }
        });
        // Ro is bound last, so a missing d_cl_language_ro id throws only after every other
        // listener has already been attached.
        viewLanguageRo = Utils.findRequiredView(source, R.id.d_cl_language_ro, "method 'onClickLanguageRo'");
        viewLanguageRo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLanguageRo();
            }
        });
    }

    /**
     * Releases the bindings. Call it once, after construction has completed; a constructor that
     * threw leaves no Unbinder to call.
     */
    @Override
    public void unbind() {
        // Copying the field into a local lets the field be cleared first while the dialog's view
        // fields remain reachable for clearing.
        ChangeLanguageDialog target = this.target;
        // A second call finds the field already null and throws, so every caller must ensure
        // unbind runs exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the dialog's view fields makes any dialog code that runs after unbind see null
        // rather than views of a discarded layout, and lets those views be collected.
        target.tvTitle = null;
        target.ivLanguageLt = null;
        target.tvLanguageLt = null;
        target.ivLanguageEn = null;
        target.tvLanguageEn = null;
        target.ivLanguageRu = null;
        target.tvLanguageRu = null;
        target.ivLanguageEs = null;
        target.tvLanguageEs = null;
        target.ivLanguageFr = null;
        target.tvLanguageFr = null;
        target.ivLanguageIt = null;
        target.tvLanguageIt = null;
        target.ivLanguageTr = null;
        target.tvLanguageTr = null;
        target.ivLanguagePl = null;
        target.tvLanguagePl = null;
        target.ivLanguageUk = null;
        target.tvLanguageUk = null;
        target.ivLanguageFi = null;
        target.tvLanguageFi = null;
        target.ivLanguageHu = null;
        target.tvLanguageHu = null;
        target.ivLanguageSk = null;
        target.tvLanguageSk = null;
        target.ivLanguageCz = null;
        target.tvLanguageCz = null;
        target.ivLanguageEst = null;
        target.tvLanguageEst = null;
        target.ivLanguageRo = null;
        target.tvLanguageRo = null;

        // Each listener is detached before the view reference is dropped. Otherwise the views
        // would still hold the anonymous listeners, and through them the dialog.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSelect.setOnClickListener(null);
        viewSelect = null;
        viewLanguageEn.setOnClickListener(null);
        viewLanguageEn = null;
        viewLanguageLt.setOnClickListener(null);
        viewLanguageLt = null;
        viewLanguageRu.setOnClickListener(null);
        viewLanguageRu = null;
        viewLanguageEs.setOnClickListener(null);
        viewLanguageEs = null;
        viewLanguageFr.setOnClickListener(null);
        viewLanguageFr = null;
        viewLanguageIt.setOnClickListener(null);
        viewLanguageIt = null;
        viewLanguageTr.setOnClickListener(null);
        viewLanguageTr = null;
        viewLanguagePl.setOnClickListener(null);
        viewLanguagePl = null;
        viewLanguageUk.setOnClickListener(null);
        viewLanguageUk = null;
        viewLanguageFi.setOnClickListener(null);
        viewLanguageFi = null;
        viewLanguageHu.setOnClickListener(null);
        viewLanguageHu = null;
        viewLanguageSk.setOnClickListener(null);
        viewLanguageSk = null;
        viewLanguageEst.setOnClickListener(null);
        viewLanguageEst = null;
        viewLanguageCz.setOnClickListener(null);
        viewLanguageCz = null;
        viewLanguageRo.setOnClickListener(null);
        viewLanguageRo = null;
    }
}
