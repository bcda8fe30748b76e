/*
 * Wraps Java reflection lookups and calls so that most failures are printed or logged and turned
 * into a null or false result instead of checked exceptions. Lookups (classForName, getField,
 * getMethod) feed the action helpers (newInstance, invokeMethod, setFieldValue), which treat a
 * null input as a failed lookup and return null or false. The overloads without a flag delegate
 * with true. Only the Class-based setFieldValue reports failure by throwing ReflectException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil2 {
	
	/**
	 * Returns null when the class cannot be found; the error goes to DebugLog rather than to the
	 * caller.
	 */
	public static Class classForName(String name) {
		Class clzz = null;
		try {
			clzz = Class.forName(name);
		} catch (ClassNotFoundException e) {
			DebugLog.log(e.toString(), new Object[0]);
		}
		return clzz;
	}

	/**
	 * Uses the public no-argument constructor; access or instantiation errors return null after
	 * printing the stack trace.
	 */
	public static Object newInstance(Class clzz) {
		if (clzz != null) {
			try {
				return clzz.newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A null result means a lookup failed, the call threw, or the method itself returned null or
	 * void, so callers cannot tell these apart.
	 */
	public static Object invokeMethod(Object owner,
			Method element, boolean isSetAccessible, Object... args) {
		if (owner != null && element != null) {
			try {
				if (!isSetAccessible) {
					if (!element.isAccessible()) {
						element.setAccessible(true);
					}
				}
				Object val = element.invoke(owner, args);
				return val;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Object invokeMethod(Object owner,
			Method element, Object... args) {
		return invokeMethod(owner, element, true, args);
	}
	
	/**
	 *  获取field
	 */
	public static Field getField(Class clzz, String name) {
		return getField(clzz, name, true);
	}

	/**
	 * 获取field
	 */
	public static Field getField(Class clzz, String name, boolean isPublic) {
		Field field = null;
		if (clzz != null && !TextUtils.isEmpty(name)) {
			try {
				if (isPublic) {
					field = clzz.getField(name);
				} else {
					field = clzz.getDeclaredField(name);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return field;
	}

	/**
	 * 获取方法
	 * 
	 * @param isPublic
	 *            是否是public修饰
	 */
	public static Method getMethod(Class clzz, String name,
			boolean isPublic, Class... parameterTypes) {
		Method method = null;
		if (clzz != null && !TextUtils.isEmpty(name)) {
			try {
				if (isPublic) {
					method = clzz.getMethod(name, parameterTypes);
				} else {
					method = clzz.getDeclaredMethod(name, parameterTypes);
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return method;
	}

	/**
	 * 获取方法--public修饰的方法
	 */
	public static Method getMethod(Class clzz, String name,
			Class... parameterTypes) {
		return getMethod(clzz, name, true, parameterTypes);
	}

	
	/**
	 * Throws instead of returning false, so a true return means the field was both found and
	 * written.
	 */
	public static boolean setFieldValue(Class clzz, String name,
			Object object,boolean isSetAccessible,Object value) throws ReflectException {
		Field field = getField(clzz, name,isSetAccessible);
		if (field == null) {
			throw new ReflectException(Base64DecryptUtils.decrypt(new byte[] {}, 167));
		}
		if (!setFieldValue(field, object, isSetAccessible, value)) {
			throw new ReflectException(Base64DecryptUtils.decrypt(new byte[] {}, 84));
		}
		return true;
	}

	/**
	 *  设置属性值
	 */
	public static boolean setFieldValue(Field field, Object object,
			Object value) {
		return setFieldValue(field, object, true, value);
	}

	/**
	 * 设置某个属性的值
	 */
	public static boolean setFieldValue(Field field, Object object,
			boolean isSetAccessible, Object value) {

		// A null object returns false, so static fields cannot be written through this helper.
		if (field != null && object != null) {
			try {
				if (!isSetAccessible) {
					if (!field.isAccessible()) {
						field.setAccessible(true);
					}
				}
				field.set(object, value);
				return true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static class ReflectException extends Exception {
		public ReflectException(String message) {
			super(message);
		}
	}
}
