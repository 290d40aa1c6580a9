/*
 * Banner whose pages each show up to three recommended products side by side. Each page is bound
 * from an array of ShopRecommendProduct. For every slot, inflaterElement fills cover, name, price
 * and condition from the product in that slot. It hides the condition and price-flag views when
 * the array has no product for that position.
 */
package com.talvaro.rent_funmiao.common.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrono.widget.AbsBanner;
import com.talvaro.rent_funmiao.R;
import com.talvaro.rent_funmiao.common.model.response.ShopRecommendProduct;

public class ShopProductBanner extends AbsBanner<ShopRecommendProduct[]> {


    public ShopProductBanner(Context context) {
        super(context);
    }

    public ShopProductBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.banner_shop_product;
    }

    @Override
    protected HandlePage<ShopRecommendProduct[]> dataBindView() {
        // Indexes past the array end pass null. For example, a two-element array fills slots 1 and
        // 2 and hides the extras in slot 3. Elements beyond the third are never shown.
        return (view, products) -> {
            inflaterElement(R.id.productCover1, R.id.productName1, R.id.price1, R.id.oldGrade1, R.id.priceFlag1, products.length > 0 ? products[0] : null, view);
            inflaterElement(R.id.productCover2, R.id.productName2, R.id.price2, R.id.oldGrade2, R.id.priceFlag2, products.length > 1 ? products[1] : null, view);
            inflaterElement(R.id.productCover3, R.id.productName3, R.id.price3, R.id.oldGrade3, R.id.priceFlag3, products.length > 2 ? products[2] : null, view);
        };
    }

    /**
     * The five id arguments must name views inside parent, and cover must be an ImageView while
     * name, price and oldNew must be TextViews, or the casts fail.
     */
    private void inflaterElement(@IdRes int cover, @IdRes int name, @IdRes int price, @IdRes int oldNew, @IdRes int flag, @Nullable ShopRecommendProduct product, View parent) {
        ImageView coverView = (ImageView) parent.findViewById(cover);
        TextView nameView = (TextView) parent.findViewById(name);
        TextView priceView = (TextView) parent.findViewById(price);
        TextView oldNewView = (TextView) parent.findViewById(oldNew);
        View flagView = parent.findViewById(flag);
        // Glide loads the cover asynchronously, while the text fields are set immediately.
        if (product != null) {
            Glide.with(getContext())
                    .load(product.getImage())
                    .into(coverView);
            nameView.setText(product.getProductName());
            priceView.setText(product.getPrice());
            oldNewView.setText(product.getOldNewDegree());
            oldNewView.setVisibility(View.VISIBLE);
            flagView.setVisibility(View.VISIBLE);
        } else {
            // Only the condition and flag views change here. The cover, name and price views are
            // left unchanged in this branch.
            oldNewView.setVisibility(View.GONE);
            flagView.setVisibility(View.GONE);
        }
    }
}
