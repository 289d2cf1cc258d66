/*
 * Both methods walk the target's class chain up to, but not including, Object, and read the
 * declared fields by reflection. The key a field gets on save is rebuilt the same way on restore.
 * A null Bundle makes either call do nothing.
 */
package com.torlatec.purchase.icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Saves and restores the fields marked with @State (in the target's class and its superclasses)
 * through the instance-state Bundle, under "ClassName.fieldName". Values must be Parcelable or
 * Serializable (primitives are boxed).
 */
public class Icepick {

    public static void saveInstanceState(Object target, Bundle outState) {
        if (outState == null) {
            return;
        }
        // Walking up the superclasses picks up @State fields declared in base classes, since
        // getDeclaredFields returns only one class's own fields.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(State.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    // Prefixing the declaring class keeps same-named fields in a class and its
                    // superclass apart: field page in class a.B gets key "a.B.page".
                    String key = cls.getName() + "." + field.getName();
                    if (value instanceof Parcelable) {
                        outState.putParcelable(key, (Parcelable) value);
                    } else if (value instanceof Serializable || value == null) {
                        outState.putSerializable(key, (Serializable) value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void restoreInstanceState(Object target, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                String key = cls.getName() + "." + field.getName();
                // A field whose key is absent keeps its current value.
                if (!field.isAnnotationPresent(State.class) || !savedInstanceState.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = savedInstanceState.get(key);
                    // A null saved for a primitive field is skipped, since reflection cannot
                    // assign null to a primitive; non-primitive fields do receive null.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(target, value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
