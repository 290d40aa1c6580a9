package com.melrono.net;

import com.melrono.net.listener.GlobalListener;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Settings shared by every request: the root address relative paths are joined to, the global
 * listener, the request factory and host redirects. Each request reads them when it starts.
 */
public class NetManager
{
    private static final NetManager sInstance=new NetManager();

    private final OkHttpClient mClient=new OkHttpClient.Builder()
            .connectTimeout(15,TimeUnit.SECONDS)
            .readTimeout(30,TimeUnit.SECONDS)
            .writeTimeout(30,TimeUnit.SECONDS)
            .build();
    private final Map<String,String> mRedirects=new ConcurrentHashMap<>();
    private volatile String mRootAddress;
    private volatile GlobalListener mGlobalListener;
    private volatile RequestFactory mRequestFactory;

    private NetManager()
    {
    }

    public static NetManager getInstance()
    {
        return sInstance;
    }

    public String getRootAddress()
    {
        return mRootAddress;
    }

    /**
     * The address relative request paths are joined to, e.g. "http://localhost:8080/". Null until
     * set.
     */
    public void setRootAddress(String rootAddress)
    {
        mRootAddress=rootAddress;
    }

    public void setGlobalListener(GlobalListener l)
    {
        mGlobalListener=l;
    }

    public GlobalListener getGlobalListener()
    {
        return mGlobalListener;
    }

    public void setRequestFactory(RequestFactory f)
    {
        mRequestFactory=f;
    }

    public RequestFactory getRequestFactory()
    {
        return mRequestFactory;
    }

    /**
     * Sends every request whose address has the given host to root instead: root joined with the
     * address's path and query. For example redirectHost("open.updates.example",
     * "http://127.0.0.1:8080/") sends https://open.updates.example/api/x?a=1 to
     * http://127.0.0.1:8080/api/x?a=1. A null root removes the redirect.
     */
    public void redirectHost(String host,String root)
    {
        String key=host.toLowerCase(Locale.ROOT);
        if(root==null)
            mRedirects.remove(key);
        else
            mRedirects.put(key,root);
    }

    /**
     * The address after host redirects: unchanged when its host is not redirected or it does not
     * parse.
     */
    String redirect(String url)
    {
        if(mRedirects.isEmpty())
            return url;
        HttpUrl httpUrl=HttpUrl.parse(url);
        if(httpUrl==null)
            return url;
        String root=mRedirects.get(httpUrl.host());
        if(root==null)
            return url;
        String query=httpUrl.encodedQuery();
        return join(root,httpUrl.encodedPath())+(query!=null?"?"+query:"");
    }

    OkHttpClient getClient()
    {
        return mClient;
    }

    /**
     * root and path with exactly one '/' between them (just path when root is empty).
     */
    static String join(String root,String path)
    {
        int end=root.length();
        while(end>0&&root.charAt(end-1)=='/')
            end--;
        int start=0;
        while(start<path.length()&&path.charAt(start)=='/')
            start++;
        if(end==0)
            return path.substring(start);
        return root.substring(0,end)+"/"+path.substring(start);
    }
}
