/*
 * Group of Items that both reports and follows a checked state. changeChecked flips the group's
 * flag and notifies its observers with the new value. update recomputes the flag from the items
 * whenever an observed object changes. The f_text fields are plain strings carried with the group.
 */
package com.belvodex.hmp_001.vo.creatorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Observable is not Serializable, so serialization skips its observer list and a restored group
 * starts with no observers.
 */
public class Group extends Observable implements Observer ,Serializable{
	private String f_text1;
	private String f_text2;
	private String f_text3;
	private String f_text4;
	private String f_text5;
	private String f_text6;
	private String f_text7;
	private String f_text8;
	private String f_text9;
	private String f_text10;
	private List<Item> itemList=new ArrayList<Item>();
	private boolean isChecked;

	public String getF_text1() {
		return f_text1;
	}

	public void setF_text1(String f_text1) {
		this.f_text1 = f_text1;
	}

	public String getF_text2() {
		return f_text2;
	}

	public void setF_text2(String f_text2) {
		this.f_text2 = f_text2;
	}

	public String getF_text3() {
		return f_text3;
	}

	public void setF_text3(String f_text3) {
		this.f_text3 = f_text3;
	}

	public String getF_text4() {
		return f_text4;
	}

	public void setF_text4(String f_text4) {
		this.f_text4 = f_text4;
	}

	public String getF_text5() {
		return f_text5;
	}

	public void setF_text5(String f_text5) {
		this.f_text5 = f_text5;
	}

	public String getF_text6() {
		return f_text6;
	}

	public void setF_text6(String f_text6) {
		this.f_text6 = f_text6;
	}


	public String getF_text7() {
		return f_text7;
	}

	public void setF_text7(String f_text7) {
		this.f_text7 = f_text7;
	}

	public String getF_text8() {
		return f_text8;
	}

	public void setF_text8(String f_text8) {
		this.f_text8 = f_text8;
	}

	public String getF_text9() {
		return f_text9;
	}

	public void setF_text9(String f_text9) {
		this.f_text9 = f_text9;
	}

	public String getF_text10() {
		return f_text10;
	}

	public void setF_text10(String f_text10) {
		this.f_text10 = f_text10;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public List<Item> getItemList() {
		return itemList;
	}

	public void setItemList(List<Item> itemList) {
		this.itemList = itemList;
	}
	
	public void changeChecked(){
		isChecked=!isChecked;
		// setChanged is needed before notifyObservers, otherwise Observable sends nothing.
		setChanged();
		notifyObservers(isChecked);
	}

	@Override
	public void update(Observable observable, Object data) {
		// 所有子项都选中时本组才算选中
		boolean flag=true;
		// The loop does not stop early. With items checked then unchecked the result is false, and
		// an empty list leaves the group checked.
		for (Item item : itemList) {
			if(!item.isChecked()){
				flag=false;
			}
		}
		// The new value is set directly, without setChanged or notifyObservers, so this group's
		// own observers are not told.
		isChecked=flag;
	}
	
}
