/*
 * Builds a settings screen with the Anko layout DSL: a vertical column holding a title bar, a
 * white block with two tappable rows separated by a divider, and a logout button. Tapping a row
 * starts another activity, and the button calls UserManager.instance.logout(). No state is kept
 * between calls; each createView call builds a fresh view tree.
 */
package com.talvaro.rent_funmiao.person.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.widget.AppTitleBar
import com.talvaro.rent_funmiao.person.activity.AboutUsActivity
import com.talvaro.rent_funmiao.person.activity.QaActivity

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Typing the component to Activity makes ui.owner an Activity, so it can serve as the Context when
 * starting QaActivity.
 */
class SettingsView : AnkoComponent<Activity> {
    override fun createView(ui: AnkoContext<Activity>): View = ui.linearLayout {
        orientation = LinearLayout.VERTICAL

        // Title bar is added without explicit layout params
        ankoView({ AppTitleBar(it, null) }, theme = 0) {
            title.text = "设置"
        }

        linearLayout {
            orientation = LinearLayout.VERTICAL
            backgroundColor = Color.WHITE

            textView("关于我们") {
                verticalPadding = dip(20)
                horizontalPadding = dip(16)
                textSizeDimen = R.dimen.font_size_normal_high

                onClick {
                    ui.ctx.startActivity(Intent(ui.ctx, AboutUsActivity::class.java))
                }
            }.lparams(matchParent, wrapContent)

            view {
                backgroundResource = R.color.line_divider
            }.lparams(matchParent, dip(1)) {
                horizontalMargin = dip(16)
            }

            frameLayout {
                // Because this text view wraps its content inside the full-width frame, the end
                // icon sits right after the text, and only the text's width responds to taps.
                textView("常见问题") {
                    verticalPadding = dip(20)
                    horizontalPadding = dip(16)
                    textSizeDimen = R.dimen.font_size_normal_high
                    // The arguments are start, top, end and bottom drawables, and 0 means none.
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_problem_serve, 0)
                    compoundDrawablePadding = dip(6)

                    onClick {
                        ui.owner.startActivity(Intent(ui.owner, QaActivity::class.java))
                    }
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, wrapContent)
        }

        button("退出登录") {
            backgroundResource = R.drawable.selector_primary
            textColor = Color.WHITE
            // Clearing the default minimum height lets the 10dp vertical padding and the text size
            // set the button's height.
            minHeight = 0
            verticalPadding = dip(10)
            textSizeDimen = R.dimen.font_size_normal_high

            onClick {
                // Only the logout call happens here; this view does no navigation afterwards.
                UserManager.instance.logout()
            }
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(80)
            horizontalMargin = dip(16)
        }

    }
}
