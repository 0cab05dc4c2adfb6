/*
 * Plain holder for one customer contact's name, phone, department and location, set and read
 * through paired accessors.
 */
package com.belvodex.hmp_001.vo.custom;

public class Contracts{
	//客户联系人信息
		private String contractName;
		private String contractTelphone;
		private String contractPartment;//客户部门
		private String contractLocation;
		//setter
		public void setContractName(String name) {
			contractName = name;
		}

		/**
		 * The telephone accessors are spelled setContractTelephone and getContractTelephone while
		 * the field is contractTelphone; both use this same field.
		 */
		public void setContractTelephone(String phone) {
			contractTelphone = phone;
		}

		public void setContractPartment(String partiment) {
			contractPartment = partiment;
		}

		public void setContractLocation(String location) {
			contractLocation = location;
		}

		//getter
		public String getContractName() {
			return contractName;
		}

		public String getContractTelephone() {
			return contractTelphone;
		}

		public String getContractPartment() {
			return contractPartment;
		}

		public String getContractLocation() {
			return contractLocation;
		}
}
