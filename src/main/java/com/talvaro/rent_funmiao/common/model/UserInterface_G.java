/*
 * Builds and starts network requests for the account features: SMS and image codes, login,
 * registration, profile, coupons, addresses and identity checks. Each endpoint has three methods.
 * A gen…Request factory sets the HTTP method, path and parameters, then lets the optional
 * interceptor adjust the finished request. A no-listener overload forwards to the listener
 * overload with null. The listener overload wraps the caller's listener, starts the request and
 * returns null. On success the wrapper runs the matching empty …Callback hook before forwarding
 * the parsed result. The interceptor field is the only state, and every request built by one
 * instance shares it.
 */
package com.talvaro.rent_funmiao.common.model;

import com.melrono.app.module.ModuleLife;
import com.melrono.net.GenRequestInterceptor;
import com.melrono.net.Request;
import com.melrono.net.listener.Listener;
import com.talvaro.rent_funmiao.common.model.response.Response;
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress;
import com.talvaro.rent_funmiao.common.model.response.ResponseArea;
import com.talvaro.rent_funmiao.common.model.response.ResponseAuthInfo;
import com.talvaro.rent_funmiao.common.model.response.ResponseCouponWrapper;
import com.talvaro.rent_funmiao.common.model.response.ResponseIdentityInfo;
import com.talvaro.rent_funmiao.common.model.response.ResponseLogin;
import com.talvaro.rent_funmiao.common.model.response.ResponseLoginByThird;
import com.talvaro.rent_funmiao.common.model.response.ResponseMyCoupon;
import com.talvaro.rent_funmiao.common.model.response.ResponseProtocol;
import com.talvaro.rent_funmiao.common.model.response.ResponseRealname;
import com.talvaro.rent_funmiao.common.model.response.ResponseRealnameCode;
import com.talvaro.rent_funmiao.common.model.table.User;

import java.io.File;
import java.util.List;

/**
 * Implements UserInterface through Request objects from the network library. Every listener
 * overload returns null after start(), and every no-listener overload returns that same null, so
 * results reach callers only through a listener. Subclasses can override the …Callback hooks at
 * the bottom to see each successful result before the caller's listener does.
 */
public class UserInterface_G implements UserInterface {
    /**
     * Optional per-request hook that every gen method applies after all parameters are set. It
     * stays null when the no-argument constructor is used, and then each gen method skips the
     * interception step.
     */
    GenRequestInterceptor<Request> mInterceptor;

    /**
     * Leaves mInterceptor null, so every request is sent exactly as its gen method builds it, with
     * no lifecycle or other changes applied.
     */
    public UserInterface_G() {
    }

    /**
     * Every request built by this instance goes through the given interceptor. Passing null gives
     * the same behaviour as the no-argument constructor, because each gen method checks for null
     * before calling it.
     */
    public UserInterface_G(GenRequestInterceptor<Request> interceptor) {
        this.mInterceptor = interceptor;
    }

    /**
     * Creates an interceptor that captures the given moduleLife, so every request this instance
     * generates carries the same host lifecycle.
     */
    public UserInterface_G(final ModuleLife moduleLife) {
        // Anonymous interceptor whose only step is attaching the captured lifecycle; it does not
        // touch parameters, method or path.
        mInterceptor = new GenRequestInterceptor<Request>() {
            @Override
            public void genCompleteBefore(Request request) {
                // Runs once per gen call, after the parameters are added and before the request is
                // handed back, so even a request the caller starts directly already has the
                // lifecycle set.
                request.setHostLifecycle(moduleLife);
            }
        };
    }


    /**
     * 创建[发送手机验证码]接口请求.
     *
     * 获取短信验证
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param telephone null
     * @param type null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetVerifyCodeRequest(String telephone,String type,Listener<Response<String>,Object,Object> listener){
        // setListener comes before the parameters in the chain, so the raw listener is attached
        // even when the caller starts this request directly. Both parameters are sent as given,
        // with no null or format check at this level.
        Request request = new Request("get","app/user/appSendSmsCode").setListener(listener).put("telephone",telephone).put("type",type);
        // Interception is the last step, so the interceptor sees the complete parameter set. With
        // no interceptor the request is returned unchanged.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        // Returned unstarted; nothing goes over the network until someone calls start().
        return request;
    }

    /**
     * [发送手机验证码]
     *
     * 获取短信验证
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param telephone null
     * @param type null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> getVerifyCode(String telephone,String type){
        // Forwards with a null listener. The request therefore starts with no listener and no
        // wrapper, so getVerifyCodeCallback is not run, and the value returned is the overload's
        // null.
        return getVerifyCode(telephone,type,null);
    }

    /**
     * [发送手机验证码]
     *
     * 获取短信验证
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param telephone null
     * @param type null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> getVerifyCode(String telephone,String type, final Listener<Response<String>,Object,Object> listener){
        // The factory attaches the caller's listener as it is; the branch below may replace it
        // with a wrapper.
        Request request = genGetVerifyCodeRequest(telephone,type,listener);
        // With a null listener no wrapper is installed, so the hook below never runs for this
        // call.
        if(listener!=null){
            // Replaces the raw listener the factory attached. Only one listener is held, so from
            // here on the caller's listener is reached only through this wrapper.
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    // Passes the undecoded bytes on untouched; the hook has no part in this stage.
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    // Forwards the JSON text before it is turned into Response<String>.
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // The hook runs before the caller's listener sees the same result. An
                    // exception thrown from an overriding hook would propagate out of this method
                    // before the caller's listener is reached.
                    getVerifyCodeCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                // Failures bypass the hook entirely and go only to the caller's listener.
                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Started only after the wrapper is installed, so the hook sees the response whenever a
        // listener was supplied.
        request.start();
        // Returns null whether the request later succeeds or fails; the outcome is delivered only
        // to the listener.
        return null;
    }

    /**
     * 创建[登录接口]接口请求.
     *
     * 手机密码登录
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param telephone null
     * @param code null
     * @param alipayUid null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genLoginRequest(String telephone,String code,String alipayUid,Listener<Response<ResponseLogin>,Object,Object> listener){
        // POST whose first parameter is the fixed source value android, followed by telephone,
        // code and alipayUid in that order. For example, login("t", "1234", null) sends
        // source=android, telephone=t, code=1234, and alipayUid with whatever null becomes in the
        // library.
        Request request = new Request("post","app/user/appLogin").setListener(listener).put("source","android").put("telephone",telephone).put("code",code).put("alipayUid",alipayUid);
        // Interception happens after the fixed source parameter has been added, so an interceptor
        // could read or replace it.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [登录接口]
     *
     * 手机密码登录
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param telephone null
     * @param code null
     * @param alipayUid null
     *
     * @return  null {@link ResponseLogin}
     *              null
     */
    @Override
    public Response<ResponseLogin> login(String telephone,String code,String alipayUid){
        // Delegates with a null listener, so loginCallback is skipped and any login result is not
        // exposed through this call.
        return login(telephone,code,alipayUid,null);
    }

    /**
     * [登录接口]
     *
     * 手机密码登录
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param telephone null
     * @param code null
     * @param alipayUid null
     *
     *@param listener Listener<Response<ResponseLogin>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseLogin>}
     *              onErrorListener 异常
     */
    public Response<ResponseLogin> login(String telephone,String code,String alipayUid, final Listener<Response<ResponseLogin>,Object,Object> listener){
        // The factory already holds the caller's listener; the wrap below changes that only when a
        // listener exists.
        Request request = genLoginRequest(telephone,code,alipayUid,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseLogin>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseLogin> result, Object extra1, Object extra2) {
                    // loginCallback receives the parsed ResponseLogin first, so an overriding
                    // subclass can act on it before the caller's listener runs.
                    loginCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // The request is started here, after the wrapper is in place, so the login result passes
        // through loginCallback before the caller's listener.
        request.start();
        // Always null; callers needing the login data must pass a listener.
        return null;
    }

    /**
     * 创建[授权登录]接口请求.
     *
     * 授权登录
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param authToken null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genAuthLoginRequest(String authToken,Listener<Response<ResponseLoginByThird>,Object,Object> listener){
        // GET that carries authToken as its only parameter. Unlike login, no source parameter is
        // added.
        Request request = new Request("get","app/user/appAuthLogin").setListener(listener).put("authToken",authToken);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [授权登录]
     *
     * 授权登录
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param authToken null
     *
     * @return  null {@link ResponseLoginByThird}
     *              null
     */
    @Override
    public Response<ResponseLoginByThird> authLogin(String authToken){
        // No listener means no wrapper, so authLoginCallback never fires for this call.
        return authLogin(authToken,null);
    }

    /**
     * [授权登录]
     *
     * 授权登录
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param authToken null
     *
     *@param listener Listener<Response<ResponseLoginByThird>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseLoginByThird>}
     *              onErrorListener 异常
     */
    public Response<ResponseLoginByThird> authLogin(String authToken,final Listener<Response<ResponseLoginByThird>,Object,Object> listener){
        // The factory attaches the raw listener; when one is present it is replaced just below.
        Request request = genAuthLoginRequest(authToken,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseLoginByThird>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseLoginByThird> result, Object extra1, Object extra2) {
                    // Hook first, then the caller's listener, both with the same
                    // Response<ResponseLoginByThird> instance.
                    authLoginCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Started after the wrapper is set, so the third-party login result reaches
        // authLoginCallback.
        request.start();
        // Returns null in every case.
        return null;
    }

    /**
     * 创建[注册]接口请求.
     *
     * 注册
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param telephone null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genRegisterRequest(String telephone,Listener<String,Object,Object> listener){
        // POST with the fixed source=android followed by telephone. The listener type is
        // Listener<String,…>, so the result arrives as a plain String, not wrapped in Response.
        Request request = new Request("post","app/user/appUserRegister").setListener(listener).put("source","android").put("telephone",telephone);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [注册]
     *
     * 注册
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param telephone null
     *
     * @return  null null
     *              null
     */
    @Override
    public String register(String telephone){
        // Returns the String overload's null. With no listener, registerCallback is never invoked.
        return register(telephone,null);
    }

    /**
     * [注册]
     *
     * 注册
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param telephone null
     *
     *@param listener Listener<String,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 null
     *              onErrorListener 异常
     */
    public String register(String telephone, final Listener<String,Object,Object> listener){
        // The request built here carries the plain-String listener; it is swapped for the wrapper
        // when non-null.
        Request request = genRegisterRequest(telephone,listener);
        if(listener!=null){
            request.setListener(new Listener<String, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, String result, Object extra1, Object extra2) {
                    // The hook gets the same raw String the caller will receive, with no Response
                    // wrapper to inspect.
                    registerCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the register request once the listener wiring is final.
        request.start();
        // Null regardless of outcome, since the String result exists only inside the listener.
        return null;
    }

    /**
     * 创建[获取授权组件信息签名参数]接口请求.
     *
     * 获取授权组件信息签名参数
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param targetId null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetLoginByAlipayCommandRequest(String targetId,Listener<Response<String>,Object,Object> listener){
        // GET with targetId as its only parameter; the path string is sent exactly as written.
        Request request = new Request("get","app/user/appGetAuthSinature").setListener(listener).put("targetId",targetId);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取授权组件信息签名参数]
     *
     * 获取授权组件信息签名参数
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param targetId null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> getLoginByAlipayCommand(String targetId){
        // Null listener: the request starts bare and getLoginByAlipayCommandCallback is skipped.
        return getLoginByAlipayCommand(targetId,null);
    }

    /**
     * [获取授权组件信息签名参数]
     *
     * 获取授权组件信息签名参数
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param targetId null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> getLoginByAlipayCommand(String targetId, final Listener<Response<String>,Object,Object> listener){
        // The factory attaches the caller's listener; the wrapper replaces it below when non-null.
        Request request = genGetLoginByAlipayCommandRequest(targetId,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // The hook sees the returned Response<String> before the caller's listener
                    // does.
                    getLoginByAlipayCommandCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // The command request is started only after the wrapper is set.
        request.start();
        // Always null; the command string is delivered through the listener.
        return null;
    }

    /**
     * 创建[退出登录]接口请求.
     *
     * 退出登录
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param token null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genLogoutRequest(String token,Listener<String,Object,Object> listener){
        // GET that sends the token explicitly as a parameter, unlike getUserInfo, which adds none.
        Request request = new Request("get","app/user/appUserLogout").setListener(listener).put("token",token);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [退出登录]
     *
     * 退出登录
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param token null
     *
     * @return  null 退出成功
     *              null
     */
    @Override
    public String logout(String token){
        // Forwards with null, so logoutCallback is skipped and the result is not returned.
        return logout(token,null);
    }

    /**
     * [退出登录]
     *
     * 退出登录
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param token null
     *
     *@param listener Listener<String,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 退出成功
     *              onErrorListener 异常
     */
    public String logout(String token, final Listener<String,Object,Object> listener){
        // The factory has attached the raw String listener; it is wrapped just below when
        // non-null.
        Request request = genLogoutRequest(token,listener);
        if(listener!=null){
            request.setListener(new Listener<String, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, String result, Object extra1, Object extra2) {
                    // logoutCallback runs before the caller hears of the result, so a subclass
                    // override can react to the logout before the caller's listener runs.
                    logoutCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Started after wiring; failures go straight to the caller's onErrorListener.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取用户信息]接口请求.
     *
     * 获取用户信息
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetUserInfoRequest(Listener<Response<User>,Object,Object> listener){
        // GET with no parameters at all; setListener is the only call chained onto it.
        Request request = new Request("get","app/user/appGetUserByToken").setListener(listener);
        // Because this request has no parameters of its own, the interceptor (when present) is the
        // only step that can change it before it is returned.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取用户信息]
     *
     * 获取用户信息
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link User}
     *              null
     */
    @Override
    public Response<User> getUserInfo(){
        // Calls the listener overload with null, so getUserInfoCallback never sees this User
        // result.
        return getUserInfo(null);
    }

    /**
     * [获取用户信息]
     *
     * 获取用户信息
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<Response<User>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.table.User>}
     *              onErrorListener 异常
     */
    public Response<User> getUserInfo(final Listener<Response<User>,Object,Object> listener){
        // Factory output with the raw listener; the wrapper replaces it when a listener was given.
        Request request = genGetUserInfoRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<Response<User>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<User> result, Object extra1, Object extra2) {
                    // The hook gets Response<User> first, letting an override update user state
                    // before the caller's listener runs.
                    getUserInfoCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts only after the wrapper is in place.
        request.start();
        // Always null; the User is available only through the listener.
        return null;
    }

    /**
     * 创建[获取新人优惠券礼包]接口请求.
     *
     * 获取新人优惠券礼包
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetRecruitRequest(Listener<Response<ResponseCouponWrapper>,Object,Object> listener){
        // GET with no parameters to a path under app/product rather than app/user.
        Request request = new Request("get","app/product/selectNewPackageList").setListener(listener);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取新人优惠券礼包]
     *
     * 获取新人优惠券礼包
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link ResponseCouponWrapper}
     *              null
     */
    @Override
    public Response<ResponseCouponWrapper> getRecruit(){
        // Null listener: getRecruitCallback is not run, and null is returned.
        return getRecruit(null);
    }

    /**
     * [获取新人优惠券礼包]
     *
     * 获取新人优惠券礼包
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<Response<ResponseCouponWrapper>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseCouponWrapper>}
     *              onErrorListener 异常
     */
    public Response<ResponseCouponWrapper> getRecruit(final Listener<Response<ResponseCouponWrapper>,Object,Object> listener){
        // The factory attaches the listener; when non-null it is replaced by the wrapper below.
        Request request = genGetRecruitRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseCouponWrapper>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseCouponWrapper> result, Object extra1, Object extra2) {
                    // The coupon wrapper reaches the hook before it reaches the caller.
                    getRecruitCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the coupon-package request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[领取全部优惠券]接口请求.
     *
     * 领取全部优惠券
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param uid null
     * @param type null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genReceiveAllRecruitCouponRequest(String uid,int type,Listener<Response<String>,Object,Object> listener){
        // uid is sent as a String and type as an int. For example, receiveAllRecruitCoupon("42",
        // 1) puts uid=42 and type=1, in that order.
        Request request = new Request("get","app/coupon/getNewPackage").setListener(listener).put("uid",uid).put("type",type);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [领取全部优惠券]
     *
     * 领取全部优惠券
     *
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param uid null
     * @param type null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> receiveAllRecruitCoupon(String uid,int type){
        // Forwards with null; receiveAllRecruitCouponCallback is skipped for this path.
        return receiveAllRecruitCoupon(uid,type,null);
    }

    /**
     * [领取全部优惠券]
     *
     * 领取全部优惠券
     *
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param uid null
     * @param type null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> receiveAllRecruitCoupon(String uid,int type, final Listener<Response<String>,Object,Object> listener){
        // Builds the request with the raw listener first.
        Request request = genReceiveAllRecruitCouponRequest(uid,type,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // Runs the hook before the caller's listener, both receiving the same
                    // Response<String>.
                    receiveAllRecruitCouponCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Started after the wrapper swap.
        request.start();
        // Null in all cases.
        return null;
    }

    /**
     * 创建[领取某张优惠券]接口请求.
     *
     * 领取某张优惠券
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param couponId null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetCouponRequest(String couponId,Listener<Response<String>,Object,Object> listener){
        // GET with couponId as its only parameter; the path string is used exactly as written.
        Request request = new Request("get","/app/coupon/getCoupon").setListener(listener).put("couponId",couponId);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [领取某张优惠券]
     *
     * 领取某张优惠券
     *
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param couponId null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> getCoupon(String couponId){
        // Null listener, so getCouponCallback does not run.
        return getCoupon(couponId,null);
    }

    /**
     * [领取某张优惠券]
     *
     * 领取某张优惠券
     *
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param couponId null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> getCoupon(String couponId, final Listener<Response<String>,Object,Object> listener){
        // The raw listener from the factory is replaced below when non-null.
        Request request = genGetCouponRequest(couponId,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // The hook sees the claim result first.
                    getCouponCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the single-coupon request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取用户优惠券列表界面]接口请求.
     *
     * 获取用户优惠券列表界面
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param status null
     * @param pageNumber null
     * @param pageSize null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetMyCouponListRequest(int status,int pageNumber,int pageSize,Listener<Response<List<ResponseMyCoupon>>,Object,Object> listener){
        // POST with the fixed source=android, then status, pageNumber and pageSize as ints. For
        // example, getMyCouponList(0, 1, 20) sends source=android, status=0, pageNumber=1 and
        // pageSize=20; page values are passed through without range checks.
        Request request = new Request("post","app/coupon/getUserCouponList").setListener(listener).put("source","android").put("status",status).put("pageNumber",pageNumber).put("pageSize",pageSize);
        // The interceptor sees all four parameters, including the fixed source.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取用户优惠券列表界面]
     *
     * 获取用户优惠券列表界面
     *
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param status null
     * @param pageNumber null
     * @param pageSize null
     *
     * @return  null {@link List<ResponseMyCoupon>}
     *              null
     */
    @Override
    public Response<List<ResponseMyCoupon>> getMyCouponList(int status,int pageNumber,int pageSize){
        // Forwards all three paging values and a null listener; the list is then neither returned
        // nor passed to getMyCouponListCallback.
        return getMyCouponList(status,pageNumber,pageSize,null);
    }

    /**
     * [获取用户优惠券列表界面]
     *
     * 获取用户优惠券列表界面
     *
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param status null
     * @param pageNumber null
     * @param pageSize null
     *
     *@param listener Listener<Response<List<ResponseMyCoupon>>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<java.util.List<com.talvaro.rent_funmiao.common.model.response.ResponseMyCoupon>>}
     *              onErrorListener 异常
     */
    public Response<List<ResponseMyCoupon>> getMyCouponList(int status,int pageNumber,int pageSize, final Listener<Response<List<ResponseMyCoupon>>,Object,Object> listener){
        // The factory attaches the typed list listener as given.
        Request request = genGetMyCouponListRequest(status,pageNumber,pageSize,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<List<ResponseMyCoupon>>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<List<ResponseMyCoupon>> result, Object extra1, Object extra2) {
                    // getMyCouponListCallback receives the whole page as
                    // Response<List<ResponseMyCoupon>> before the caller does.
                    getMyCouponListCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Started only once the wrapper is installed.
        request.start();
        // Always null; each page arrives only through the listener.
        return null;
    }

    /**
     * 创建[获取所有地址列表]接口请求.
     *
     * 获取所有地址列表
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetMyAddressListRequest(Listener<Response<List<ResponseAddress>>,Object,Object> listener){
        // GET without parameters; the server decides which addresses to return, since none are
        // named here.
        Request request = new Request("get","app/userAddress/getUserAllAddressList").setListener(listener);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取所有地址列表]
     *
     * 获取所有地址列表
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link List<ResponseAddress>}
     *              null
     */
    @Override
    public Response<List<ResponseAddress>> getMyAddressList(){
        // Null listener, so getMyAddressListCallback is skipped.
        return getMyAddressList(null);
    }

    /**
     * [获取所有地址列表]
     *
     * 获取所有地址列表
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<Response<List<ResponseAddress>>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<java.util.List<com.talvaro.rent_funmiao.common.model.response.ResponseAddress>>}
     *              onErrorListener 异常
     */
    public Response<List<ResponseAddress>> getMyAddressList(final Listener<Response<List<ResponseAddress>>,Object,Object> listener){
        // The raw listener set by the factory may be replaced just below.
        Request request = genGetMyAddressListRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<Response<List<ResponseAddress>>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<List<ResponseAddress>> result, Object extra1, Object extra2) {
                    // The hook gets the address list before the caller's listener.
                    getMyAddressListCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the address-list request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取省市列表]接口请求.
     *
     * 获取省市列表
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param districtId null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetProvinceCityListRequest(int districtId,Listener<Response<List<ResponseArea>>,Object,Object> listener){
        // GET with districtId sent as an int. For example, getProvinceCityList(0) sends
        // districtId=0; this code places no limits on the value.
        Request request = new Request("get","app/userAddress/selectDistrictList").setListener(listener).put("districtId",districtId);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取省市列表]
     *
     * 获取省市列表
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param districtId null
     *
     * @return  null {@link List<ResponseArea>}
     *              null
     */
    @Override
    public Response<List<ResponseArea>> getProvinceCityList(int districtId){
        // Forwards with null; getProvinceCityListCallback does not run.
        return getProvinceCityList(districtId,null);
    }

    /**
     * [获取省市列表]
     *
     * 获取省市列表
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param districtId null
     *
     *@param listener Listener<Response<List<ResponseArea>>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<java.util.List<com.talvaro.rent_funmiao.common.model.response.ResponseArea>>}
     *              onErrorListener 异常
     */
    public Response<List<ResponseArea>> getProvinceCityList(int districtId, final Listener<Response<List<ResponseArea>>,Object,Object> listener){
        // The factory attaches the listener; wrapped below if present.
        Request request = genGetProvinceCityListRequest(districtId,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<List<ResponseArea>>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<List<ResponseArea>> result, Object extra1, Object extra2) {
                    // The hook receives the List<ResponseArea> response first.
                    getProvinceCityListCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Started once wiring is complete.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[设置某个地址为默认地址]接口请求.
     *
     * 设置某个地址为默认地址
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param id null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genSetAddressDefaultRequest(int id,Listener<String,Object,Object> listener){
        // GET carrying only the int id of the address to mark. The result comes back as a plain
        // String, not a Response.
        Request request = new Request("get","app/userAddress/setDefaultAddress").setListener(listener).put("id",id);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [设置某个地址为默认地址]
     *
     * 设置某个地址为默认地址
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param id null
     *
     * @return  null null
     *              null
     */
    @Override
    public String setAddressDefault(int id){
        // Returns the String overload's null; setAddressDefaultCallback is skipped.
        return setAddressDefault(id,null);
    }

    /**
     * [设置某个地址为默认地址]
     *
     * 设置某个地址为默认地址
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param id null
     *
     *@param listener Listener<String,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 null
     *              onErrorListener 异常
     */
    public String setAddressDefault(int id, final Listener<String,Object,Object> listener){
        // Holds the raw String listener until the wrapper replaces it.
        Request request = genSetAddressDefaultRequest(id,listener);
        if(listener!=null){
            request.setListener(new Listener<String, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, String result, Object extra1, Object extra2) {
                    // The hook sees the raw String before the caller's listener does.
                    setAddressDefaultCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the request after the listener is finalised.
        request.start();
        // Always null.
        return null;
    }

    /**
     * 创建[添加地址]接口请求.
     *
     * 添加地址
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param province null
     * @param city null
     * @param area null
     * @param street null
     * @param isDefault null
     * @param realname null
     * @param telephone null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genAddAddressRequest(String province,String city,String area,String street,int isDefault,String realname,String telephone,Listener<Response<String>,Object,Object> listener){
        // POST with seven parameters in a fixed order: province, city, area, street, isDefault
        // (int), realname, telephone. For example, isDefault 1 is sent as 1; none of the strings
        // are checked here.
        Request request = new Request("post","app/userAddress/insertAddress").setListener(listener).put("province",province).put("city",city).put("area",area).put("street",street).put("isDefault",isDefault).put("realname",realname).put("telephone",telephone);
        // Interception runs after all seven parameters are present.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [添加地址]
     *
     * 添加地址
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param province null
     * @param city null
     * @param area null
     * @param street null
     * @param isDefault null
     * @param realname null
     * @param telephone null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> addAddress(String province, String city, String area, String street, int isDefault, String realname, String telephone){
        // Forwards the seven arguments in the same order with a null listener, so
        // addAddressCallback does not run.
        return addAddress(province, city, area, street, isDefault, realname, telephone,null);
    }

    /**
     * [添加地址]
     *
     * 添加地址
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param province null
     * @param city null
     * @param area null
     * @param street null
     * @param isDefault null
     * @param realname null
     * @param telephone null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> addAddress(String province, String city, String area, String street, int isDefault, String realname, String telephone, final Listener<Response<String>,Object,Object> listener){
        // The factory is given the arguments in its own parameter order; swapping two String
        // arguments would not be caught by the compiler.
        Request request = genAddAddressRequest(province, city, area, street, isDefault, realname, telephone,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // The hook receives the add-address response first.
                    addAddressCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the insert request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[修改地址数据]接口请求.
     *
     * 修改地址数据
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param id null
     * @param province null
     * @param city null
     * @param area null
     * @param street null
     * @param isDefault null
     * @param realname null
     * @param telephone null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genChangeAddressRequest(int id,String province,String city,String area,String street,int isDefault,String realname,String telephone,Listener<String,Object,Object> listener){
        // POST with the same fields as addAddress, preceded by the int id of the address to
        // update. The result is a plain String rather than a Response.
        Request request = new Request("post","app/userAddress/updateAddress").setListener(listener).put("id",id).put("province",province).put("city",city).put("area",area).put("street",street).put("isDefault",isDefault).put("realname",realname).put("telephone",telephone);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [修改地址数据]
     *
     * 修改地址数据
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param id null
     * @param province null
     * @param city null
     * @param area null
     * @param street null
     * @param isDefault null
     * @param realname null
     * @param telephone null
     *
     * @return  null null
     *              null
     */
    @Override
    public String changeAddress(int id, String province, String city, String area, String street, int isDefault, String realname, String telephone){
        // Passes id and the seven fields through unchanged, with a null listener;
        // changeAddressCallback is skipped.
        return changeAddress(id, province, city, area, street, isDefault, realname, telephone,null);
    }

    /**
     * [修改地址数据]
     *
     * 修改地址数据
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param id null
     * @param province null
     * @param city null
     * @param area null
     * @param street null
     * @param isDefault null
     * @param realname null
     * @param telephone null
     *
     *@param listener Listener<String,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 null
     *              onErrorListener 异常
     */
    public String changeAddress(int id, String province, String city, String area, String street, int isDefault, String realname, String telephone, final Listener<String,Object,Object> listener){
        // Eight positional arguments, where the String fields share one type; their order must
        // match the factory's signature exactly.
        Request request = genChangeAddressRequest(id, province, city, area, street, isDefault, realname, telephone,listener);
        if(listener!=null){
            request.setListener(new Listener<String, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, String result, Object extra1, Object extra2) {
                    // The hook receives the raw String result before the caller's listener.
                    changeAddressCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the update request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取地址详细信息]接口请求.
     *
     * 获取地址详细信息
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param id null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetAddressDetailRequest(int id,Listener<Response<ResponseAddress>,Object,Object> listener){
        // GET with the int id as its only parameter; the result is parsed as a single
        // ResponseAddress.
        Request request = new Request("get","app/userAddress/selectByAddressListByUid").setListener(listener).put("id",id);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取地址详细信息]
     *
     * 获取地址详细信息
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param id null
     *
     * @return  null {@link ResponseAddress}
     *              null
     */
    @Override
    public Response<ResponseAddress> getAddressDetail(int id){
        // Null listener: getAddressDetailCallback does not run, and null comes back.
        return getAddressDetail(id,null);
    }

    /**
     * [获取地址详细信息]
     *
     * 获取地址详细信息
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param id null
     *
     *@param listener Listener<Response<ResponseAddress>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseAddress>}
     *              onErrorListener 异常
     */
    public Response<ResponseAddress> getAddressDetail(int id, final Listener<Response<ResponseAddress>,Object,Object> listener){
        // The factory has attached the listener; it is wrapped below when non-null.
        Request request = genGetAddressDetailRequest(id,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseAddress>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseAddress> result, Object extra1, Object extra2) {
                    // The hook sees the single-address response first.
                    getAddressDetailCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the detail request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[删除地址]接口请求.
     *
     * 删除地址
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param id null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genDelAddressRequest(int id,Listener<String,Object,Object> listener){
        // GET that deletes by the int id; the result is a plain String.
        Request request = new Request("get","app/userAddress/deleteAddress").setListener(listener).put("id",id);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [删除地址]
     *
     * 删除地址
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param id null
     *
     * @return  null null
     *              null
     */
    @Override
    public String delAddress(int id){
        // Forwards with null, so delAddressCallback is skipped.
        return delAddress(id,null);
    }

    /**
     * [删除地址]
     *
     * 删除地址
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param id null
     *
     *@param listener Listener<String,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 null
     *              onErrorListener 异常
     */
    public String delAddress(int id, final Listener<String,Object,Object> listener){
        // Raw String listener from the factory, replaced below if present.
        Request request = genDelAddressRequest(id,listener);
        if(listener!=null){
            request.setListener(new Listener<String, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, String result, Object extra1, Object extra2) {
                    // The hook learns the deletion result before the caller.
                    delAddressCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the delete request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取图片验证码]接口请求.
     *
     * 获取图片验证码
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetImgCodeRequest(Listener<String,Object,Object> listener){
        // GET with no parameters; the listener type is Listener<String,…>, so any image data is
        // handed over as a String result.
        Request request = new Request("get","app/user/certification/validateCode").setListener(listener);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取图片验证码]
     *
     * 获取图片验证码
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public String getImgCode(){
        // Returns null; with no listener, getImgCodeCallback is not run.
        return getImgCode(null);
    }

    /**
     * [获取图片验证码]
     *
     * 获取图片验证码
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<String,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 null
     *              onErrorListener 异常
     */
    public String getImgCode(final Listener<String,Object,Object> listener){
        // The factory attaches the listener; wrapped below when non-null.
        Request request = genGetImgCodeRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<String, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, String result, Object extra1, Object extra2) {
                    // The hook gets the String result before the caller's listener.
                    getImgCodeCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the image-code request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取认证信息短信验证码]接口请求.
     *
     * 获取认证信息短信验证码
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param mobile null
     * @param code null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetRealnameVerifyCodeRequest(String mobile,String code,Listener<Response<ResponseRealnameCode>,Object,Object> listener){
        // GET with a fixed type=realName added before mobile and code, so callers cannot pick the
        // type here, unlike getVerifyCode, which takes it as an argument.
        Request request = new Request("get","app/sendSms/sendSmsCode").setListener(listener).put("type","realName").put("mobile",mobile).put("code",code);
        // The interceptor runs after the fixed type has been set and could read it.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取认证信息短信验证码]
     *
     * 获取认证信息短信验证码
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param mobile null
     * @param code null
     *
     * @return  null {@link ResponseRealnameCode}
     *              null
     */
    @Override
    public Response<ResponseRealnameCode> getRealnameVerifyCode(String mobile,String code){
        // Null listener, so getRealnameVerifyCodeCallback is skipped.
        return getRealnameVerifyCode(mobile,code,null);
    }

    /**
     * [获取认证信息短信验证码]
     *
     * 获取认证信息短信验证码
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param mobile null
     * @param code null
     *
     *@param listener Listener<Response<ResponseRealnameCode>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseRealnameCode>}
     *              onErrorListener 异常
     */
    public Response<ResponseRealnameCode> getRealnameVerifyCode(String mobile, String code, final Listener<Response<ResponseRealnameCode>,Object,Object> listener){
        // The factory attaches the raw listener for ResponseRealnameCode.
        Request request = genGetRealnameVerifyCodeRequest(mobile,code,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseRealnameCode>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseRealnameCode> result, Object extra1, Object extra2) {
                    // The hook receives the ResponseRealnameCode response first.
                    getRealnameVerifyCodeCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the SMS request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[查询用户实名信息]接口请求.
     *
     * 查询用户实名信息
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetRealnameVerifyRequest(Listener<Response<ResponseRealname>,Object,Object> listener){
        // GET with no parameters for the current verification record.
        Request request = new Request("get","app/user/certification/selectUserCertification").setListener(listener);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [查询用户实名信息]
     *
     * 查询用户实名信息
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link ResponseRealname}
     *              null
     */
    @Override
    public Response<ResponseRealname> getRealnameVerify(){
        // Forwards with null; getRealnameVerifyCallback does not run.
        return getRealnameVerify(null);
    }

    /**
     * [查询用户实名信息]
     *
     * 查询用户实名信息
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<Response<ResponseRealname>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseRealname>}
     *              onErrorListener 异常
     */
    public Response<ResponseRealname> getRealnameVerify(final Listener<Response<ResponseRealname>,Object,Object> listener){
        // The raw listener from the factory is replaced below when non-null.
        Request request = genGetRealnameVerifyRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseRealname>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseRealname> result, Object extra1, Object extra2) {
                    // The hook gets the ResponseRealname response first.
                    getRealnameVerifyCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the query.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[提交实名认证信息]接口请求.
     *
     * 提交实名认证信息
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param codeKey null
     * @param codeTime null
     * @param idcard null
     * @param mobile null
     * @param smsCode null
     * @param userName null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genRealNameVerifyRequest(String codeKey,String codeTime,String idcard,String mobile,String smsCode,String userName,Listener<Response<String>,Object,Object> listener){
        // POST with six String parameters in order: codeKey, codeTime, idcard, mobile, smsCode,
        // userName. All go into the body as given, with no format checks in this class.
        Request request = new Request("post","app/user/certification/userCertificationAuth").setListener(listener).put("codeKey",codeKey).put("codeTime",codeTime).put("idcard",idcard).put("mobile",mobile).put("smsCode",smsCode).put("userName",userName);
        // Interception happens after the six identity fields are set.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [提交实名认证信息]
     *
     * 提交实名认证信息
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param codeKey null
     * @param codeTime null
     * @param idcard null
     * @param mobile null
     * @param smsCode null
     * @param userName null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> realNameVerify(String codeKey, String codeTime, String idcard, String mobile, String smsCode, String userName){
        // Forwards the six values in the same order with a null listener, so
        // realNameVerifyCallback is skipped.
        return realNameVerify(codeKey, codeTime, idcard, mobile, smsCode, userName,null);
    }

    /**
     * [提交实名认证信息]
     *
     * 提交实名认证信息
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param codeKey null
     * @param codeTime null
     * @param idcard null
     * @param mobile null
     * @param smsCode null
     * @param userName null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> realNameVerify(String codeKey, String codeTime, String idcard, String mobile, String smsCode, String userName, final Listener<Response<String>,Object,Object> listener){
        // Six positional String arguments; transposing any two still compiles and would send wrong
        // values.
        Request request = genRealNameVerifyRequest(codeKey, codeTime, idcard, mobile, smsCode, userName,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // realNameVerifyCallback sees the submission result before the caller's
                    // listener.
                    realNameVerifyCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the submission.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取有盾认证信息]接口请求.
     *
     * 获取有盾认证信息
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param params null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetAuthInfoRequest(String params,Listener<Response<ResponseAuthInfo>,Object,Object> listener){
        // GET with a single params String sent under the key params.
        Request request = new Request("get","app/user/youdunAuth").setListener(listener).put("params",params);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取有盾认证信息]
     *
     * 获取有盾认证信息
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param params null
     *
     * @return  null {@link ResponseAuthInfo}
     *              null
     */
    @Override
    public Response<ResponseAuthInfo> getAuthInfo(String params){
        // Null listener: getAuthInfoCallback does not run.
        return getAuthInfo(params,null);
    }

    /**
     * [获取有盾认证信息]
     *
     * 获取有盾认证信息
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param params null
     *
     *@param listener Listener<Response<ResponseAuthInfo>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseAuthInfo>}
     *              onErrorListener 异常
     */
    public Response<ResponseAuthInfo> getAuthInfo(String params, final Listener<Response<ResponseAuthInfo>,Object,Object> listener){
        // The factory attaches the listener, replaced below when non-null.
        Request request = genGetAuthInfoRequest(params,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseAuthInfo>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseAuthInfo> result, Object extra1, Object extra2) {
                    // The hook receives the ResponseAuthInfo response first.
                    getAuthInfoCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[新的获取有盾认证信息]接口请求.
     *
     * 新的获取有盾认证信息
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param params null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetAuthInfo2Request(String params,Listener<Response<ResponseAuthInfo>,Object,Object> listener){
        // Same params key and ResponseAuthInfo result type as genGetAuthInfoRequest, but a
        // different path.
        Request request = new Request("get","app/user/certification/appCheckUserCertification").setListener(listener).put("params",params);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [新的获取有盾认证信息]
     *
     * 新的获取有盾认证信息
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param params null
     *
     * @return  null {@link ResponseAuthInfo}
     *              null
     */
    @Override
    public Response<ResponseAuthInfo> getAuthInfo2(String params){
        // Forwards with null; getAuthInfo2Callback is skipped.
        return getAuthInfo2(params,null);
    }

    /**
     * [新的获取有盾认证信息]
     *
     * 新的获取有盾认证信息
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param params null
     *
     *@param listener Listener<Response<ResponseAuthInfo>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseAuthInfo>}
     *              onErrorListener 异常
     */
    public Response<ResponseAuthInfo> getAuthInfo2(String params, final Listener<Response<ResponseAuthInfo>,Object,Object> listener){
        // Builds via the second factory, so the request goes to the second path.
        Request request = genGetAuthInfo2Request(params,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseAuthInfo>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseAuthInfo> result, Object extra1, Object extra2) {
                    // Routes to getAuthInfo2Callback rather than getAuthInfoCallback, so an
                    // override can tell which endpoint answered even though both carry
                    // ResponseAuthInfo.
                    getAuthInfo2Callback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[是否认证失败]接口请求.
     *
     * 是否认证失败
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genAuthFailRequest(Listener<Response<String>,Object,Object> listener){
        // GET with no parameters; the answer arrives as Response<String>.
        Request request = new Request("get","app/user/authExist").setListener(listener);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [是否认证失败]
     *
     * 是否认证失败
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> authFail(){
        // Null listener, so authFailCallback does not run.
        return authFail(null);
    }

    /**
     * [是否认证失败]
     *
     * 是否认证失败
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> authFail(final Listener<Response<String>,Object,Object> listener){
        // The factory attaches the listener; wrapped below when non-null.
        Request request = genAuthFailRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // The hook sees the status response first.
                    authFailCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[兑换优惠券]接口请求.
     *
     * 兑换优惠券
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param couponCode null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genExchangeCouponRequest(String couponCode,Listener<Response<String>,Object,Object> listener){
        // GET with couponCode as its only parameter, sent as given.
        Request request = new Request("get","app/coupon/userExchangeCouponByCode").setListener(listener).put("couponCode",couponCode);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [兑换优惠券]
     *
     * 兑换优惠券
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param couponCode null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> exchangeCoupon(String couponCode){
        // Forwards with null; exchangeCouponCallback is skipped.
        return exchangeCoupon(couponCode,null);
    }

    /**
     * [兑换优惠券]
     *
     * 兑换优惠券
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param couponCode null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> exchangeCoupon(String couponCode, final Listener<Response<String>,Object,Object> listener){
        // The raw listener is replaced below when present.
        Request request = genExchangeCouponRequest(couponCode,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // The hook gets the exchange result before the caller's listener.
                    exchangeCouponCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the exchange request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[获取注册页面协议]接口请求.
     *
     * 获取注册页面协议
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genGetRegisterProtocolRequest(Listener<Response<ResponseProtocol>,Object,Object> listener){
        // GET with no parameters; the result is parsed as ResponseProtocol.
        Request request = new Request("get","app/user/appExtraData").setListener(listener);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [获取注册页面协议]
     *
     * 获取注册页面协议
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link ResponseProtocol}
     *              null
     */
    @Override
    public Response<ResponseProtocol> getRegisterProtocol(){
        // Null listener, so getRegisterProtocolCallback does not run.
        return getRegisterProtocol(null);
    }

    /**
     * [获取注册页面协议]
     *
     * 获取注册页面协议
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<Response<ResponseProtocol>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseProtocol>}
     *              onErrorListener 异常
     */
    public Response<ResponseProtocol> getRegisterProtocol(final Listener<Response<ResponseProtocol>,Object,Object> listener){
        // The factory attaches the listener; wrapped below when non-null.
        Request request = genGetRegisterProtocolRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseProtocol>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseProtocol> result, Object extra1, Object extra2) {
                    // The hook receives ResponseProtocol first.
                    getRegisterProtocolCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the request.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[上传身份证或运营商截图]接口请求.
     *
     * 上传身份证或运营商截图
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @param type 1-身份证正面;2:身份证反面; 运营商截图（按图片顺序）
     * @param file null
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genUploadIdentityRequest(int type,File file,Listener<Response<String>,Object,Object> listener){
        // POST that puts the int type and the File object itself as parameters; how the file is
        // encoded is left to Request. The path is sent exactly as written.
        Request request = new Request("post","user/userAuthPhoto/upload").setListener(listener).put("type",type).put("file",file);
        // The interceptor sees the request with the File already attached.
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [上传身份证或运营商截图]
     *
     * 上传身份证或运营商截图
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * @param type 1-身份证正面;2:身份证反面; 运营商截图（按图片顺序）
     * @param file null
     *
     * @return  null {@link String}
     *              null
     */
    @Override
    public Response<String> uploadIdentity(int type, File file){
        // Forwards type and file with a null listener, so uploadIdentityCallback is skipped.
        return uploadIdentity(type,file,null);
    }

    /**
     * [上传身份证或运营商截图]
     *
     * 上传身份证或运营商截图
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     * @param type 1-身份证正面;2:身份证反面; 运营商截图（按图片顺序）
     * @param file null
     *
     *@param listener Listener<Response<String>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<>}
     *              onErrorListener 异常
     */
    public Response<String> uploadIdentity(int type, File file, final Listener<Response<String>,Object,Object> listener){
        // Builds the upload with the raw listener first.
        Request request = genUploadIdentityRequest(type,file,listener);
        if(listener!=null){
            request.setListener(new Listener<Response<String>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
                    // The hook receives the upload response before the caller's listener.
                    uploadIdentityCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the upload after the wrapper is in place.
        request.start();
        // Returns null.
        return null;
    }

    /**
     * 创建[查询身份证照片认证信息]接口请求.
     *
     * 查询身份证照片认证信息
     *
     *
     * 可同步或者异步调用.同步调用请直接通过返回的请求对象调用start()方法(任意线程),若作为异步调用请传入Listener对象引用.
     *
     * @return Request-fastlib请求包装 {@link com.melrono.net.Request}
     */
    public Request genCheckAuthPhotoRequest(Listener<Response<ResponseIdentityInfo>,Object,Object> listener){
        // GET with no parameters; the result is parsed as ResponseIdentityInfo.
        Request request = new Request("get","user/userAuthPhoto/checkAuthPhoto").setListener(listener);
        if(mInterceptor!=null)
            mInterceptor.genCompleteBefore(request);
        return request;
    }

    /**
     * [查询身份证照片认证信息]
     *
     * 查询身份证照片认证信息
     *
     * 该请求是同步调用
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     *
     * @return  null {@link ResponseIdentityInfo}
     *              null
     */
    @Override
    public Response<ResponseIdentityInfo> checkAuthPhoto(){
        // Null listener: checkAuthPhotoCallback does not run.
        return checkAuthPhoto(null);
    }

    /**
     * [查询身份证照片认证信息]
     *
     * 查询身份证照片认证信息
     *
     * 该请求是异步通知回调式
     *
     * 调用该接口时会自动匹配调用异步或者同步接口
     *
     * 请求传入对应的监听器后,将不会有方法返回值
     *
     *
     *@param listener Listener<Response<ResponseIdentityInfo>,Object,Object> {@link Listener}
     *              onRawData 解析前数据
     *              onTranslateJson 翻译成JSON的数据
     *              onResponseListener 主要数据该回调 {@link com.talvaro.rent_funmiao.common.model.response.Response<com.talvaro.rent_funmiao.common.model.response.ResponseIdentityInfo>}
     *              onErrorListener 异常
     */
    public Response<ResponseIdentityInfo> checkAuthPhoto(final Listener<Response<ResponseIdentityInfo>,Object,Object> listener){
        // The factory attaches the listener, replaced below when non-null.
        Request request = genCheckAuthPhotoRequest(listener);
        if(listener!=null){
            request.setListener(new Listener<Response<ResponseIdentityInfo>, Object, Object>() {
                @Override
                public void onRawData(Request request, byte[] data) {
                    if(listener!=null)
                        listener.onRawData(request, data);
                }

                @Override
                public void onTranslateJson(Request request, String jsonData) {
                    if(listener!=null)
                        listener.onTranslateJson(request, jsonData);
                }

                @Override
                public void onResponseListener(Request request, Response<ResponseIdentityInfo> result, Object extra1, Object extra2) {
                    // The hook sees the photo-check result first.
                    checkAuthPhotoCallback(request,result);
                    if(listener!=null)
                        listener.onResponseListener(request, result, extra1, extra2);
                }

                @Override
                public void onErrorListener(Request request, Exception e) {
                    if(listener!=null)
                        listener.onErrorListener(request, e);
                }
            });
        }
        // Starts the request.
        request.start();
        // Returns null, the same as every other listener overload in this class.
        return null;
    }

    /**
     * Hooks start here, one per endpoint, each empty by default. Each runs only from its
     * endpoint's wrapper, so only when a listener was passed, and only on a parsed response, never
     * on errors.
     */
    public void getVerifyCodeCallback(Request request, Response<String> result){}
    /**
     * Receives the same Response<ResponseLogin> object that the caller's listener gets next.
     */
    public void loginCallback(Request request, Response<ResponseLogin> result){}
    /**
     * Runs only for authLogin calls that supplied a listener.
     */
    public void authLoginCallback(Request request, Response<ResponseLoginByThird> result){}
    /**
     * Receives a bare String, matching register's listener type.
     */
    public void registerCallback(Request request, String result){}
    /**
     * Receives the command response before the caller does.
     */
    public void getLoginByAlipayCommandCallback(Request request, Response<String> result){}
    /**
     * Also String-typed, like registerCallback, because logout's listener is Listener<String,…>.
     */
    public void logoutCallback(Request request, String result){}
    /**
     * Receives the Response<User> before the caller's listener.
     */
    public void getUserInfoCallback(Request request, Response<User> result){}
    /**
     * Run with the coupon-package response.
     */
    public void getRecruitCallback(Request request, Response<ResponseCouponWrapper> result){}
    /**
     * Run once per successful claim-all response.
     */
    public void receiveAllRecruitCouponCallback(Request request, Response<String> result){}
    /**
     * Run with the single-coupon claim result.
     */
    public void getCouponCallback(Request request, Response<String> result){}
    /**
     * Run once per page, with the list that page holds.
     */
    public void getMyCouponListCallback(Request request, Response<List<ResponseMyCoupon>> result){}
    /**
     * Receives the full address list response.
     */
    public void getMyAddressListCallback(Request request, Response<List<ResponseAddress>> result){}
    /**
     * Receives the area list for the requested districtId.
     */
    public void getProvinceCityListCallback(Request request, Response<List<ResponseArea>> result){}
    /**
     * String-typed, matching setAddressDefault's listener.
     */
    public void setAddressDefaultCallback(Request request, String result){}
    /**
     * Receives Response<String>, unlike changeAddressCallback, which gets a bare String.
     */
    public void addAddressCallback(Request request, Response<String> result){}
    /**
     * String-typed, matching changeAddress's listener.
     */
    public void changeAddressCallback(Request request, String result){}
    /**
     * Receives the single-address detail response.
     */
    public void getAddressDetailCallback(Request request, Response<ResponseAddress> result){}
    /**
     * String-typed, matching delAddress's listener.
     */
    public void delAddressCallback(Request request, String result){}
    /**
     * String-typed, matching getImgCode's listener.
     */
    public void getImgCodeCallback(Request request, String result){}
    /**
     * Receives ResponseRealnameCode from the SMS request.
     */
    public void getRealnameVerifyCodeCallback(Request request, Response<ResponseRealnameCode> result){}
    /**
     * Receives the ResponseRealname query result.
     */
    public void getRealnameVerifyCallback(Request request, Response<ResponseRealname> result){}
    /**
     * Receives the submission response.
     */
    public void realNameVerifyCallback(Request request, Response<String> result){}
    /**
     * Run only for the first ResponseAuthInfo endpoint.
     */
    public void getAuthInfoCallback(Request request, Response<ResponseAuthInfo> result){}
    /**
     * Run only for the second endpoint, kept separate from getAuthInfoCallback.
     */
    public void getAuthInfo2Callback(Request request, Response<ResponseAuthInfo> result){}
    /**
     * Receives the authFail status response.
     */
    public void authFailCallback(Request request, Response<String> result){}
    /**
     * Receives the exchange result.
     */
    public void exchangeCouponCallback(Request request, Response<String> result){}
    /**
     * Receives the ResponseProtocol response.
     */
    public void getRegisterProtocolCallback(Request request, Response<ResponseProtocol> result){}
    /**
     * Receives the upload response.
     */
    public void uploadIdentityCallback(Request request, Response<String> result){}
    /**
     * Last hook; like the others it does nothing unless a subclass overrides it.
     */
    public void checkAuthPhotoCallback(Request request, Response<ResponseIdentityInfo> result){}
}
