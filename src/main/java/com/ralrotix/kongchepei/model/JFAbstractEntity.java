/*
 * Declares an entity whose implementation type can be read, with the property code for that type
 * kept in AbsObjProp.
 */
package com.ralrotix.kongchepei.model;

public interface JFAbstractEntity extends JFEntity {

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
