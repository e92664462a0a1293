package com.elletec;

/**
 * The native core keeps its Java callbacks in lists, each callback under the handler it was
 * registered with; callbacks registered under a handler stop once it is closed.
 */
public final class CallBackList {
    public static class CallBackHandler {
        private volatile boolean mClosed = false;

        public void close() {
            mClosed = true;
        }

        public boolean isClosed() {
            return mClosed;
        }
    }
}
