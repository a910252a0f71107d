/*
 * Runs each user job end to end through the real screens: intents sent by one screen are taken
 * with started() and started again, and taps go through click so posted work runs. The billing
 * stub decides what is owned and bought, and toasts and logs are read through Robolectric's
 * shadows. The ad checks count the "Ads" log lines that the InterstitialAd stub writes on each
 * show.
 */
package com.veltemex.mypain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.veltemex.mypain.Common.Common;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** One test a job of ../shared/JOBS.md, each started the way a user starts it. */
public class JobsTest extends AppTest {

    private String nextLabel(Activity option) {
        // The Next button's label is the text of its first child view.
        return ((TextView) ((ViewGroup) option.findViewById(R.id.lnNext)).getChildAt(0)).getText().toString();
    }

    private OptionActivity optionScreen() throws Exception {
        // English is chosen on the launcher screen, then the intent it sends is started to reach
        // the options.
        click(launch(), R.id.imgEnglish);
        return start(started());
    }

    /** Waits past one tick of the photo screen's 1-second poll and counts the interstitials shown so far. */
    private int adsShownAfterAPoll() throws InterruptedException {
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Ads").size();
    }

    @Test
    public void j1_languageChoiceSetsTheWordsOfTheNextScreens() throws Exception {
        SelectLangActivity lang = launch();
        click(lang, R.id.imgSpanish);
        assertEquals("Siguiente", nextLabel(start(started())));
        // The same language screen is tapped again, so the second choice replaces the first.
        click(lang, R.id.imgEnglish);
        assertEquals("Next", nextLabel(start(started())));
    }

    @Test
    public void j2_subscriptionCheckAtStartSetsFreeFromWhatIsOwned() throws Exception {
        // free is preset to the wrong value each time, so the check at launch must set it both
        // ways: true with nothing owned, false once Pro is owned.
        Common.getInstance().free = false;
        launch();
        assertTrue(Common.getInstance().free);

        ownPro();
        launch();
        assertFalse(Common.getInstance().free);
    }

    @Test
    public void j3_freeUserPicksMaleAdultWhite() throws Exception {
        OptionActivity option = optionScreen();
        // A free user has only male, adult and white open; the other groups are disabled and drawn
        // unselected.
        for (int id : new int[]{R.id.lnFemale, R.id.lnChild, R.id.lnAfrican, R.id.lnAsian, R.id.lnLatino}) {
            assertFalse(option.findViewById(id).isEnabled());
            assertEquals(R.drawable.un_select_back, background(option, id));
        }
        click(option, R.id.lnMale);
        click(option, R.id.lnAdult);
        // Sex and age alone are not enough: Next shows the select_option toast and starts nothing.
        click(option, R.id.lnNext);
        assertEquals(option.getString(R.string.select_option), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        click(option, R.id.lnWhite);
        assertEquals(R.drawable.select_back, background(option, R.id.lnWhite));
        click(option, R.id.lnNext);
        Intent photo = started();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The file name joins age, nation and sex, here adult, white and male; sex 1 is male.
        assertEquals("AWhiteM", photo.getStringExtra("FileName"));
        assertEquals(1, photo.getIntExtra("sex", 0));
    }

    @Test
    public void j4_proIsBoughtOnTheUnlockScreen() throws Exception {
        OptionActivity option = optionScreen();
        assertEquals(View.VISIBLE, option.findViewById(R.id.lnPro).getVisibility());
        click(option, R.id.lnPro);
        UnlockActivity unlock = start(started());

        // With the unpaid stub the purchase fails: its message is toasted, free stays true and no
        // screen opens.
        click(unlock, R.id.lnBuy);
        assertEquals("Purchase of " + UnlockActivity.SKU_PRO + " failed.", ShadowToast.getTextOfLatestToast());
        assertTrue(Common.getInstance().free);
        assertNull(started());

        // Once the account pays, the same tap succeeds and opens a fresh options screen with Pro
        // hidden and female enabled.
        InAppBillingService.setPaid(true);
        click(unlock, R.id.lnBuy);
        assertFalse(Common.getInstance().free);
        option = start(started());
        assertEquals(View.GONE, option.findViewById(R.id.lnPro).getVisibility());
        assertTrue(option.findViewById(R.id.lnFemale).isEnabled());
        assertEquals(R.drawable.sex_back, background(option, R.id.lnFemale));
    }

    @Test
    public void j5_photoScreenPlaysTheQuestionAndShowsTheGroupsFaces() throws Exception {
        OptionActivity option = optionScreen();
        click(option, R.id.lnMale);
        click(option, R.id.lnAdult);
        click(option, R.id.lnWhite);
        click(option, R.id.lnNext);
        PhotoActivity photo = start(started());
        // The screen's first player plays the male question, since sex is 1.
        assertEquals(R.raw.male_which, clip(players.get(0)));
        // Faces are the file name in lower case plus a score suffix; img1 shows 0 and img6 shows
        // 9_10.
        assertEquals(R.drawable.awhitem0, shadowOf(photo.img1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.awhitem9_10, shadowOf(photo.img6.getDrawable()).getCreatedFromResId());

        // The third face is score 4-5; its audio code is the sex digit followed by 4, giving 14.
        click(photo, R.id.img3);
        Intent result = started();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("4-5/10", result.getStringExtra("result"));
        assertEquals(14, result.getIntExtra("audio", 0));
    }

    @Test
    public void j6_resultScreenShowsAndSpeaksTheScore() throws Exception {
        PhotoActivity photo = start(new Intent(app, PhotoActivity.class).putExtra("FileName", "AWhiteM").putExtra("sex", 1));
        // img2 gives 2-3/10 and the male clip for 2.
        click(photo, R.id.img2);
        ActivityController<ResultActivity> screen = screen(started());
        ResultActivity result = screen.get();
        assertEquals("My pain is\n2-3/10", result.txtResult.getText().toString());
        assertEquals(R.raw.male_2, clip(result.mPlayer));

        // leaving the screen releases its player
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(result.mPlayer).getState());
    }

    @Test
    public void j7_freeUsersSeeTheInterstitialOnce() throws Exception {
        // For a free user the poll shows the loaded ad once, and the ad is then no longer loaded.
        PhotoActivity photo = start(new Intent(app, PhotoActivity.class).putExtra("FileName", "AWhiteM"));
        assertEquals(1, adsShownAfterAPoll());
        assertFalse(photo.mInterstitialAd.isLoaded());

        // the poll has stopped: an ad that loads again is not shown
        photo.mInterstitialAd.loadAd(null);
        assertEquals(1, adsShownAfterAPoll());

        Common.getInstance().free = false;
        // A screen opened while free is false shows no ad, so the count stays at 1.
        ActivityController<PhotoActivity> pro = screen(new Intent(app, PhotoActivity.class).putExtra("FileName", "AWhiteM"));
        assertEquals(1, adsShownAfterAPoll());

        // the poll ends with the screen
        pro.destroy();
        pro.get().mInterstitialAd.loadAd(null);
        assertEquals(1, adsShownAfterAPoll());
    }

    @Test
    public void j8_backAndHomeOnEveryScreen() throws Exception {
        OptionActivity option = optionScreen();
        click(option, R.id.lnBack);
        Intent lang = started();
        assertEquals(SelectLangActivity.class.getName(), lang.getComponent().getClassName());
        // Both flags must be set: the target starts a new task with the old one cleared.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, lang.getFlags() & newTask);

        Activity[] screens = {
                start(new Intent(app, PhotoActivity.class).putExtra("FileName", "AWhiteM")),
                start(new Intent(app, ResultActivity.class)),
        };
        // Home on the photo and result screens reopens the options in a new task; Back just
        // finishes the screen.
        for (Activity screen : screens) {
            click(screen, R.id.lnHome);
            Intent home = started();
            assertEquals(OptionActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(newTask, home.getFlags() & newTask);
            click(screen, R.id.lnBack);
            assertTrue(screen.isFinishing());
        }
        UnlockActivity unlock = start(new Intent(app, UnlockActivity.class));
        click(unlock, R.id.lnBack);
        assertTrue(unlock.isFinishing());
    }
}
