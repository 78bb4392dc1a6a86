package com.wellebex.register;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 45: the auto-pay setting for add-slot orders lists the channels that may pay them.
 */
public class WithholdSettingTest extends PatientFlowTestCase {

    /** Job 45: channels open to deposit payments are listed as auto-pay channels; a channel limited to other businesses is not. */
    @Test
    public void listsAutoPayChannels() {
        startAndLogin();
        Activity setting = open(main, RegisterActionContants.ACTION_REG_WITHHOLD_SETTING_A1.val(), null);
        ListView list = (ListView) view(setting, "listView");
        // pay_channels.json: 2, 3 and 48 serve every business, 30 only registration and clinic fees
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 3, 5000));
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.titleTV)).getText().toString());
        }
        assertEquals(1, java.util.Collections.frequency(titles, "微信免密支付/自动扣款"));
        assertEquals(2, java.util.Collections.frequency(titles, "支付免密支付/自动扣款"));
    }
}
