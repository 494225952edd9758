/*
 * Animation property for the nineoldandroids library that gets and sets a ShSwitchView's position
 * on the target object, boxing and unboxing it as a Float.
 */
package com.zenlaria.utils;

import com.nineoldandroids.util.Property;

final class ShSwitchViewPositionProperty extends Property {
	final ShSwitchView switchView;

	ShSwitchViewPositionProperty(ShSwitchView view, Class type, String name) {
		super(type, name);
		switchView = view;
	}

	@Override
	public Object get(Object object) {
		return ((ShSwitchView) object).getPosition();
	}

	@Override
	public void set(Object object, Object value) {
		((ShSwitchView) object).setPosition(((Float) value).floatValue());
	}

}
