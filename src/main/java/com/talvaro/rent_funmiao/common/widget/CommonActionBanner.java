package com.talvaro.rent_funmiao.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrono.widget.AbsBanner;
import com.talvaro.rent_funmiao.R;
import com.talvaro.rent_funmiao.common.model.bean.BannerAction;
import com.talvaro.rent_funmiao.common.model.response.ResponseBanner;

/**
 * Banner实现 具备动作
 */

public class CommonActionBanner extends AbsBanner<ResponseBanner>{


    /**
     * Passed to BannerAction.callBannerAction on each click. It stays 1 until setSellType is called.
     */
    private int mSellType=1;
    public CommonActionBanner(Context context) {
        super(context);
    }

    public CommonActionBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HandlePage<ResponseBanner> dataBindView() {
        return (view, item) -> {
            Glide.with(getContext())
                    .load(item.getImgSrc())
                    .into((ImageView) view.findViewById(R.id.image));
            // The jump URL is parsed only when tapped, so a malformed or empty one makes the tap do
            // nothing. mSellType is read at click time, not bind time.
            view.setOnClickListener(v -> BannerAction.Companion.callBannerAction(mSellType, getContext(), item.getJumpUrl()));
        };
    }

    public void setSellType(int sellType) {
        this.mSellType = sellType;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.banner;
    }
}
