/*
 * Full-screen image previewer whose pages come from AbsPreviewImageActivity. It fills each
 * ImageView by loading the given string with Glide and ignores index changes.
 */
package com.talvaro.rent_funmiao.common.activity

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.melrono.base.AbsPreviewImageActivity
import com.melrono.utils.StatusBarUtils

class PreviewImageActivity:AbsPreviewImageActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.fullScreen(this,false)
    }

    override fun loadImage(imageView: ImageView?, data: String?) {
        // The !! throws if the base class passes a null view.
        Glide.with(this).load(data).into(imageView!!)
    }

    override fun indexChanged(index: Int) {

    }
}
