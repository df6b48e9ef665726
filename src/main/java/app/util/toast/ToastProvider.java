package app.util.toast;

/**
 * 提示的来源；队列提示前必须已设置
 */
public interface ToastProvider {
}
