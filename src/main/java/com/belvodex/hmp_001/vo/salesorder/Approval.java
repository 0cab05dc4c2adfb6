/*
 * Holds approval fields privately; this class defines no getters or setters.
 */
package com.belvodex.hmp_001.vo.salesorder;

//审批信息
public class Approval {
   private String approvalEID;
   private int approvalDate;
   private String approvalOpinion;
   private boolean approvalResult;
}
