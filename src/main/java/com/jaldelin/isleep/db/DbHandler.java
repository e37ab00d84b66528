package com.jaldelin.isleep.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;

import java.lang.reflect.Method;

/**
 * 本地数据库：user、Attached 两张表，列名为实体属性名的小写
 */
public class DbHandler {
	private static final String DB_NAME = "isleep.db";
	private static final int DB_VERSION = 1;

	private static DbHandler instance;

	private final Context context;
	private final DbHelper helper;

	private DbHandler(Context context) {
		this.context = context;
		this.helper = new DbHelper(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbHandler getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DbHandler(app);
		}
		return instance;
	}

	public boolean hasValue(String table, String where, String[] args) {
		Cursor cursor = helper.getReadableDatabase().query(table, null, where, args, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public void save(String table, Object entity) {
		helper.getWritableDatabase().insert(table, null, toValues(entity));
	}

	public void update(User user) {
		helper.getWritableDatabase().update("user", toValues(user), "userId=?", new String[] { user.getUserId() });
	}

	public void update(Attached attached) {
		helper.getWritableDatabase().update(Attached.Table, toValues(attached), "userId=?", new String[] { attached.getUserId() });
	}

	public User getUser(String userId) {
		return (User) query("user", User.class, userId);
	}

	public Attached getAttached(String userId) {
		return (Attached) query(Attached.Table, Attached.class, userId);
	}

	private Object query(String table, Class<?> type, String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, null, "userId=?", new String[] { userId }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Object entity = type.newInstance();
			for (Method method : type.getMethods()) {
				if (!method.getName().startsWith("set") || method.getParameterTypes().length != 1) {
					continue;
				}
				int index = cursor.getColumnIndex(method.getName().substring(3).toLowerCase());
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> param = method.getParameterTypes()[0];
				if (param == String.class) {
					method.invoke(entity, cursor.getString(index));
				} else if (param == int.class) {
					method.invoke(entity, cursor.getInt(index));
				} else if (param == long.class) {
					method.invoke(entity, cursor.getLong(index));
				} else if (param == float.class) {
					method.invoke(entity, cursor.getFloat(index));
				} else if (param == double.class) {
					method.invoke(entity, cursor.getDouble(index));
				}
			}
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Description: 由实体的 get 方法生成列值
	 */
	private ContentValues toValues(Object entity) {
		ContentValues values = new ContentValues();
		for (Method method : entity.getClass().getMethods()) {
			String name = method.getName();
			if (!name.startsWith("get") || name.equals("getClass") || method.getParameterTypes().length != 0) {
				continue;
			}
			try {
				Object value = method.invoke(entity);
				String column = name.substring(3).toLowerCase();
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(column, ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(column, ((Number) value).longValue());
				} else {
					values.put(column, value.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return values;
	}
}
