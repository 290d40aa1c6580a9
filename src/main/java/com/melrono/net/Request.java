package com.melrono.net;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.melrono.annotation.NetCallback;
import com.melrono.app.EventObserver;
import com.melrono.app.module.ModuleLife;
import com.melrono.bean.event.EventDownloading;
import com.melrono.net.exception.NetException;
import com.melrono.net.listener.GlobalListener;
import com.melrono.net.listener.Listener;
import com.melrono.utils.ContextHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP endpoint call: method, path, parameters, headers and the listener that gets the
 * result. The request is reusable: each start() takes a snapshot of its current state and runs an
 * independent call off the main thread. Callbacks arrive on the main thread.
 * <p>
 * GET sends the parameters in the query string; other methods send them as a UTF-8 form, or as
 * multipart/form-data when a value is a File. Null values are skipped, a List value is sent as
 * repeated keys, numbers as String.valueOf.
 */
public class Request
{
    private static final Gson sGson=new Gson();

    private final String mMethod;
    private final String mUrl;
    private final Map<String,Object> mParams=new LinkedHashMap<>();
    private final Map<String,String> mHeaders=new LinkedHashMap<>();
    private final Set<Execution> mRunning=new HashSet<>();
    private Listener<?,?,?> mListener;
    private ModuleLife mLife;
    private boolean mUseFactory=true;
    private String mCustomRootAddress;
    private boolean mAcceptGlobalCallback=true;
    private Downloadable mDownloadable;

    /**
     * @param method "get" or "post" (any case)
     * @param url    a path relative to the root address, or an absolute http(s) address
     */
    public Request(String method,String url)
    {
        mMethod=method;
        mUrl=url;
    }

    /**
     * The listener whose callbacks get the result; null means fire and forget. Replaces the
     * previous one.
     */
    public synchronized Request setListener(Listener<?,?,?> listener)
    {
        mListener=listener;
        return this;
    }

    public synchronized Listener<?,?,?> getListener()
    {
        return mListener;
    }

    /**
     * Sets a parameter, replacing a value already under the key. Keeps insertion order.
     */
    public synchronized Request put(String key,Object value)
    {
        mParams.put(key,value);
        return this;
    }

    /**
     * Adds step to the parameter's numeric value (a Number or a numeric String; 0 when absent).
     */
    public synchronized Request increment(String key,int step)
    {
        Object current=mParams.get(key);
        long value;
        if(current==null)
            value=0;
        else if(current instanceof Number)
            value=((Number)current).longValue();
        else
            value=Long.parseLong(current.toString().trim());
        value+=step;
        if(value>=Integer.MIN_VALUE&&value<=Integer.MAX_VALUE)
            mParams.put(key,(int)value);
        else
            mParams.put(key,value);
        return this;
    }

    /**
     * Removes the parameter with every value stored under it (a List value goes whole). The flag
     * does not change this: callers pass true.
     */
    public synchronized Request removeParam(String key,boolean all)
    {
        mParams.remove(key);
        return this;
    }

    /**
     * Sets a request header, replacing a value already under the name (so a factory that adds it
     * at every start does not repeat it).
     */
    public synchronized Request addHeader(String key,String value)
    {
        mHeaders.put(key,value);
        return this;
    }

    /**
     * Does nothing; lets a Kotlin expression body end in Unit.
     */
    public void noop()
    {
    }

    /**
     * Once the life is destroyed (flag 2) the request delivers no more callbacks and a running
     * download stops.
     */
    public synchronized Request setHostLifecycle(ModuleLife life)
    {
        mLife=life;
        return this;
    }

    /**
     * Whether NetManager's RequestFactory is applied at start (default true).
     */
    public synchronized Request setUseFactory(boolean use)
    {
        mUseFactory=use;
        return this;
    }

    /**
     * Replaces NetManager's root address for this request when non-null. "" with an absolute
     * address uses that address.
     */
    public synchronized Request setCustomRootAddress(String root)
    {
        mCustomRootAddress=root;
        return this;
    }

    /**
     * Whether NetManager's GlobalListener sees this request (default true).
     */
    public synchronized Request setAcceptGlobalCallback(boolean accept)
    {
        mAcceptGlobalCallback=accept;
        return this;
    }

    /**
     * Streams the body into d instead of parsing it. The file is closed before
     * onResponseListener, which gets the file's absolute path when the listener's type is String,
     * the File when it is File, else null; onRawData and onTranslateJson are not called. Progress
     * goes out as EventDownloading through EventObserver.
     */
    public synchronized Request setDownloadable(Downloadable d)
    {
        mDownloadable=d;
        return this;
    }

    /**
     * Starts an asynchronous call with the current state. May be called from any thread and again
     * later (after put or increment) for another call.
     */
    public void start()
    {
        boolean useFactory;
        synchronized(this)
        {
            useFactory=mUseFactory;
        }
        NetManager manager=NetManager.getInstance();
        RequestFactory factory=manager.getRequestFactory();
        if(useFactory&&factory!=null)
            factory.beforeStart(this);
        Execution execution;
        synchronized(this)
        {
            execution=new Execution(manager);
            mRunning.add(execution);
        }
        execution.run();
    }

    /**
     * Stops the running calls of this request; they deliver no callbacks.
     */
    public void cancel()
    {
        List<Execution> running;
        synchronized(this)
        {
            running=new ArrayList<>(mRunning);
        }
        for(Execution execution:running)
            execution.cancel();
    }

    public String getMethod()
    {
        return mMethod;
    }

    public String getUrl()
    {
        return mUrl;
    }

    /**
     * One start(): the snapshot it was given, its HTTP call and its deliveries.
     */
    private final class Execution implements Callback
    {
        private final NetManager mManager;
        private final String mMethod;
        private final String mRoot;
        private final List<Object[]> mPairs=new ArrayList<>();
        private final Map<String,String> mHeaders;
        private final Listener<?,?,?> mListener;
        private final ModuleLife mLife;
        private final GlobalListener mGlobal;
        private final Downloadable mDownloadable;
        private final Handler mMainHandler=new Handler(Looper.getMainLooper());
        private volatile boolean mCanceled;
        private volatile Call mCall;

        /**
         * Called with the request's lock held.
         */
        Execution(NetManager manager)
        {
            mManager=manager;
            mMethod=Request.this.mMethod;
            mRoot=mCustomRootAddress!=null?mCustomRootAddress:manager.getRootAddress();
            for(Map.Entry<String,Object> entry:mParams.entrySet())
            {
                Object value=entry.getValue();
                if(value instanceof Iterable)
                {
                    for(Object item:(Iterable<?>)value)
                        if(item!=null)
                            mPairs.add(new Object[]{entry.getKey(),item});
                }
                else if(value!=null)
                    mPairs.add(new Object[]{entry.getKey(),value});
            }
            mHeaders=new LinkedHashMap<>(Request.this.mHeaders);
            mListener=Request.this.mListener;
            mLife=Request.this.mLife;
            mGlobal=mAcceptGlobalCallback?manager.getGlobalListener():null;
            mDownloadable=Request.this.mDownloadable;
        }

        void run()
        {
            okhttp3.Request httpRequest;
            try
            {
                httpRequest=buildHttpRequest();
            }
            catch(NetException e)
            {
                deliverError(e);
                return;
            }
            mCall=mManager.getClient().newCall(httpRequest);
            if(mCanceled)
                mCall.cancel();
            mCall.enqueue(this);
        }

        void cancel()
        {
            mCanceled=true;
            Call call=mCall;
            if(call!=null)
                call.cancel();
        }

        private boolean isDead()
        {
            return mCanceled||(mLife!=null&&mLife.isDestroyed());
        }

        private okhttp3.Request buildHttpRequest() throws NetException
        {
            String address;
            if(mUrl.startsWith("http://")||mUrl.startsWith("https://"))
                address=mUrl;
            else if(mRoot==null)
                throw new NetException("No root address for "+mUrl);
            else
                address=NetManager.join(mRoot,mUrl);
            address=mManager.redirect(address);
            HttpUrl httpUrl=HttpUrl.parse(address);
            if(httpUrl==null)
                throw new NetException("Bad address: "+address);

            okhttp3.Request.Builder builder=new okhttp3.Request.Builder();
            for(Map.Entry<String,String> header:mHeaders.entrySet())
                if(header.getValue()!=null)
                    builder.header(header.getKey(),header.getValue());
            String method=mMethod==null?"GET":mMethod.toUpperCase(Locale.ROOT);
            if("GET".equals(method))
            {
                HttpUrl.Builder urlBuilder=httpUrl.newBuilder();
                for(Object[] pair:mPairs)
                    urlBuilder.addQueryParameter((String)pair[0],text(pair[1]));
                return builder.url(urlBuilder.build()).get().build();
            }
            return builder.url(httpUrl).method(method,buildBody()).build();
        }

        private RequestBody buildBody()
        {
            boolean hasFile=false;
            for(Object[] pair:mPairs)
                if(pair[1] instanceof File)
                    hasFile=true;
            if(!hasFile)
            {
                FormBody.Builder form=new FormBody.Builder(StandardCharsets.UTF_8);
                for(Object[] pair:mPairs)
                    form.add((String)pair[0],text(pair[1]));
                return form.build();
            }
            MultipartBody.Builder multipart=new MultipartBody.Builder().setType(MultipartBody.FORM);
            for(Object[] pair:mPairs)
            {
                if(pair[1] instanceof File)
                {
                    File file=(File)pair[1];
                    String type=URLConnection.guessContentTypeFromName(file.getName());
                    if(type==null)
                        type="application/octet-stream";
                    multipart.addFormDataPart((String)pair[0],file.getName(),RequestBody.create(MediaType.parse(type),file));
                }
                else
                    multipart.addFormDataPart((String)pair[0],text(pair[1]));
            }
            return multipart.build();
        }

        @Override
        public void onFailure(Call call,IOException e)
        {
            deliverError(e);
        }

        @Override
        public void onResponse(Call call,Response response)
        {
            try(ResponseBody body=response.body())
            {
                if(!response.isSuccessful())
                {
                    deliverError(new NetException("HTTP "+response.code()));
                    return;
                }
                Type type=mListener!=null?resolveResultType(mListener.getClass()):null;
                if(mDownloadable!=null)
                {
                    File file=download(body);
                    Class<?> raw=type!=null?rawType(type):null;
                    Object result=null;
                    if(raw==String.class)
                        result=file.getAbsolutePath();
                    else if(raw==File.class)
                        result=file;
                    deliverResult(null,null,result,null);
                    return;
                }
                byte[] bytes=body!=null?body.bytes():new byte[0];
                String text=new String(bytes,StandardCharsets.UTF_8);
                Object result=null;
                Exception parseError=null;
                try
                {
                    result=convert(type,bytes,text);
                }
                catch(RuntimeException e)
                {
                    parseError=e;
                }
                deliverResult(bytes,text,result,parseError);
            }
            catch(IOException e)
            {
                deliverError(e);
            }
        }

        /**
         * Streams the body into the Downloadable and closes it; sends EventDownloading when the
         * percentage changes or 200 ms have passed, and once more when complete.
         */
        private File download(ResponseBody body) throws IOException
        {
            File file=mDownloadable.getTargetFile();
            String path=file.getAbsolutePath();
            EventObserver observer=EventObserver.getInstance();
            long total=body!=null?body.contentLength():-1;
            if(total<0)
                total=-1;
            long current=0;
            if(body!=null)
            {
                InputStream in=body.byteStream();
                try(OutputStream out=mDownloadable.getOutputStream())
                {
                    byte[] buffer=new byte[8192];
                    long lastPercent=-1;
                    long lastTime=SystemClock.uptimeMillis();
                    int n;
                    while((n=in.read(buffer))!=-1)
                    {
                        if(isDead())
                            throw new IOException("Canceled");
                        out.write(buffer,0,n);
                        current+=n;
                        long percent=total>0?current*100/total:-1;
                        long now=SystemClock.uptimeMillis();
                        if((percent>=0&&percent!=lastPercent)||now-lastTime>=200)
                        {
                            observer.sendEvent(ContextHolder.getContext(),new EventDownloading(path,current,total,false));
                            lastPercent=percent;
                            lastTime=now;
                        }
                    }
                }
            }
            else
                mDownloadable.getOutputStream().close();
            observer.sendEvent(ContextHolder.getContext(),new EventDownloading(path,current,current>total?current:total,true));
            return file;
        }

        /**
         * On the main thread: the global hooks (if accepted) each just before the listener's;
         * bytes and text only when not a download; then the result, or the parse error.
         */
        private void deliverResult(final byte[] bytes,final String text,final Object result,final Exception parseError)
        {
            mMainHandler.post(new Runnable()
            {
                @SuppressWarnings("unchecked")
                @Override
                public void run()
                {
                    if(!finish())
                        return;
                    Listener<Object,Object,Object> listener=(Listener<Object,Object,Object>)mListener;
                    Request r=Request.this;
                    if(bytes!=null)
                    {
                        if(mGlobal!=null)
                            mGlobal.onRawData(r,bytes);
                        if(listener!=null)
                            listener.onRawData(r,bytes);
                        if(mGlobal!=null)
                            mGlobal.onTranslateJson(r,text);
                        if(listener!=null)
                            listener.onTranslateJson(r,text);
                    }
                    if(parseError!=null)
                    {
                        if(mGlobal!=null)
                            mGlobal.onErrorListener(r,parseError);
                        if(listener!=null)
                            listener.onErrorListener(r,parseError);
                        return;
                    }
                    if(mGlobal!=null)
                        mGlobal.onResponseListener(r,result);
                    if(listener!=null)
                        listener.onResponseListener(r,result,null,null);
                }
            });
        }

        private void deliverError(final Exception error)
        {
            mMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(!finish())
                        return;
                    if(mGlobal!=null)
                        mGlobal.onErrorListener(Request.this,error);
                    if(mListener!=null)
                        mListener.onErrorListener(Request.this,error);
                }
            });
        }

        /**
         * Ends this execution; false when it must deliver nothing.
         */
        private boolean finish()
        {
            synchronized(Request.this)
            {
                mRunning.remove(this);
            }
            return !isDead();
        }
    }

    private static String text(Object value)
    {
        return String.valueOf(value);
    }

    /**
     * String, Object or an unresolved type get the text, byte[] the bytes; any other type is
     * parsed from JSON by Gson.
     */
    private static Object convert(Type type,byte[] bytes,String text)
    {
        if(type==null)
            return text;
        Class<?> raw=rawType(type);
        if(raw==String.class||raw==Object.class||raw==CharSequence.class)
            return text;
        if(raw==byte[].class)
            return bytes;
        return sGson.fromJson(text,type);
    }

    /**
     * The actual type argument R of Listener&lt;R,?,?&gt; for the listener's runtime class, or
     * null when it stays unresolved. Type variables are substituted level by level through the
     * superclasses and interfaces; if R is still open, the class's {@link NetCallback} names a
     * method whose first parameter not of type Request gives the type.
     */
    static Type resolveResultType(Class<?> cls)
    {
        Map<TypeVariable<?>,Type> bindings=new HashMap<>();
        collectBindings(cls,bindings);
        Type type=substitute(Listener.class.getTypeParameters()[0],bindings);
        if(isResolved(type))
            return type;
        NetCallback callback=cls.getAnnotation(NetCallback.class);
        if(callback==null)
            return null;
        Method method=findMethod(cls,callback.value());
        if(method==null)
            return null;
        for(Type parameter:method.getGenericParameterTypes())
        {
            if(rawType(parameter)!=Request.class)
            {
                type=substitute(parameter,bindings);
                return isResolved(type)?type:null;
            }
        }
        return null;
    }

    private static void collectBindings(Type type,Map<TypeVariable<?>,Type> bindings)
    {
        Class<?> raw=rawType(type);
        if(raw==null||!Listener.class.isAssignableFrom(raw))
            return;
        if(type instanceof ParameterizedType)
        {
            Type[] arguments=((ParameterizedType)type).getActualTypeArguments();
            TypeVariable<?>[] variables=raw.getTypeParameters();
            for(int i=0;i<variables.length&&i<arguments.length;i++)
                bindings.put(variables[i],substitute(arguments[i],bindings));
        }
        for(Type parent:raw.getGenericInterfaces())
            collectBindings(parent,bindings);
        if(raw.getGenericSuperclass()!=null)
            collectBindings(raw.getGenericSuperclass(),bindings);
    }

    private static Type substitute(Type type,Map<TypeVariable<?>,Type> bindings)
    {
        if(type instanceof TypeVariable)
        {
            Type bound=bindings.get(type);
            return bound!=null?bound:type;
        }
        if(type instanceof ParameterizedType)
        {
            ParameterizedType parameterized=(ParameterizedType)type;
            Type[] arguments=parameterized.getActualTypeArguments().clone();
            for(int i=0;i<arguments.length;i++)
                arguments[i]=substitute(arguments[i],bindings);
            Type owner=parameterized.getOwnerType();
            if(owner!=null)
                owner=substitute(owner,bindings);
            return $Gson$Types.newParameterizedTypeWithOwner(owner,parameterized.getRawType(),arguments);
        }
        if(type instanceof GenericArrayType)
            return $Gson$Types.arrayOf(substitute(((GenericArrayType)type).getGenericComponentType(),bindings));
        if(type instanceof WildcardType)
        {
            WildcardType wildcard=(WildcardType)type;
            if(wildcard.getLowerBounds().length>0)
                return $Gson$Types.supertypeOf(substitute(wildcard.getLowerBounds()[0],bindings));
            return $Gson$Types.subtypeOf(substitute(wildcard.getUpperBounds()[0],bindings));
        }
        return type;
    }

    private static boolean isResolved(Type type)
    {
        if(type instanceof Class)
            return true;
        if(type instanceof ParameterizedType)
        {
            ParameterizedType parameterized=(ParameterizedType)type;
            if(parameterized.getOwnerType()!=null&&!isResolved(parameterized.getOwnerType()))
                return false;
            for(Type argument:parameterized.getActualTypeArguments())
                if(!isResolved(argument))
                    return false;
            return true;
        }
        if(type instanceof GenericArrayType)
            return isResolved(((GenericArrayType)type).getGenericComponentType());
        if(type instanceof WildcardType)
        {
            WildcardType wildcard=(WildcardType)type;
            for(Type bound:wildcard.getUpperBounds())
                if(!isResolved(bound))
                    return false;
            for(Type bound:wildcard.getLowerBounds())
                if(!isResolved(bound))
                    return false;
            return true;
        }
        return false;
    }

    /**
     * The raw class of a Class, ParameterizedType or GenericArrayType; null for type variables
     * and wildcards.
     */
    private static Class<?> rawType(Type type)
    {
        if(type instanceof Class)
            return (Class<?>)type;
        if(type instanceof ParameterizedType)
            return (Class<?>)((ParameterizedType)type).getRawType();
        if(type instanceof GenericArrayType)
        {
            Class<?> component=rawType(((GenericArrayType)type).getGenericComponentType());
            return component!=null?java.lang.reflect.Array.newInstance(component,0).getClass():null;
        }
        return null;
    }

    /**
     * The first non-bridge, non-synthetic method with the name declared by the class or, failing
     * that, by its nearest superclass.
     */
    private static Method findMethod(Class<?> cls,String name)
    {
        for(Class<?> c=cls;c!=null;c=c.getSuperclass())
            for(Method method:c.getDeclaredMethods())
                if(method.getName().equals(name)&&!method.isBridge()&&!method.isSynthetic())
                    return method;
        return null;
    }
}
