package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * LitePal replacement: keeps models in SQLite, in one database file on LitePalApplication's
 * context. Each model class gets a table named after its simple name, created on first use, with
 * an integer primary key id and a TEXT column for each declared String field (the models hold
 * only Strings). In every call conditions[0] is a where clause with ? placeholders and the rest
 * are its arguments, bound as parameters.
 */
public class DataSupport {
	private static SQLiteOpenHelper helper;
	private static Context helperContext;
	private static final Set<String> tables = new HashSet<String>();

	/** Row id once saved or loaded, 0 before. */
	private long id;

	private static synchronized SQLiteDatabase db(Class<?> model) {
		Context context = LitePalApplication.getContext();
		// A new application context (as each Robolectric test has) gets its own database.
		if (helper == null || helperContext != context) {
			if (helper != null) helper.close();
			// The file name is fixed and the version stays 1 with an empty onUpgrade, so a table
			// once made never gains columns; LitePal takes both from litepal.xml and adds new
			// columns when the version rises.
			helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			helperContext = context;
			tables.clear();
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		if (tables.add(model.getSimpleName())) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(model.getSimpleName())
					.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(model)) {
				sql.append(", ").append(field.getName()).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}
		return db;
	}

	private static List<Field> columns(Class<?> model) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : model.getDeclaredFields()) {
			// Fields of other types are neither stored nor loaded, where LitePal maps numbers,
			// booleans and dates to columns as well.
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String clause(String[] conditions) {
		return conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	/** The field values, leaving out null fields unless withNulls. */
	private ContentValues values(boolean withNulls) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				String value = (String) field.get(this);
				if (value != null || withNulls) values.put(field.getName(), value);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	/** Inserts this model, or updates the row it was saved as or loaded from. */
	public boolean save() {
		SQLiteDatabase db = db(getClass());
		String table = getClass().getSimpleName();
		if (id > 0) {
			return db.update(table, values(true), "id = ?", new String[]{String.valueOf(id)}) > 0;
		}
		id = db.insert(table, null, values(true));
		return id > 0;
	}

	/** Sets this model's non-null fields in every row that matches the conditions. */
	public int updateAll(String... conditions) {
		return db(getClass()).update(getClass().getSimpleName(), values(false), clause(conditions), args(conditions));
	}

	public static int updateAll(Class<?> model, ContentValues values, String... conditions) {
		return db(model).update(model.getSimpleName(), values, clause(conditions), args(conditions));
	}

	public static int deleteAll(Class<?> model, String... conditions) {
		return db(model).delete(model.getSimpleName(), clause(conditions), args(conditions));
	}

	public static Query where(String... conditions) {
		return new Query(conditions);
	}

	/** A query over the rows that match its conditions. */
	public static class Query {
		private final String[] conditions;
		private String[] columns;
		private String order;
		private int limit = -1;
		private int offset;

		Query(String[] conditions) {
			this.conditions = conditions;
		}

		public Query select(String... columns) {
			this.columns = columns;
			return this;
		}

		public Query order(String order) {
			this.order = order;
			return this;
		}

		public Query limit(int limit) {
			this.limit = limit;
			return this;
		}

		public Query offset(int offset) {
			this.offset = offset;
			return this;
		}

		/** The matching rows as models, with the selected columns (all when none) filled in. */
		public <T extends DataSupport> List<T> find(Class<T> model) {
			String range = limit < 0 && offset == 0 ? null : offset + "," + (limit < 0 ? Integer.MAX_VALUE : limit);
			Cursor cursor = db(model).query(model.getSimpleName(), columns, clause(conditions), args(conditions),
					null, null, order, range);
			List<T> rows = new ArrayList<T>();
			try {
				while (cursor.moveToNext()) {
					T row = model.getDeclaredConstructor().newInstance();
					for (Field field : columns(model)) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0) field.set(row, cursor.getString(index));
					}
					int index = cursor.getColumnIndex("id");
					if (index >= 0) ((DataSupport) row).id = cursor.getLong(index);
					rows.add(row);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			} finally {
				cursor.close();
			}
			return rows;
		}

		public int count(Class<?> model) {
			return (int) DatabaseUtils.queryNumEntries(db(model), model.getSimpleName(), clause(conditions), args(conditions));
		}
	}
}
