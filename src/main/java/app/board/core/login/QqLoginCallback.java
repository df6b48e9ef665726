/*
 * Handles QQ login results exactly like WechatLoginCallback and only passes on its constructor.
 */
package app.board.core.login;

import com.velvovan.xiaoheiwhiteboard.model.MyModel;

/**
 * QQ 登录的结果, 与微信登录的处理相同
 */
public class QqLoginCallback extends WechatLoginCallback {
    public QqLoginCallback(MyModel model, String avatar) {
        super(model, avatar);
    }
}
