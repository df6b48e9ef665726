/*
 * Opens doodle.db through a SQLiteOpenHelper that creates the DOODLE_ENTITY table on first open.
 * It wraps the database in a greenDAO session that registers DoodleEntityDao for DoodleEntity.
 * getInstance caches one session and rebuilds it whenever CommonUtils.application is no longer the
 * context the cached session was built with.
 */
package app.board.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.CommonUtils;

import com.velvovan.xiaoheiwhiteboard.greendao.DoodleEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 画板数据库，表 DOODLE_ENTITY 的列与 DoodleEntityDao 的绑定一致
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static DaoSession instance;

    public final Context context;
    public final DoodleEntityDao doodleEntityDao;

    public DaoSession(Context context, Database db) {
        super(db);
        this.context = context;
        doodleEntityDao = new DoodleEntityDao(new DaoConfig(db, DoodleEntityDao.class), this);
        // Registering maps DoodleEntity to this dao, so the session's generic entity methods can
        // find it.
        registerDao(DoodleEntity.class, doodleEntityDao);
    }

    // One session per application, so a new application gets its own database.
    public static synchronized DaoSession getInstance() {
        // The context check is by reference, so any different application object triggers a new
        // helper and session.
        if (instance == null || instance.context != CommonUtils.application) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(CommonUtils.application, "doodle.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // ROW and COLUMN are quoted because COLUMN is an SQL keyword; IF NOT EXISTS
                    // makes a repeated create harmless.
                    db.execSQL("CREATE TABLE IF NOT EXISTS \"DOODLE_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "\"BACKGROUND\" INTEGER NOT NULL,\"FOREGROUND\" TEXT,\"IMAGE\" TEXT,\"UPDATE_TIME\" INTEGER NOT NULL,"
                            + "\"IS_GRID\" INTEGER NOT NULL,\"ROW\" INTEGER NOT NULL,\"COLUMN\" INTEGER NOT NULL,"
                            + "\"SIZE\" INTEGER NOT NULL,\"COLOR\" INTEGER NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            // getWritableDatabase opens or creates the file and runs onCreate the first time.
            instance = new DaoSession(CommonUtils.application, new StandardDatabase(helper.getWritableDatabase()));
        }
        return instance;
    }
}
