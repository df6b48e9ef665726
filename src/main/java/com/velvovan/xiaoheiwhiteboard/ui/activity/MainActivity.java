/*
 * Shows the home screen, with the current user's info and a three-column grid of doodle entries,
 * and hides the system bars. On create it builds a UserInfo from the test flag, the login token
 * and the VIP state, and publishes it on the shared "user_info" LiveData key, which MyActivity
 * also observes. The doodle list comes from MainModel.entities, which is refreshed on every
 * resume; updateList copies it into the adapter and switches both status views between content and
 * empty state. Adding entries needs a token or test mode, and feedback needs a token; otherwise
 * the user is sent to MyActivity. The back key must be pressed twice within two seconds to finish.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import app.base.account.user.UserManager;
import app.board.core.db.DoodleEntity;
import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;
import app.whiteboard.agreement.dialog.AgreementDialogHelper;
import app.whiteboard.core.ui.activity.MainDoodleListener;
import app.whiteboard.core.util.LiveDataBus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.feedback.activity.SuggestListActivity;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.R;
import com.velvovan.xiaoheiwhiteboard.databinding.ActivityMainBinding;
import com.velvovan.xiaoheiwhiteboard.model.MainModel;
import com.velvovan.xiaoheiwhiteboard.model.entity.UserInfo;
import com.velvovan.xiaoheiwhiteboard.ui.adapter.DoodleAdapter;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * CancelAdapt marks this activity for the AutoSize library to skip its screen-density adaptation.
 */
public class MainActivity extends AppCompatActivity implements CancelAdapt {
    public MainModel model;
    public ActivityMainBinding binding;
    public DoodleAdapter adapter;
    /**
     * Set by the first back press and cleared by a delayed task about 2000 ms later; a second
     * press while it is true finishes the activity.
     */
    public boolean backPressed;
    /**
     * Main-looper handler; here it only schedules the reset of backPressed.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 全面屏沉浸式
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        backPressed = false;
        handler = new Handler(Looper.getMainLooper());
        // The ViewModel is scoped to this activity and outlives configuration changes, so the
        // entities check below can find data that a previous instance already loaded.
        model = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(MainModel.class);

        // user info
        {
            String name;
            String userId = "";
            String time;
            boolean isVip;
            // Test mode overrides real login state: a fixed name, a permanent time and VIP,
            // whatever the token holds.
            boolean isTest = MMKV.defaultMMKV().decodeBool("test");
            if (isTest) {
                name = "测试";
                time = "永久";
                isVip = true;
            } else {
                // Any non-empty token counts as logged in.
                boolean login = !TextUtils.isEmpty(UserManager.getToken());
                // Default text for logged-out users and for logged-in users who are not VIP; only
                // a VIP replaces it with the expiry date.
                time = "您尚未开通会员";
                if (login) {
                    name = MMKV.defaultMMKV().decodeString("nickname");
                    userId = UserManager.getUserId();
                    isVip = VipManager.getInstance().isVip();
                    if (isVip) {
                        time = VipManager.getInstance().getVipExpireDate().getTime();
                    }
                } else {
                    name = "未登录";
                    isVip = false;
                }
            }
            MutableLiveData<UserInfo> userInfoLiveData = LiveDataBus.Holder.INSTANCE.with("user_info");
            // The value is set before observing, so the observer receives this value once the
            // activity starts. Each new instance overwrites whatever the bus held before.
            userInfoLiveData.setValue(new UserInfo(name, userId, time, isVip));
            userInfoLiveData.observe(this, userInfo -> {
                binding.setUserInfo(userInfo);
            });
        }

        // first use
        {
            // A missing key reads as true, so only the first launch writes false; later launches
            // read false and write nothing.
            boolean firstUse = MMKV.defaultMMKV().decodeBool("first_use", true);
            if (firstUse) {
                MMKV.defaultMMKV().encode("first_use", false);
            }
        }

        // doodle list
        {
            // on empty
            {
                // Index 2 is the empty-state view, the same state updateList selects for an empty
                // list; the null check skips wiring when that view is absent.
                View stateEmpty = binding.listStatusView.getView(2);
                if (stateEmpty != null) {
                    View tvAddBtn = stateEmpty.findViewById(R.id.tv_add_btn);
                    tvAddBtn.setOnClickListener(view -> {
                        // Adds a default entry only when a token exists or test mode is on;
                        // otherwise ensureLoggedIn sends the user to MyActivity.
                        if (ensureLoggedIn()) {
                            model.addDefaultEntity();
                        }
                    });
                }
            }
            binding.rvDoodles.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new DoodleAdapter();
            adapter.itemListener = new MainDoodleListener(this);
            binding.rvDoodles.setAdapter(adapter);
            // 首次访问时创建列表数据并加载
            if (model.entities == null) {
                model.entities = new MutableLiveData<>();
                model.refreshEntities();
            }
            // Observing again on every create rebinds the retained LiveData to this instance's
            // adapter.
            model.entities.observe(this, this::updateList);
        }
    }

    /**
     * Returns true when logged in or in test mode; otherwise it shows a toast, opens MyActivity
     * and returns false.
     */
    public final boolean ensureLoggedIn() {
        if (!isLoggedOut()) {
            return true;
        } else {
            CommonUtils.showToastWithGravity("请先登录", Gravity.BOTTOM);
            startActivity(new Intent(this, MyActivity.class));
        }
        return false;
    }

    /**
     * Test mode counts as logged in, so this is true only when the token is empty and the test
     * flag is off.
     */
    public final boolean isLoggedOut() {
        return TextUtils.isEmpty(UserManager.getToken()) && !MMKV.defaultMMKV().decodeBool("test", false);
    }

    public static void doNothing() {
    }

    /**
     * Rebuilds the adapter's list from scratch. For example, two entities give three items with
     * the last one null, and state 0. An empty list gives just [null], and both views switch to
     * state 2, the empty view whose add button onCreate wired.
     */
    public void updateList(List<DoodleEntity> entities) {
        adapter.items.clear();
        adapter.items.addAll(entities);
        // 列表末尾追加一个 null 项
        adapter.items.add(null);
        adapter.notifyDataSetChanged();
        if (entities.size() > 0) {
            binding.statusView.setViewState(0);
            binding.listStatusView.setViewState(0);
        } else {
            binding.statusView.setViewState(2);
            binding.listStatusView.setViewState(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in other screens show on return; on first launch
        // this follows the refresh in onCreate.
        model.refreshEntities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only closing the agreement dialog adds a default entry; success and error do nothing.
     */
    public final void showAgreementDialog() {
        AgreementDialogHelper helper = new AgreementDialogHelper();
        helper.show(this, new AgreementDialogHelper.Callback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClose() {
                model.addDefaultEntity();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A default entry is added only for this exact request and result code pair; any other
        // result is ignored.
        if (requestCode == 100) {
            if (resultCode == 20011) {
                model.addDefaultEntity();
            }
        }
    }

    public void onUser(View view) {
        startActivity(new Intent(this, MyActivity.class));
    }

    public void onPuzzle(View view) {
        startActivity(new Intent(this, PuzzleActivity.class));
    }

    public void onEdit(View view) {
        // XOR flips the flag, and a full refresh redraws every item in the new mode.
        adapter.editMode ^= true;
        adapter.notifyDataSetChanged();
        binding.tvEdit.setText(adapter.editMode ? "完成" : "编辑");
    }

    /**
     * Checks only the token, so test mode is not enough here, unlike ensureLoggedIn.
     */
    public void report(View view) {
        String token = UserManager.getToken();
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(MainActivity.this, MyActivity.class));
            CommonUtils.showToastWithGravity("请先登录", Gravity.BOTTOM);
        } else {
            startActivity(new Intent(MainActivity.this, SuggestListActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressed) {
                finish();
            } else {
                CommonUtils.showToastWithGravity("再按一次返回主界面", Gravity.BOTTOM);
                backPressed = true;
                // The flag clears after 2000 ms, so only a second press within that window
                // finishes the activity.
                handler.postDelayed(() -> backPressed = false, 2 * 1000);
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
