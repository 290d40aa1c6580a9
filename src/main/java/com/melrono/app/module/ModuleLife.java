package com.melrono.app.module;

/**
 * The lifecycle state of a host (activity, fragment, dialog): 0 before create, 1 alive, 2
 * destroyed. Requests and task chains bound to it drop their callbacks once it is destroyed.
 */
public class ModuleLife
{
    public static final int LIFE_UNKNOWN=0;
    public static final int LIFE_ALIVE=1;
    public static final int LIFE_DESTROYED=2;

    private volatile int mFlag=LIFE_UNKNOWN;

    public int getFlag()
    {
        return mFlag;
    }

    public void setFlag(int flag)
    {
        mFlag=flag;
    }

    public boolean isDestroyed()
    {
        return mFlag==LIFE_DESTROYED;
    }
}
