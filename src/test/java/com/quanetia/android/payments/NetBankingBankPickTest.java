package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.common.NetBankingActivity;
import com.quanetia.android.core.utils.CleartripSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * P5: the payment form's net-banking row starts NetBankingActivity for a result with the
 * itinerary's banks (name to id, in the itinerary's order); the bank picked comes back as its id
 * and name.
 */
@RunWith(RobolectricTestRunner.class)
public class NetBankingBankPickTest {

    @Test
    public void aBankPickedInTheListComesBackWithItsId() throws Exception {
        Activity home = AppDriver.start();
        LinkedHashMap<String, String> banks = new LinkedHashMap<>();
        String[] names = {"Zenith Bank", "Harbour Bank", "Citadel Bank", "Meadow Bank", "Summit Bank", "Anchor Bank", "Lotus Bank"};
        for (int i = 0; i < names.length; i++) {
            banks.put(names[i], String.valueOf(1001 + i));
        }
        Intent intent = new Intent(home, NetBankingActivity.class);
        intent.putExtra("bank_map", CleartripSerializer.serialize(banks, "onclick", "paymentLayout"));
        Activity picker = Robolectric.buildActivity(NetBankingActivity.class, intent).setup().get();

        List<String> texts = AppDriver.visibleTexts(picker);
        // The first five are also listed as popular banks; all banks are listed by name.
        for (String name : names) {
            assertEquals(name + " in " + texts, name.equals("Anchor Bank") || name.equals("Lotus Bank") ? 1 : 2,
                    java.util.Collections.frequency(texts, name));
        }
        int all = texts.lastIndexOf("Anchor Bank");
        assertEquals(texts.toString(), "Citadel Bank", texts.get(all + 1));
        assertEquals(texts.toString(), "Harbour Bank", texts.get(all + 2));

        PaymentsUi.tap(picker, "Lotus Bank");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("1007", shadowOf(picker).getResultIntent().getStringExtra("bank_id"));
        assertEquals("Lotus Bank", shadowOf(picker).getResultIntent().getStringExtra("bank_name"));
    }
}
