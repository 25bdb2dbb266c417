/*
 * Lets the user pick one of three icon sizes: the stored size decides which layout takes focus,
 * each layout's click goes to IconSizeClickListener, and updateSizeIcon restarts into Home.
 */
package com.meltavia.hometv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import app.ui.listeners.IconSizeClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityIcon extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public LinearLayout minLayout;
    public LinearLayout midLayout;
    public LinearLayout maxLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);

        minLayout = (LinearLayout)findViewById(R.id.LinearLayout_min);
        midLayout = (LinearLayout)findViewById(R.id.LinearLayout_mid);
        maxLayout = (LinearLayout) findViewById(R.id.LinearLayout_max);

        // Stored values 1, 2 and 3 focus min, mid and max; any other value focuses nothing here.
        switch (SharedPrefs.getInstance().getSizeIcon())
        {
            case 1:
                minLayout.requestFocus();
                break;
            case 2:
                midLayout.requestFocus();
                break;
            case 3:
                maxLayout.requestFocus();
                break;

        }
        // Click indices are 0, 1 and 2 for min, mid and max.
        minLayout.setOnClickListener(new IconSizeClickListener(this,0));
        midLayout.setOnClickListener(new IconSizeClickListener(this,1));
        maxLayout.setOnClickListener(new IconSizeClickListener(this,2));
    }

    public final void updateSizeIcon() {
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivityIcon.this.getApplicationContext(), Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityIcon.this.getApplicationContext().startActivity(intent);
                System.exit(0);
            }
        }, 500L);
    }
}
