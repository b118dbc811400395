/*
 * Holds three Strings, built either empty or by reading from an Android Parcel, and is
 * Serializable.
 */
package cn.solvelia.jkdl.dz.model;

import android.os.Parcel;

import java.io.Serializable;

public class CardListEntity implements Serializable {//mzhm,brxz,brid
	private String mzhm;
	private String brid;
	private String brxz;
	
	public CardListEntity() {
   
	}

	public String getMzhm() {
		return mzhm;
	}
	public void setMzhm(String mzhm) {
		this.mzhm = mzhm;
	}
	public String getBrid() {
		return brid;
	}
	public void setBrid(String brid) {
		this.brid = brid;
	}
	public String getBrxz() {
		return brxz;
	}
	public void setBrxz(String brxz) {
		this.brxz = brxz;
	}
	
	
	/**
	 * Reads mzhm, brid and brxz in that order, so whatever writes the Parcel must write them in
	 * the same order, or the values land in the wrong fields.
	 */
	public CardListEntity(Parcel in) {
  	 mzhm =in.readString();
  	 brid =in.readString();
  	 brxz =in.readString();
   
    }
	
}
