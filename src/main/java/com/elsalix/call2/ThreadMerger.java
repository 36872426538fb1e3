package com.elsalix.call2;

import com.elsalix.sdk.model.ThreadItem;

import java.lang.reflect.Field;

/** Merges a fresh copy of a thread into the known one: the fresh values win, missing ones are kept. */
public class ThreadMerger {

    public static ThreadItem merge(ThreadItem previous, ThreadItem latest) {
        try {
            for (Field field : ThreadItem.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(latest) == null) {
                    field.set(latest, field.get(previous));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return latest;
    }
}
