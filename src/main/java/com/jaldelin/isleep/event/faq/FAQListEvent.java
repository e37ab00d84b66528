package com.jaldelin.isleep.event.faq;

import com.jaldelin.isleep.entity.faq.Faq;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 常见问题列表
 */
public class FAQListEvent extends EventEntity {
	private List<Faq> faqs = new ArrayList<Faq>();

	public List<Faq> getFaqs() {
		return faqs;
	}
}
