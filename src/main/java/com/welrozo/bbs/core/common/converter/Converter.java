package com.welrozo.bbs.core.common.converter;

/**
 * Copies a parsed response entity E into the view model VM that a screen shows.
 */
public interface Converter<E, VM> {
	VM changeToViewModel(E entity);
}
