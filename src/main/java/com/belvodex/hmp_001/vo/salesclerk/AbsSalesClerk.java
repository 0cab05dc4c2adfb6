package com.belvodex.hmp_001.vo.salesclerk;

/**
 * Abstract, so only subclasses are created. The four fields are private to this class and have no
 * accessors here.
 */
public abstract class AbsSalesClerk {
	//AbsSalesClerk 组成：
	//1.销售人员姓名
	//2.销售人员电话
	//3.销售人员的归属地
	//4. 销售人员编码
	private String salesClerkName;
	private String salesClerkTelphone;
	private String salesClerkofArea;
	private String salesClerkNo;

}
