/*
 * Holds one observable list of doodle entities, which no code in this class creates or fills.
 */
package com.velvovan.xiaoheiwhiteboard.model;

import app.board.core.db.DoodleEntity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class PuzzleModel extends ViewModel {

    public MutableLiveData<List<DoodleEntity>> puzzleList;
}
