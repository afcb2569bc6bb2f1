/*
 * Describes a user's feedback as a JFObject. It carries the sender, the sender's name and phone, a
 * content type and the content. Only the type and the content have setters, so the sender fields
 * are read-only through this interface.
 */
package com.ralrotix.kongchepei.model;

public interface JFFeedback extends JFObject {

	/**
	 * There is no getEnum here, so turning a stored code back into a type has to be done
	 * elsewhere, for example through JFFeedbackEntity.FeedbackType.getEnum.
	 */
	public enum FeedbackType {

		Text("T"),
		Audio("A"),
		Video("V"),
		Map("M");

		private String col;

		private FeedbackType(String _col) {
			col = _col;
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

	public JFUser getSender();

	public FeedbackType getType();

	public String getSenderUsername();

	public String getSenderPhoneNo();

	public String getContent();

	public void setType(FeedbackType _type);

	public void setContent(String _content);
}
