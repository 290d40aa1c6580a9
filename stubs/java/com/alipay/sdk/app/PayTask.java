/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask). Alipay is a billing service that
 * can't be had here, so this stand-in answers as a user who does not pay: resultStatus 6001
 * (cancelled). Only a test may switch it to paid (setPaid); then it answers 9000 and posts the
 * payment notice to the notify_url of the order string, as Alipay's servers do.
 * Only the members the app calls are present.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask
{
    private static volatile boolean sPaid = false;

    public PayTask(Activity activity)
    {
    }

    public static void setPaid(boolean paid)
    {
        sPaid = paid;
    }

    /**
     * @param orderInfo the order string the server signed: key=value pairs joined by '&', values URL-encoded
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading)
    {
        Map<String, String> result = new HashMap<>();
        result.put("memo", "");
        if (!sPaid)
        {
            result.put("resultStatus", "6001");
            result.put("result", "");
            return result;
        }
        try
        {
            Map<String, String> order = parse(orderInfo);
            Map<String, String> notice = new LinkedHashMap<>();
            String biz = order.get("biz_content");
            if (biz != null)
            {
                JSONObject json = new JSONObject(biz);
                Iterator<String> keys = json.keys();
                while (keys.hasNext())
                {
                    String key = keys.next();
                    notice.put(key, json.optString(key));
                }
            }
            notice.put("method", order.get("method"));
            notice.put("trade_status", "TRADE_SUCCESS");
            post(order.get("notify_url"), notice);
            result.put("resultStatus", "9000");
            result.put("result", new JSONObject(notice).toString());
        }
        catch (Exception e)
        {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", e.toString());
        }
        return result;
    }

    private static Map<String, String> parse(String orderInfo) throws Exception
    {
        Map<String, String> map = new HashMap<>();
        for (String pair : orderInfo.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void post(String url, Map<String, String> fields) throws Exception
    {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet())
        {
            if (e.getValue() == null)
                continue;
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        if (connection.getResponseCode() != 200)
            throw new IllegalStateException("notify_url answered " + connection.getResponseCode());
        connection.disconnect();
    }
}
