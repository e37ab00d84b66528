package com.jaldelin.isleep.event.user;

import com.fennoza.android.framework.entity.EventEntity;

/**
 * Description: 意见反馈
 */
public class QuestionAddEvent extends EventEntity{

}
