/*
 * Maps subclasses to SQLite tables by reflection: fields annotated Column become columns, the
 * table takes the class's simple name, and the database file is chosen per signed-in uid. Every
 * save and query first runs ensureTable, then goes through db(), which reopens the file when the
 * user or application context has changed. save writes a row from the fields' values; query builds
 * new instances through the no-argument constructor and fills them from the cursor.
 */
package lib.app.core.db.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvavia.ivy.app.IvyApplication;

import lib.app.core.UserManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the records the app keeps on the device, in the signed-in user's own SQLite database:
 * one table per class, fields marked @Column are stored, the @PrimaryKey one keys the record.
 */
public abstract class DbModel {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Column {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrimaryKey {
    }

    private static SQLiteDatabase database;
    private static long databaseUid = -1;
    private static Context databaseContext;

    private static synchronized SQLiteDatabase db() {
        long uid = UserManager.getInstance().getUid();
        Context context = IvyApplication.getInstance();
        // Switching user, say from uid 7 to uid 9, closes the old handle and opens ivy_store_9.db,
        // so each user's records live in a separate file.
        if (database == null || databaseUid != uid || databaseContext != context) {
            if (database != null) {
                database.close();
            }
            databaseContext = context;
            database = context.openOrCreateDatabase("ivy_store_" + uid + ".db", Context.MODE_PRIVATE, null);
            databaseUid = uid;
        }
        return database;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up from the class through its superclasses and stops before DbModel, so inherited
        // Column fields are stored too; subclass fields come before superclass ones.
        for (Class<?> c = type; c != null && c != DbModel.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped even when annotated, and setAccessible lets save and
                // query read and write private fields.
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String table(Class<?> type) {
        // Only the simple name is used, so the package plays no part in the table name.
        return type.getSimpleName();
    }

    /** Creates the class's table on first use. */
    private static synchronized void ensureTable(Class<?> type) {
        // IF NOT EXISTS turns the repeated calls from save and query into no-ops once the table
        // exists; an existing table keeps the columns it was first created with.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> t = field.getType();
            sql.append(i == 0 ? "" : ", ").append(field.getName())
                    .append(t == String.class ? " TEXT" : " INTEGER");
            // PRIMARY KEY goes on each annotated field; with none, save always adds a new row,
            // since nothing can conflict.
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db().execSQL(sql.append(")").toString());
    }

    /** Inserts the record, or replaces the one with the same primary key. */
    public void save() {
        ensureTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                // field.get boxes primitives, so an int field arrives here as an Integer and takes
                // the Number branch.
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, matching the != 0 test that query uses to
                    // read them back.
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Every number is widened or cut to long: 42 stays 42, and a double 2.7 is
                    // stored as 2.
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE removes the row holding the same primary key before inserting, so a
        // second save of the same key acts as an update.
        db().insertWithOnConflict(table(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The records that match, e.g. query(ChatMessage.class, "sessionId = ?", new String[]{key}, "time"). */
    public static <T extends DbModel> List<T> query(Class<T> type, String selection, String[] args, String orderBy) {
        ensureTable(type);
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(type);
        // A null selection returns every row and a null orderBy leaves the order to SQLite;
        // try-with-resources closes the cursor even when reflection fails.
        try (Cursor cursor = db().query(table(type), null, selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                // Each row needs a no-argument constructor; if it is missing or inaccessible, the
                // failure surfaces as IllegalStateException.
                T item = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A column missing from the table, or holding NULL, leaves the field at
                    // whatever the constructor set.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    // Only String, long, int and boolean fields, boxed or not, are read back;
                    // fields of other types keep their constructor values.
                    if (t == String.class) {
                        field.set(item, cursor.getString(index));
                    } else if (t == long.class || t == Long.class) {
                        field.set(item, cursor.getLong(index));
                    } else if (t == int.class || t == Integer.class) {
                        field.set(item, cursor.getInt(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(item, cursor.getInt(index) != 0);
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
