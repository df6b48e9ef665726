// Stand-in for the backend SDK's base activity.
package com.gtdev5.geetolsdk.mylibrary.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseGTActivity extends AppCompatActivity {
}
