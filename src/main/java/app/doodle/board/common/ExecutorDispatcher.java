/*
 * Shares one single-thread executor across the process, so tasks submitted to ioExecutor run one
 * at a time in submission order.
 */
package app.doodle.board.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件读写等耗时任务的线程
 */
public class ExecutorDispatcher {
    private static final ExecutorDispatcher instance = new ExecutorDispatcher();

    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    public static ExecutorDispatcher getInstance() {
        return instance;
    }
}
