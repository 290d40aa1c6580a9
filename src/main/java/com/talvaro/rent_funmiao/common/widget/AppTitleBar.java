/*
 * Configures the library TitleBar whenever it is built from XML, giving it a fixed id, a white
 * background and a black left-arrow icon.
 */
package com.talvaro.rent_funmiao.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.melrono.widget.TitleBar;
import com.talvaro.rent_funmiao.R;

public class AppTitleBar extends TitleBar {

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Every instance gets the same id, so a lookup by R.id.titleBar finds the first such bar
        // in the hierarchy.
        setId(R.id.titleBar);
        setBackgroundColor(Color.WHITE);
        getLeftIcon().setImageResource(R.drawable.ic_keyboard_arrow_left_black_36dp);
    }
}
