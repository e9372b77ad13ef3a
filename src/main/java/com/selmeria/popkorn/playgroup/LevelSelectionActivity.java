/*
 * Launcher screen that sends each of three level buttons to its own level activity and sends any
 * other click to SettingsActivity. onCreate makes this activity the click listener of all four
 * buttons, so onClick tells them apart by view id.
 */
package com.selmeria.popkorn.playgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The start screen: one button per level, and Settings for the storage choice.
 */
public class LevelSelectionActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_selection);
        findViewById(R.id.btnJrKg).setOnClickListener(this);
        findViewById(R.id.btnSrKg).setOnClickListener(this);
        findViewById(R.id.btnBalBhavan).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.btnJrKg) {
            intent = new Intent(this, JuniourActivity.class);
        } else if (v.getId() == R.id.btnSrKg) {
            intent = new Intent(this, SeniourActivity.class);
        } else if (v.getId() == R.id.btnBalBhavan) {
            intent = new Intent(this, BalBhavanActivity.class);
        } else {
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        // The level screens show this name as their title.
        intent.putExtra(AppConstant.Extra.LEVELSELECTION, ((Button) v).getText().toString());
        startActivity(intent);
    }
}
