package com.torlatec.purchase.model;

public class ProductModel extends BaseModel {
	
		/**
		 * offset is an int and reads 0 when never set.
		 */
		private int offset;
		private String paramenter;
		public int getOffset() {
			return offset;
		}
		public String getParamenter() {
			return paramenter;
		}
		public void setOffset(int offset) {
			this.offset = offset;
		}
		public void setParamenter(String paramenter) {
			this.paramenter = paramenter;
		}
	
	
}
