/*
 * Room open-helper delegate that builds, drops and checks the three app tables, ChatMessage,
 * ConversationInfo and SimpleUserInfo, and forwards lifecycle events to the callbacks registered
 * on the generated database. Room's open helper calls createAllTables and then onCreate for a new
 * file. On a version change it calls onPreMigrate, runs the migrations, calls onValidateSchema and
 * then onPostMigrate, or it uses dropAllTables and createAllTables for a destructive reset. It
 * calls onOpen last. The CREATE statements and the expected column maps in onValidateSchema
 * describe the same schema and must be changed together.
 */
package com.talvavia.ivy.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullCheckHelper;

/**
 * Room open-helper delegate that creates, drops and validates the app's tables.
 */
public class OpenHelperCallback extends RoomOpenHelper.Delegate {
    /**
     * Generated database whose connection, invalidation tracker and create, open and drop callback
     * lists the lifecycle methods reach through its static accessors.
     */
    public final AppDatabase_Impl database;

    /**
     * The int is handed to the base Delegate as the schema version that Room compares against the
     * version stored in the file.
     */
    public OpenHelperCallback(final AppDatabase_Impl database, final int n) {
        super(n);
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
        this.database = database;
    }

    @Override
    public void createAllTables(final SupportSQLiteDatabase db) {
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
        Exist.started = (Exist.enabled ? 1 : 0);
        // Every column is NOT NULL and mid alone is the primary key. IF NOT EXISTS lets the
        // statement run against a file that already has the table without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`mid` TEXT NOT NULL, `server_mid` INTEGER NOT NULL, `content` TEXT NOT NULL, `image_local_path` TEXT NOT NULL, `send_uid` INTEGER NOT NULL, `recv_uid` INTEGER NOT NULL, `send_uwid` TEXT NOT NULL, `recv_uwid` TEXT NOT NULL, `time` INTEGER NOT NULL, `status` INTEGER NOT NULL, `message_type` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `payload` TEXT NOT NULL, `show_notify` INTEGER NOT NULL, `show_time` INTEGER NOT NULL, `message_status` INTEGER NOT NULL, `sent_time_by_client` INTEGER NOT NULL, `sent_time_by_server` INTEGER NOT NULL, `sender_auth_token` TEXT NOT NULL, `rec_auth_token` TEXT NOT NULL, `status_reason` TEXT NOT NULL, PRIMARY KEY(`mid`))");
        // ConversationInfo is keyed by session_id. Its 20 columns must match the
        // conversationColumns map in onValidateSchema one for one, or validation reports a
        // mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationInfo` (`session_id` TEXT NOT NULL, `target_uid` INTEGER NOT NULL, `uwid` TEXT NOT NULL, `last_msg_timestamp` INTEGER NOT NULL, `last_msg_mid` TEXT NOT NULL, `unread_num` INTEGER NOT NULL, `largest_server_mid` INTEGER NOT NULL, `delete_server_mid` INTEGER NOT NULL, `read_max_server_mid` INTEGER NOT NULL, `special_message_type` INTEGER NOT NULL, `content` TEXT NOT NULL, `smallest_server_mid` INTEGER NOT NULL, `last_msg_type` INTEGER NOT NULL, `last_matched_server_mid` INTEGER NOT NULL, `last_content` TEXT NOT NULL, `last_matched_timestamp` INTEGER NOT NULL, `target_read_max_server_mid` INTEGER NOT NULL, `auth_token` TEXT NOT NULL, `conversation_type` INTEGER NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`session_id`))");
        // SimpleUserInfo is keyed by the integer target_uid, which also makes it the table's rowid
        // alias in SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SimpleUserInfo` (`target_uid` INTEGER NOT NULL, `age` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `avatar_url` TEXT NOT NULL, `stature` INTEGER NOT NULL, `school` TEXT NOT NULL, PRIMARY KEY(`target_uid`))");
        // Room's bookkeeping table holds the schema identity hash that Room checks on later opens
        // to detect a schema that changed without a version bump.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single fixed-id row, so re-running creation leaves
        // exactly one hash row rather than failing on a duplicate key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b3da1f62fa9853efb51e6311f6a6c8e')");
    }

    /**
     * Used by destructive migration, which is followed by createAllTables. room_master_table is
     * not dropped here; createAllTables replaces its row.
     */
    @Override
    public void dropAllTables(final SupportSQLiteDatabase db) {
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
        Exist.started = (Exist.enabled ? 1 : 0);
        db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
        db.execSQL("DROP TABLE IF EXISTS `ConversationInfo`");
        db.execSQL("DROP TABLE IF EXISTS `SimpleUserInfo`");
        // The drop callback list may be null when none were registered, so the loop is skipped in
        // that case.
        if (AppDatabase_Impl.getDropCallbacks(database) != null) {
            // The size is read once before the loop, and each registered callback is told of the
            // destructive migration after all three tables are already gone.
            for (int size = AppDatabase_Impl.getDropCallbacksToCount(database).size(), i = 0; i < size; ++i) {
                ((RoomDatabase.Callback)AppDatabase_Impl.getDropCallbacksToRun(database).get(i)).onDestructiveMigration(db);
            }
        }
    }

    /**
     * Runs after createAllTables on a newly created file, so create callbacks can rely on the
     * tables existing.
     */
    @Override
    public void onCreate(final SupportSQLiteDatabase db) {
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
        Exist.started = (Exist.enabled ? 1 : 0);
        if (AppDatabase_Impl.getCreateCallbacks(database) != null) {
            for (int size = AppDatabase_Impl.getCreateCallbacksToCount(database).size(), i = 0; i < size; ++i) {
                ((RoomDatabase.Callback)AppDatabase_Impl.getCreateCallbacksToRun(database).get(i)).onCreate(db);
            }
        }
    }

    /**
     * Runs once the schema is created or migrated and validated.
     */
    @Override
    public void onOpen(final SupportSQLiteDatabase db) {
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
        Exist.started = (Exist.enabled ? 1 : 0);
        // The connection is stored before the invalidation tracker is set up, and the tracker is
        // set up before any open callback runs. User callbacks therefore see a database whose
        // change tracking already works.
        AppDatabase_Impl.setDatabase(database, db);
        AppDatabase_Impl.initInvalidationTracker(database, db);
        if (AppDatabase_Impl.getOpenCallbacks(database) != null) {
            for (int size = AppDatabase_Impl.getOpenCallbacksToCount(database).size(), i = 0; i < size; ++i) {
                ((RoomDatabase.Callback)AppDatabase_Impl.getOpenCallbacksToRun(database).get(i)).onOpen(db);
            }
        }
    }

    /**
     * Room's FTS sync triggers are removed before migrations run, so the migrations can alter
     * tables without the triggers firing on the old schema.
     */
    @Override
    public void onPreMigrate(final SupportSQLiteDatabase db) {
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
        Exist.started = (Exist.enabled ? 1 : 0);
        // Column arguments are name, SQLite type affinity, not-null flag, primary-key position,
        // default value and created-from marker. Position 1 marks the first and only key column,
        // for example mid, and 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> chatMessageColumns = new HashMap<String, TableInfo.Column>(21);
        chatMessageColumns.put("mid", new TableInfo.Column("mid", "TEXT", true, 1, null, 1));
        chatMessageColumns.put("server_mid", new TableInfo.Column("server_mid", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("image_local_path", new TableInfo.Column("image_local_path", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("send_uid", new TableInfo.Column("send_uid", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("recv_uid", new TableInfo.Column("recv_uid", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("send_uwid", new TableInfo.Column("send_uwid", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("recv_uwid", new TableInfo.Column("recv_uwid", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("show_notify", new TableInfo.Column("show_notify", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("show_time", new TableInfo.Column("show_time", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("message_status", new TableInfo.Column("message_status", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("sent_time_by_client", new TableInfo.Column("sent_time_by_client", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("sent_time_by_server", new TableInfo.Column("sent_time_by_server", "INTEGER", true, 0, null, 1));
        chatMessageColumns.put("sender_auth_token", new TableInfo.Column("sender_auth_token", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("rec_auth_token", new TableInfo.Column("rec_auth_token", "TEXT", true, 0, null, 1));
        chatMessageColumns.put("status_reason", new TableInfo.Column("status_reason", "TEXT", true, 0, null, 1));
        // No foreign keys or indices are expected, so an index added to the table by hand makes
        // equals fail.
        final TableInfo chatMessageInfo = new TableInfo("ChatMessage", chatMessageColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo chatMessageFound = TableInfo.read(db, "ChatMessage");
        // TableInfo equality compares name, columns, foreign keys and indices. A mismatch returns
        // false along with both layouts, which Room uses in the error it raises.
        if (!chatMessageInfo.equals(chatMessageFound)) {
            // The message prints the expected and found TableInfo one after the other, so a
            // maintainer can compare the declared column set with the on-disk one.
            return new RoomOpenHelper.ValidationResult(false, "ChatMessage(com.talvavia.ivy.db.entity.ChatMessage).\n Expected:\n" + chatMessageInfo + "\n Found:\n" + chatMessageFound);
        }
        final HashMap<String, TableInfo.Column> conversationColumns = new HashMap<String, TableInfo.Column>(20);
        conversationColumns.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        conversationColumns.put("target_uid", new TableInfo.Column("target_uid", "INTEGER", true, 0, null, 1));
        conversationColumns.put("uwid", new TableInfo.Column("uwid", "TEXT", true, 0, null, 1));
        conversationColumns.put("last_msg_timestamp", new TableInfo.Column("last_msg_timestamp", "INTEGER", true, 0, null, 1));
        conversationColumns.put("last_msg_mid", new TableInfo.Column("last_msg_mid", "TEXT", true, 0, null, 1));
        conversationColumns.put("unread_num", new TableInfo.Column("unread_num", "INTEGER", true, 0, null, 1));
        conversationColumns.put("largest_server_mid", new TableInfo.Column("largest_server_mid", "INTEGER", true, 0, null, 1));
        conversationColumns.put("delete_server_mid", new TableInfo.Column("delete_server_mid", "INTEGER", true, 0, null, 1));
        conversationColumns.put("read_max_server_mid", new TableInfo.Column("read_max_server_mid", "INTEGER", true, 0, null, 1));
        conversationColumns.put("special_message_type", new TableInfo.Column("special_message_type", "INTEGER", true, 0, null, 1));
        conversationColumns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        conversationColumns.put("smallest_server_mid", new TableInfo.Column("smallest_server_mid", "INTEGER", true, 0, null, 1));
        conversationColumns.put("last_msg_type", new TableInfo.Column("last_msg_type", "INTEGER", true, 0, null, 1));
        conversationColumns.put("last_matched_server_mid", new TableInfo.Column("last_matched_server_mid", "INTEGER", true, 0, null, 1));
        conversationColumns.put("last_content", new TableInfo.Column("last_content", "TEXT", true, 0, null, 1));
        conversationColumns.put("last_matched_timestamp", new TableInfo.Column("last_matched_timestamp", "INTEGER", true, 0, null, 1));
        conversationColumns.put("target_read_max_server_mid", new TableInfo.Column("target_read_max_server_mid", "INTEGER", true, 0, null, 1));
        conversationColumns.put("auth_token", new TableInfo.Column("auth_token", "TEXT", true, 0, null, 1));
        conversationColumns.put("conversation_type", new TableInfo.Column("conversation_type", "INTEGER", true, 0, null, 1));
        conversationColumns.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
        final TableInfo conversationInfo = new TableInfo("ConversationInfo", conversationColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo conversationFound = TableInfo.read(db, "ConversationInfo");
        if (!conversationInfo.equals(conversationFound)) {
            return new RoomOpenHelper.ValidationResult(false, "ConversationInfo(com.talvavia.ivy.db.entity.ConversationInfo).\n Expected:\n" + conversationInfo + "\n Found:\n" + conversationFound);
        }
        // Six columns, matching the SimpleUserInfo CREATE statement, with target_uid at
        // primary-key position 1.
        final HashMap<String, TableInfo.Column> userColumns = new HashMap<String, TableInfo.Column>(6);
        userColumns.put("target_uid", new TableInfo.Column("target_uid", "INTEGER", true, 1, null, 1));
        userColumns.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        userColumns.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
        userColumns.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", true, 0, null, 1));
        userColumns.put("stature", new TableInfo.Column("stature", "INTEGER", true, 0, null, 1));
        userColumns.put("school", new TableInfo.Column("school", "TEXT", true, 0, null, 1));
        final TableInfo userInfo = new TableInfo("SimpleUserInfo", userColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo userFound = TableInfo.read(db, "SimpleUserInfo");
        if (!userInfo.equals(userFound)) {
            return new RoomOpenHelper.ValidationResult(false, "SimpleUserInfo(com.talvavia.ivy.db.entity.SimpleUserInfo).\n Expected:\n" + userInfo + "\n Found:\n" + userFound);
        }
        // Reached only when all three tables match. A null message is passed because there is
        // nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Does no post-migration work of its own beyond the two calls below, so migrations leave the
     * schema exactly as validated.
     */
    @Override
    public void onPostMigrate(final SupportSQLiteDatabase db) {
        if (this == null) {
            NullCheckHelper.access$0();
        }
        Exist.started();
    }
}
