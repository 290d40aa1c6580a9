/*
 * Shows a three-page introduction in a ViewPager that is created in code rather than from a
 * layout. Each page is inflated from page_guide with its own drawable. The pages are paired with
 * titles and handed to CommonViewPagerAdapter. Only the last page shows the commit button, and
 * tapping it finishes the activity.
 */
package com.talvaro.rent_funmiao.common.activity

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.melrono.adapter.CommonViewPagerAdapter
import com.talvaro.rent_funmiao.R

class GuideActivity:AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewPager = ViewPager(this)
        val guidePages = listOf<Pair<String,View>>(
                Pair.create("引导页1",createGuidePage(R.drawable.guide1,false)),
                Pair.create("引导页2",createGuidePage(R.drawable.guide2,false)),
                Pair.create("引导页3",createGuidePage(R.drawable.guide3,true))
        )

        // Set to the page count (3 here), so every page stays alive while swiping and none is
        // rebuilt.
        viewPager.offscreenPageLimit = guidePages.size
        viewPager.adapter = CommonViewPagerAdapter(guidePages)
        setContentView(viewPager)
    }

    private fun createGuidePage(@DrawableRes image:Int,isLast: Boolean):View{
        val guidePageView = LayoutInflater.from(this).inflate(R.layout.page_guide,null)
        val guidePageImage = guidePageView.findViewById<ImageView>(R.id.image)
        guidePageImage.setImageResource(image)
        if(isLast) {
            guidePageView.findViewById<Button>(R.id.commit).apply {
                visibility = View.VISIBLE
                // Finishing reveals the activity underneath, which is MainActivity when
                // LauncherActivity starts this screen.
                setOnClickListener { finish() }
            }
        }

        return guidePageView
    }
}
