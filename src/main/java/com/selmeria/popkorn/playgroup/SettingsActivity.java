/*
 * Binds one radio group to the stored memory-card preference. The saved choice is checked when the
 * screen opens, and every later change is written back at once through PrefrenceHelper.
 */
package com.selmeria.popkorn.playgroup;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.selmeria.popkorn.playgroup.util.PrefrenceHelper;

/**
 * The storage choice for downloads: internal memory or the memory card.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        RadioGroup rgStorage = findViewById(R.id.rgStorage);
        // Checking before the listener is attached keeps this initial selection from being written
        // back.
        rgStorage.check(PrefrenceHelper.isMemoryCardSelected(this) ? R.id.rbMemoryCard : R.id.rbInternalMemory);
        rgStorage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PrefrenceHelper.setMemoryCardSelected(SettingsActivity.this, checkedId == R.id.rbMemoryCard);
            }
        });
    }
}
