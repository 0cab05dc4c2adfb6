/*
 * Holds one menu entry's IDs, class name, menu name and order number in a mutable bean that can be
 * serialized.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * Serializable menu entry. Each getter and setter maps to one field, and OrderNO is 0 until set.
 */
public class Menu implements Serializable{
	private String MenuID;
	private String PMenuID;
	private String ClassName; 
	private String MenuName;
	private int OrderNO;
	
	/**
	 * The String fields stay null until their setters run, because no constructor assigns them.
	 */
	public String get_menuid(){
		return MenuID;
	}
	public void set_menuid(String menuid){
		this.MenuID=menuid;
	}
	
	public String get_pmenuid(){
		return PMenuID;
	}
	public void set_pmenuid(String pmenuid){
		this.PMenuID=pmenuid;
	}
	
	public String get_classname(){
		return ClassName;
	}
	public void set_classname(String classname){
		this.ClassName=classname;
	}
	
	public String get_menuname(){
		return MenuName;
	}
	public void set_menuname(String menuname){
		this.MenuName=menuname;
	}
	
	public int get_orderno(){
		return OrderNO;
	}
	/**
	 * Any int is stored as given, including negatives; nothing checks the range.
	 */
	public void set_orderno(int orderno){
		this.OrderNO=orderno;
	}
}
