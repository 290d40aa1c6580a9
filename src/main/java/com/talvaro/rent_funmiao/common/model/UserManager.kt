/*
 * Keeps the current user in memory as one app-wide instance, loaded from FastDatabase when created
 * and saved back on each change. login stores only the token, so isLogin turns true only when
 * refreshUser sets, or the database supplies, a user with a non-empty id. logout blanks the id and
 * token, opens LoginActivity and, like login, sends EventUserLoginChanged.
 */
package com.talvaro.rent_funmiao.common.model

import android.content.Intent
import android.text.TextUtils
import com.melrono.app.EventObserver
import com.melrono.db.FastDatabase
import com.melrono.utils.ContextHolder
import com.melrono.utils.N
import com.talvaro.rent_funmiao.common.model.event.EventUserLoginChanged
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.person.activity.LoginActivity

/**
 * Des   :当前管理
 */
class UserManager {
    private var mUser = User()

    fun getUid():String{
        return mUser.id
    }

    /**
     * Returns a copy, so changing it does not touch mUser; updates go through refreshUser.
     */
    fun getUser() = mUser.copy()

    fun refreshUser(user: User?) {
        if (user == null) throw IllegalArgumentException("刷新用户信息不能为空")
        if (!TextUtils.isEmpty(user.id)) {
            // Carries over the current token, which the incoming user would otherwise replace.
            user.token = mUser.token
            mUser = user
            FastDatabase.getDefaultInstance(ContextHolder.getContext()).saveOrUpdate(mUser)
        }else N.showLong("用户刷新异常")
    }

    fun isLogin() = !TextUtils.isEmpty(mUser.id)

    fun login(token: String) {
        mUser.token = token
        FastDatabase.getDefaultInstance(ContextHolder.getContext()).saveOrUpdate(mUser)
        EventObserver.getInstance().sendEvent(ContextHolder.getContext(), EventUserLoginChanged(true))
    }

    fun logout() {
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        ContextHolder.getContext().startActivity(Intent(ContextHolder.getContext(), LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        mUser.id = ""
        mUser.token = ""
        FastDatabase.getDefaultInstance(ContextHolder.getContext()).saveOrUpdate(mUser)
        EventObserver.getInstance().sendEvent(ContextHolder.getContext(), EventUserLoginChanged(false))
    }

    init {
        FastDatabase.getDefaultInstance(ContextHolder.getContext()).getFirst(User::class.java).apply {
            println("user from db:$this")
            if (this != null) mUser = this
        }
    }

    companion object {
        /**
         * Built eagerly, so ContextHolder must already hold a context the first time UserManager
         * is used.
         */
        private val mInstance = UserManager()
        val instance: UserManager
            get() = mInstance
    }
}
