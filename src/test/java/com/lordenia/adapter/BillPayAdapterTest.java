/*
 * Feeds BillPayAdapter three bills and checks that its selection map follows clicks by position.
 * The test also checks that a reused row view does not keep the checked state of the row it last
 * showed.
 */
package com.lordenia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.prilabex.JsonUtils;
import com.rentatec.thm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

/** Which bills Billpaymentctivity pays for is what BillPayAdapter records as checked. */
@RunWith(RobolectricTestRunner.class)
public class BillPayAdapterTest {

	@Test
	public void checkedBillsAreRecordedByRowAndNeverCarriedToARecycledRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BillPayAdapter adapter = new BillPayAdapter(activity,
				JsonUtils.PayListBean("[{\"DJH\":\"D1\"},{\"DJH\":\"D2\"},{\"DJH\":\"D3\"}]"));
		ListView parent = new ListView(activity);
		View row = adapter.getView(1, null, parent);
		((CheckBox) row.findViewById(R.id.check)).performClick();
		HashMap<Integer, Boolean> selected = adapter.getIsSelected();
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(selected.get(0), selected.get(1), selected.get(2)));
		// Passes row 1's view back in as convertView for position 2, which must show row 2's own
		// unchecked state.
		row = adapter.getView(2, row, parent);
		assertFalse(((CheckBox) row.findViewById(R.id.check)).isChecked());
		adapter.setAll();
		// The same map object read earlier now has every row set true after setAll.
		assertEquals(Arrays.asList(true, true, true), Arrays.asList(selected.get(0), selected.get(1), selected.get(2)));
	}
}
