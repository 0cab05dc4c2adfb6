/*
 * Sorts Group objects by F_text1 in descending order by comparing the second argument to the
 * first. Any other type throws ClassCastException.
 */
package com.belvodex.hmp_001.util;

import com.belvodex.hmp_001.vo.creatorder.Group;

import java.util.Comparator;

public class MyComparator implements Comparator{

	@Override
	public int compare(Object arg0, Object arg1) {
		Group group=(Group)arg0;
		Group group2=(Group)arg1;
		/**按F_text1降序排列**/
		return group2.getF_text1().compareTo(group.getF_text1());
	}

	@Override
	public boolean equals(Object object) {
		return false;
	}

}
