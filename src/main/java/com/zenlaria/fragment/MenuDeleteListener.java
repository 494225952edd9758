/*
 * Deletes a dish row from PublishStep2Fragment but never lets the list drop below three rows.
 */
package com.zenlaria.fragment;

import com.zenlaria.utils.AddMenuItemView2;
import com.zenlaria.utils.ToastUtils;

final class MenuDeleteListener implements AddMenuItemView2.OnDeleteListener {
    final PublishStep2Fragment fragment;

    MenuDeleteListener(PublishStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(AddMenuItemView2 addMenuItemView) {
        // With four rows the delete goes through and leaves three; with three it is refused.
        // refreshMenuViews then rebuilds and renumbers the rows.
        if (fragment.menuItems.size() > 3) {
            fragment.menuItems.remove(addMenuItemView);
            fragment.refreshMenuViews();
        } else ToastUtils.showToast("不能再删了");
    }
}
