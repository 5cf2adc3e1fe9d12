/*
 * Connects the activity's layout to its view fields and click handler. bind looks up each view by
 * resource id in source, casts it into the matching field on target, and for the clickable ids
 * installs a listener that forwards to target.onClick. unbind later nulls those same fields. The
 * description strings passed with each lookup only label the field or method in the library's
 * error message when a required view is absent or of the wrong type.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.altevia.starcredit.R;

/**
 * Generic over subclasses of AddBankCardActivity so the same binder can fill the package-visible
 * fields of any subtype; the library picks this class by its name suffix rather than through any
 * reference in the activity.
 */
public class AddBankCardActivity$$ViewBinder<T extends AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view here is looked up with findRequiredView, so binding fails at the first id missing
     * from the inflated layout instead of leaving a null field. The one local variable, view, is
     * reused for each id that gets both a field and a listener.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is kept in view so the same instance can receive the click listener after it
        // has been cast and stored.
        view = finder.findRequiredView(source, R.id.rl_take_idcard_positive_photo, "field 'rlTakeIdcardPositivePhoto' and method 'onClick'");
        target.rlTakeIdcardPositivePhoto = finder.castView(view, R.id.rl_take_idcard_positive_photo, "field 'rlTakeIdcardPositivePhoto'");
        // Each DebouncingOnClickListener is a separate instance, yet all of them call the single
        // target.onClick, which then tells the sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_take_hold_idcard_photo, "field 'rlTakeHoldIdcardPhoto' and method 'onClick'");
        target.rlTakeHoldIdcardPhoto = finder.castView(view, R.id.rl_take_hold_idcard_photo, "field 'rlTakeHoldIdcardPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Display-only views are looked up and cast inline because they receive no listener.
        target.tvIdcardNum = finder.castView(finder.findRequiredView(source, R.id.tv_idcard_num, "field 'tvIdcardNum'"), R.id.tv_idcard_num, "field 'tvIdcardNum'");
        target.tvTakePhotoTime = finder.castView(finder.findRequiredView(source, R.id.tv_take_photo_time, "field 'tvTakePhotoTime'"), R.id.tv_take_photo_time, "field 'tvTakePhotoTime'");
        target.ivIdcardPositivePhoto = finder.castView(finder.findRequiredView(source, R.id.iv_idcard_positive_photo, "field 'ivIdcardPositivePhoto'"), R.id.iv_idcard_positive_photo, "field 'ivIdcardPositivePhoto'");
        target.ivHoldIdcardPhoto = finder.castView(finder.findRequiredView(source, R.id.iv_hold_idcard_photo, "field 'ivHoldIdcardPhoto'"), R.id.iv_hold_idcard_photo, "field 'ivHoldIdcardPhoto'");
        view = finder.findRequiredView(source, R.id.rl_show_hold_idcard_photo, "field 'rlShowHoldIdcardPhoto' and method 'onClick'");
        target.rlShowHoldIdcardPhoto = finder.castView(view, R.id.rl_show_hold_idcard_photo, "field 'rlShowHoldIdcardPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_show_idcard_positive_photo, "field 'rlShowIdcardPositivePhoto' and method 'onClick'");
        target.rlShowIdcardPositivePhoto = finder.castView(view, R.id.rl_show_idcard_positive_photo, "field 'rlShowIdcardPositivePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvBankcardName = finder.castView(finder.findRequiredView(source, R.id.tv_bankcard_name, "field 'tvBankcardName'"), R.id.tv_bankcard_name, "field 'tvBankcardName'");
        view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
        target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.etBankcardNum = finder.castView(finder.findRequiredView(source, R.id.et_bankcard_num, "field 'etBankcardNum'"), R.id.et_bankcard_num, "field 'etBankcardNum'");
        target.etName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.rl_choose_bankcard, "field 'rlChooseBankcard' and method 'onClick'");
        target.rlChooseBankcard = finder.castView(view, R.id.rl_choose_bankcard, "field 'rlChooseBankcard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This id gets a listener but no field, so the view is not kept on target and unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_etname_notice, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Dropping the view references lets the views be collected once the activity goes away. The
     * listeners set in bind stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.rlTakeIdcardPositivePhoto = null;
        target.rlTakeHoldIdcardPhoto = null;
        target.tvIdcardNum = null;
        target.tvTakePhotoTime = null;
        target.ivIdcardPositivePhoto = null;
        target.ivHoldIdcardPhoto = null;
        target.rlShowHoldIdcardPhoto = null;
        target.rlShowIdcardPositivePhoto = null;
        target.tvBankcardName = null;
        target.btSubmit = null;
        target.etBankcardNum = null;
        target.etName = null;
        target.rlChooseBankcard = null;
    }
}
