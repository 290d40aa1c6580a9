/*
 * Edits an existing delivery address or adds a new one, depending on the id injected into mId
 * through @LocalData. When an id is given, init fetches the stored address, fills the form and
 * records the province, city and area IDs. The region dialog can replace those three IDs later,
 * and commit reads them. Commit validates the form, then calls either add or change. Delete, add
 * and change all set RESULT_OK and finish the screen when they succeed.
 */
package com.talvaro.rent_funmiao.person.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.melrono.annotation.Bind
import com.melrono.annotation.ContentView
import com.melrono.annotation.LocalData
import com.melrono.net.Request
import com.melrono.net.listener.SimpleListener
import com.melrono.utils.KeyBoardUtils
import com.melrono.utils.N
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.TitleBarActivity
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress
import com.talvaro.rent_funmiao.person.SelectAreaDialog
import kotlinx.android.synthetic.main.act_edit_address.*

/**
 * 编辑或新增地址
 */
@ContentView(R.layout.act_edit_address)
class EditAddressActivity : TitleBarActivity() {
    /*companion 类似Java的static*/
    companion object {
        /*ID*/
        const val ARG_INT_ID = "id"
    }

    //用户模块
    val mUserModel=UserInterface_G(moduleLife)
    //id 写好是改地址。-1是新增地址
    @LocalData(ARG_INT_ID)
    var mId=-1
    //所在的省份、市、区，数据传递需要
    var mProvinceId=""
    var mCityId=""
    var mAreaId=""

    // Only a non-default id triggers the detail request, so a new address (-1) opens with an empty
    // form and empty region IDs.
    override fun init() {
        //被赋值为ID，说明是修改，获取原信息
        if(mId!=-1){
            mUserModel.getAddressDetail(mId,object :DataListener<ResponseAddress>(){
                @SuppressLint("SetTextI18n")
                override fun onDataListener(r: Request, raw: Response<ResponseAddress>, data: ResponseAddress?) {
                    receiver.setText(data!!.realname)
                    phone.setText(data.telephone)
                    // The label joins the three region names with no separator and is for display
                    // only. The IDs at the end of this callback are what commit actually submits.
                    area.text="${data.provinceStr}${data.cityStr}${data.areaStr}"
                    address.setText(data.street)
                    // A server flag of 1 checks the box, and any other value leaves it unchecked.
                    // Commit converts it back to 1 or 0.
                    isDefault.isChecked=data.isDefault==1
                    mProvinceId=data.province
                    mCityId=data.city
                    mAreaId=data.area
                }
            })
        }
        // Delete is shown only for positive ids, so it stays hidden while adding with the default
        // -1.
        deleteAddress.visibility=if(mId>0)  View.VISIBLE else View.GONE
    }

    /*注解，当点击删除地址时调用*/
    @Bind(R.id.deleteAddress)
    private fun deleteAddress(){
        // The loading indicator is dismissed on both success and error, so a failed delete does
        // not leave it stuck on screen.
        loading()
        mUserModel.delAddress(mId,object :SimpleListener<String>(){
            override fun onResponseListener(r: Request?, result: String?) {
                dismissLoading()
                //这个用默认的-1即可
                setResult(Activity.RESULT_OK)
                //结束掉Activity
                finish()
            }

            override fun onErrorListener(r: Request?, error: Exception?) {
                // The base handler still runs before the indicator is hidden.
                super.onErrorListener(r, error)
                dismissLoading()
            }
        })
    }

    /*注解，当点击选择地区时调用*/
    @Bind(R.id.selectArea)
    private fun selectArea(){
        KeyBoardUtils.closeKeybord(this)
        // The callback overwrites all three IDs and the label together, so the shown text matches
        // what commit will send.
        SelectAreaDialog.getInstance{provinceId, cityId, areaId, concatName ->
            mProvinceId=provinceId
            mCityId=cityId
            mAreaId=areaId
            area.text=concatName
        }.show(supportFragmentManager,"selectArea")
    }

    /*注解，当点击提交时调用*/
    @Bind(R.id.commit)
    private fun commit(){
        val isDefault=if(isDefault.isChecked) 1 else 0
        val receiverName=receiver.text.toString().trim()
        val phone=phone.text.toString().trim()
        val detail=address.text.toString().trim()

        //检查完整性
        if(TextUtils.isEmpty(receiverName)){
            // The checks run in order (name, phone, region, detail), and each one returns on the
            // first missing value, so only one error is reported at a time.
            receiver.error="请输入姓名"
            return
        }
        if(TextUtils.isEmpty(phone)){
            this.phone.error="请输入手机号"
            return
        }
        // The region has no text field to mark, so a toast is shown instead. Until a detail load
        // or the dialog fills the IDs, this check blocks every new address.
        if(TextUtils.isEmpty(mProvinceId)||TextUtils.isEmpty(mCityId)||TextUtils.isEmpty(mAreaId)){
            N.showLong("请选择省市区")
            return
        }
        if(TextUtils.isEmpty(detail)){
            address.error="请输入详细地址"
            return
        }

        // A non-positive id submits a new address, and a positive id updates the address with that
        // id.
        if(mId<=0)
            mUserModel.addAddress(mProvinceId,mCityId,mAreaId,detail,isDefault,receiverName,phone,object :DataListener<String>(true){
                override fun onDataListener(r: Request, raw: Response<String>, data: String?) {
                    N.showLong("新增地址成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
        else
            mUserModel.changeAddress(mId,mProvinceId,mCityId,mAreaId,detail,isDefault,receiverName,phone,object :SimpleListener<String>(){
                override fun onResponseListener(r: Request?, result: String?) {
                    N.showLong("修改成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }
}
