/*
 * Lets the user rate and comment on an order, optionally with a photo picked from the album or
 * taken with the camera. Publishing first checks the text and shows loading. If a photo was
 * picked, it is uploaded first and the comment is then sent with the returned server path. On
 * success, refresh events go to OrderListFragment and OrderDetailActivity and the screen finishes.
 * On either failure, loading is only dismissed.
 */
package com.talvaro.rent_funmiao.order.activity

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar

import com.bumptech.glide.Glide
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.app.EventObserver
import com.melrono.app.FastDialog
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.OrderInterface_G
import com.talvaro.rent_funmiao.common.model.event.EventRefreshPage
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.order.fragment.OrderListFragment

import java.io.File

@ContentView(R.layout.act_send_comment)
//发布评论
class PublishCommentActivity : TitleBarActivity() {
    @Bind(R.id.cover)
    lateinit var mCover: ImageView
    @Bind(R.id.content)
    lateinit var mComment: EditText
    @Bind(R.id.score)
    lateinit var mScore: RatingBar

    @LocalData(ARG_STR_COVER)
    lateinit var mCoverUrl: String
    @LocalData(ARG_ORDER_ID)
    lateinit var mOrderId: String

    /**
     * A null value means publishing skips the upload and sends no image list.
     */
    var mImagePath: String? = null
    val mOrderModel = OrderInterface_G(moduleLife)

    override fun init() {
        Glide.with(this).load(mCoverUrl).into(mCover)
    }

    @Bind(R.id.selectImage)
    private fun selectImage(iv: ImageView) {
        // Item 0 opens the album and any other index opens the camera. Both share one callback,
        // which stores the path and previews the file in the tapped ImageView.
        FastDialog.showListDialog("相册", "照相机")
                .show(supportFragmentManager, DialogInterface.OnClickListener { _, which ->
                    val imageCallback = { path: String ->
                        mImagePath = path
                        Glide.with(this).load(File(path)).into(iv)
                    }
                    if (which == 0)
                        openAlbum(imageCallback)
                    else
                        openCamera(imageCallback)
                })
    }

    @Bind(R.id.toCheck)
    private fun publish() {
        // The text is trimmed, so whitespace-only input is rejected before any loading or request
        // starts.
        if (TextUtils.isEmpty(mComment.text.toString().trim())) {
            N.showLong("请输入评论")
            return
        }
        loading()
        // The upload runs first because publishComment needs the image's server path.
        if (mImagePath != null)
            uploadImage()
        else
            publishComment(null)
    }

    private fun uploadImage() {
        mOrderModel.uploadImage(File(mImagePath), object : DataListener<String>() {
            override fun onDataListener(r: Request, raw: Response<String>, imgServerPath: String?) {
                // The comment request starts only after the upload succeeds, and it receives the
                // returned path.
                publishComment(imgServerPath!!)
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                super.onErrorListener(r, error)
                dismissLoading()
            }
        })
    }

    private fun publishComment(imgUrl: String?) {
        val comment = mComment.text.toString().trim()
        // toInt truncates the rating, so 3.5 stars sends 3. The image list holds one entry, or is
        // null when nothing was uploaded.
        mOrderModel.publishInstallProductComment(mOrderId, mScore.rating.toInt(), comment, if (imgUrl != null) listOf(imgUrl) else null, object : DataListener<String>(true) {
            override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                dismissLoading()
                N.showLong(raw.msg)
                // Both refresh events are sent before finish, one addressed to the list fragment
                // class and one to the detail activity class.
                EventObserver.getInstance().sendEvent(this@PublishCommentActivity, EventRefreshPage(OrderListFragment::class.java))
                EventObserver.getInstance().sendEvent(this@PublishCommentActivity, EventRefreshPage(OrderDetailActivity::class.java))
                finish()
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                super.onErrorListener(r, error)
                dismissLoading()
            }
        })
    }

    companion object {
        const val ARG_STR_COVER = "cover"
        const val ARG_ORDER_ID = "orderId"
    }
}
