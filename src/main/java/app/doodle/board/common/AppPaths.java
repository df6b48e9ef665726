/*
 * Holds the export folder, a Whiteboard subfolder of the public Pictures directory, built once at
 * class load.
 */
package app.doodle.board.common;

import android.os.Environment;

import java.io.File;

/**
 * 导出图片的保存目录
 */
public class AppPaths {
    public static final String exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + "Whiteboard";
}
