/*
 * Lets a stack of screens close together. When a screen started with request code
 * ConstValue.backResult returns RESULT_OK, this activity passes RESULT_OK on to its own caller and
 * finishes.
 */
package com.mimenix.mrstone.UI.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.mimenix.mrstone.Utils.ConstValue;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult: 11 "+requestCode+" "+resultCode);
        if (requestCode == ConstValue.backResult && resultCode == RESULT_OK) {
            Log.d("onActivityResult", "onActivityResult: ");
            setResult(RESULT_OK);
            finish();
        }

    }
}
