package com.nordalix.mybus.defines;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemListRecordTest {

	@Test
	public void itemsAndTitleSurviveTheWireEncoding() {
		ItemRecord item = new ItemRecord();
		item.setStopName("火车站");
		item.setLineName("1路");
		item.setEnabled(true);
		item.setMemo("上行");
		Vector<ItemRecord> items = new Vector<ItemRecord>();
		items.add(item);
		ItemListRecord record = new ItemListRecord();
		record.setItems(items);
		record.setTitle("query");

		ItemListRecord back = ItemListRecord.fromBytes(record.toBytes());

		assertEquals("query", back.getTitle());
		assertEquals(1, back.getItems().size());
		assertEquals("火车站", back.getItems().get(0).getStopName());
		assertEquals("1路", back.getItems().get(0).getLineName());
		assertEquals("上行", back.getItems().get(0).getMemo());
	}
}
