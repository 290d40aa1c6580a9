/*
 * Reflection-based object store in one SQLite file. Each class maps to a table named by its simple
 * name, with a column for each instance field of the class and its superclasses. Tables are
 * created or widened lazily the first time a class is saved or read, and mCheckedTables limits
 * that check to once per table name per instance. Writes go through saveOne inside a transaction;
 * reads build objects through a no-arg constructor or Gson and fill them column by column. Public
 * entry points are synchronized on the singleton, and async saves run on one background thread
 * with results posted to the main thread.
 */
package com.melrono.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.melrono.annotation.Database;
import com.melrono.utils.ContextHolder;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 简单的对象数据库.表名为类名,列为类声明的非静态,非transient字段.
 * 基本类型和String直接存储,其它类型以Gson json存储.@Database(keyPrimary=true)的字段为主键
 */
public class FastDatabase
{
    private static final String TAG = "FastDatabase";
    private static final String DATABASE_NAME = "fastdb.db";
    /**
     * Process-wide singleton, created lazily by getDefaultInstance.
     */
    private static FastDatabase sInstance;

    private final SQLiteOpenHelper mHelper;
    private final Gson mGson = new Gson();
    /**
     * Names of tables already created and column-checked; only touched from the synchronized
     * public methods.
     */
    private final Set<String> mCheckedTables = new HashSet<>();
    /**
     * A single thread, so async saves run in submission order.
     */
    private final ExecutorService mAsyncExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FastDatabase(Context context)
    {
        // Schema version stays 1; onCreate and onUpgrade do nothing because ensureTable builds and
        // extends tables on demand.
        mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                //表在第一次使用时创建
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
    }

    /**
     * @param context 为空时使用ContextHolder
     */
    public static synchronized FastDatabase getDefaultInstance(Context context)
    {
        if (sInstance == null)
        {
            // Prefers the application context so the singleton keeps no short-lived context; falls
            // back to the given context, then to ContextHolder.
            Context c = context != null ? context.getApplicationContext() : null;
            if (c == null)
                c = context != null ? context : ContextHolder.getContext();
            // The context of the first call wins; later calls ignore their argument.
            sInstance = new FastDatabase(c);
        }
        return sInstance;
    }

    /**
     * 保存或更新.集合或数组在一个事务中保存每个元素.
     * 自增主键值为0或null时插入新行并回写主键,否则按主键替换
     */
    public synchronized boolean saveOrUpdate(Object obj)
    {
        if (obj == null)
            return false;
        List<Object> list = new ArrayList<>();
        // A Collection or array is flattened one level; null elements are skipped below.
        if (obj instanceof Collection)
            list.addAll((Collection<?>) obj);
        else if (obj.getClass().isArray())
            for (int i = 0; i < Array.getLength(obj); i++)
                list.add(Array.get(obj, i));
        else
            list.add(obj);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // All items commit together: an exception from any item rolls back the whole batch and
        // returns false.
        db.beginTransaction();
        try
        {
            for (Object item : list)
                if (item != null)
                    saveOne(db, item);
            db.setTransactionSuccessful();
            return true;
        }
        catch (Exception e)
        {
            Log.w(TAG, "saveOrUpdate failed", e);
            return false;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * 在后台线程保存,结果在主线程回调
     * @param callback 可为空
     */
    public void saveOrUpdateAsync(final Object obj, final DatabaseCallback callback)
    {
        mAsyncExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final boolean success = saveOrUpdate(obj);
                if (callback != null)
                    mMainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onComplete(success);
                        }
                    });
            }
        });
    }

    /**
     * 所有行,按rowid排序.没有表或没有数据时返回空列表
     */
    public synchronized <T> List<T> get(Class<T> cla)
    {
        // -1 means no LIMIT clause.
        return query(cla, -1);
    }

    /**
     * 第一行,没有时返回null
     */
    public synchronized <T> T getFirst(Class<T> cla)
    {
        List<T> list = query(cla, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> cla, int limit)
    {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = cla.getSimpleName();
        // Reading never creates a table; a class with no table yields an empty list.
        if (!tableExists(db, table))
            return list;
        // Adds columns for fields that are newer than the table, so an updated class can still
        // read older rows.
        ensureTable(db, cla);
        List<Field> fields = getColumnFields(cla);
        // Rows come in rowid order; a limit of 1 returns the row with the lowest rowid.
        Cursor cursor = db.query(quote(table), null, null, null, null, null, "rowid", limit > 0 ? String.valueOf(limit) : null);
        try
        {
            while (cursor.moveToNext())
            {
                T obj = newInstance(cla);
                for (Field field : fields)
                {
                    // Columns are matched by field name; fields without a column keep the value
                    // the new object already had.
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0)
                        readColumn(cursor, index, field, obj);
                }
                list.add(obj);
            }
        }
        catch (Exception e)
        {
            // A failure partway through returns the rows built so far.
            Log.w(TAG, "query " + table + " failed", e);
        }
        finally
        {
            cursor.close();
        }
        return list;
    }

    private void saveOne(SQLiteDatabase db, Object obj) throws IllegalAccessException
    {
        Class<?> cla = obj.getClass();
        ensureTable(db, cla);
        ContentValues values = new ContentValues();
        // Set when an autoincrement key is unset; that column is left out of values so SQLite
        // assigns it.
        Field autoKey = null;
        for (Field field : getColumnFields(cla))
        {
            Object value = field.get(obj);
            Database database = field.getAnnotation(Database.class);
            // Unset means null or a Number equal to 0. For example, an int key of 0 saved into a
            // new table is inserted, and the new id 1 is written back into the field.
            if (database != null && database.keyPrimary() && database.autoincrement()
                    && (value == null || (value instanceof Number && ((Number) value).longValue() == 0)))
            {
                autoKey = field;
                continue;
            }
            putValue(values, field, value);
        }
        String table = quote(cla.getSimpleName());
        // Rows with a key value, or with no autoincrement key, use REPLACE: a row that clashes on
        // the primary key or another unique constraint is deleted and rewritten.
        if (autoKey != null)
        {
            // insertOrThrow makes a failed insert throw and roll back the batch, instead of
            // returning -1.
            long id = db.insertOrThrow(table, null, values);
            setNumber(autoKey, obj, id);
        }
        else
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void putValue(ContentValues values, Field field, Object value)
    {
        // ContentValues keys are the quoted column names, matching the quoted identifiers in the
        // table definition.
        String name = quote(field.getName());
        Class<?> type = field.getType();
        // The boxed runtime value decides storage. Booleans become 1 or 0, Integer, Short and Byte
        // go as int, and Float and Double as double. String fields store plain text, and anything
        // else, char included, is stored as Gson JSON using the field's generic type.
        if (value == null)
            values.putNull(name);
        else if (value instanceof Boolean)
            values.put(name, (Boolean) value ? 1 : 0);
        else if (value instanceof Integer || value instanceof Short || value instanceof Byte)
            values.put(name, ((Number) value).intValue());
        else if (value instanceof Long)
            values.put(name, (Long) value);
        else if (value instanceof Float || value instanceof Double)
            values.put(name, ((Number) value).doubleValue());
        else if (type == String.class)
            values.put(name, (String) value);
        else
            values.put(name, mGson.toJson(value, field.getGenericType()));
    }

    private void readColumn(Cursor cursor, int index, Field field, Object obj) throws IllegalAccessException
    {
        Class<?> type = field.getType();
        // A NULL column leaves a primitive field at its current value, since a primitive cannot be
        // set to null.
        if (cursor.isNull(index))
        {
            if (!type.isPrimitive())
                field.set(obj, null);
            return;
        }
        // Each branch produces the field's own boxed type, because Field.set will not narrow; an
        // Integer, for instance, cannot go into a short field. Booleans read back as true for any
        // nonzero integer.
        if (type == int.class || type == Integer.class)
            field.set(obj, cursor.getInt(index));
        else if (type == long.class || type == Long.class)
            field.set(obj, cursor.getLong(index));
        else if (type == short.class || type == Short.class)
            field.set(obj, cursor.getShort(index));
        else if (type == byte.class || type == Byte.class)
            field.set(obj, (byte) cursor.getInt(index));
        else if (type == boolean.class || type == Boolean.class)
            field.set(obj, cursor.getInt(index) != 0);
        else if (type == float.class || type == Float.class)
            field.set(obj, cursor.getFloat(index));
        else if (type == double.class || type == Double.class)
            field.set(obj, cursor.getDouble(index));
        else if (type == String.class)
            field.set(obj, cursor.getString(index));
        else
            field.set(obj, mGson.fromJson(cursor.getString(index), field.getGenericType()));
    }

    private static void setNumber(Field field, Object obj, long id) throws IllegalAccessException
    {
        Class<?> type = field.getType();
        // Only int, long and short keys get the id written back; other key types keep their unset
        // value. The int and short branches narrow by cast, so an id of 70000 becomes 4464 in a
        // short field.
        if (type == int.class || type == Integer.class)
            field.set(obj, (int) id);
        else if (type == long.class || type == Long.class)
            field.set(obj, id);
        else if (type == short.class || type == Short.class)
            field.set(obj, (short) id);
    }

    private <T> T newInstance(Class<T> cla) throws Exception
    {
        // Private no-arg constructors are used too. Without one, Gson allocates the object from an
        // empty JSON object without running a constructor.
        try
        {
            Constructor<T> constructor = cla.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (NoSuchMethodException e)
        {
            //没有无参构造时由Gson创建
            return mGson.fromJson("{}", cla);
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table)
    {
        // The unquoted table name is matched against sqlite_master as a bound parameter.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try
        {
            return cursor.moveToFirst();
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * 表不存在时创建,缺少的列添加
     */
    private void ensureTable(SQLiteDatabase db, Class<?> cla)
    {
        String table = cla.getSimpleName();
        // Checked once per simple name, so classes with the same simple name in different packages
        // share one table.
        if (mCheckedTables.contains(table))
            return;
        List<Field> fields = getColumnFields(cla);
        // IF NOT EXISTS keeps an existing table, so the primary key and AUTOINCREMENT take effect
        // only when the table is first created.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        for (int i = 0; i < fields.size(); i++)
        {
            Field field = fields.get(i);
            if (i > 0)
                sql.append(", ");
            sql.append(columnDefinition(field));
            Database database = field.getAnnotation(Database.class);
            if (database != null && database.keyPrimary())
            {
                sql.append(" PRIMARY KEY");
                if (database.autoincrement())
                    sql.append(" AUTOINCREMENT");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());

        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try
        {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext())
                columns.add(cursor.getString(nameIndex));
        }
        finally
        {
            cursor.close();
        }
        // Columns whose fields were removed stay in the table; they are simply not read.
        for (Field field : fields)
            if (!columns.contains(field.getName()))
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + columnDefinition(field));
        // Recorded only after every statement succeeds, so a failed check is retried on the next
        // call.
        mCheckedTables.add(table);
    }

    private static String columnDefinition(Field field)
    {
        Class<?> type = field.getType();
        String sqlType;
        // Booleans share INTEGER with the whole-number types; char and every non-numeric type
        // become TEXT.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class)
            sqlType = "INTEGER";
        else if (type == float.class || type == Float.class || type == double.class || type == Double.class)
            sqlType = "REAL";
        else
            sqlType = "TEXT";
        return quote(field.getName()) + " " + sqlType;
    }

    private static List<Field> getColumnFields(Class<?> cla)
    {
        List<Field> list = new ArrayList<>();
        // Walks from the class up to, but not including, Object, subclass fields first, which
        // fixes the column order of a new table.
        for (Class<?> c = cla; c != null && c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
            {
                int modifiers = field.getModifiers();
                // Static, transient and compiler-generated synthetic fields are not columns.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic())
                    continue;
                // Made accessible so that private fields can be read and written.
                field.setAccessible(true);
                list.add(field);
            }
        return list;
    }

    /**
     * 表名和列名来自类名和字段名,加双引号作为标识符
     */
    private static String quote(String identifier)
    {
        // Embedded double quotes are doubled, so a"b becomes "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public interface DatabaseCallback
    {
        /**
         * Runs on the main thread with saveOrUpdate's result.
         */
        void onComplete(boolean success);
    }
}
