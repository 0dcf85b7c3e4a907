/*
 * Calls private or static members by name through reflection, turning off access checks each time.
 * They only search the class itself, not its superclasses. A missing member throws
 * NoSuchMethodException or NoSuchFieldException, and an exception thrown by the target arrives
 * wrapped in InvocationTargetException.
 */
package com.quanorix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for LoadClass. A null target reaches static members; a missing member throws.
 */
public class ReflectUtils {

    public static Object invoke(Class clazz, Object target, String methodName, Class[] parameterTypes, Object[] args) throws Exception {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /**
     * Takes the declared method of that name whose parameter count matches args.
     */
    public static Object invoke(Class clazz, Object target, String methodName, Object[] args) throws Exception {
        // Overloads with the same arity are ambiguous: whichever getDeclaredMethods lists first is
        // called, and that order is unspecified.
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    public static Object getFieldValue(Class clazz, Object target, String fieldName) throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
