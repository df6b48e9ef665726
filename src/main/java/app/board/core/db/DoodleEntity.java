/*
 * Holds one board as plain public fields, in the same order as the DOODLE_ENTITY columns. The id
 * is a boxed Long so it can be null, which the short constructor passes.
 */
package app.board.core.db;

import android.graphics.Color;

/**
 * 一块画板：主题、模板和快照图片、网格设置
 */
public class DoodleEntity {
    public Long id;
    public int background;
    public String foreground;
    public String image;
    public long updateTime;
    public boolean isGrid;
    public int row;
    public int column;
    public int size;
    public int color;

    // A new board has its grid off, with 60px cells, 2px lines and gray.
    public DoodleEntity(int background) {
        // Starts with no foreground or image, updateTime set to the current time, and row and
        // column both 60.
        this(null, background, null, null, System.currentTimeMillis(), false, 60, 60, 2, Color.GRAY);
    }

    /**
     * Takes every column in table order, id first.
     */
    public DoodleEntity(Long id, int background, String foreground, String image, long updateTime, boolean isGrid,
                        int row, int column, int size, int color) {
        this.id = id;
        this.background = background;
        this.foreground = foreground;
        this.image = image;
        this.updateTime = updateTime;
        this.isGrid = isGrid;
        this.row = row;
        this.column = column;
        this.size = size;
        this.color = color;
    }
}
