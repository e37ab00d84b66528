package com.jaldelin.isleep.view.sleep;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.jaldelin.isleep.entity.report.week.Distribution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** the week report's distribution bars, drawn as the week tab sets them, on a canvas that notes what is drawn */
@RunWith(RobolectricTestRunner.class)
public class SleepBarViewTest {
	/** the middle height of each text drawn */
	private final Map<String, Float> texts = new HashMap<String, Float>();
	private final List<RectF> rects = new ArrayList<RectF>();

	@Test
	public void leftLabelsStandAtTheHeightOfTheValueTheyName() {
		draw(150, 100, 50, 0);
		assertEquals(rects.get(1).top, texts.get("100"), 0.01f);
		assertEquals(rects.get(2).top, texts.get("50"), 0.01f);
	}

	@Test
	public void allZeroValuesDrawAsDotsOnTheZeroLine() {
		draw(0, 0, 0, 0);
		for (int i = 0; i < 4; i++) {
			RectF bar = rects.get(i);
			assertEquals(bar.right - bar.left, bar.bottom - bar.top, 0.01f);
			assertEquals(bar.bottom, texts.get("0"), 0.01f);
		}
	}

	private void draw(int... values) {
		List<Distribution> distributions = new ArrayList<Distribution>();
		for (int i = 0; i < values.length; i++) {
			Distribution d = new Distribution();
			d.setName(i * 10 + "-" + (i + 1) * 10);
			d.setValue(values[i]);
			distributions.add(d);
		}
		SleepBarView view = new SleepBarView(RuntimeEnvironment.getApplication());
		view.setValue(distributions, 0, new String[] { "我的位置", "20", "分钟" }, false, "sleepSpeed");
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 800);
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.put(text, y - paint.getTextSize() / 2);
			}

			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				rects.add(new RectF(rect));
			}
		});
	}
}
