/*
 * Recycler adapter over image strings: each item loads its string into R.id.image and, when
 * tapped, opens PreviewImageActivity.
 */
package com.talvaro.rent_funmiao.common

import android.content.Intent
import android.view.View
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.activity.PreviewImageActivity

@ContentView(R.layout.item_image)
class ImageAdapter : BaseRecyAdapter<String>() {

    override fun binding(position: Int, data: String, holder: CommonViewHolder) {
        holder.setImage(R.id.image, data)
        holder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The preview gets the tapped position as INDEX and the whole adapter list as
                // IMAGES, so it can start at that image.
                mContext.startActivity(Intent(mContext, PreviewImageActivity::class.java)
                        .putExtra("INDEX", position)
                        .putExtra("IMAGES", getData() as ArrayList<String>))
            }
        })
    }
}
