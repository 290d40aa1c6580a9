/*
 * Lets the user view and replace three identity images (front, back, with-self). init fetches the
 * previously submitted image URLs, shows them and records them in mImageUrlList. Tapping an image
 * opens an album-or-camera dialog, and the picked file is shown and stored in mImageFileList at
 * that image's slot. commit checks that every slot has either an old URL or a new file. It then
 * uploads only the new files, one at a time, each success callback starting the next upload, and
 * hides the loading state on error or after the last one.
 */
package com.talvaro.rent_funmiao.person.activity

import android.content.DialogInterface
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.app.FastDialog
import com.melrono.app.PhotoResultListener
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseIdentityInfo

import java.io.File

@ContentView(R.layout.act_upload_identity)
class UploadIdentityActivity : TitleBarActivity() {
    @Bind(R.id.identityBack)
    lateinit var mIdentityBack: ImageView

    @Bind(R.id.identityFront)
    lateinit var mIdentityFront: ImageView

    @Bind(R.id.identityWithSelf)
    lateinit var mIdentityWithSelf: ImageView

    /**
     * Index 0, 1 and 2 stand for front, back and with-self in both arrays, and the upload type
     * sent is index + 1.
     */
    val mImageCount = 3
    val mUserModel = UserInterface_G(moduleLife)
    val mImageFileList = arrayOfNulls<File>(mImageCount) //本地选择的图片
    val mImageUrlList = arrayOfNulls<String>(mImageCount) //上次提交的图片

    override fun init() {
        mUserModel.checkAuthPhoto(object : DataListener<ResponseIdentityInfo>() {
            override fun onDataListener(r: Request, raw: Response<ResponseIdentityInfo>, data: ResponseIdentityInfo?) {
                // Throws if the response carries no data.
                data!!
                data.frontIdCard?.let { Glide.with(this@UploadIdentityActivity).load(it).into(mIdentityFront) }
                data.backIdCard?.let { Glide.with(this@UploadIdentityActivity).load(it).into(mIdentityBack) }
                data.handIdCard?.let { Glide.with(this@UploadIdentityActivity).load(it).into(mIdentityWithSelf) }
                // A null field leaves its slot null, so commit requires a new file for that slot.
                mImageUrlList[0] = data.frontIdCard
                mImageUrlList[1] = data.backIdCard
                mImageUrlList[2] = data.handIdCard
            }
        })
    }

    @Bind(R.id.identityFront, R.id.identityBack, R.id.identityWithSelf)
    private fun selectIdentityImage(image: ImageView) = FastDialog.showListDialog("从相册选择", "拍摄照片").show(supportFragmentManager, DialogInterface.OnClickListener { _, which ->
        val imageCallback: (String) -> Unit = { path -> //相册或者相机结果
            val file = File(path)
            Glide.with(this).load(file).into(image)
            when (image.id) {
                // These indexes match the ones init uses for the URLs.
                R.id.identityFront -> mImageFileList[0] = file
                R.id.identityBack -> mImageFileList[1] = file
                R.id.identityWithSelf -> mImageFileList[2] = file
            }
        }
        // Index 0 is the first list entry, which opens the album; any other index opens the
        // camera.
        when (which) {
            0 -> openAlbum(PhotoResultListener(imageCallback))
            else -> openCamera(PhotoResultListener(imageCallback))
        }
    })

    @Bind(R.id.other)
    private fun toUploadOtherProfile() = startActivity(UploadOtherIdentityActivity::class.java)

    @Bind(R.id.commit)
    private fun commit() {
        // Nothing changed: all three slots already have URLs and no file was picked.
        if (mImageUrlList.filterNotNull().size >= mImageCount && mImageFileList.filterNotNull().isEmpty()) {
            N.showLong("没有证件被修改")
            return
        }
        // Each slot needs an old URL or a new file; a slot with neither blocks the whole commit.
        for (i in mImageFileList.indices) {
            val file = mImageFileList[i]
            if (mImageUrlList[i] == null && file == null) {
                N.showLong("请选择需要上传的证件")
                return
            }
        }
        loading()
        // Once both checks pass, at least one slot holds a file. Example: a file only in slot 1
        // gives nextUploadImage(0) = 1, then nextUploadImage(2) = 4, which ends the chain.
        uploadImage(nextUploadImage(0))
    }

    /**
     * 找到下一个要上传的证件
     */
    private fun nextUploadImage(start: Int): Int {
        for (i in start until mImageCount) if (mImageFileList[i] != null) return i
        // Any result of mImageCount or more tells uploadImage to finish.
        return mImageCount + 1
    }

    private fun uploadImage(slot: Int) {
        if (slot < mImageCount)
            // The !! holds because nextUploadImage only returns slots that have a file.
            mUserModel.uploadIdentity(slot + 1, mImageFileList[slot]!!, object : DataListener<String>(true) {
                override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                    uploadImage(nextUploadImage(slot + 1))
                }

                // An error stops the chain, so later files are not sent.
                override fun onErrorListener(r: Request?, error: Exception?) {
                    super.onErrorListener(r, error)
                    dismissLoading()
                }
            })
        else {
            dismissLoading()
            N.showLong("上传成功")
        }
    }
}
