/*
 * Base for screens: subclasses supply their view lookup, and may paint the window with the shared
 * background drawable.
 */
package com.renvatro.android.smartpanicsNG.features.base;

import androidx.appcompat.app.AppCompatActivity;

import com.renvatro.android.smartpanicsNG.R;

public abstract class RenvaTroActivity extends AppCompatActivity {

    protected abstract void findAndInitViews();

    protected void setBackgroundImage() {
        getWindow().setBackgroundDrawableResource(R.drawable.background);
    }
}
