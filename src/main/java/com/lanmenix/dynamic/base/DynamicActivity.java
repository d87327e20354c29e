/*
 * Base activity over AppCompatActivity whose onCreate only forwards the saved state to the
 * superclass.
 */
package com.lanmenix.dynamic.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DynamicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
