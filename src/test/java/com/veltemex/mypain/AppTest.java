/*
 * Base class for the Robolectric tests: freshUser resets the shared static state before each test,
 * and the helpers start screens from real intents, read the intents the app sends, tap views and
 * inspect drawables and media players. Screens run on Robolectric's main looper, so posted work
 * such as the billing helper's answers runs only when click or a test idles it.
 */
package com.veltemex.mypain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.veltemex.mypain.Common.Common;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Runs the app as a user does: from the launcher, then through the intents the app itself sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    /** Every MediaPlayer the app makes, in order. */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void freshUser() {
        // Common and the billing stub keep static state across tests, so each test starts as an
        // unpaid user with billing available.
        Common.getInstance().free = true;
        InAppBillingService.setPaid(false);
        InAppBillingService.setAvailable(true);
        // the host decodes no audio unless told that the clips can be played
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Records each MediaPlayer in creation order, so a test can find a screen's first player
        // at index 0.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The billing account pays and owns the Pro subscription. */
    protected void ownPro() {
        // setPaid must come first: the stub rejects a purchase from an unpaid account.
        InAppBillingService.setPaid(true);
        InAppBillingService.bind(app).purchase(UnlockActivity.SKU_PRO, "subs");
    }

    protected <T extends Activity> T launch() throws ClassNotFoundException {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return this.<T>screen(intent).get();
    }

    /** Starts the activity of an intent and keeps hold of its life cycle, so a test can close it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> screen(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The intent of the activity that the app started last, or null. */
    protected Intent started() {
        // Each call removes the intent it returns from Robolectric's record, so an intent is seen
        // once.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps a view and lets the main thread run what the tap posted. */
    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The raw clip of a player that was started. */
    protected int clip(MediaPlayer player) {
        // A player that was never started gives 0, which matches no clip.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED ? shadowOf(player).getSourceResId() : 0;
    }
}
