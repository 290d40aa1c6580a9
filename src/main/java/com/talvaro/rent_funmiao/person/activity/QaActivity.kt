/*
 * Lists common questions through QaAdapter inside the shared list screen and sets its title once
 * setup completes.
 */
package com.talvaro.rent_funmiao.person.activity

import com.melrono.annotation.ContentView
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.app.ListActivity
import com.talvaro.rent_funmiao.person.adapter.QaAdapter

@ContentView(R.layout.act_list)
class QaActivity : ListActivity() {
    override fun genAdapter(): QaAdapter {
        return QaAdapter()
    }

    override fun initComplete() {
        // Pull-to-refresh is turned off for this static list, and the safe call skips this step
        // when no refresh view exists.
        mRefresh?.isEnabled = false
        mTitleBar.title.text = "常见问题"
    }
}
