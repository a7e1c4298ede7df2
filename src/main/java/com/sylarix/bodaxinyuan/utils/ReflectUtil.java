/*
 * Reads, writes and invokes members by name through reflection. It works on an instance or, when a
 * Class object is passed, on static members. getField looks only at fields declared directly on
 * the class, not inherited ones, and makes them accessible. setFiled and getFiledValue branch on
 * the field's type and handle String and the eight primitives. fixInputMethodManagerLeak clears
 * View references held by the input method service when those views belong to a given Context.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Returns true even when the field's type is not one of the handled ones, in which case
     * nothing is written. A value whose boxed type does not match throws ClassCastException to the
     * caller: for example, 5 boxes to Integer and goes to setInt, but 5L for an int field fails.
     */
    public static boolean setFiled(Object obj, String propertyName, Object value) {
        try {
            Field field = getField(obj, propertyName);
            Class<?> type = field.getType();
            // Compared by exact type, so only String reference fields are set; other reference
            // types fall through untouched.
            if (String.class == type)
                field.set(obj, value);
            else if (int.class == type)
                field.setInt(obj, (Integer) value);
            else if (boolean.class == type)
                field.setBoolean(obj, (Boolean) value);
            else if (float.class == type)
                field.setFloat(obj, (Float) value);
            else if (double.class == type)
                field.setDouble(obj, (Double) value);
            else if (long.class == type)
                field.setLong(obj, (Long) value);
            else if (byte.class == type)
                field.setByte(obj, (Byte) value);
            else if (char.class == type)
                field.setChar(obj, (Character) value);
            else if (short.class == type)
                field.setShort(obj, (Short) value);

            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Primitive values come back boxed. Null is returned for a missing field, an access failure,
     * or any type other than String and the primitives.
     */
    public static Object getFiledValue(Object obj, String propertyName) {
        try {
            Field field = getField(obj, propertyName);
            Class<?> type = field.getType();
            if (String.class == type)
                return field.get(obj);
            else if (int.class == type)
                return field.getInt(obj);
            else if (boolean.class == type)
                return field.getBoolean(obj);
            else if (float.class == type)
                return field.getFloat(obj);
            else if (double.class == type)
                return field.getDouble(obj);
            else if (long.class == type)
                return field.getLong(obj);
            else if (byte.class == type)
                return field.getByte(obj);
            else if (char.class == type)
                return field.getChar(obj);
            else if (short.class == type)
                return field.getShort(obj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeMethod(Object obj, String methodName, Class<?>[] classArray, Object[] valueArray) {
        try {
            // For a Class argument the method is invoked with a null receiver, so only static
            // methods can succeed; getDeclaredMethod skips inherited methods.
            if (obj instanceof Class) {
                Method method = ((Class<?>) obj).getDeclaredMethod(methodName, classArray);
                method.setAccessible(true);
                return method.invoke(null, valueArray);
            } else {
                Method method = obj.getClass().getDeclaredMethod(methodName, classArray);
                method.setAccessible(true);
                return method.invoke(obj, valueArray);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null is also the result of a void method, and of a target that threw, because the
        // wrapping InvocationTargetException is swallowed.
        return null;
    }

    private static Field getField(Object obj, String propertyName) throws NoSuchFieldException {
        Field field;
        if (obj instanceof Class) {
            field = ((Class<?>) obj).getDeclaredField(propertyName);
        } else {
            field = obj.getClass().getDeclaredField(propertyName);
        }
        field.setAccessible(true);
        return field;
    }

    /**
     * 恢复InputMethodManager是的内存泄露
     * ★★★★该方案仅针对InputMethodManager特征修复,实际并不能完整解决内存泄露问题★★★★
     *
     * @param context 初始化InputMethodManager对象所使用的Context
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Names of internal InputMethodManager fields; a platform without one of them throws on
        // lookup, and the catch below moves on to the next name.
        String[] refs = new String[]{
                "mCurRootView", "mServedView", "mNextServedView"    //InputMethodManager内部用以检测的View变量属性
        };
        Field f;
        Object fieldValue;
        for (int i = 0; i < refs.length; i++) {
            String param = refs[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                fieldValue = f.get(imm);
                if (fieldValue != null && fieldValue instanceof View) {
                    View view = (View) fieldValue;
                    // Only a view created with exactly the given Context is cleared.
                    if (view.getContext() == context) {    //被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null);    //置空,破坏掉path to gc节点
                    } else {
                        //不是想要目标销毁的,即为又进了另一层界面了,不要处理,避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                // Any failure for one name is printed, and the loop continues with the next name.
                t.printStackTrace();
            }
        }
    }
}
