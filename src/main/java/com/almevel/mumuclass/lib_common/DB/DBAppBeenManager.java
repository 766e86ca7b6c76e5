/*
 * Wraps one SQLite database behind a process-wide singleton created on first use. It has two
 * tables: an upload queue keyed by resource id, with each row holding the UploadResInfo as json,
 * and a certificate table with autoincrement ids. Every public method is synchronized on that
 * single instance, so calls from different threads run one at a time. Upload writes replace any
 * row with the same res_id; certificate inserts add a new row and copy its id back into the bean.
 */
package com.almevel.mumuclass.lib_common.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almevel.mumuclass.lib_common.DB.dao.CertifivateLoacalBean;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库: 资源上传队列与证件识别记录
 */
public class DBAppBeenManager {

    private static final String DB_NAME = "app_been.db";
    /**
     * onCreate runs only when the database file does not exist yet; onUpgrade runs when this
     * number is raised.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_UPLOAD = "upload_res_info";
    private static final String TABLE_CERTIFICATE = "certificate_info";

    private static DBAppBeenManager instance;
    private final SQLiteOpenHelper helper;

    private DBAppBeenManager(Context context) {
        // The application context is used so the long-lived singleton does not hold on to an
        // Activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // res_id is the primary key, so CONFLICT_REPLACE writes replace rows by resource
                // id.
                db.execSQL("CREATE TABLE " + TABLE_UPLOAD + " (res_id TEXT PRIMARY KEY, json TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_CERTIFICATE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " uid TEXT, pic_path TEXT, title TEXT, name TEXT, date TEXT, content TEXT, type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized DBAppBeenManager getInstance() {
        if (instance == null) {
            instance = new DBAppBeenManager(Utils.getContext());
        }
        return instance;
    }

    // ================== 上传队列 ==================

    /**
     * 加入上传队列 (同一资源已有时覆盖)
     */
    public synchronized void insertUploadResList(List<UploadResInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction for the whole batch: either every row is written or none is, and it
        // commits once instead of once per row.
        db.beginTransaction();
        try {
            for (UploadResInfo info : list) {
                // Replace deletes the old row and inserts the new one, so if the list holds the
                // same id twice, the later entry wins.
                db.insertWithOnConflict(TABLE_UPLOAD, null, uploadValues(info), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存上传状态、进度 (没有时插入)
     */
    public synchronized void updateUploadResInfo(UploadResInfo info) {
        if (info == null) {
            return;
        }
        // Acts as an upsert: it updates an existing row or inserts a new one, using the same key
        // and json as the batch insert.
        helper.getWritableDatabase().insertWithOnConflict(TABLE_UPLOAD, null, uploadValues(info),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteUploadResInfo(UploadResInfo info) {
        if (info == null) {
            return;
        }
        // The id is turned into a string the same way uploadValues does, so the key matches the
        // stored res_id.
        helper.getWritableDatabase().delete(TABLE_UPLOAD, "res_id = ?", new String[]{String.valueOf(info.getId())});
    }

    private static ContentValues uploadValues(UploadResInfo info) {
        ContentValues values = new ContentValues();
        // Example: an id of 42 is stored as the text 42.
        values.put("res_id", String.valueOf(info.getId()));
        values.put("json", JsonUtils.jsonFromObject(info));
        return values;
    }

    // ================== 证件记录 ==================

    public synchronized void insertCfInfo(CertifivateLoacalBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", bean.getUid());
        values.put("pic_path", bean.getPicPath());
        values.put("title", bean.getTitle());
        values.put("name", bean.getName());
        values.put("date", bean.getDate());
        values.put("content", bean.getContent());
        values.put("type", bean.getType());
        long id = helper.getWritableDatabase().insert(TABLE_CERTIFICATE, null, values);
        // insert returns -1 when it fails; the bean's id is then left as it was.
        if (id != -1) {
            bean.setId(id);
        }
    }

    /**
     * 当前用户的全部证件记录, 新的在前 (未登录时为全部记录)
     */
    public synchronized List<CertifivateLoacalBean> queryAllCfList() {
        List<CertifivateLoacalBean> list = new ArrayList<>();
        User user = GlobalVariable.getInstance().getUser(true);
        Cursor cursor;
        String[] columns = {"_id", "uid", "pic_path", "title", "name", "date", "content", "type"};
        // Without a logged-in uid, the query returns every user's rows.
        if (user != null && user.getUid() != null) {
            cursor = helper.getReadableDatabase().query(TABLE_CERTIFICATE, columns, "uid = ?",
                    new String[]{user.getUid()}, null, null, "_id DESC");
        } else {
            cursor = helper.getReadableDatabase().query(TABLE_CERTIFICATE, columns, null, null, null, null, "_id DESC");
        }
        try {
            while (cursor.moveToNext()) {
                CertifivateLoacalBean bean = new CertifivateLoacalBean();
                // The indexes follow the order of the columns array above, so both must be changed
                // together.
                bean.setId(cursor.getLong(0));
                bean.setUid(cursor.getString(1));
                bean.setPicPath(cursor.getString(2));
                bean.setTitle(cursor.getString(3));
                bean.setName(cursor.getString(4));
                bean.setDate(cursor.getString(5));
                bean.setContent(cursor.getString(6));
                bean.setType(cursor.getInt(7));
                list.add(bean);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteCfInfo(CertifivateLoacalBean bean) {
        if (bean == null) {
            return;
        }
        // Deletes by _id when there is one; otherwise by pic_path, which removes every row with
        // that path. If both are null, nothing is deleted.
        if (bean.getId() != null) {
            helper.getWritableDatabase().delete(TABLE_CERTIFICATE, "_id = ?", new String[]{String.valueOf(bean.getId())});
        } else if (bean.getPicPath() != null) {
            helper.getWritableDatabase().delete(TABLE_CERTIFICATE, "pic_path = ?", new String[]{bean.getPicPath()});
        }
    }
}
