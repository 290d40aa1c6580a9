/*
 * Shows extra identity images in a RecyclerView adapter, seeded with the up to three URLs
 * submitted before as TYPE_URL items. commit uploads each TYPE_FILE_PATH item in list order, one
 * at a time, and each success searches for the next one. The upload type is the adapter position
 * plus 4. Loading is dismissed on error or once the search runs past the end of the list.
 */
package com.talvaro.rent_funmiao.person.activity

import android.support.v7.widget.RecyclerView

import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.net.Request
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseIdentityInfo
import com.talvaro.rent_funmiao.person.adapter.UploadOtherIdentityAdapter

import java.io.File

@ContentView(R.layout.act_upload_identity_other)
class UploadOtherIdentityActivity : TitleBarActivity() {
    @Bind(R.id.imageProfile)
    lateinit var mImageProfileList: RecyclerView

    val mAdapter = UploadOtherIdentityAdapter()
    val mUserModel = UserInterface_G(moduleLife)

    override fun init() {
        mImageProfileList.adapter = mAdapter
        mUserModel.checkAuthPhoto(object : DataListener<ResponseIdentityInfo>() {
            override fun onDataListener(r: Request, raw: Response<ResponseIdentityInfo>, data: ResponseIdentityInfo?) {
                // Throws if the response carries no data.
                data!!
                val one = data.infoUrlOne
                // Items with first = TYPE_URL hold an already-submitted URL. Items with first =
                // TYPE_FILE_PATH are new local files whose second is a path, and only those are
                // uploaded.
                if (one != null) mAdapter.addData(Pair(UploadOtherIdentityAdapter.TYPE_URL, one))
                val two = data.infoUrlTwo
                if (two != null) mAdapter.addData(Pair(UploadOtherIdentityAdapter.TYPE_URL, two))
                val three = data.infoUrlThree
                if (three != null) mAdapter.addData(Pair(UploadOtherIdentityAdapter.TYPE_URL, three))
            }
        })
    }

    @Bind(R.id.commit)
    private fun commit() {
        // Uploading starts only if at least one item is a new local file.
        var hasNewImage = false
        mAdapter.data.forEach {
            if (it.first == UploadOtherIdentityAdapter.TYPE_FILE_PATH)
                hasNewImage = true
        }
        if (hasNewImage) {
            loading()
            uploadImage(nextUpload(0))
        } else N.showLong("没有证件被修改")
    }

    private fun nextUpload(start: Int): Int {
        val adapterData = mAdapter.data
        // A start at or past the end is returned as is, and uploadImage treats it as done.
        if (start >= adapterData.size) return start
        for (i in start until adapterData.size) {
            if (adapterData[i].first == UploadOtherIdentityAdapter.TYPE_FILE_PATH)
                return i
        }
        // Any value of size or more ends the upload chain.
        return adapterData.size + 1
    }

    private fun uploadImage(position: Int) {
        val adapterData = mAdapter.data
        if (position < adapterData.size)
            // Positions 0 to 2 map to types 4 to 6. Example: [URL, FILE, FILE] uploads position 1
            // as type 5, then position 2 as type 6. nextUpload(3) then returns 3, which equals the
            // size, so the chain finishes.
            mUserModel.uploadIdentity(position + 4, File(adapterData[position].second), object : DataListener<String>(true) {
                override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                    uploadImage(nextUpload(position + 1))
                }

                // An error stops the chain, so later files are not uploaded.
                override fun onErrorListener(r: Request?, error: Exception?) {
                    super.onErrorListener(r, error)
                    dismissLoading()
                }
            })
        else {
            // Also reached when nextUpload finds no further file item.
            dismissLoading()
            N.showLong("上传完成")
        }
    }
}
