/*
 * Banner that shows ResponseBanner images using the banner_belt layout. Every page, whatever its
 * item, opens SupportGetGiftBagWebActivity with the same fixed URL when tapped.
 */
package com.talvaro.rent_funmiao.product;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrono.widget.AbsBanner;
import com.talvaro.rent_funmiao.R;
import com.talvaro.rent_funmiao.common.model.response.ResponseBanner;
import com.talvaro.rent_funmiao.product.activity.SupportGetGiftBagWebActivity;

public class BeltBanner extends AbsBanner<ResponseBanner> {
    public BeltBanner(Context context) {
        super(context);
    }

    public BeltBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HandlePage<ResponseBanner> dataBindView() {
        return (view, t) -> {
            Glide.with(getContext())
                    .load(t.getImgSrc())
                    .into((ImageView) view.findViewById(R.id.image));
            // The click target ignores t, so every page opens the same URL under the "URL" extra.
            // Each bind replaces the page's earlier listener, because a view holds only one.
            view.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), SupportGetGiftBagWebActivity.class)
                    .putExtra("URL","https://m-inner.shop.example/newerCoupon.html")));
        };
    }

    @Override
    protected int getItemLayoutId() {
        // This differs from Banner, which uses the banner layout.
        return R.layout.banner_belt;
    }
}
