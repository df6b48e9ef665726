/*
 * Exposes the stored doodle entities as LiveData. It reloads the whole table from the shared
 * DaoSession after inserting a default entity or when asked.
 */
package com.velvovan.xiaoheiwhiteboard.model;

import app.board.core.db.DaoSession;
import app.board.core.db.DoodleEntity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class MainModel extends ViewModel {

    public MutableLiveData<List<DoodleEntity>> entities;

    public void addDefaultEntity() {
        DaoSession daoSession = DaoSession.getInstance();
        DoodleEntity defaultTable = new DoodleEntity(4);
        daoSession.doodleEntityDao.insert(defaultTable);
        // Reloads after the insert so observers see the new row alongside the existing ones.
        refreshEntities();
    }

    public void refreshEntities() {
        // Refreshing does nothing until entities has been assigned a LiveData from outside this
        // class.
        if (entities != null) {
            DaoSession daoSession = DaoSession.getInstance();
            // Loads every row with no filter or ordering. setValue must run on the main thread.
            entities.setValue(daoSession.doodleEntityDao.queryBuilder().build().list());
        }
    }
}
