/*
 * Forwards banner clicks: the outside listener, if one is set, runs first, then the ad in the
 * displayed child goes to the banner's click handling.
 */
package com.es.view;

import android.view.View;

/**
 * Click listener for the banner view.
 */
class SlotClickListener implements View.OnClickListener {
    final AdBanner owner;

    /**
     * 初始化新的<code>SlotClickListener对象</code>.
     *
     * @param _owner
     *            the _owner
     */
    SlotClickListener(AdBanner _owner) {
        super();
        this.owner = _owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
        // Child 0 holds slot 1 and child 1 holds slot 2; a null entry makes the click do nothing
        // more.
        switch (owner.switcher.getDisplayedChild()) {
            case 0:
                if (owner.slot1Ad != null) {
                    owner.handleAdClick(owner.slot1Ad);
                }
                break;
            case 1:
                if (owner.slot2Ad != null) {
                    owner.handleAdClick(owner.slot2Ad);
                }
                break;
            default:
                break;
        }
    }

}
