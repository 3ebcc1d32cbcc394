package com.mt.airad;

import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class AdInstance {
 private AdInstance() {
  }

 protected AdInstance(AdInfo ads) {
    this.controller = ads;
  }

 /**
  * Walks up from c to, but not including, Object and returns the first field with this name, so a
  * subclass field shadows an inherited one. Returns null if none matches.
  */
 protected static Field findField(Class c, String fieldName) {
    while (c != Object.class) {
      try {
        return c.getDeclaredField(fieldName);
      } catch (NoSuchFieldException e) {
        c = c.getSuperclass();
      }
    }
    return null;
  }

 protected static Field findField(Object ob, String fieldName) {
    return findField(ob.getClass(), fieldName);
  }

 protected AdInfo  controller;

 protected WebView webView; 
  
 private void setController(AdInfo sL) {
    controller = sL;
  }
  
  /**
   * Access is forced only when the field or its declaring class is not public.
   */
  protected static void makeAccessible(Field f) {
    int modifiers = f.getModifiers();
    if (!Modifier.isPublic(modifiers) ||
        !Modifier.isPublic(f.getDeclaringClass().getModifiers())) {
      f.setAccessible(true);
    }
  }  
  
  /**
   * Returns false when no field matches or the write is refused. The exception is swallowed.
   */
  protected static boolean setFieldValue(Object ob, String fieldName, Object value) {
    boolean success = false;
    Field f = findField(ob.getClass(), fieldName);
    if (f != null) {
      makeAccessible(f);
      try {
        f.set(ob, value);
        success = true;
      } catch (IllegalAccessException e) {
      }
    }
    return success;
  }
  
}
