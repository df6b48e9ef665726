package app.util.toast;

/**
 * 处理排队提示的 Handler
 */
public interface ToastHandler {
}
