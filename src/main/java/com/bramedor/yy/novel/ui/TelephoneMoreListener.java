/*
 * Shows the telephone entries that TelephoneNumberFragment held back, in at most two clicks. In
 * bind the fragment fills firstPage, secondPage and thirdPage and picks layoutMode and pageStage.
 * It then creates one instance of this listener for both the more button and its layout, so clicks
 * on either advance the same stage. Each click appends rows with addPhoneItems (corporate entries)
 * or addNameItems (entries with distance and map link). When the stage reaches 0, the button
 * layout is hidden and the count text is shown.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.yy.stats.LogUploader;

class TelephoneMoreListener implements View.OnClickListener {
    final TelephoneNumberFragment owner;
    /**
     * firstPending and secondPending ensure each batch is appended at most once.
     */
    private boolean firstPending;
    private boolean secondPending;
    private LinearLayout contentLayout;
    private LinearLayout toggleLayout;
    private TextView moreHint;
    /**
     * Copied from pageStage when the listener is created, so it must be built after bind has
     * computed that value. 2 means two batches remain, 1 means one, 0 means none.
     */
    private int stage;

    public TelephoneMoreListener(TelephoneNumberFragment telephoneNumberFragment, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView) {
        this.owner = telephoneNumberFragment;
        this.firstPending = true;
        this.secondPending = true;
        this.contentLayout = linearLayout;
        this.toggleLayout = linearLayout2;
        this.moreHint = textView;
        this.stage = telephoneNumberFragment.pageStage;
    }

    @Override
    public void onClick(View view) {
        LogUploader.recordClick(this.owner.context, "vr_tel_number_layout", "vr_tel_number_more_button", -1, null);
        // layoutMode decides which row builder renders each page. Any other value, including 0,
        // ignores the click.
        switch (this.owner.layoutMode) {
            case 1:
                // The stage is tested before it is decremented, so each click adds one batch. From
                // stage 2, the first click adds firstPage and drops to 1; the second adds
                // secondPage, drops to 0 and swaps the button for the count text.
                if (this.stage == 2 && this.firstPending) {
                    this.owner.addPhoneItems(this.contentLayout, this.owner.firstPage);
                    this.firstPending = false;
                }
                if (this.stage == 1 && this.secondPending) {
                    this.owner.addPhoneItems(this.contentLayout, this.owner.secondPage);
                    this.secondPending = false;
                }
                if (this.stage == 2 || this.stage == 1) {
                    this.stage--;
                }
                if (this.stage == 0) {
                    this.toggleLayout.setVisibility(View.GONE);
                    this.moreHint.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Modes 2 and 6: the second batch finishes the corporate entries and then adds any
            // other entries held in thirdPage.
            case 2:
            case 6:
                if (this.stage == 2 && this.firstPending) {
                    this.owner.addPhoneItems(this.contentLayout, this.owner.firstPage);
                    this.firstPending = false;
                }
                if (this.stage == 1 && this.secondPending) {
                    this.owner.addPhoneItems(this.contentLayout, this.owner.secondPage);
                    this.owner.addNameItems(this.contentLayout, this.owner.thirdPage);
                    this.secondPending = false;
                }
                if (this.stage == 2 || this.stage == 1) {
                    this.stage--;
                }
                if (this.stage == 0) {
                    this.toggleLayout.setVisibility(View.GONE);
                    this.moreHint.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Modes 3 and 7: the first click adds the corporate tail together with the first other
            // entries; thirdPage comes on the second click.
            case 3:
            case 7:
                if (this.stage == 2 && this.firstPending) {
                    this.owner.addPhoneItems(this.contentLayout, this.owner.firstPage);
                    this.owner.addNameItems(this.contentLayout, this.owner.secondPage);
                    this.firstPending = false;
                }
                if (this.stage == 1 && this.secondPending) {
                    this.owner.addNameItems(this.contentLayout, this.owner.thirdPage);
                    this.secondPending = false;
                }
                if (this.stage == 2 || this.stage == 1) {
                    this.stage--;
                }
                if (this.stage == 0) {
                    this.toggleLayout.setVisibility(View.GONE);
                    this.moreHint.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // These modes page only other-list entries, so both batches use addNameItems.
            case 4:
            case 5:
            case 8:
            case 9:
                if (this.stage == 2 && this.firstPending) {
                    this.owner.addNameItems(this.contentLayout, this.owner.firstPage);
                    this.firstPending = false;
                }
                if (this.stage == 1 && this.secondPending) {
                    this.owner.addNameItems(this.contentLayout, this.owner.secondPage);
                    this.secondPending = false;
                }
                if (this.stage == 2 || this.stage == 1) {
                    this.stage--;
                }
                if (this.stage == 0) {
                    this.toggleLayout.setVisibility(View.GONE);
                    this.moreHint.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Mode 10 starts at stage 1. One click adds the corporate tail and then secondPage,
            // which bind leaves empty in this mode.
            case 10:
                if (this.stage == 1) {
                    this.owner.addPhoneItems(this.contentLayout, this.owner.firstPage);
                    this.owner.addNameItems(this.contentLayout, this.owner.secondPage);
                    this.stage--;
                }
                if (this.stage == 0) {
                    this.toggleLayout.setVisibility(View.GONE);
                    this.moreHint.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Modes 11 and 12 also finish in one click and add other-list entries only.
            case 11:
            case 12:
                if (this.stage == 1) {
                    this.owner.addNameItems(this.contentLayout, this.owner.firstPage);
                    this.stage--;
                }
                if (this.stage == 0) {
                    this.toggleLayout.setVisibility(View.GONE);
                    this.moreHint.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
