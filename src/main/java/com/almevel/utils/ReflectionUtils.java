/*
 * Reflection helpers that read fields, write fields and call methods regardless of their access
 * modifiers. Two private lookups walk from the object's runtime class up through its superclasses,
 * stopping before Object, and return the first field or method declared with the given name and
 * signature, or null. The public methods use these lookups, call setAccessible(true), then get,
 * set or invoke. Most reflection exceptions are printed and swallowed.
 */
package com.almevel.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类.
 * <p>
 * 提供访问私有变量, 调用私有方法等工具函数.
 */
public class ReflectionUtils {

    private static Field getDeclaredField(Object object, String fieldName) {
        Class clazz = object.getClass();
        // The most-derived declaration wins, so a subclass field hides a superclass field of the
        // same name. A member declared only on Object is never found.
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (Exception e) {

            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * parameterTypes must match the declared signature exactly, because getDeclaredMethod does not
     * apply overload widening.
     */
    private static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Class clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {

            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * The named field must be declared somewhere in the object's class chain below Object, because
     * the lookup result is used directly.
     */
    public static Object getFieldValue(final Object object, final String fieldName) {
        Field field = getDeclaredField(object, fieldName);
        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no matching method is found, when invocation throws one of the caught
     * exceptions, or when the method itself returns null or is void.
     */
    public static Object invokeMethod(final Object object, final String methodName, final Class<?>[] parameterTypes,
                                      final Object[] parameters) {
        Method method = getDeclaredMethod(object, methodName, parameterTypes);
        if (method != null) {
            method.setAccessible(true);
            try {
                return method.invoke(object, parameters);
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {

                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 直接设置对象属性值,无视private/protected修饰符,
     */
    public static void setFieldValue(final Object object, final String fieldName, final Object value) {
        Field field = getDeclaredField(object, fieldName);
        field.setAccessible(true);
        try {
            field.set(object, value);
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        }
    }

}
