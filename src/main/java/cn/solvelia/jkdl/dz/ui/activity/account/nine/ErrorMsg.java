/*
 * Holds the error object that may arrive as a JSON string in a reply's msg field. Gson fills it by
 * field name, so the capitalised field names must match the JSON keys exactly.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import java.io.Serializable;

public class ErrorMsg  implements Serializable{
	
	private String Action;
	private String AddContact;
	private String ErrReason;
	private String RequestSeq;
	
	public String getAction() {
		return Action;
	}
	public void setAction(String action) {
		Action = action;
	}
	public String getAddContact() {
		return AddContact;
	}
	public void setAddContact(String addContact) {
		AddContact = addContact;
	}
	public String getErrReason() {
		return ErrReason;
	}
	public void setErrReason(String errReason) {
		ErrReason = errReason;
	}
	public String getRequestSeq() {
		return RequestSeq;
	}
	public void setRequestSeq(String requestSeq) {
		RequestSeq = requestSeq;
	}
	
}
