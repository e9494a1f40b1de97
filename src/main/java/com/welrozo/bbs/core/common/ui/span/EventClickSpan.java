/*
 * Clickable text span that posts a SpanClickEvent carrying its content string through a new
 * EventBusController, drawn in the default link color without an underline.
 */
package com.welrozo.bbs.core.common.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import bbs.event.model.span.SpanClickEvent;

import com.welrozo.bbs.core.module.connect.controller.EventBusController;

public class EventClickSpan extends ClickableSpan {
	private String content;

	public EventClickSpan(String content) {
		this.content = content;
	}

	@Override
	public void onClick(View widget) {
		SpanClickEvent eventModel = new SpanClickEvent();
		eventModel.content = content;
		(new EventBusController()).postEvent(eventModel);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// super turns the underline on, so it is switched off after that call.
		ds.setUnderlineText(false);
	}

}
