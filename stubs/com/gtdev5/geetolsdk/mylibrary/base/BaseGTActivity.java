package com.gtdev5.geetolsdk.mylibrary.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the backend SDK's base activity.
 */
public class BaseGTActivity extends AppCompatActivity {
}
