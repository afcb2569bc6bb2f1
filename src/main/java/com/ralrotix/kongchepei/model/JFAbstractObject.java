/*
 * Declares an object whose implementation type can be read, with the same AbsObjProp code as the
 * entity variant.
 */
package com.ralrotix.kongchepei.model;

public interface JFAbstractObject extends JFObject {

	public enum AbsObjProp {

		ObjImplType("AO");

		private String col;

		private AbsObjProp(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public String getImplType();
}
