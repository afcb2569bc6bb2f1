/*
 * Describes stored feedback whose sender is a JFUserEntity. Its FeedbackType adds a parse step
 * through EnumToValueSupport, so generic code can turn stored codes back into constants.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;

public interface JFFeedbackEntity extends JFEntity {

	public enum FeedbackType implements EnumToValueSupport {

		Text("T"),
		Audio("A"),
		Video("V"),
		Map("M");

		private String col;

		private FeedbackType(String _col) {
			col = _col;
		}

		/**
		 * The match ignores case, so "v" returns Video. A null argument throws
		 * IllegalArgumentException, and so does any unknown code.
		 */
		static public FeedbackType getEnum(String _col) {
			if (_col == null) {
				throw new IllegalArgumentException();
			}

			for (FeedbackType v : values()) {
				if (_col.equalsIgnoreCase(v.toString())) {
					return v;
				}
			}

			throw new IllegalArgumentException("The value " + _col + " is not a valid enum.");
		}

		@Override
		public Object toEnum(String e) {
			return getEnum(e);
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public enum FeedbackProps {

		Sender("FA"),
		SenderUname("FB"),
		SenderPhone("FC"),
		ContentType("FD"),
		Content("FE");

		private String col;

		private FeedbackProps(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public JFUserEntity getSender();

	public FeedbackType getType();

	public String getSenderUsername();

	public String getSenderPhoneNo();

	public String getContent();

	public void setType(FeedbackType _type);

	public void setContent(String _content);
}
