/*
 * Animation property for the nineoldandroids library that gets and sets a ShSwitchView's size on
 * the target object, boxing and unboxing it as a Float.
 */
package com.zenlaria.utils;

import com.nineoldandroids.util.Property;

final class ShSwitchViewSizeProperty extends Property {
	final ShSwitchView switchView;

	ShSwitchViewSizeProperty(ShSwitchView view, Class type, String name) {
		super(type, name);
		switchView = view;
	}

	@Override
	public Object get(Object object) {
		return ((ShSwitchView) object).getSize();
	}

	@Override
	public void set(Object object, Object value) {
		((ShSwitchView) object).setSize(((Float) value).floatValue());
	}

}
