/*
 * Fills the screen with a focusable popup whose only view is an ImageView. setImageRes picks the
 * bundled default or loads the URL through GlideUtil, and a click on the image dismisses the
 * popup.
 */
package com.calvonex.sens8.account.profile;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calvonex.sens8.R;
import com.calvonex.sens8.util.GlideUtil;

/**
 * Shows the user's avatar large over a dark screen; a tap anywhere closes it.
 */
public class UserIconPopupWindow extends PopupWindow {
    private final Activity activity;
    private final ImageView imageView;

    public UserIconPopupWindow(Activity activity) {
        // Passing true makes the popup focusable, so it takes input ahead of the activity while
        // shown.
        super(new ImageView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        // The ImageView is created inside the super call, before fields can be set, so it is read
        // back from the content view.
        imageView = (ImageView) getContentView();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param url the avatar's address, or null for the default picture
     */
    public void setImageRes(String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.default_profile);
        } else {
            GlideUtil.loadImageViewFitCenter(activity, url, imageView);
        }
    }
}
