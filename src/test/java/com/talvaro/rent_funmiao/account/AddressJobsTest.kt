/*
 * Runs the address book as a signed-in seeded user. It lists the seeded addresses, adds one
 * through the editor's field checks and three-level area picker, edits it and deletes it, with the
 * default flag following along. It also picks an address in select mode. A second test covers the
 * picker's tabs when a province is chosen again, and the picker's behavior when the editor is
 * recreated. Each editor is opened from the intent the list starts, and its result is handed back
 * with receiveResult.
 */
package com.talvaro.rent_funmiao.account

import com.talvaro.rent_funmiao.open
import com.talvaro.rent_funmiao.started
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.signIn
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress
import com.talvaro.rent_funmiao.person.SelectAreaDialog
import com.talvaro.rent_funmiao.person.activity.AddressListActivity
import com.talvaro.rent_funmiao.person.activity.EditAddressActivity
import com.talvaro.rent_funmiao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class AddressJobsTest {
    @Before
    fun reset() {
        // Before each test, U1001 is signed in; the list waits for that user's seeded addresses.
        signIn("U1001")
    }

    private fun RecyclerView.tapRow(text: String) {
        // Waits until a matching row is laid out, then clicks the first child whose texts contain
        // the label. Only laid-out rows can match, and assertTrue fails if the row takes no click.
        waitFor { (0 until childCount).any { row -> com.talvaro.rent_funmiao.texts(getChildAt(row)).any { it.contains(text) } } }
        val row = (0 until childCount).map { getChildAt(it) }.first { r -> com.talvaro.rent_funmiao.texts(r).any { it.contains(text) } }
        assertTrue(row.performClick())
    }

    /** Each empty field shows its message; the area comes from the dialog's three levels. */
    private fun fill(edit: EditAddressActivity, name: String, street: String) {
        // Each commit stops at the first empty field, so the fields are filled in the order the
        // checks run: name, phone, area, street.
        edit.tap(R.id.commit)
        assertEquals("请输入姓名", edit.error(R.id.receiver))
        edit.type(R.id.receiver, name)
        edit.tap(R.id.commit)
        assertEquals("请输入手机号", edit.error(R.id.phone))
        edit.type(R.id.phone, "13811112222")
        edit.tap(R.id.commit)
        // A missing area is reported by a toast rather than as a field error.
        assertTrue(toasted("请选择省市区"))
        edit.tap(R.id.selectArea)
        waitFor { edit.supportFragmentManager.findFragmentByTag("selectArea") != null }
        val list = (edit.supportFragmentManager.findFragmentByTag("selectArea") as SelectAreaDialog).list
        // Each tap opens the next level in the same list, and tapRow waits for its rows.
        for (level in listOf("广东省", "广州市", "天河区")) list.tapRow(level)
        assertEquals("广东省广州市天河区", edit.findViewById<TextView>(R.id.area).text.toString())
        edit.tap(R.id.commit)
        assertEquals("请输入详细地址", edit.error(R.id.address))
        // The form is left complete but not committed; callers set the default box and commit.
        edit.type(R.id.address, street)
    }

    @Test
    fun addEditDeleteAndPickAnAddress() {
        val me = startMain().me()
        me.tap(R.id.addressBtn)
        val list = open(AddressListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.list)
        waitFor { list.shown().any { it.contains("朝阳区") } && list.shown().any { it.contains("天河区") } }

        // add: the bottom view opens the editor
        val bottom = (0 until rows.childCount).map { rows.getChildAt(it) }.last()
        assertTrue(bottom.performClick())
        // started skips other queued starts. The returned intent both opens the editor and keys
        // the result handed back to the list.
        val addIntent = started(EditAddressActivity::class.java)
        val add = open(EditAddressActivity::class.java, addIntent)
        fill(add, "张三", "体育西路1号")
        add.findViewById<CheckBox>(R.id.isDefault).isChecked = true
        add.tap(R.id.commit)
        waitFor { add.isFinishing }
        assertTrue(toasted("新增地址成功"))
        // The editor's RESULT_OK is delivered to the list by hand, and the wait below then expects
        // the new address among the rows.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null)
        waitFor { list.shown().any { it.contains("广东省广州市天河区体育西路1号") } }
        // one default, listed first
        assertEquals(listOf("张三"), defaults(rows))

        // edit the new one: its fields come back from the server
        rows.findViewHolderForAdapterPosition(rowOf(list, "体育西路1号"))!!.itemView.findViewById<TextView>(R.id.edit).performClick()
        // The row is located by its text and opened through its edit button, not by a tap on the
        // row.
        val editIntent = started(EditAddressActivity::class.java)
        val edit = open(EditAddressActivity::class.java, editIntent)
        // Awaiting the name covers the load before the area is checked.
        waitFor { edit.findViewById<TextView>(R.id.receiver).text.toString() == "张三" }
        assertEquals("广东省广州市天河区", edit.findViewById<TextView>(R.id.area).text.toString())
        edit.type(R.id.address, "体育西路2号")
        // a second pick reads the regions the first one cached
        edit.tap(R.id.selectArea)
        waitFor { edit.supportFragmentManager.findFragmentByTag("selectArea") != null }
        val areas = (edit.supportFragmentManager.findFragmentByTag("selectArea") as SelectAreaDialog).list
        // Shanghai is both a province and a city, so its label is tapped twice; the second tap
        // matches the city row.
        for (level in listOf("上海市", "上海市", "徐汇区")) areas.tapRow(level)
        edit.tap(R.id.commit)
        waitFor { edit.isFinishing }
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null)
        waitFor { list.shown().any { it.contains("上海市上海市徐汇区体育西路2号") } }
        // The edit replaced the address rather than adding a copy.
        assertFalse(list.shown().any { it.contains("体育西路1号") })

        // delete it again
        rows.findViewHolderForAdapterPosition(rowOf(list, "体育西路2号"))!!.itemView.findViewById<TextView>(R.id.edit).performClick()
        val delIntent = started(EditAddressActivity::class.java)
        val del = open(EditAddressActivity::class.java, delIntent)
        waitFor { del.findViewById<TextView>(R.id.receiver).text.isNotEmpty() }
        del.tap(R.id.deleteAddress)
        waitFor { del.isFinishing }
        shadowOf(list).receiveResult(delIntent, Activity.RESULT_OK, null)
        waitFor { list.shown().none { it.contains("体育西路2号") } }
        // the default went with it: the oldest address is the default now
        assertEquals(1, defaults(rows).size)
        assertTrue(rowText(rows, 0).any { it.contains("朝阳区") })

        // select mode (as the order confirmation opens it): a tap returns the address
        val pick = Robolectric.buildActivity(AddressListActivity::class.java,
                Intent().putExtra(AddressListActivity.ARG_BOOL_NEED_RESULT, true)).setup().get()
        pick.findViewById<RecyclerView>(R.id.list).tapRow("朝阳区")
        assertTrue(pick.isFinishing)
        // The address comes back serialized under RES_SER_ADDRESS.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        val picked = shadowOf(pick).resultIntent.getSerializableExtra(AddressListActivity.RES_SER_ADDRESS) as ResponseAddress
        // areaStr holds the district alone, not the joined province, city and district.
        assertTrue(picked.areaStr == "朝阳区")
    }

    @Test
    fun areaPickerKeepsTheLevelsOfOneProvinceAndClosesWhenRecreated() {
        val editor = Robolectric.buildActivity(EditAddressActivity::class.java).setup()
        val edit = editor.get()
        edit.tap(R.id.selectArea)
        waitFor { edit.supportFragmentManager.findFragmentByTag("selectArea") != null }
        val dialog = edit.supportFragmentManager.findFragmentByTag("selectArea") as SelectAreaDialog
        // Beijing is both a province and a city, so its label is tapped twice.
        for (level in listOf("北京市", "北京市")) dialog.list.tapRow(level)
        // back to the provinces for another one: the first city's districts go
        dialog.tabLayout.getTabAt(0)!!.select()
        dialog.list.tapRow("广东省")
        // The tab strip is left with the new province and a 请选择 placeholder only.
        assertEquals(listOf("广东省", "请选择"), (0 until dialog.tabLayout.tabCount).map { dialog.tabLayout.getTabAt(it)!!.text.toString() })
        for (level in listOf("广州市", "天河区")) dialog.list.tapRow(level)
        assertEquals("广东省广州市天河区", edit.findViewById<TextView>(R.id.area).text.toString())

        // a picker the system recreates has lost its caller: it closes, and a new one works
        edit.tap(R.id.selectArea)
        // Waits until the picker is on screen, not just added, so that recreation happens while it
        // shows.
        waitFor { (edit.supportFragmentManager.findFragmentByTag("selectArea") as SelectAreaDialog?)?.dialog?.isShowing == true }
        // recreate gives a new activity from the same controller; edit is stale from here on.
        val again = editor.recreate().get()
        waitFor { again.supportFragmentManager.findFragmentByTag("selectArea") == null }
        again.tap(R.id.selectArea)
        waitFor { again.supportFragmentManager.findFragmentByTag("selectArea") != null }
        for (level in listOf("北京市", "北京市", "朝阳区")) (again.supportFragmentManager.findFragmentByTag("selectArea") as SelectAreaDialog).list.tapRow(level)
        assertEquals("北京市北京市朝阳区", again.findViewById<TextView>(R.id.area).text.toString())
    }

    private fun rowText(rv: RecyclerView, pos: Int) = com.talvaro.rent_funmiao.texts(rv.findViewHolderForAdapterPosition(pos)!!.itemView)

    /** Names on the rows that show the default tag. */
    private fun defaults(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { it.findViewById<View?>(R.id.isDefault)?.visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.receivingName).text.toString() }

    /**
     * Returns the adapter position of the first laid-out row whose texts contain the given text;
     * throws if no row matches.
     */
    private fun rowOf(list: AddressListActivity, text: String): Int {
        val rv = list.findViewById<RecyclerView>(R.id.list)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
                .first { r -> com.talvaro.rent_funmiao.texts(r).any { it.contains(text) } }
                .let { rv.getChildAdapterPosition(it) }
    }
}
