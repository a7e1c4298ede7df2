/*
 * Reads the app's BuildConfig constants by reflection, looking the class up by name at run time.
 * getBuildConfigValue searches the public fields for a name match and returns only String or int
 * values. Callers such as getBuildTime and getEncryptFlag substitute defaults when it returns
 * null. multiDexInstall calls MultiDex.install the same way, by name.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射访问BuildConfig和MultiDex。
 */

public class IdeCompat {
    public static String getUrlHost(){
        // Returns null when HOST is absent or the BuildConfig class cannot be found.
        return ((String)getBuildConfigValue("HOST"));
    }
    /**
     * 获取BuildConfig参数
     * @param fieldName 字段名
     * @return 字段值，未找到时为null
     */
    public static Object getBuildConfigValue(String fieldName) {
        try {
            Field[] fields = getBuildConfigFields();
            for (Field field : fields) {
                if(fieldName.equals(field.getName())){
                    if(field.getType().getName().equals(String.class.getName())) {
                        // The null receiver works because BuildConfig constants are static fields.
                        return field.get(null);
                    } else if(field.getType().getName().equals(int.class.getName())) {
                        // The int is boxed to an Integer, which getEncryptFlag later unboxes.
                        return field.getInt(null);
                    } else {
                        // Stops at the first field with a matching name whose type is neither
                        // String nor int, so the method returns null.
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Lookup failures are printed rather than thrown, so callers see only a null result.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取RELEASE_DATE
     */
    public static String getBuildTime() {
        Object value = getBuildConfigValue("RELEASE_DATE");
        if(value == null) {
            return "2016/01/01";
        }
        return (String)value;
    }

    public static int getEncryptFlag() {
        Object value = getBuildConfigValue("IS_ENCRYP_URL");
        if (value == null) {
            // A missing flag defaults to 1, the same value as ENCRYPT_ABLE.
            return 1;
        }
        return (Integer)value;
    }
    /**
     * 通过反射安装MultiDex
     */
    public static void multiDexInstall(Application application) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> cls = Class.forName("androidx.multidex.MultiDex");
        Method method = cls.getMethod("install", Context.class);
        // The receiver is null because install is static. An exception thrown inside install
        // reaches the caller wrapped in InvocationTargetException.
        method.invoke(null, application);
    }

    /**
     * 获取BuildConfig类
     * @throws ClassNotFoundException
     */
    public static Class<?> getBuildConfigClass() throws ClassNotFoundException {
        return Class.forName("com.sylarix.bodaxinyuan.BuildConfig");
    }

    /**
     * 获取BuildConfig对象字段
     * @throws ClassNotFoundException
     */
    public static Field[] getBuildConfigFields() throws ClassNotFoundException {
        // getFields returns only public fields, inherited ones included.
        return getBuildConfigClass().getFields();
    }
}
