package com.melrono.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melrono.base.CommonViewHolder;
import com.melrono.base.Refreshable;
import com.melrono.net.Request;
import com.melrono.net.listener.Listener;
import com.melrono.utils.N;

import java.util.ArrayList;
import java.util.List;

/**
 * 单请求分页列表适配器。适配器自身是mRequest的监听，刷新时替换数据，加载更多时追加数据
 */
public abstract class SingleAdapterForRecycler<T,R> extends BaseRecyAdapter<T> implements Listener<R,Object,Object>
{
    private static final String TAG="SingleAdapter";

    protected Request mRequest;
    private Refreshable mRefreshable;
    /**
     * Number of started requests whose result has not come back.
     */
    private int mPending;
    private boolean mLastIsRefresh;
    private boolean mHasMore;
    private final Handler mMainHandler=new Handler(Looper.getMainLooper());

    public SingleAdapterForRecycler()
    {
        this(-1,true);
    }

    public SingleAdapterForRecycler(int layoutId)
    {
        this(layoutId,true);
    }

    /**
     * layoutId &lt;= 0 uses @ContentView. With startNow false the subclass calls refresh itself,
     * after it has put its own parameters into mRequest.
     */
    public SingleAdapterForRecycler(int layoutId,boolean startNow)
    {
        if(layoutId>0)
            setItemLayoutId(layoutId);
        mRequest=generateRequest();
        if(mRequest!=null)
            mRequest.setListener(this);
        if(startNow)
            refresh();
    }

    protected abstract Request generateRequest();

    /**
     * result may be null; a null return is an empty page.
     */
    protected abstract List<T> translate(R result);

    /**
     * Called just before a refresh starts, e.g. to reset the page number.
     */
    protected void getRefreshDataRequest(Request request)
    {
    }

    /**
     * Called just before the next page is requested, e.g. to advance the page number.
     */
    protected void getMoreDataRequest(Request request)
    {
    }

    public void refresh()
    {
        if(mRequest==null)
            return;
        // A refresh replaces whatever page is still on its way.
        mRequest.cancel();
        mRequest.setListener(this);
        getRefreshDataRequest(mRequest);
        mLastIsRefresh=true;
        mPending=1;
        mRequest.start();
    }

    /**
     * Like refresh, and shows the refresh animation of the attached Refreshable.
     */
    public void refreshWithAnim()
    {
        if(mRefreshable!=null)
            mRefreshable.setRefreshStatus(true);
        refresh();
    }

    /**
     * Requests the next page, unless a request is running or the last page came back empty.
     */
    public void loadMore()
    {
        if(mRequest==null||mPending>0||!mHasMore)
            return;
        mRequest.setListener(this);
        getMoreDataRequest(mRequest);
        mLastIsRefresh=false;
        mPending++;
        mRequest.start();
    }

    public void setRefreshLayout(Refreshable refreshable)
    {
        mRefreshable=refreshable;
        if(refreshable!=null)
        {
            refreshable.setRefreshCallback(new Refreshable.OnRefreshCallback()
            {
                @Override
                public void startRefresh()
                {
                    refresh();
                }
            });
        }
    }

    /**
     * Binding the last data row while idle asks for the next page.
     */
    @Override
    public void onBindViewHolder(CommonViewHolder holder,int position)
    {
        super.onBindViewHolder(holder,position);
        if(mHasMore&&mPending==0&&!mData.isEmpty()&&position==mData.size()-1)
        {
            mMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    loadMore();
                }
            });
        }
    }

    @Override
    public void onRawData(Request r,byte[] data)
    {
    }

    @Override
    public void onTranslateJson(Request r,String json)
    {
    }

    @Override
    public void onResponseListener(Request r,R result,Object extra1,Object extra2)
    {
        if(!finishOne())
            return;
        List<T> list;
        try
        {
            list=translate(result);
        }
        catch(RuntimeException e)
        {
            Log.e(TAG,"translate failed",e);
            mHasMore=false;
            return;
        }
        if(list==null)
            list=new ArrayList<>();
        if(mLastIsRefresh)
        {
            mHasMore=!list.isEmpty();
            setData(list);
        }
        else if(list.isEmpty())
            mHasMore=false;
        else
            addData(list);
    }

    @Override
    public void onErrorListener(Request r,Exception error)
    {
        if(!finishOne())
            return;
        // A failed page is not retried until the next refresh.
        if(!mLastIsRefresh)
            mHasMore=false;
        Log.w(TAG,"request failed",error);
        String message=error==null?null:error.getMessage();
        N.showShort(TextUtils.isEmpty(message)?"加载失败":message);
    }

    /**
     * Counts one result in and stops the refresh animation when none is left.
     */
    private boolean finishOne()
    {
        if(mPending>0)
            mPending--;
        if(mPending>0)
            return false;
        if(mRefreshable!=null)
            mRefreshable.setRefreshStatus(false);
        return true;
    }
}
