package com.zaldavan.mobile.jar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local SQLite store for plain model classes.
 *
 * Each model class gets a table named after its simple name, made on first use. Every non-static,
 * non-synthetic field of a supported type (String, int, long and their boxes) is a column named
 * exactly like the field. A field {@code int _id} (or long) becomes the
 * {@code INTEGER PRIMARY KEY AUTOINCREMENT} key; a class without it is stored without that column.
 *
 * Conditions are ContentValues whose entries are joined with AND and bound as parameters. The
 * groupBy and orderBy strings are used as given (an orderBy may end with "limit offset,count");
 * no LIMIT is ever added here. Lists are never null; single reads return null when no row matches.
 *
 * One database serves the whole process. It is opened from the application context on first use,
 * so a DAO may be built before its activity has a context. All access is serialised.
 */
public abstract class BaseDao {

	private static final String DB_NAME = "local_cache.db";
	private static final int DB_VERSION = 1;
	private static final String ID = "_id";

	private static final Object LOCK = new Object();
	private static Context openedFor;
	private static SQLiteOpenHelper helper;
	private static SQLiteDatabase database;
	private static final Set<String> readyTables = new HashSet<String>();
	private static final Map<Class<?>, List<Field>> columnCache = new HashMap<Class<?>, List<Field>>();

	private final Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

	// ---------------------------------------------------------------- reads

	/** Rows whose columns equal every entry of {@code musts}, grouped and ordered as given. */
	public List<?> queryList(Class<?> clazz, ContentValues musts, String groupBy, String orderBy) {
		List<String> args = new ArrayList<String>();
		String where = buildWhere(musts, "=", args);
		return select(clazz, where, args, groupBy, orderBy, false);
	}

	/** Rows matching a WHERE clause that the caller wrote (without the word WHERE). */
	public List<?> queryList(Class<?> clazz, String selection, String groupBy, String orderBy) {
		return select(clazz, selection, new ArrayList<String>(), groupBy, orderBy, false);
	}

	/** Every row of the table. */
	public List<?> queryAll(Class<?> clazz, String groupBy, String orderBy) {
		return select(clazz, null, new ArrayList<String>(), groupBy, orderBy, false);
	}

	/** Rows whose columns are LIKE every entry of {@code likes}; the caller supplies the % signs. */
	public List<?> queryLike(Class<?> clazz, ContentValues likes, String groupBy, String orderBy) {
		List<String> args = new ArrayList<String>();
		String where = buildWhere(likes, "LIKE", args);
		return select(clazz, where, args, groupBy, orderBy, false);
	}

	/** The first row of {@link #queryList(Class, ContentValues, String, String)}, or null. */
	public Object queryFirst(Class<?> clazz, ContentValues musts, String groupBy, String orderBy) {
		List<String> args = new ArrayList<String>();
		String where = buildWhere(musts, "=", args);
		List<?> rows = select(clazz, where, args, groupBy, orderBy, true);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** A row whose columns equal every entry of {@code musts}, or null. */
	public Object querySingle(Class<?> clazz, ContentValues musts) {
		return queryFirst(clazz, musts, null, null);
	}

	// ---------------------------------------------------------------- writes

	/**
	 * Stores one object: with {@code _id > 0} the row with that id is updated; otherwise a new row
	 * is inserted and its id set on the object.
	 */
	public void save(Object obj) {
		if (obj == null) {
			return;
		}
		synchronized (LOCK) {
			SQLiteDatabase db = open(obj.getClass());
			write(db, obj);
		}
	}

	/** Stores every element as {@link #save(Object)} does, in one transaction. */
	public void saveAll(List<?> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		synchronized (LOCK) {
			SQLiteDatabase db = database();
			db.beginTransaction();
			try {
				for (Object obj : list) {
					if (obj != null) {
						ensureTable(db, obj.getClass());
						write(db, obj);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/** Deletes the rows whose columns equal every entry of {@code musts}. */
	public void delete(Class<?> clazz, ContentValues musts) {
		List<String> args = new ArrayList<String>();
		String where = buildWhere(musts, "=", args);
		synchronized (LOCK) {
			SQLiteDatabase db = open(clazz);
			db.delete(quote(tableName(clazz)), where, args.toArray(new String[args.size()]));
		}
	}

	/** Deletes every row of the table. */
	public void deleteAll(Class<?> clazz) {
		synchronized (LOCK) {
			SQLiteDatabase db = open(clazz);
			db.delete(quote(tableName(clazz)), null, null);
		}
	}

	// ---------------------------------------------------------------- internals

	private List<?> select(Class<?> clazz, String where, List<String> args, String groupBy,
			String orderBy, boolean firstOnly) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName(clazz)));
		if (where != null && where.trim().length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (groupBy != null && groupBy.trim().length() > 0) {
			sql.append(" GROUP BY ").append(groupBy);
		}
		if (orderBy != null && orderBy.trim().length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		List<Object> rows = new ArrayList<Object>();
		synchronized (LOCK) {
			SQLiteDatabase db = open(clazz);
			Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			try {
				while (cursor.moveToNext()) {
					rows.add(readRow(clazz, cursor));
					if (firstOnly) {
						break;
					}
				}
			} finally {
				cursor.close();
			}
		}
		return rows;
	}

	private static String buildWhere(ContentValues values, String operator, List<String> args) {
		if (values == null || values.size() == 0) {
			return null;
		}
		StringBuilder where = new StringBuilder();
		for (String key : values.keySet()) {
			if (where.length() > 0) {
				where.append(" AND ");
			}
			String value = values.getAsString(key);
			if (value == null) {
				where.append(quote(key)).append(" IS NULL");
			} else {
				where.append(quote(key)).append(' ').append(operator).append(" ?");
				args.add(value);
			}
		}
		return where.toString();
	}

	private static void write(SQLiteDatabase db, Object obj) {
		Class<?> clazz = obj.getClass();
		String table = quote(tableName(clazz));
		Field idField = idField(clazz);
		long id = idField == null ? 0 : readId(idField, obj);
		ContentValues values = toValues(obj);
		if (id > 0) {
			db.update(table, values, quote(ID) + " = ?", new String[] { String.valueOf(id) });
			return;
		}
		long newId = db.insertOrThrow(table, null, values);
		if (idField != null && newId > 0) {
			writeId(idField, obj, newId);
		}
	}

	private static ContentValues toValues(Object obj) {
		ContentValues values = new ContentValues();
		for (Field field : columns(obj.getClass())) {
			String name = field.getName();
			if (ID.equals(name)) {
				continue;
			}
			Object value;
			try {
				value = field.get(obj);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private static Object readRow(Class<?> clazz, Cursor cursor) {
		Object obj;
		try {
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			obj = constructor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + clazz.getName(), e);
		}
		for (Field field : columns(clazz)) {
			int index = cursor.getColumnIndex(field.getName());
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Class<?> type = field.getType();
			Object value;
			if (type == String.class) {
				value = cursor.getString(index);
			} else if (type == int.class || type == Integer.class) {
				value = cursor.getInt(index);
			} else {
				value = cursor.getLong(index);
			}
			try {
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return obj;
	}

	private static long readId(Field idField, Object obj) {
		try {
			Object value = idField.get(obj);
			return value == null ? 0 : ((Number) value).longValue();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void writeId(Field idField, Object obj, long id) {
		try {
			Class<?> type = idField.getType();
			if (type == int.class || type == Integer.class) {
				idField.set(obj, (int) id);
			} else {
				idField.set(obj, id);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : columns(clazz)) {
			if (ID.equals(field.getName())) {
				Class<?> type = field.getType();
				if (type == int.class || type == Integer.class || type == long.class
						|| type == Long.class) {
					return field;
				}
			}
		}
		return null;
	}

	/** The persisted fields of a class and its superclasses, made accessible. */
	private static List<Field> columns(Class<?> clazz) {
		synchronized (columnCache) {
			List<Field> fields = columnCache.get(clazz);
			if (fields == null) {
				fields = new ArrayList<Field>();
				Set<String> names = new HashSet<String>();
				for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						int mod = field.getModifiers();
						if (Modifier.isStatic(mod) || field.isSynthetic()
								|| sqlType(field.getType()) == null || !names.add(field.getName())) {
							continue;
						}
						field.setAccessible(true);
						fields.add(field);
					}
				}
				columnCache.put(clazz, fields);
			}
			return fields;
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
			return "INTEGER";
		}
		return null;
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/** The database with the table of {@code clazz} in place. Call with LOCK held. */
	private SQLiteDatabase open(Class<?> clazz) {
		SQLiteDatabase db = database();
		ensureTable(db, clazz);
		return db;
	}

	/** The process-wide database, opened on first use. Call with LOCK held. */
	private SQLiteDatabase database() {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		if (database == null || !database.isOpen() || openedFor != app) {
			if (helper != null) {
				helper.close();
			}
			helper = new SQLiteOpenHelper(app, DB_NAME, null, DB_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// tables are made per class on first use
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			database = helper.getWritableDatabase();
			openedFor = app;
			readyTables.clear();
		}
		return database;
	}

	/** Creates the table of {@code clazz} if missing. */
	private static void ensureTable(SQLiteDatabase db, Class<?> clazz) {
		String name = tableName(clazz);
		if (readyTables.contains(name)) {
			return;
		}
		List<Field> fields = columns(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
				.append(" (");
		boolean first = true;
		Field idField = idField(clazz);
		if (idField != null) {
			sql.append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			first = false;
		}
		for (Field field : fields) {
			if (field == idField) {
				continue;
			}
			if (!first) {
				sql.append(", ");
			}
			sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
			first = false;
		}
		if (first) {
			throw new IllegalArgumentException(clazz.getName() + " has no field to store");
		}
		sql.append(')');
		db.execSQL(sql.toString());
		readyTables.add(name);
	}
}
