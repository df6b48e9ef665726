/*
 * Hosts an ad shown by AdManager and reports back to its caller when the ad closes. Implementing
 * CancelAdapt opts this activity out of AutoSize screen adaptation, so the ad layout keeps the
 * device's own density.
 */
package com.velvovan.xiaoheiwhiteboard.ui.activity;

import lib.app.ad.core.AdManager;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velvovan.xiaoheiwhiteboard.R;

import me.jessyan.autosize.internal.CancelAdapt;

public class AdActivity extends AppCompatActivity implements CancelAdapt {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        AdManager manager = new AdManager();
        manager.show(this, new AdManager.AdListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {
                // The caller receives 20011 once the ad closes and this screen finishes.
                setResult(20011, new Intent());
                finish();
            }

            // Errors leave the screen open with no result set. A back press then returns Android's
            // default canceled result.
            @Override
            public void onError(String msg) {

            }
        });
    }
}
