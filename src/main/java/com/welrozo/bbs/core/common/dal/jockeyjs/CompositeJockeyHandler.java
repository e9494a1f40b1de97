/*
 * Fans one payload out to a list of handlers and reports completion once. perform stores the
 * caller's listener and a fresh AccumulatingListener in shared fields, and doPerform then runs
 * each handler with that accumulator. When the accumulator's count reaches the handler count
 * captured at perform time, it calls completed with the last payload it received.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CompositeJockeyHandler extends JockeyHandler {
	private List<JockeyHandler> _handlers = new ArrayList<JockeyHandler>();
	private OnCompletedListener _listener;
	private OnCompletedListener _accumulator;

	public CompositeJockeyHandler(JockeyHandler... handlers) {
		add(handlers);
	}

	public void add(JockeyHandler... handlers) {
		_handlers.addAll(Arrays.asList(handlers));
	}

	/**
	 * Removes every handler; the argument is not used.
	 */
	public void clear(JockeyHandler handler) {
		_handlers.clear();
	}

	@Override
	public void perform(Map<Object, Object> payload, OnCompletedListener listener) {
		_listener = listener;
		_accumulator = new AccumulatingListener();
		doPerform(payload);
	}

	@Override
	protected Map<Object, Object> doPerform(Map<Object, Object> payload) {
		for (JockeyHandler handler : _handlers) {
			handler.perform(payload, _accumulator);
		}

		return null;
	}

	public static JockeyHandler compose(JockeyHandler...handlers) {
		return new CompositeJockeyHandler(handlers);
	}

	private class AccumulatingListener implements OnCompletedListener {
		private int _size;
		private int _accumulated;

		/**
		 * With no handlers _size is 0, but nothing calls onCompleted, so the outer listener is
		 * never notified.
		 */
		public AccumulatingListener() {
			_size = _handlers.size();
			_accumulated = 0;
		}

		@Override
		public void onCompleted(Map<Object, Object> payload) {
			_accumulated++;

			if (_accumulated >= _size) {
				completed(_listener, payload);
			}
		}
	}
}
