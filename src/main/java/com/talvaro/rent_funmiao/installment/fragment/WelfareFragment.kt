/*
 * Welfare fragment that shows the frag_welfare layout and does no setup once prepared.
 */
package com.talvaro.rent_funmiao.installment.fragment

import com.melrono.annotation.ContentView
import com.melrono.app.module.FastFragment
import com.talvaro.rent_funmiao.R

@ContentView(R.layout.frag_welfare)
class WelfareFragment : FastFragment() {

    override fun alreadyPrepared() {

    }
}
