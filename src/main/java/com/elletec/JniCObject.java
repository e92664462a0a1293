package com.elletec;

/**
 * Base of every Java handle on a native (C++) object. mCObj holds the native pointer; an owned
 * object is released through releaseCObj when it is replaced or collected.
 */
public abstract class JniCObject {
    private long mCObj = 0;
    private boolean mOwned = false;

    protected void setCObject(long cObj, boolean owned) {
        release();
        mCObj = cObj;
        mOwned = owned;
    }

    public long cObject() {
        return mCObj;
    }

    protected abstract void releaseCObj();

    private synchronized void release() {
        if (mOwned && mCObj != 0)
            releaseCObj();
        mCObj = 0;
        mOwned = false;
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
