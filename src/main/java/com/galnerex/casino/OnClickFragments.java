package com.galnerex.casino;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * Routes the activity's android:onClick handlers to the fragment whose screen holds the clicked
 * view: each fragment registers itself on the root view of its layout, and the handler of the
 * same name is called on it.
 */
public class OnClickFragments {

    public static void registerTagFragment(View root, Fragment fragment) {
        root.setTag(R.id.tag_fragment, fragment);
    }

    /**
     * Calls fragment.name(view), where name is the activity method that called this one. Errors
     * are printed, not thrown.
     */
    public static void invokeFragmentButtonHandlerNoExc(View view) {
        try {
            String name = callerName();
            Fragment fragment = findFragment(view);
            if (name == null || fragment == null) return;
            Method method = fragment.getClass().getMethod(name, View.class);
            method.invoke(fragment, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String callerName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stack.length - 1; i++) {
            if (stack[i].getClassName().equals(OnClickFragments.class.getName())
                    && !stack[i + 1].getClassName().equals(OnClickFragments.class.getName())) {
                return stack[i + 1].getMethodName();
            }
        }
        return null;
    }

    private static Fragment findFragment(View view) {
        Object current = view;
        while (current instanceof View) {
            Object tag = ((View) current).getTag(R.id.tag_fragment);
            if (tag instanceof Fragment) return (Fragment) tag;
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        return null;
    }
}
