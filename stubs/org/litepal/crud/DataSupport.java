// Replacement for LitePal 1.x's org.litepal.crud.DataSupport, written from the callers: a table per model class
// (simple name, lower case) on android.database.sqlite, columns from the model's fields of simple types, an auto
// id column; where clauses go to SQLite as given, their ? arguments as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DataSupport {

    private static final String ID = "id";
    private static final Object LOCK = new Object();
    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;
    /** 本进程中已建好(或已补齐列)的表 */
    private static final Set<Class<?>> sReadyTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    /** 数据库中的行 id, 未保存时为 0 */
    private long baseObjId;

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = tableFor(modelClass);
            return db.delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
        }
    }

    /** 当作没有保存过的对象: 下次 save() 插入新行 */
    public void clearSavedState() {
        baseObjId = 0;
    }

    /**
     * 没有保存过的对象插入新行, 已保存过(或从数据库查出)的对象按 id 更新
     */
    public synchronized boolean save() {
        synchronized (LOCK) {
            Class<?> modelClass = getClass();
            SQLiteDatabase db = tableFor(modelClass);
            ContentValues values = new ContentValues();
            try {
                for (Field field : fieldsOf(modelClass)) {
                    putValue(values, columnName(field), field.get(this));
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            String table = tableName(modelClass);
            if (baseObjId > 0) {
                int rows = db.update(table, values, ID + " = ?", new String[]{String.valueOf(baseObjId)});
                if (rows > 0) {
                    return true;
                }
                // 行已被删除: 作为新行再插入
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            setIdField(this, id);
            return true;
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        synchronized (LOCK) {
            SQLiteDatabase db = tableFor(modelClass);
            List<T> list = new ArrayList<>();
            Cursor cursor = db.query(tableName(modelClass), null, whereClause(conditions), whereArgs(conditions),
                    null, null, orderBy, limit);
            try {
                Map<String, Integer> columns = new HashMap<>();
                String[] names = cursor.getColumnNames();
                for (int i = 0; i < names.length; i++) {
                    columns.put(names[i].toLowerCase(Locale.US), i);
                }
                List<Field> fields = fieldsOf(modelClass);
                while (cursor.moveToNext()) {
                    T model = newInstance(modelClass);
                    for (Field field : fields) {
                        Integer index = columns.get(columnName(field));
                        if (index != null) {
                            field.set(model, readValue(cursor, index, field.getType()));
                        }
                    }
                    Integer idIndex = columns.get(ID);
                    if (idIndex != null && model instanceof DataSupport) {
                        ((DataSupport) model).baseObjId = cursor.getLong(idIndex);
                    }
                    list.add(model);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    static int count(Class<?> modelClass, String[] conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = tableFor(modelClass);
            String where = whereClause(conditions);
            Cursor cursor = db.rawQuery("select count(1) from " + tableName(modelClass)
                    + (where == null ? "" : " where " + where), whereArgs(conditions));
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }

    private static String whereClause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    /** 模型自身(直到 DataSupport 为止)的非 static、非 transient、简单类型字段 */
    private static List<Field> fieldsOf(Class<?> modelClass) {
        List<Field> fields = sFields.get(modelClass);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !names.add(columnName(field))) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        sFields.put(modelClass, fields);
        return fields;
    }

    /**
     * Only strings, the integer types, boolean and the floating types map to a column here. Unlike
     * LitePal, which also stores fields such as java.util.Date, this stub gives fields of any
     * other type no column, so they are never saved and stay at their defaults when rows are read.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "real";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (column.equals(ID)) {
            return;
        }
        // 列名加引号: 字段名可能是 SQL 关键字 (如 FileInfo 的 check), 不加引号时插入、更新会失败
        column = "\"" + column + "\"";
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        boolean primitive = type.isPrimitive();
        if (cursor.isNull(index)) {
            if (!primitive) {
                return null;
            }
            if (type == boolean.class) {
                return false;
            }
        }
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else {
            return cursor.getFloat(index);
        }
    }

    private static void setIdField(Object model, long id) {
        for (Field field : fieldsOf(model.getClass())) {
            if (columnName(field).equals(ID)) {
                try {
                    Class<?> type = field.getType();
                    if (type == long.class || type == Long.class) {
                        field.set(model, id);
                    } else if (type == int.class || type == Integer.class) {
                        field.set(model, (int) id);
                    } else if (type == String.class) {
                        field.set(model, String.valueOf(id));
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    /** 打开数据库, 表不存在时建表, 模型新加的字段补成列 */
    private static SQLiteDatabase tableFor(Class<?> modelClass) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (sReadyTables.contains(modelClass)) {
            return db;
        }
        String table = tableName(modelClass);
        List<Field> fields = fieldsOf(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists \"" + table + "\" (\"" + ID
                + "\" integer primary key autoincrement");
        for (Field field : fields) {
            if (!columnName(field).equals(ID)) {
                sql.append(", \"").append(columnName(field)).append("\" ").append(sqlType(field.getType()));
            }
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("pragma table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(columnName(field))) {
                db.execSQL("alter table \"" + table + "\" add column \"" + columnName(field) + "\" "
                        + sqlType(field.getType()));
            }
        }
        sReadyTables.add(modelClass);
        return db;
    }

    private static SQLiteOpenHelper helper() {
        Context context = LitePalApplication.getContext();
        // 数据库属于打开它的应用: 换了应用 (如另一次启动的应用实例) 就按它的数据目录重新打开
        if (sHelper == null || sHelperContext != context) {
            sHelperContext = context;
            sReadyTables.clear();
            String[] config = readConfig(context);
            // Unlike LitePal, which builds the tables of the classes listed under mapping in
            // litepal.xml and alters them when the version rises, this stub ignores that list.
            // tableFor makes each table the first time its model class is used, and only adds
            // columns for new fields, never dropping or retyping old ones.
            sHelper = new SQLiteOpenHelper(context, config[0], null, Integer.parseInt(config[1])) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // 表在第一次用到模型时建立
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // 新字段在第一次用到模型时补成列
                }
            };
        }
        return sHelper;
    }

    /** assets/litepal.xml 中的 dbname 与 version, 没有时用默认值 */
    private static String[] readConfig(Context context) {
        String[] config = {"litepal.db", "1"};
        InputStream in = null;
        try {
            in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName()) && value != null && !value.trim().isEmpty()) {
                    config[0] = value.trim().endsWith(".db") ? value.trim() : value.trim() + ".db";
                } else if ("version".equals(parser.getName()) && value != null && value.trim().matches("\\d+")) {
                    config[1] = value.trim();
                }
            }
        } catch (Exception e) {
            // 没有配置文件: 用默认值
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return config;
    }
}
