/*
 * On application start, gives CommonUtils the application, initializes MMKV, and creates the
 * database session up front.
 */
package com.velvovan.xiaoheiwhiteboard;

import android.app.Application;

import app.board.core.db.DaoSession;
import app.util.CommonUtils;

import com.tencent.mmkv.MMKV;

/**
 * 应用的启动：工具类的上下文、MMKV 和数据库
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.application = this;
        MMKV.initialize(this);
        DaoSession.getInstance();
    }
}
