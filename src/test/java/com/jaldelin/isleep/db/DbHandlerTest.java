package com.jaldelin.isleep.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldelin.isleep.entity.family.Attached;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHandlerTest {

	@Test
	public void savesUpdatesAndReadsAttached() {
		DbHandler db = DbHandler.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(db.hasValue("Attached", "userId=?", new String[] { "c1" }));
		assertNull(db.getAttached("c1"));

		Attached attached = new Attached();
		attached.setUserId("c1");
		attached.setNickname("小明");
		attached.setExamcount(3);
		attached.setAvgevaluatevalue(81.5f);
		db.save("Attached", attached);
		assertTrue(db.hasValue("Attached", "userId=?", new String[] { "c1" }));

		attached.setNickname("小红");
		db.update(attached);
		Attached stored = db.getAttached("c1");
		assertEquals("小红", stored.getNickname());
		assertEquals(3, stored.getExamcount());
		assertEquals(81.5f, stored.getAvgevaluatevalue(), 0.001);
	}
}
