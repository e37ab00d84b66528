/*
 * Maps between JSON objects and plain objects by reflection over public setters and getters. Each
 * direction turns an accessor name into a JSON key, reshapes the key by one of the Key_Type
 * constants, and picks a branch by the simple type name from getFieldType. Only String, int,
 * short, long, boolean, double, float and their wrappers are handled; other types are skipped. The
 * JSON-to-object methods build the instance with its no-argument constructor and fill only keys
 * present in the input, while the object-to-JSON methods write a key for every getter of a handled
 * type, using defaults for nulls. The encodeFields and Mix variants pass String values through
 * Base64Codec.
 */
package com.fennoza.android.framework.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * Key casing modes: Normal lowercases only the first letter (setUserName reads key userName),
	 * Upper uppercases all of it (USERNAME), Lower lowercases all of it (username). Normal is
	 * applied only when reading JSON; the object-to-JSON methods leave the name as cut from the
	 * getter.
	 */
	public static final int Key_Type_Normal = 1;
	public static final int Key_Type_Upper = 2;
	public static final int Key_Type_Lower = 3;

	/**
	 * Builds an instance of objClass by calling its setters with the matching JSON values.
	 * String fields listed in encodeFields are Base64-decoded first.
	 */
	public static Object convert(JSONObject jObject, Class<?> objClass, int keyType, ArrayList<String> encodeFields) throws InstantiationException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException, JSONException {
		
		// objClass needs an accessible no-argument constructor; otherwise newInstance throws
		// InstantiationException or IllegalAccessException, which propagate to the caller.
		Object obj = objClass.newInstance();
		// getMethods returns public methods including inherited ones, so public set-prefixed
		// methods of superclasses are filled too.
		Method[] mList = obj.getClass().getMethods();

		for (Method mt : mList) {
			String methodName = mt.getName();
			String fieldNm = null;
			if (methodName.startsWith("set")) {
				// The name after set keeps its casing, e.g. setUserName gives UserName, before the
				// key mode reshapes it.
				fieldNm = methodName.substring(3, methodName.length());
			}
			if (fieldNm != null) {
				// A keyType other than the three constants leaves the name untouched, so
				// setUserName would look for key UserName.
				switch (keyType) {
				case Key_Type_Normal:
					fieldNm = fieldNm.substring(0, 1).toLowerCase() + fieldNm.substring(1);
					break;
				case Key_Type_Upper:
					fieldNm = fieldNm.toUpperCase();
					break;
				case Key_Type_Lower:
					fieldNm = fieldNm.toLowerCase();
					break;
				}

				// Absent keys are skipped, so that property keeps whatever value the constructor
				// gave it.
				if (jObject.has(fieldNm)) {
					// Only the first parameter type selects the branch; getFieldType turns
					// java.lang.String into String and leaves int as int, and equalsIgnoreCase
					// lets Short, Long, Boolean, Double and Float share the primitive branches.
					String className = mt.getParameterTypes()[0].getName();
					String typeNm = getFieldType(className);

					if (typeNm.equalsIgnoreCase("string")) {
						String s = jObject.getString(fieldNm);
						// encodeFields is matched against the reshaped key, not the setter name,
						// so with Key_Type_Lower an entry must read username rather than UserName.
						if(encodeFields != null && encodeFields.contains(fieldNm)){
							s = Base64Codec.decode(s);
						}
						mt.invoke(obj, s);
					} else if (typeNm.equalsIgnoreCase("int")) {
						mt.invoke(obj, jObject.getInt(fieldNm));
					} else if (typeNm.equalsIgnoreCase("short")) {
						// The narrowing cast keeps the low 16 bits: a JSON value of 70000 is
						// stored as 4464 (70000 - 65536).
						mt.invoke(obj, (short) jObject.getInt(fieldNm));
					} else if (typeNm.equalsIgnoreCase("long")) {
						mt.invoke(obj, jObject.getLong(fieldNm));
					} else if (typeNm.equalsIgnoreCase("boolean")) {
						mt.invoke(obj, jObject.getBoolean(fieldNm));
					} else if (typeNm.equalsIgnoreCase("double")) {
						mt.invoke(obj, jObject.getDouble(fieldNm));
					} else if (typeNm.equalsIgnoreCase("float")) {
						// Read as double and then narrowed, so precision beyond float is lost.
						mt.invoke(obj, (float) jObject.getDouble(fieldNm));
					} else if (typeNm.equalsIgnoreCase("integer")) {
						// Integer needs its own branch because its simple name differs from int;
						// reflection unboxes or boxes the value to fit the setter's parameter.
						mt.invoke(obj, jObject.getInt(fieldNm));
					}
				}
			}
		}

		return obj;
	}

	/**
	 * Same mapping as the overload above without any Base64 step; every String is passed to its
	 * setter exactly as read.
	 */
	public static Object convert(JSONObject jObject, Class<?> objClass, int keyType) throws InstantiationException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException, JSONException {
		
		Object obj = objClass.newInstance();
		Method[] mList = obj.getClass().getMethods();

		for (Method mt : mList) {
			String methodName = mt.getName();
			String fieldNm = null;
			if (methodName.startsWith("set")) {
				fieldNm = methodName.substring(3, methodName.length());
			}
			if (fieldNm != null) {
				switch (keyType) {
				case Key_Type_Normal:
					fieldNm = fieldNm.substring(0, 1).toLowerCase() + fieldNm.substring(1);
					break;
				case Key_Type_Upper:
					fieldNm = fieldNm.toUpperCase();
					break;
				case Key_Type_Lower:
					fieldNm = fieldNm.toLowerCase();
					break;
				}

				if (jObject.has(fieldNm)) {
					String className = mt.getParameterTypes()[0].getName();
					String typeNm = getFieldType(className);

					if (typeNm.equalsIgnoreCase("string")) {
						mt.invoke(obj, jObject.getString(fieldNm));
					} else if (typeNm.equalsIgnoreCase("int")) {
						mt.invoke(obj, jObject.getInt(fieldNm));
					} else if (typeNm.equalsIgnoreCase("short")) {
						mt.invoke(obj, (short) jObject.getInt(fieldNm));
					} else if (typeNm.equalsIgnoreCase("long")) {
						mt.invoke(obj, jObject.getLong(fieldNm));
					} else if (typeNm.equalsIgnoreCase("boolean")) {
						mt.invoke(obj, jObject.getBoolean(fieldNm));
					} else if (typeNm.equalsIgnoreCase("double")) {
						mt.invoke(obj, jObject.getDouble(fieldNm));
					} else if (typeNm.equalsIgnoreCase("float")) {
						mt.invoke(obj, (float) jObject.getDouble(fieldNm));
					} else if (typeNm.equalsIgnoreCase("integer")) {
						mt.invoke(obj, jObject.getInt(fieldNm));
					}
				}
			}
		}

		return obj;
	}
	
	public static JSONObject convert(Object obj, int keyType) throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, JSONException {
		JSONObject jObject = new JSONObject();
		
		Object o;
		// Inherited public getters such as getClass are scanned as well; getClass returns Class,
		// which matches no branch, so it adds no key.
		Method[] mList = obj.getClass().getMethods();

		for (Method mt : mList) {
			String methodName = mt.getName();
			String fieldNm = null;
			// get is tested before is, and each prefix is cut off as written: getUserName gives
			// UserName, isActive gives Active.
			if (methodName.startsWith("get")) {
				fieldNm = methodName.substring(3, methodName.length());
			} else if (methodName.startsWith("is")) {
				fieldNm = methodName.substring(2, methodName.length());
			}

			if (fieldNm != null) {
				// Key_Type_Normal has no case here, so with it the key keeps the getter's casing,
				// e.g. UserName rather than userName.
				switch (keyType) {
				case Key_Type_Upper:
					fieldNm = fieldNm.toUpperCase();
					break;
				case Key_Type_Lower:
					fieldNm = fieldNm.toLowerCase();
					break;
				}

				// The branch is chosen by the return type's simple name, so a getter of any other
				// type, or a void one, writes nothing.
				String className = mt.getReturnType().getName();
				String typeNm = getFieldType(className);

				if (typeNm.equalsIgnoreCase("string")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, o);
					} else {
						// A null String is written as an empty string, so the key is still present
						// in the output.
						jObject.put(fieldNm, "");
					}
				} else if (typeNm.equalsIgnoreCase("int")) {
					// Covers primitive int returns, which invoke boxes, so the value here is not
					// null.
					Integer n = (Integer) mt.invoke(obj);
					jObject.put(fieldNm, n.intValue());
				} else if (typeNm.equalsIgnoreCase("short")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Short) o).shortValue());
					} else {
						// Null wrappers are written as zero or false in each numeric and boolean
						// branch, so a reader of the JSON cannot tell null from zero.
						jObject.put(fieldNm, 0);
					}
				} else if (typeNm.equalsIgnoreCase("long")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Long) o).longValue());
					} else {
						jObject.put(fieldNm, 0L);
					}
				} else if (typeNm.equalsIgnoreCase("boolean")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Boolean) o).booleanValue());
					} else {
						jObject.put(fieldNm, false);
					}
				} else if (typeNm.equalsIgnoreCase("double")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Double) o).doubleValue());
					} else {
						jObject.put(fieldNm, 0.0);
					}
				} else if (typeNm.equalsIgnoreCase("float")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Float) o).floatValue());
					} else {
						jObject.put(fieldNm, 0.0);
					}
				} else if (typeNm.equalsIgnoreCase("integer")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Integer) o).intValue());
					} else {
						jObject.put(fieldNm, 0);
					}
				}
			}
		}

		return jObject;
	}
	
	/**
	 * Like {@link #convert(Object, int)}, but every non-null String value is Base64-encoded.
	 */
	public static JSONObject convertMix(Object obj, int keyType) throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, JSONException {
		JSONObject jObject = new JSONObject();
		
		Object o;
		Method[] mList = obj.getClass().getMethods();

		for (Method mt : mList) {
			String methodName = mt.getName();
			String fieldNm = null;
			if (methodName.startsWith("get")) {
				fieldNm = methodName.substring(3, methodName.length());
			} else if (methodName.startsWith("is")) {
				fieldNm = methodName.substring(2, methodName.length());
			}

			if (fieldNm != null) {
				switch (keyType) {
				case Key_Type_Upper:
					fieldNm = fieldNm.toUpperCase();
					break;
				case Key_Type_Lower:
					fieldNm = fieldNm.toLowerCase();
					break;
				}

				String className = mt.getReturnType().getName();
				String typeNm = getFieldType(className);

				if (typeNm.equalsIgnoreCase("string")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, Base64Codec.encode((String) o));
					} else {
						// A null String is written as a plain empty string, without passing
						// through Base64Codec.
						jObject.put(fieldNm, "");
					}
				} else if (typeNm.equalsIgnoreCase("int")) {
					Integer n = (Integer) mt.invoke(obj);
					jObject.put(fieldNm, n.intValue());
				} else if (typeNm.equalsIgnoreCase("short")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Short) o).shortValue());
					} else {
						jObject.put(fieldNm, 0);
					}
				} else if (typeNm.equalsIgnoreCase("long")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Long) o).longValue());
					} else {
						jObject.put(fieldNm, 0L);
					}
				} else if (typeNm.equalsIgnoreCase("boolean")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Boolean) o).booleanValue());
					} else {
						jObject.put(fieldNm, false);
					}
				} else if (typeNm.equalsIgnoreCase("double")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Double) o).doubleValue());
					} else {
						jObject.put(fieldNm, 0.0);
					}
				} else if (typeNm.equalsIgnoreCase("float")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Float) o).floatValue());
					} else {
						jObject.put(fieldNm, 0.0);
					}
				} else if (typeNm.equalsIgnoreCase("integer")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Integer) o).intValue());
					} else {
						jObject.put(fieldNm, 0);
					}
				}
			}
		}

		return jObject;
	}
	
	/**
	 * Like {@link #convert(Object, int)}, but String values of the fields listed in encodeFields are Base64-encoded.
	 */
	public static JSONObject convert(Object obj, int keyType, ArrayList<String> encodeFields) throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, JSONException {
		JSONObject jObject = new JSONObject();
		
		Object o;
		Method[] mList = obj.getClass().getMethods();

		for (Method mt : mList) {
			String methodName = mt.getName();
			String fieldNm = null;
			if (methodName.startsWith("get")) {
				fieldNm = methodName.substring(3, methodName.length());
			} else if (methodName.startsWith("is")) {
				fieldNm = methodName.substring(2, methodName.length());
			}

			if (fieldNm != null) {
				switch (keyType) {
				case Key_Type_Upper:
					fieldNm = fieldNm.toUpperCase();
					break;
				case Key_Type_Lower:
					fieldNm = fieldNm.toLowerCase();
					break;
				}

				String className = mt.getReturnType().getName();
				String typeNm = getFieldType(className);

				if (typeNm.equalsIgnoreCase("string")) {
					o = mt.invoke(obj);
					if(o != null){
						// With encodeFields null every String is written as is, the same as
						// convert(Object, int); entries are compared with the reshaped key, so
						// under Key_Type_Upper they must be in upper case.
						if(encodeFields != null){
							if(encodeFields.contains(fieldNm)){
								jObject.put(fieldNm, Base64Codec.encode((String) o));
							} else {
								jObject.put(fieldNm, o);
							}
						} else {
							jObject.put(fieldNm, o);
						}
					} else {
						jObject.put(fieldNm, "");
					}
				} else if (typeNm.equalsIgnoreCase("int")) {
					Integer n = (Integer) mt.invoke(obj);
					jObject.put(fieldNm, n.intValue());
				} else if (typeNm.equalsIgnoreCase("short")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Short) o).shortValue());
					} else {
						jObject.put(fieldNm, 0);
					}
				} else if (typeNm.equalsIgnoreCase("long")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Long) o).longValue());
					} else {
						jObject.put(fieldNm, 0L);
					}
				} else if (typeNm.equalsIgnoreCase("boolean")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Boolean) o).booleanValue());
					} else {
						jObject.put(fieldNm, false);
					}
				} else if (typeNm.equalsIgnoreCase("double")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Double) o).doubleValue());
					} else {
						jObject.put(fieldNm, 0.0);
					}
				} else if (typeNm.equalsIgnoreCase("float")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Float) o).floatValue());
					} else {
						jObject.put(fieldNm, 0.0);
					}
				} else if (typeNm.equalsIgnoreCase("integer")) {
					o = mt.invoke(obj);
					if(o != null){
						jObject.put(fieldNm, ((Integer) o).intValue());
					} else {
						jObject.put(fieldNm, 0);
					}
				}
			}
		}

		return jObject;
	}

	// Simple class name: the part after the last '.', or the whole name for primitives.
	private static String getFieldType(String className) {
		// Examples: java.lang.Integer gives Integer and int gives int; a nested class name such as
		// a.B$C gives B$C, which matches no branch.
		if (className.lastIndexOf('.') >= 0) {
			return className.substring(className.lastIndexOf('.') + 1);
		}
		return className;
	}
}
