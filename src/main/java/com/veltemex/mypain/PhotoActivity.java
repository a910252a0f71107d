/*
 * Shows six pain-scale pictures for the picture set named by the "FileName" extra and plays a
 * spoken prompt chosen by the "sex" extra. Tapping a picture opens ResultActivity with a score
 * label and an audio code. While the screen is open, a Timer fires every second and messages
 * mCheckHandler on the main thread. The handler shows the interstitial once it has loaded and then
 * stops the task. The ad is only requested when Common's free flag is set. onDestroy cancels the
 * timer and releases the prompt player.
 */
package com.veltemex.mypain;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.veltemex.mypain.Common.Common;

import java.util.Timer;
import java.util.TimerTask;

public class PhotoActivity extends Activity {

    ImageView img1, img2, img3, img4, img5, img6;
    InterstitialAd mInterstitialAd;

    Timer mTimer;
    MediaPlayer mp;
    int mSex = 0;
    /**
     * Runs on the Timer's background thread, so it only posts an empty message; the ad check
     * itself happens in mCheckHandler on the main thread.
     */
    TimerTask mytask = new TimerTask() {
        @Override
        public void run() {
            mCheckHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // When free is false no ad is requested, so isLoaded never turns true and the timer keeps
        // ticking until onDestroy without ever showing anything.
        if (Common.getInstance().free)
            mInterstitialAd.loadAd(request);
        mTimer = new Timer();
        // A cancelled TimerTask cannot be scheduled again, so the field is swapped for a fresh
        // task before it is handed to the new Timer.
        if (mytask != null) {
            mytask.cancel();
            mytask = new TimerTask() {
                public void run() {
                    mCheckHandler.sendEmptyMessage(0);
                }
            };
        }
        // A delay of 0 makes the first check immediate; later checks come every 1000 ms.
        mTimer.schedule(mytask, 0, 1000);
        findViewById(R.id.lnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.lnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoActivity.this, OptionActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so OptionActivity
                // becomes the root and Back cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);

        // Drawables are looked up by this lowercased base name plus a suffix, e.g. "Head" gives
        // head0, head1_2 … head9_10; getIdentifier returns 0 when no drawable of that name exists.
        String FileName = getIntent().getStringExtra("FileName");
        FileName = FileName.toLowerCase();
        // A missing extra defaults to 1, and any value other than 1 takes the female branch.
        mSex = getIntent().getIntExtra("sex", 1);

        if (mSex == 1) {
            mp = MediaPlayer.create(PhotoActivity.this, R.raw.male_which);
            if (mp != null)
                mp.start();
        } else {
            mp = MediaPlayer.create(PhotoActivity.this, R.raw.female_which);
            if (mp != null)
                mp.start();
        }

        int id1 = getResources().getIdentifier(FileName + "0", "drawable", getPackageName());
        img1.setImageResource(id1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoActivity.this, ResultActivity.class);
                // The audio code is the sex digit (1 or 2) followed by the low end of the score,
                // e.g. male 0/10 gives 10 and female 10/10 gives 210; ResultActivity's switch
                // matches these exact values.
                intent.putExtra("result", "0/10");
                if (mSex == 1) {
                    intent.putExtra("audio", 10);
                } else {
                    intent.putExtra("audio", 20);
                }
                startActivity(intent);
            }
        });

        int id2 = getResources().getIdentifier(FileName + "1_2", "drawable", getPackageName());
        img2.setImageResource(id2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoActivity.this, ResultActivity.class);
                intent.putExtra("result", "2-3/10");
                if (mSex == 1) {
                    intent.putExtra("audio", 12);
                } else {
                    intent.putExtra("audio", 22);
                }
                startActivity(intent);
            }
        });

        int id3 = getResources().getIdentifier(FileName + "3_4", "drawable", getPackageName());
        img3.setImageResource(id3);
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoActivity.this, ResultActivity.class);
                intent.putExtra("result", "4-5/10");
                if (mSex == 1) {
                    intent.putExtra("audio", 14);
                } else {
                    intent.putExtra("audio", 24);
                }
                startActivity(intent);

            }
        });

        int id4 = getResources().getIdentifier(FileName + "5_6", "drawable", getPackageName());
        img4.setImageResource(id4);
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoActivity.this, ResultActivity.class);
                intent.putExtra("result", "6-7/10");
                if (mSex == 1) {
                    intent.putExtra("audio", 16);
                } else {
                    intent.putExtra("audio", 26);
                }
                startActivity(intent);
            }
        });

        int id5 = getResources().getIdentifier(FileName + "7_8", "drawable", getPackageName());
        img5.setImageResource(id5);
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoActivity.this, ResultActivity.class);
                intent.putExtra("result", "8-9/10");
                if (mSex == 1) {
                    intent.putExtra("audio", 18);
                } else {
                    intent.putExtra("audio", 28);
                }
                startActivity(intent);
            }
        });

        int id6 = getResources().getIdentifier(FileName + "9_10", "drawable", getPackageName());
        img6.setImageResource(id6);
        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoActivity.this, ResultActivity.class);
                intent.putExtra("result", "10/10");
                if (mSex == 1) {
                    intent.putExtra("audio", 110);
                } else {
                    intent.putExtra("audio", 210);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so no further ticks post to the handler after the activity is
        // gone.
        mTimer.cancel();
        if (mp != null)
            mp.release();
    }

    /**
     * Is created with the activity on the main thread and handles each tick there. Until the ad
     * loads it does nothing; the first loaded tick shows the ad and cancels the task, so it is
     * shown at most once per activity.
     */
    private Handler mCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mytask.cancel();
            }
        }
    };
}
