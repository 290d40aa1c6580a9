/*
 * Shows banner pages that each display one ResponseBanner image loaded with Glide. No click
 * handling is set up in this class.
 */
package com.talvaro.rent_funmiao.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrono.widget.AbsBanner;
import com.talvaro.rent_funmiao.R;
import com.talvaro.rent_funmiao.common.model.response.ResponseBanner;

public class NoActionBanner extends AbsBanner<ResponseBanner> {

    public NoActionBanner(Context context) {
        super(context);
    }

    public NoActionBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HandlePage<ResponseBanner> dataBindView() {
        // Only the image is bound here, and no click listener is attached to the page view.
        return (view, item) ->
                Glide.with(getContext())
                        .load(item.getImgSrc())
                        .into((ImageView) view.findViewById(R.id.image));
    }

    @Override
    protected int getItemLayoutId() {
        // This layout must contain an ImageView with id image, because the binder casts the view
        // found under that id.
        return R.layout.no_action_banner;
    }
}
