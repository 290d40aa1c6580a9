/*
 * Base activity for screens with a title bar: once the layout is ready it binds R.id.titleBar,
 * makes the left button finish the activity, then calls the subclass's init.
 */
package com.talvaro.rent_funmiao.app

import android.view.View
import com.melrono.widget.TitleBar
import com.talvaro.rent_funmiao.R

/**
 * 带标题栏的Activity
 */
abstract class TitleBarActivity:BaseActivity(){
    protected lateinit var mTitleBar:TitleBar

    override fun alreadyPrepared() {
        mTitleBar=findViewById(R.id.titleBar)
        mTitleBar.setOnLeftClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        init()
    }

    abstract fun init()
}
