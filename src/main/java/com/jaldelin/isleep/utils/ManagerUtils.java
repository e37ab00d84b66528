/*
 * Provides a fixed set of six manager roles, numbered by position.
 */
package com.jaldelin.isleep.utils;

import com.jaldelin.isleep.entity.Manager;

import java.util.ArrayList;
import java.util.List;

public class ManagerUtils {

	private static String[] managerNames = {"爸爸","妈妈","爷爷","奶奶","外公","外婆"};
	
	public static List<Manager> getManager(){
		List<Manager> managers = new ArrayList<Manager>();
		for (int i = 0; i < managerNames.length;i++) {
			Manager manager = new Manager();
			manager.setName(managerNames[i]);
			// Ids are position plus one, so the first name gets "1" and the sixth gets "6".
			manager.setId(String.valueOf(i+1));
			managers.add(manager);
		}
		return managers;
	}
	
	public static String getManagerName(String id) {
		String ret = "";
		List<Manager> managers = getManager();
		for (Manager manager : managers) {
			if (manager.getId().equals(id)) {
				ret = manager.getName();
				break;
			}
		}
		// An id with no match, including null, returns the empty string.
		return ret;
	}
}
