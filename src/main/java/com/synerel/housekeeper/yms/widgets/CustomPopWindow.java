/*
 * Wraps a PopupWindow whose view, size, animation and touch settings are all copied from a
 * PopupWindowBuilder at create time. The builder's chained setters only store values.
 */
package com.synerel.housekeeper.yms.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through PopupWindowBuilder and shown below an anchor view.
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder b) {
        // A width and height left unset by size stay 0, and every flag that is not set stays
        // false.
        mPopupWindow = new PopupWindow(b.view, b.width, b.height, b.focusable);
        mPopupWindow.setAnimationStyle(b.animationStyle);
        mPopupWindow.setTouchable(b.touchable);
        // The builder's outside-dismiss flag decides whether a touch outside the popup closes it.
        mPopupWindow.setOutsideTouchable(b.outsideDismiss);
        // A background is needed for touches outside the popup to reach it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the popup below the anchor and returns this, so the call can be chained straight after
     * create.
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Each setter returns the builder for chaining; create may be called more than once, and each
     * call makes a separate PopupWindow.
     */
    public static class PopupWindowBuilder {
        private View view;
        private int width, height, animationStyle;
        private boolean touchable, focusable, outsideDismiss;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            this.outsideDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Later changes to the builder do not reach a popup that has already been created.
         */
        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
