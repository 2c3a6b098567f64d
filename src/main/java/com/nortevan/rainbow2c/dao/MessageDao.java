package com.nortevan.rainbow2c.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortevan.rainbow2c.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储（SQLite），按收到的先后倒序读出
 */
public class MessageDao {
    private static final String DB_NAME = "rainbow2c_message.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "message";

    private final MessageDbHelper mHelper;

    public MessageDao(Context context) {
        mHelper = new MessageDbHelper(context.getApplicationContext());
    }

    /**
     * 保存一条推送消息
     */
    public void addMessage(Message message) {
        ContentValues values = new ContentValues();
        values.put("qpassportId", message.qpassportId);
        values.put("qname", message.qname);
        values.put("qdescription", message.qdescription);
        values.put("qvideourl", message.qvideourl);
        values.put("qimages", message.qimages);
        values.put("qavatar", message.qavatar);
        values.put("qid", message.qid);
        values.put("qtype", message.qtype);
        values.put("passportId", message.passportId);
        values.put("apassportId", message.apassportId);
        values.put("atype", message.atype);
        values.put("aname", message.aname);
        values.put("adescription", message.adescription);
        values.put("aavatar", message.aavatar);
        values.put("aid", message.aid);
        values.put("amoney", message.amoney);
        values.put("avideourl", message.avideourl);
        values.put("avideoimage", message.avideoimage);
        values.put("aaudiourl", message.aaudiourl);
        values.put("id", message.id);
        values.put("type", message.type);
        values.put("messageType", message.messageType);
        values.put("category", message.category);
        values.put("content", message.content);
        values.put("createTime", message.createTime);
        values.put("objectId", message.objectId);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            db.insert(TABLE, null, values);
        } finally {
            mHelper.close();
        }
    }

    /**
     * 所有消息，最新的在前
     */
    public List<Message> getMessageList() {
        List<Message> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor c = db.query(TABLE, null, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                Message m = new Message();
                m.qpassportId = c.getLong(c.getColumnIndex("qpassportId"));
                m.qname = c.getString(c.getColumnIndex("qname"));
                m.qdescription = c.getString(c.getColumnIndex("qdescription"));
                m.qvideourl = c.getString(c.getColumnIndex("qvideourl"));
                m.qimages = c.getString(c.getColumnIndex("qimages"));
                m.qavatar = c.getString(c.getColumnIndex("qavatar"));
                m.qid = c.getLong(c.getColumnIndex("qid"));
                m.qtype = c.getInt(c.getColumnIndex("qtype"));
                m.passportId = c.getLong(c.getColumnIndex("passportId"));
                m.apassportId = c.getLong(c.getColumnIndex("apassportId"));
                m.atype = c.getLong(c.getColumnIndex("atype"));
                m.aname = c.getString(c.getColumnIndex("aname"));
                m.adescription = c.getString(c.getColumnIndex("adescription"));
                m.aavatar = c.getString(c.getColumnIndex("aavatar"));
                m.aid = c.getLong(c.getColumnIndex("aid"));
                m.amoney = c.getInt(c.getColumnIndex("amoney"));
                m.avideourl = c.getString(c.getColumnIndex("avideourl"));
                m.avideoimage = c.getString(c.getColumnIndex("avideoimage"));
                m.aaudiourl = c.getString(c.getColumnIndex("aaudiourl"));
                m.id = c.getInt(c.getColumnIndex("id"));
                m.type = c.getInt(c.getColumnIndex("type"));
                m.messageType = c.getInt(c.getColumnIndex("messageType"));
                m.category = c.getString(c.getColumnIndex("category"));
                m.content = c.getString(c.getColumnIndex("content"));
                m.createTime = c.getString(c.getColumnIndex("createTime"));
                m.objectId = c.getLong(c.getColumnIndex("objectId"));
                list.add(m);
            }
        } finally {
            c.close();
            mHelper.close();
        }
        return list;
    }

    private static class MessageDbHelper extends SQLiteOpenHelper {

        MessageDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "qpassportId INTEGER, qname TEXT, qdescription TEXT, qvideourl TEXT, qimages TEXT,"
                    + "qavatar TEXT, qid INTEGER, qtype INTEGER,"
                    + "passportId INTEGER, apassportId INTEGER, atype INTEGER, aname TEXT, adescription TEXT,"
                    + "aavatar TEXT, aid INTEGER, amoney INTEGER, avideourl TEXT, avideoimage TEXT, aaudiourl TEXT,"
                    + "id INTEGER, type INTEGER, messageType INTEGER, category TEXT, content TEXT,"
                    + "createTime TEXT, objectId INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
