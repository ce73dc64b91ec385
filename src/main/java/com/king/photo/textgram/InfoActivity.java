/*
 * Inflates the info layout, fills the version label from the package manager, and closes the
 * screen when the back image is tapped.
 */
package com.king.photo.textgram;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen of the home page: the app's name and version, and a back button.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        TextView txt_version = findViewById(R.id.txt_version);
        try {
            // Flags 0 look up this app's own package info, so a versionName of 1.4 gives the label
            // text "Version 1.4".
            txt_version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        }

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
