/*
 * Builds the edit-address screen with the Anko layout DSL and returns a nested scroll view as its
 * root. Inside is one vertical column: a title bar, a white form card, a delete label and a save
 * button. The form card holds the name, phone, region and street fields and a default-address
 * switch. The widgets are kept in lateinit properties so the owning screen can fill and read them,
 * but only after createView has run; reading any of them earlier throws
 * UninitializedPropertyAccessException.
 */
package com.talvaro.rent_funmiao.person.view

import android.app.Activity
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.widget.AppTitleBar

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.switch
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * 编辑地址
 */
class EditAddressView : AnkoComponent<Activity> {



    //UI组件们
    lateinit var mName: EditText
    lateinit var mPhone: EditText
    /**
     * A TextView rather than an EditText, so the user cannot type into it; its text has to be set
     * from code, and it shows an arrow drawable at its end.
     */
    lateinit var mAddress: TextView
    lateinit var mStreet: EditText
    lateinit var isDefault: Switch
    lateinit var mDeleteAddress: TextView
    lateinit var mCommit: Button

    /**
     * The expression body returns the value of the with block, which is the nestedScrollView, so
     * that view becomes the root.
     */
    override fun createView(ui: AnkoContext<Activity>) = with(ui) {
        nestedScrollView {
            linearLayout {
                orientation = LinearLayout.VERTICAL

                // Passing 0 as the theme leaves the context theme unchanged, and the title bar is
                // built with null attributes.
                ankoView({ AppTitleBar(it, null) }, 0) {
                    title.text = "编辑地址"
                }

                linearLayout {
                    orientation = LinearLayout.VERTICAL

                    backgroundColor = Color.WHITE
                    //姓名
                    mName = editText {
                        hint = "收货人"
                        maxLines = 1
                    }.apply {
                        // dip converts density-independent units to pixels; at a density of 2.0,
                        // 15 gives 30 px of padding on all four sides.
                        val v = dip(15)
                        setPadding(v, v, v, v)
                    }

                    //手机号码
                    mPhone = editText {
                        hint = "手机号码"
                        maxLines = 1
                        // Makes the system show a phone-number keypad.
                        inputType = InputType.TYPE_CLASS_PHONE
                    }.apply {
                        val v = dip(15)
                        setPadding(v, v, v, v)
                    }

                    //地址
                    mAddress = textView {
                        hint = "所在地区"
                        maxLines = 1
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more_index, 0)
                    }.apply {
                        val v = dip(15)
                        setPadding(v, v, v, v)
                    }

                    //详细地址
                    mStreet = editText {
                        hint = "详细地址"
                        maxLines = 3
                        // Setting both lines and maxLines to 3 fixes the field at three rows tall.
                        // Top-left gravity starts the text at the top instead of centring it
                        // vertically.
                        lines = 3
                        gravity = Gravity.LEFT or Gravity.TOP
                    }.apply {
                        val v = dip(15)
                        setPadding(v, v, v, v)
                    }

                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        textView {
                            text = "设为默认地址"
                        }.lparams(0, wrapContent) {
                            weight = 1F
                        }

                        isDefault = switch {

                        }
                    }.apply {
                        val v = dip(15)
                        verticalPadding = v
                    }
                }.apply {
                    val v = dip(15)
                    // This horizontal padding insets every row of the card. The default row pads
                    // itself only vertically, so its sides come from this value alone.
                    horizontalPadding = v
                }

                mDeleteAddress = textView {
                    textColorResource = R.color.colorPrice
                    padding = dip(15)
                    backgroundColor = Color.WHITE
                    textSize = 17F
                    text = "删除地址"
                }.lparams(matchParent, wrapContent) {
                    // The 10dp gap lets the screen background show between the card and the white
                    // delete row.
                    topMargin = dip(10)
                }

                mCommit = button {
                    backgroundResource = R.drawable.shape_round_solid_primary
                    // Clearing the button's default minimum height lets its height follow the 10dp
                    // vertical padding plus the text.
                    minHeight = 0
                    verticalPadding = dip(10)
                    textColor = Color.WHITE
                    text = "保存"
                }.lparams(matchParent, wrapContent) {
                    verticalMargin = dip(32)
                    horizontalMargin = dip(16)
                }
            }
        }
    }


}
