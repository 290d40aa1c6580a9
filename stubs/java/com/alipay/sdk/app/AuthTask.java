/*
 * Stand-in for Alipay's sign-in SDK (com.alipay.sdk.app.AuthTask). Alipay sign-in can't be had here:
 * this stand-in answers as an Alipay user who approves, resultStatus 9000, with an auth_code made
 * from the partner id (pid) of the auth info it is given, so the same Alipay account comes back on
 * every sign-in. Only the members the app calls are present.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask
{
    public AuthTask(Activity activity)
    {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading)
    {
        String pid = "";
        for (String pair : authInfo.split("&"))
        {
            if (pair.startsWith("pid="))
                pid = pair.substring(4);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + pid);
        result.put("memo", "");
        return result;
    }
}
