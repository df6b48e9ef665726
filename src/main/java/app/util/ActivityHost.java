package app.util;

/**
 * 能够启动页面的宿主
 */
public interface ActivityHost {
}
