/*
 * Shows up to three identity photos in a recycler list, with a trailing upload cell while fewer
 * than three are held. Each item pairs a type flag with either a URL or a local file path. Tapping
 * any cell offers album or camera; the picked path replaces that cell's image or, on the upload
 * cell, is appended.
 */
package com.talvaro.rent_funmiao.person.adapter

import android.content.DialogInterface
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.melrono.adapter.BaseRecyAdapter
import com.melrono.annotation.ContentView
import com.melrono.app.FastDialog
import com.melrono.app.module.FastActivity
import com.melrono.base.CommonViewHolder
import com.talvaro.rent_funmiao.R

import java.io.File

@ContentView(R.layout.item_upload_identity_other)
class UploadOtherIdentityAdapter:BaseRecyAdapter<Pair<Int,String>>(){

    /**
     * Positions below the stored size draw a saved image; the extra position added by getItemCount
     * draws the upload drawable.
     */
    override fun binding(position:Int,data:Pair<Int,String>,holder: CommonViewHolder){
        if(position<this.data.size){
            // A TYPE_URL item loads its string as a URL; any other item is wrapped in File as a
            // local path.
            Glide.with(mContext).load(if(data.first== TYPE_URL) data.second else File(data.second)).into(holder.getView<ImageView>(R.id.image))
            holder.setOnClickListener(null)
        }else{
            holder.setImage(R.id.image,R.drawable.img_upload_photo)
        }
        holder.setOnClickListener {
            // The list dialog has two entries, album then camera, so which is 0 for the album and
            // any other index takes the camera branch.
            FastDialog.showListDialog("从相册选择","拍摄照片").show(((mContext) as AppCompatActivity).supportFragmentManager, DialogInterface.OnClickListener { dialog, which ->
                if(which==0){
                    ((mContext) as FastActivity).openAlbum {
                        // On an existing cell the picked path replaces the old item in place by
                        // removing it and inserting at the same index; on the upload cell it is
                        // appended.
                        if(position<mData.size){
                            remove(position)
                            addData(Pair(TYPE_FILE_PATH,it),position,false)
                        }else
                            addData(Pair(TYPE_FILE_PATH,it))
                    }
                }else{
                    ((mContext) as FastActivity).openCamera{
                        if(position<mData.size){
                            remove(position)
                            addData(Pair(TYPE_FILE_PATH,it),position,false)
                        }else
                            addData(Pair(TYPE_FILE_PATH,it))
                    }
                }
            })
        }
        holder.setOnClickListener(R.id.delete){
            remove(position)
        }
    }

    /**
     * One more than the stored items, for the upload cell, capped at three: 0 items give 1, 2 give
     * 3, and 3 give 4, capped to 3, so no upload cell shows once three photos are held.
     */
    override fun getItemCount(): Int {
        val count=super.getItemCount()+1
        return if(count>3) 3 else count
    }

    override fun getItemAtPosition(position: Int): Pair<Int,String> {
        if(position>=mData.size)
            // The upload cell has no stored item, so it gets type -1, which matches neither type
            // constant.
            return Pair(-1,"")
        return super.getItemAtPosition(position)
    }

    companion object {
        const val TYPE_URL=1
        const val TYPE_FILE_PATH=2
    }
}
