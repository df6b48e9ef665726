package app.core.board.ui.widget.doodle;

// 触摸状态: mode 0 刚按下, 1 单指绘制, 2 双指缩放; listener 保存触摸点
public class TouchGestureDetector {
    public int mode;
    public Listener listener;

    public interface Listener {
    }

    public TouchGestureDetector(Listener listener) {
        this.listener = listener;
    }
}
