package com.talvaro.rent_funmiao.app

import com.melrono.app.module.FastActivity

/**
 * 项目中带标题栏等界面的基类,绑定、数据注入、事件、加载框、权限与相册相机都由FastActivity提供
 */
abstract class BaseActivity : FastActivity()
