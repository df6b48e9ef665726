/*
 * Offers a save entry that closes the popup and asks PermissionHelper for storage permission with
 * a reason text. It passes callback.onSave as the action to run once permission is in place.
 */
package app.doodle.board.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvovan.xiaoheiwhiteboard.R;

import app.util.PermissionConstants;
import app.util.PermissionHelper;

/**
 * 导出：保存前先要存储权限；已有权限时直接回调 onSave，
 * 否则申请（请求码 101），由 DoodleActivity.onRequestPermissionsResult 接着导出
 */
public class ExportPopup extends PopupWindow {
    public Callback callback;

    public interface Callback {
        void onSave();
    }

    public ExportPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_export, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_save).setOnClickListener(v -> {
            dismiss();
            // The constructor's context is cast to Activity here, so the popup must be built with
            // an Activity, and callback must be set before the save entry is tapped.
            PermissionHelper.requestPermission((Activity) context, PermissionConstants.Storage.PERMISSION,
                    "保存图片需要存储权限", () -> callback.onSave());
        });
    }
}
