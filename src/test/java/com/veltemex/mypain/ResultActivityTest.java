/*
 * Checks which clip each audio code plays and that a screen without a matching code plays none.
 */
package com.veltemex.mypain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class ResultActivityTest extends AppTest {

    @Test
    public void eachCodePlaysItsClip() throws Exception {
        // Codes are the sex digit, 1 male or 2 female, followed by an even score from 0 to 10: 110
        // is male_10, 210 is female_10.
        int[] codes = {10, 12, 14, 16, 18, 110, 20, 22, 24, 26, 28, 210};
        int[] clips = {R.raw.male_0, R.raw.male_2, R.raw.male_4, R.raw.male_6, R.raw.male_8, R.raw.male_10,
                R.raw.female_0, R.raw.female_2, R.raw.female_4, R.raw.female_6, R.raw.female_8, R.raw.female_10};
        for (int i = 0; i < codes.length; i++) {
            ResultActivity result = start(new Intent(app, ResultActivity.class).putExtra("audio", codes[i]));
            assertEquals(clips[i], clip(result.mPlayer));
        }
    }

    @Test
    public void aCodeWithNoCasePlaysNothing() throws Exception {
        // Only the result text is sent, so no code matches: the text still shows, but no player is
        // ever made.
        ResultActivity result = start(new Intent(app, ResultActivity.class).putExtra("result", "0/10"));
        assertEquals("My pain is\n0/10", result.txtResult.getText().toString());
        assertNull(result.mPlayer);
        assertTrue(players.isEmpty());
    }
}
