/*
 * Scrolling banner that shows ResponseBanner items, one image per page, with no click handling. It
 * gives its base class the layout for each page and a callback that loads the item's image source
 * into that page with Glide.
 */
package com.talvaro.rent_funmiao.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrono.widget.AbsBanner;
import com.talvaro.rent_funmiao.R;
import com.talvaro.rent_funmiao.common.model.response.ResponseBanner;

/**
 * 滚动广告控件
 */
public class Banner extends AbsBanner<ResponseBanner>{

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HandlePage<ResponseBanner> dataBindView() {
        // The cast requires the view with id image in the banner layout to be an ImageView.
        return (view, t) -> Glide.with(getContext())
                .load(t.getImgSrc())
                .into((ImageView) view.findViewById(R.id.image));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.banner;
    }
}
