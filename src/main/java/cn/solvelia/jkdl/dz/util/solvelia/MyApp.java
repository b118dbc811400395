/*
 * Holds state for the whole process: the signed-in person, the member being viewed and a cached
 * hospital list JSON. The getters fill themselves lazily. A missing person is reloaded from
 * GlobalManager's saved account, and a missing current member falls back to that person.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

import android.app.Application;

import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;

/**
 * 应用程序对象：保存当前登录用户、当前查看的健康成员以及医院列表缓存。
 */
public class MyApp extends Application {

	/** 当前登录用户 */
	private PersonEntity mPersonEntity;
	/** 当前健康成员（本人或家庭成员） */
	private PersonEntity mCurrentMember;
	/** 医院列表JSON缓存 */
	private String mJsonHospital;

	public PersonEntity getPersonEntity() {
		// 进程重建后内存中的值为空，从保存的账号中恢复
		if (mPersonEntity == null) {
			mPersonEntity = GlobalManager.getAccount(this);
		}
		return mPersonEntity;
	}

	public void setPersonEntity(PersonEntity personEntity) {
		this.mPersonEntity = personEntity;
	}

	public PersonEntity getCurrentMember() {
		// Until setCurrentMember is called, this returns the signed-in person. The value is
		// stored, so a later setPersonEntity does not change it.
		if (mCurrentMember == null) {
			mCurrentMember = getPersonEntity();
		}
		return mCurrentMember;
	}

	public void setCurrentMember(PersonEntity currentMember) {
		this.mCurrentMember = currentMember;
	}

	/**
	 * Kept only in memory, so it is null in a new process until it is set again.
	 */
	public String getJsonHospital() {
		return mJsonHospital;
	}

	public void setJsonHospital(String jsonHospital) {
		this.mJsonHospital = jsonHospital;
	}
}
