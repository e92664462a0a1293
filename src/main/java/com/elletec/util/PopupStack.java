/*
 * Keeps a stack of full-window overlay views added on top of an activity's content, each with an
 * optional back-press handler. push adds a view, inflating it first when given a layout id, and
 * records it. pop removes the top view after hiding the soft keyboard. backPressed lets the top
 * item's handler veto its removal. The caller must route back presses here and must use the same
 * Window's content for push as the stack later removes from.
 */
package com.elletec.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.Stack;

public final class PopupStack {

    /**
     * A handler that always returns false, so back presses are consumed and the popup stays until
     * it is popped in code.
     */
    public static final ICallBack CanNotBack= new ICallBack() {
        @Override
        public boolean call() {
            return false;
        }
    };

    public static class Item{
        View view;
        ICallBack onBackPressed;
    }
    private final Stack<Item> mStack = new Stack<>();

    public interface ICallBack{
        boolean call();
    }
    public void push(Window window, View view, ICallBack onBackPressed){
        // Clickable keeps taps from reaching the views underneath. Focusable in touch mode lets
        // the overlay take focus away from fields below it.
        view.setClickable(true);
        view.setFocusableInTouchMode(true);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.addContentView(view, layout);
        Item item = new Item();
        item.view = view;
        item.onBackPressed = onBackPressed;
        mStack.push(item);
    }
    public void push(Window window, int layoutResID, ICallBack onBackPressed){
        View view = View.inflate(window.getContext(), layoutResID, null);
        push(window,view, onBackPressed);
    }

    /**
     * Empty stack is a no-op. The keyboard is hidden using the top view's window token before the
     * view leaves the window. Removal uses the view's current parent, so the view must still be
     * attached.
     */
    public void pop(Context ctx){
        if (mStack.empty()){
            return;
        }
        View view = mStack.peek().view;
        InputMethodManager inputMethodManager = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        ViewGroup parent = (ViewGroup)(mStack.peek().view.getParent());
        parent.removeView(view);
        mStack.pop();
    }
    public void popAll(Context ctx) {
        while (!mStack.empty()){
            pop(ctx);
        }
    }

    /**
     * Returns true when the press was handled. With a null handler or one that returns true, the
     * top popup is popped. With false, it stays but the press is still consumed. Only an empty
     * stack returns false.
     */
    public boolean backPressed(Context ctx){
        if (mStack.empty()){
            return false;
        }
        Item item = mStack.peek();
        try {
            if (item.onBackPressed != null && !item.onBackPressed.call()) {
                return true;
            }
            pop(ctx);
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
