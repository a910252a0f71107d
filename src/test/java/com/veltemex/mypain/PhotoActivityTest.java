/*
 * For each sex, opens the photo screen for one file name and checks the question clip, the six
 * faces and what tapping each face sends to the result screen.
 */
package com.veltemex.mypain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

public class PhotoActivityTest extends AppTest {

    @Test
    public void eachSexHearsItsQuestionAndEachFaceGivesItsScoreAndClipCode() throws Exception {
        int[] images = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6};
        String[] pictures = {"0", "1_2", "3_4", "5_6", "7_8", "9_10"};
        String[] scores = {"0/10", "2-3/10", "4-5/10", "6-7/10", "8-9/10", "10/10"};
        int[] which = {R.raw.male_which, R.raw.female_which};
        for (int sex = 1; sex <= 2; sex++) {
            // Cleared each round, so index 0 is the player this screen made first.
            players.clear();
            PhotoActivity photo = start(new Intent(app, PhotoActivity.class).putExtra("FileName", "CLatinoF").putExtra("sex", sex));
            assertEquals(which[sex - 1], clip(players.get(0)));
            for (int i = 0; i < images.length; i++) {
                // getIdentifier gives 0 when no drawable has that name, so the next check proves
                // the face exists.
                int picture = app.getResources().getIdentifier("clatinof" + pictures[i], "drawable", app.getPackageName());
                assertNotEquals(0, picture);
                ImageView image = photo.findViewById(images[i]);
                assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());

                click(photo, images[i]);
                Intent result = started();
                assertEquals(scores[i], result.getStringExtra("result"));
                // The audio code is the sex digit followed by twice the face index: sex 2, face 5
                // gives "2" + "10", that is 210.
                assertEquals(Integer.parseInt(sex + "" + 2 * i), result.getIntExtra("audio", 0));
            }
        }
    }
}
