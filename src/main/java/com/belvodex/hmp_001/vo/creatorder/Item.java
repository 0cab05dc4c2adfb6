package com.belvodex.hmp_001.vo.creatorder;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * One row under a Group. The row and its group observe each other: a row notifies its new checked
 * state to the group, and a group's Boolean sets the row's state without notifying back. The
 * meaning of text1..text9 depends on the list (see the services that fill them).
 */
public class Item extends Observable implements Observer, Serializable {
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	private String text5;
	private String text6;
	private String text7;
	private String text8;
	private String text9;
	private boolean isChecked;

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public String getText4() {
		return text4;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public String getText5() {
		return text5;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	public String getText6() {
		return text6;
	}

	public void setText6(String text6) {
		this.text6 = text6;
	}

	public String getText7() {
		return text7;
	}

	public void setText7(String text7) {
		this.text7 = text7;
	}

	public String getText8() {
		return text8;
	}

	public void setText8(String text8) {
		this.text8 = text8;
	}

	public String getText9() {
		return text9;
	}

	public void setText9(String text9) {
		this.text9 = text9;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void changeChecked() {
		isChecked = !isChecked;
		setChanged();
		notifyObservers(isChecked);
	}

	/**
	 * Takes the group's new state. This row's own observers are not notified.
	 */
	@Override
	public void update(Observable observable, Object data) {
		isChecked = (Boolean) data;
	}
}
