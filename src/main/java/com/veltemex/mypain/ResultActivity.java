/*
 * Shows the pain score passed in the "result" extra and plays the recorded clip that matches the
 * "audio" code built by PhotoActivity. Back returns to the picture screen, while Home resets the
 * task to OptionActivity. The player created in onCreate is released in onDestroy.
 */
package com.veltemex.mypain;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ResultActivity extends Activity {

    TextView txtResult;
    MediaPlayer mPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        findViewById(R.id.lnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.lnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResultActivity.this, OptionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        txtResult = findViewById(R.id.txtResult);
        String res = getIntent().getStringExtra("result");
        // The label is prefixed, e.g. "4-5/10" is shown as "My pain is" on one line and "4-5/10"
        // on the next.
        res = "My pain is\n" + res;
        txtResult.setText(res);

        // Codes 10–18 and 110 select the male clips and 20–28 and 210 the female ones, e.g. 14
        // plays male_4. The default 1, or any other value, matches no case, so nothing plays and
        // mPlayer stays null.
        switch (getIntent().getIntExtra("audio", 1)) {
            case 10:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.male_0);
                mPlayer.start();
                break;
            case 12:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.male_2);
                mPlayer.start();
                break;
            case 14:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.male_4);
                mPlayer.start();
                break;
            case 16:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.male_6);
                mPlayer.start();
                break;
            case 18:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.male_8);
                mPlayer.start();
                break;
            case 110:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.male_10);
                mPlayer.start();
                break;
            case 20:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.female_0);
                mPlayer.start();
                break;
            case 22:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.female_2);
                mPlayer.start();
                break;
            case 24:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.female_4);
                mPlayer.start();
                break;
            case 26:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.female_6);
                mPlayer.start();
                break;
            case 28:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.female_8);
                mPlayer.start();
                break;
            case 210:
                mPlayer = MediaPlayer.create(ResultActivity.this, R.raw.female_10);
                mPlayer.start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no clip matched. Release frees the player's native
        // resources when the screen closes.
        if (mPlayer != null)
            mPlayer.release();
    }
}
