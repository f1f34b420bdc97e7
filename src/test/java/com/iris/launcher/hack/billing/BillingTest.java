package com.iris.launcher.hack.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.berris.impl.PreferenceStore;

import billing.BillingListener;
import billing.BillingManager;
import billing.BillingSkus;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.SkuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's billing against the store stand-in: it connects, lists nothing, and no purchase is paid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void billingConnectsAndAPurchaseComesBackUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager billing = new BillingManager(activity);
        List<String> events = new ArrayList<>();
        billing.connect(activity, new BillingListener() {
            @Override
            public void onSetupFinished() {
                events.add("setup");
            }

            @Override
            public void onStatusChanged(boolean success) {
                events.add("status " + success);
            }
        });
        billing.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("setup"), events);

        List<List<SkuItem>> listed = new ArrayList<>();
        billing.query(Arrays.asList(BillingSkus.premiumSku, BillingSkus.vipSku), BillingSkus.skuType, items -> {
            listed.add(items);
            return null;
        });
        List<PurchaseItem> bought = new ArrayList<>();
        List<Integer> answers = new ArrayList<>();
        billing.purchase(activity, BillingSkus.premiumSku, activity.getPackageName(), item -> {
            answers.add(1);
            if (item != null) bought.add(item);
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(listed.get(0));
        assertTrue(listed.get(0).isEmpty());
        assertEquals(1, answers.size());
        assertTrue(bought.isEmpty());
        assertFalse(new PreferenceStore(activity).isPremium());
        billing.destroy();
    }
}
