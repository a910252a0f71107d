/*
 * Checks the helper's one-operation rule and what startup does when billing is missing.
 */
package com.veltemex.mypain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.veltemex.mypain.Common.Common;
import com.veltemex.mypain.util.IabHelper;
import com.veltemex.mypain.util.Inventory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class IabHelperTest extends AppTest {

    @Test
    public void oneAsynchronousOperationAtATime() throws Exception {
        ownPro();
        List<Inventory> answers = new ArrayList<>();
        IabHelper helper = new IabHelper(app, "key");
        // Setup is posted first, so when the looper idles it binds the service before the query
        // runs.
        helper.startSetup(result -> { });
        helper.queryInventoryAsync((result, inventory) -> answers.add(inventory));
        // The first query holds the flag until it runs, so a second query and a purchase are both
        // refused.
        assertThrows(IabHelper.IabAsyncInProgressException.class,
                () -> helper.queryInventoryAsync((result, inventory) -> answers.add(inventory)));
        assertThrows(IabHelper.IabAsyncInProgressException.class,
                () -> helper.launchPurchaseFlow(UnlockActivity.SKU_PRO, "subs", result -> { }));
        assertEquals(0, answers.size());

        // Running the posts answers the first query and clears the flag, so a new query is
        // accepted.
        shadowOf(Looper.getMainLooper()).idle();
        helper.queryInventoryAsync((result, inventory) -> answers.add(inventory));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        // The second answer lists the subscription that ownPro bought.
        assertEquals(List.of(UnlockActivity.SKU_PRO), answers.get(1).getAllOwnedSkus("subs"));
    }

    @Test
    public void aFailedSetupStartsNoQueryAndLeavesFreeAsItWas() throws Exception {
        InAppBillingService.setAvailable(false);
        // free starts false here; with billing missing, startup neither changes it nor logs a
        // query.
        Common.getInstance().free = false;
        launch();
        assertFalse(Common.getInstance().free);
        assertFalse(ShadowLog.getLogsForTag("myLog").stream().anyMatch(log -> log.msg.startsWith("Querying")));
    }
}
