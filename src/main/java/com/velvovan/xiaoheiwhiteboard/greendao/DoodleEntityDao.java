/*
 * Maps DoodleEntity objects to rows of the DOODLE_ENTITY table through greenDAO's AbstractDao.
 * Properties gives each of the ten columns an ordinal, a Java type, a field name and a column
 * name, with id as the primary key. The bindValues overloads write an entity's fields into
 * statement parameters 1 to 10, and the readEntity overloads read cursor columns offset+0 to
 * offset+9. The key methods read, test and write back the nullable Long id. Property ordinals,
 * bind indexes (ordinal + 1) and cursor offsets (offset + ordinal) must stay in the same order, or
 * fields get written to or read from the wrong column.
 */
package com.velvovan.xiaoheiwhiteboard.greendao;

import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DoodleEntityDao extends AbstractDao<DoodleEntity, Long> {
    public static final String TABLENAME = "DOODLE_ENTITY";

    /**
     * Ordinal N here matches cursor column offset+N and statement parameter N+1. For example,
     * UpdateTime has ordinal 4, so it is read with getLong(offset + 4) and bound with bindLong(5,
     * ...).
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Background = new Property(1, int.class, "background", false, "BACKGROUND");
        public static final Property Foreground = new Property(2, String.class, "foreground", false, "FOREGROUND");
        public static final Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public static final Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * The flag is stored as an integer: bindValues writes 1 or 0, and readEntity treats any
         * nonzero value as true.
         */
        public static final Property IsGrid = new Property(5, boolean.class, "isGrid", false, "IS_GRID");
        public static final Property Row = new Property(6, int.class, "row", false, "ROW");
        public static final Property Column = new Property(7, int.class, "column", false, "COLUMN");
        public static final Property Size = new Property(8, int.class, "size", false, "SIZE");
        public static final Property Color = new Property(9, int.class, "color", false, "COLOR");
    }

    public DoodleEntityDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void bindValues(SQLiteStatement statement, DoodleEntity doodleEntity) {
        // The statement is reused across entities. Clearing first resets every parameter to NULL,
        // so a null foreground or image that is skipped below becomes NULL instead of keeping the
        // previous entity's string.
        statement.clearBindings();
        Long id = doodleEntity.id;
        // A null id leaves parameter 1 NULL. After an insert, updateKeyAfterInsert stores the key
        // that greenDAO passes back.
        if (id != null) {
            statement.bindLong(1, id);
        }
        statement.bindLong(2, doodleEntity.background);
        String foreground = doodleEntity.foreground;
        if (foreground != null) {
            statement.bindString(3, foreground);
        }
        String image = doodleEntity.image;
        if (image != null) {
            statement.bindString(4, image);
        }
        statement.bindLong(5, doodleEntity.updateTime);
        statement.bindLong(6, doodleEntity.isGrid ? 1 : 0);
        statement.bindLong(7, doodleEntity.row);
        statement.bindLong(8, doodleEntity.column);
        statement.bindLong(9, doodleEntity.size);
        statement.bindLong(10, doodleEntity.color);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(DoodleEntity doodleEntity) {
        // A null entity yields a null key here. hasKey below dereferences without this check.
        if (doodleEntity != null) {
            return doodleEntity.id;
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(DoodleEntity doodleEntity) {
        return doodleEntity.id != null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, DoodleEntity doodleEntity, int offset) {
        // Fills an existing entity in place. Offset lets this entity's columns start after other
        // columns in the same cursor row.
        int idIndex = offset + 0;
        String image = null;
        doodleEntity.id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
        // The primitive columns are read without a null check. A NULL in the database comes back
        // as the cursor's zero value.
        doodleEntity.background = cursor.getInt(offset + 1);
        int foregroundIndex = offset + 2;
        doodleEntity.foreground = cursor.isNull(foregroundIndex) ? null : cursor.getString(foregroundIndex);
        int imageIndex = offset + 3;
        if (!cursor.isNull(imageIndex)) {
            image = cursor.getString(imageIndex);
        }
        doodleEntity.image = image;
        doodleEntity.updateTime = cursor.getLong(offset + 4);
        doodleEntity.isGrid = cursor.getShort(offset + 5) != 0;
        doodleEntity.row = cursor.getInt(offset + 6);
        doodleEntity.column = cursor.getInt(offset + 7);
        doodleEntity.size = cursor.getInt(offset + 8);
        doodleEntity.color = cursor.getInt(offset + 9);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, at the same offset position that readEntity uses for the id.
        int idIndex = offset + 0;
        if (cursor.isNull(idIndex)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(idIndex));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long updateKeyAfterInsert(DoodleEntity doodleEntity, long key) {
        // Writes the key onto the entity so that later updates or deletes find the row, and
        // returns the same value boxed.
        doodleEntity.id = Long.valueOf(key);
        return Long.valueOf(key);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public DoodleEntity readEntity(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        String image = null;
        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
        int background = cursor.getInt(offset + 1);
        int foregroundIndex = offset + 2;
        String foreground = cursor.isNull(foregroundIndex) ? null : cursor.getString(foregroundIndex);
        int imageIndex = offset + 3;
        if (!cursor.isNull(imageIndex)) {
            image = cursor.getString(imageIndex);
        }
        return new DoodleEntity(id, background, foreground, image, cursor.getLong(offset + 4), cursor.getShort(offset + 5) != 0, cursor.getInt(offset + 6), cursor.getInt(offset + 7), cursor.getInt(offset + 8), cursor.getInt(offset + 9));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void bindValues(DatabaseStatement databaseStatement, DoodleEntity doodleEntity) {
        databaseStatement.clearBindings();
        Long id = doodleEntity.id;
        if (id != null) {
            databaseStatement.bindLong(1, id);
        }
        databaseStatement.bindLong(2, doodleEntity.background);
        String foreground = doodleEntity.foreground;
        if (foreground != null) {
            databaseStatement.bindString(3, foreground);
        }
        String image = doodleEntity.image;
        if (image != null) {
            databaseStatement.bindString(4, image);
        }
        databaseStatement.bindLong(5, doodleEntity.updateTime);
        long isGrid = 1;
        if (!doodleEntity.isGrid) {
            isGrid = 0;
        }
        databaseStatement.bindLong(6, isGrid);
        databaseStatement.bindLong(7, doodleEntity.row);
        databaseStatement.bindLong(8, doodleEntity.column);
        databaseStatement.bindLong(9, doodleEntity.size);
        databaseStatement.bindLong(10, doodleEntity.color);
    }
}
