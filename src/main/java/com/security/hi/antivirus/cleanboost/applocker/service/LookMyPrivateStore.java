/*
 * Stores LookMyPrivate records in a greenDAO-backed SQLite database named lookmyprivate, which the
 * constructor opens once. Every operation checks that the DAO exists; otherwise it returns -1,
 * false or an empty list, or does nothing. picHandler attaches a picture later: on a message whose
 * what is 1, it copies picPath into currentItem and saves it. Both fields must therefore be set
 * before that message is sent.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivate;
import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivateDao.DaoMaster;
import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivateDao.DaoSession;
import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivateDao.LookMyPrivateDao;

import java.util.ArrayList;
import java.util.List;

public class LookMyPrivateStore {
    public static int defaultFlag = 1;
    public LookMyPrivate currentItem = null;
    public String picPath;
    private Context context = null;
    private DaoSession session = null;
    private LookMyPrivateDao dao = null;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the store.
     */
    public Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (currentItem != null) {
                    currentItem.setPicPath(picPath);
                    insertOrUpdate(currentItem);
                }
            }
        }
    };


    public LookMyPrivateStore(Context context) {
        this.context = context;
        openDatabase();
    }

    /**
     * Returns the new row ID from the DAO, or -1 when the DAO or the item is missing.
     */
    public long insert(LookMyPrivate item) {
        if (null != dao && null != item) {
            return dao.insert(item);
        }
        return -1;
    }



    public void deleteAll() {
        if (null != dao) {
            dao.deleteAll();
        }
    }

    /**
     * 加载所有
     */
    public List<LookMyPrivate> loadAll() {
        // Stays an empty list when the DAO is missing.
        List<LookMyPrivate> result = new ArrayList<>();
        if (null != dao) {
            result = dao.loadAll();
        }

        return result;
    }

    public void openDatabase() {
        // The guard makes repeated calls keep the first session instead of opening another helper.
        if (dao == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "lookmyprivate", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            session = daoMaster.newSession();
            dao = session.getLookMyPrivateDao();
        }
    }

    /**
     * 更新或插入拍照
     */
    public boolean insertOrUpdate(final LookMyPrivate item) {
        if (null == dao) {
            return false;
        }
        // insertOrReplace overwrites a row with the same key, which is how picHandler saves a
        // picture path onto an existing record.
        dao.insertOrReplace(item);
        return true;
    }



}
