/*
 * Binds View fields by reflection: for each non-static, non-final View field declared in the
 * target's own classes, it looks up an id resource with the same name and assigns the matching
 * view, and destroyAllViews nulls the same fields. Both walk the class chain upward until they
 * reach a java., android. or applib class.
 */
package cn.syritra.applib.other;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import cn.syritra.applib.app.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * View工具：按字段名自动绑定View（字段 tv_name <-> R.id.tv_name）
 */
public class ViewUtils {

    /**
     * Activity的View字段按名字赋值
     */
    public static void findViewIdToViews(Object act) {
        // Throws ClassCastException if act is not an Activity; the decor view is the window's
        // root.
        findViewIdToViews(act, ((Activity) act).getWindow().getDecorView());
    }

    /**
     * 在root中查找与target的View字段同名的id并赋值，root中没有该View则为null；没有该id的字段不动
     */
    public static void findViewIdToViews(Object target, View root) {
        if (root == null) return;
        Context ctx = root.getContext();
        // Starting at the concrete class and stopping at the first library class means fields of
        // library base classes are skipped.
        for (Class<?> cls = target.getClass(); !isLibClass(cls); cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                if (!isViewField(f)) continue;
                int id = ctx.getResources().getIdentifier(f.getName(), "id", ctx.getPackageName());
                if (id == 0) continue;
                // findViewById may return null; a null result or a view of another type leaves the
                // field null after set.
                View v = root.findViewById(id);
                set(f, target, f.getType().isInstance(v) ? v : null);
            }
        }
    }

    /**
     * 释放所有View字段
     */
    public static void destroyAllViews(Object target) {
        for (Class<?> cls = target.getClass(); !isLibClass(cls); cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                if (isViewField(f)) set(f, target, null);
            }
        }
    }

    /**
     * 获得View所在的BaseActivity
     */
    public static BaseActivity getAct(View v) {
        Context ctx = v.getContext();
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof BaseActivity) return (BaseActivity) ctx;
            // Unwraps wrappers such as themed contexts until a BaseActivity appears; returns null
            // when the chain ends first.
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    // 系统类与applib基类不处理
    private static boolean isLibClass(Class<?> cls) {
        String name = cls == null ? "java." : cls.getName();
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("cn.syritra.applib.");
    }

    private static boolean isViewField(Field f) {
        int mod = f.getModifiers();
        return View.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod);
    }

    private static void set(Field f, Object target, View v) {
        try {
            f.setAccessible(true);
            f.set(target, v);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
