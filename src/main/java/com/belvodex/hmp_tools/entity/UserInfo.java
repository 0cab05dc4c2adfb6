package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user and their menu rights. Filled by Gson from the sign-in reply's UserInfo
 * ({"User":{...}, "MenuList":[{MenuID, PMenuID, ClassName, MenuName, OrderNO}]}).
 */
public class UserInfo implements Serializable {
	private User User;
	private List<Menu> MenuList;

	public User get_user() {
		return User;
	}

	public List<Menu> get_menulist() {
		return MenuList;
	}

	/**
	 * May the user open this screen: true when one of the user's menus names this activity class (simple name).
	 */
	public boolean isCanUseMenu(String className) {
		if (MenuList != null) {
			for (Menu menu : MenuList) {
				if (className.equals(menu.get_classname())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Has the user this menu: true when one of the user's menus has this menu id.
	 */
	public boolean hasThisMenu(String menuId) {
		if (MenuList != null) {
			for (Menu menu : MenuList) {
				if (menuId.equals(menu.get_menuid())) {
					return true;
				}
			}
		}
		return false;
	}
}
