/*
 * Keeps process-wide session state in one lazily created instance, reached only through static
 * methods that call getInstance first. The current person, account and service status are read
 * from memory when present; otherwise they are loaded from the JSON string that ShareManager
 * persisted, parsed and cached. Their setters update memory and persist the JSON together. Three
 * entity lists, addressed by position, hold checkable groups and persons. After destory the next
 * call builds a fresh instance, so in-memory values are lost, while persisted ones are reloaded on
 * demand.
 */
package cn.solvelia.jkdl.dz.manager;

import android.content.Context;

import cn.solvelia.jkdl.dz.data.entity.ABGroupEntity;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.model.ServiceStauts;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalManager {
	private static GlobalManager mInstance;

	/**
	 * Always holds exactly three lists, created in the constructor; positions 0 to 2 are valid and
	 * any other index throws IndexOutOfBoundsException.
	 */
	private List<List<? extends BaseEntity>> mABEntitys = new ArrayList<List<? extends BaseEntity>>();
	private PersonEntity mPersonInfo;
	private boolean mNewVersion;
	private PersonEntity mCurrentPerson;
	private PersonEntity mPersonEntity;
	private ServiceStauts mServiceStauts;

	private GlobalManager() {
		List<? extends BaseEntity> familyList = new ArrayList<PersonEntity>();
		mABEntitys.add(familyList);
		List<? extends BaseEntity> kidList = new ArrayList<PersonEntity>();
		mABEntitys.add(kidList);
		List<? extends BaseEntity> CurrentList = new ArrayList<PersonEntity>();
		mABEntitys.add(CurrentList);
	}

	public static synchronized GlobalManager getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalManager();
		}
		return mInstance;
	}

	/**
	 * Only drops the reference; anything already persisted through ShareManager survives and is
	 * read back by the getters.
	 */
	public static synchronized void destory() {
		mInstance = null;
	}

	public static void setCurrentPerson(Context context, PersonEntity personEntity) {
		if (context != null) {
			getInstance();
			try {
				// The memory copy is set before serializing, so if jsonToString throws
				// JSONException the new person is cached but not persisted; a null entity must not
				// be passed, as jsonToString is called on it.
				mInstance.mCurrentPerson = personEntity;
				ShareManager.setCurrentPerson(context, personEntity.jsonToString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static PersonEntity getCurrentPerson(Context context) {
		// Returns null for a null context, an empty stored string, a missing or null "Data" key,
		// or a parse error; in those cases nothing is cached, so the next call reads storage
		// again.
		PersonEntity result = null;
		if (context != null) {
			getInstance();
			if (mInstance.mCurrentPerson != null) {
				result = mInstance.mCurrentPerson;
			} else {
				try {
					result = new PersonEntity();
					String content = ShareManager.getCurrentPerson(context);
					if (StringUtil.isEmpty(content)) {
						result = null;
					} else {
						JSONObject jsonObject = new JSONObject(content);
						if (jsonObject.isNull("Data")) {
							result = null;
						} else {
							// Only the string under "Data" is parsed, not the whole stored object.
							result.parseEntity(jsonObject.getString("Data"));
							mInstance.mCurrentPerson = result;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}

	public static ServiceStauts getServiceStauts(Context context) {
		ServiceStauts result = null;
		if (context != null) {
			getInstance();
			if (mInstance.mServiceStauts != null) {
				result = mInstance.mServiceStauts;
			} else {
				try {
					result = new ServiceStauts();
					String content = ShareManager.getServiceStauts(context);
					if (StringUtil.isEmpty(content)) {
						result = null;
					} else {
						// Unlike the person getters, the whole stored string is parsed directly,
						// with no "Data" wrapper.
						result.parseEntity(content);
						mInstance.mServiceStauts = result;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}

	public static void setServiceStauts(Context context, ServiceStauts serviceStauts) {
		if (context != null) {
			getInstance();
			try {
				mInstance.mServiceStauts = serviceStauts;
				ShareManager.setServiceStauts(context, serviceStauts.jsonToString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setAccount(Context context, PersonEntity personEntity) {
		if (context != null) {
			getInstance();
			try {
				// Stored in memory before serializing, so a JSONException leaves the account
				// cached but not saved.
				mInstance.mPersonEntity = personEntity;
				ShareManager.setAccount(context, personEntity.jsonToString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static PersonEntity getAccount(Context context) {
		PersonEntity result = null;
		if (context != null) {
			getInstance();
			// Lookup mirrors getCurrentPerson: memory first, then the persisted "Data" object,
			// with null on any missing or unparsable value.
			if (mInstance.mPersonEntity != null) {
				result = mInstance.mPersonEntity;
			} else {
				try {
					result = new PersonEntity();
					String content = ShareManager.getAccount(context);
					if (StringUtil.isEmpty(content)) {
						result = null;
					} else {
						JSONObject jsonObject = new JSONObject(content);
						if (jsonObject.isNull("Data")) {
							result = null;
						} else {
							result.parseEntity(jsonObject.getString("Data"));
							mInstance.mPersonEntity = result;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}

	public static String getSN(Context context) {
		String result = "";
		if (context != null) {
			getInstance();
			PersonEntity entity = getAccount(context);
			// Returns "" when the context is null or no account can be loaded; getToken below
			// follows the same rule.
			result = entity == null ? "" : entity.getSN();
		}
		return result;
	}

	public static String getToken(Context context) {
		String result = "";
		if (context != null) {
			getInstance();
			PersonEntity entity = getAccount(context);
			result = entity == null ? "" : entity.getToken();
		}
		return result;
	}

	public static boolean isNewVersion() {
		getInstance();
		return mInstance.mNewVersion;
	}

	public static void setNewVersion(boolean newVersion) {
		getInstance();
		mInstance.mNewVersion = newVersion;
	}

	public static void setPersonInfo(PersonEntity personInfo) {
		getInstance();
		mInstance.mPersonInfo = personInfo;
	}

	public static PersonEntity getPersonInfo() {
		getInstance();
		return mInstance.mPersonInfo;
	}

	public static List<? extends BaseEntity> getABEntity(int pos) {
		getInstance();
		return mInstance.mABEntitys.get(pos);
	}

	public static void setABEntity(int pos, List<? extends BaseEntity> entity) {
		getInstance();
		// Replaces the whole list at that slot; later calls by position act on the new list.
		mInstance.mABEntitys.set(pos, entity);
	}

	/**
	 * Sets the flag on each group and on every person already loaded into it, as well as on
	 * top-level persons; entries of other types are left alone.
	 */
	public static void checkAll(int pos, boolean checked) {
		getInstance();
		List<? extends BaseEntity> entityList = mInstance.mABEntitys.get(pos);
		for (BaseEntity baseEntity : entityList) {
			if (baseEntity instanceof ABGroupEntity) {
				ABGroupEntity entity = (ABGroupEntity) baseEntity;
				entity.setCheck(checked);
				List<PersonEntity> persons = entity.getPersons();
				if (persons != null) {
					for (PersonEntity personEntity : persons) {
						personEntity.setChecked(checked);
					}
				}
			} else if (baseEntity instanceof PersonEntity) {
				PersonEntity entity = (PersonEntity) baseEntity;
				entity.setChecked(checked);
			}
		}
	}

	public static void setGroupItems(int pos, String sn, List<PersonEntity> persons) {
		getInstance();
		List<? extends BaseEntity> entityList = mInstance.mABEntitys.get(pos);
		for (BaseEntity baseEntity : entityList) {
			if (baseEntity instanceof ABGroupEntity) {
				ABGroupEntity entity = (ABGroupEntity) baseEntity;
				// Each group whose SN equals sn is opened and given the same persons list; a group
				// with a null SN throws NullPointerException here.
				if (entity.getSN().equals(sn)) {
					entity.setOpen(true);
					entity.setPersons(persons);
					// A checked group passes its state down, so newly attached persons show as
					// checked; persons must be non-null in this case.
					if (entity.isCheck()) {
						for (PersonEntity personEntity : persons) {
							personEntity.setChecked(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Stops at the first unchecked group or person, so [checked group, unchecked person] gives
	 * false; other entry types are ignored and an empty list gives true.
	 */
	public static boolean isCheckAll(int pos) {
		getInstance();
		List<? extends BaseEntity> entityList = mInstance.mABEntitys.get(pos);
		for (BaseEntity baseEntity : entityList) {
			if (baseEntity instanceof ABGroupEntity) {
				ABGroupEntity entity = (ABGroupEntity) baseEntity;
				if (entity.isCheck()) {
					continue;
				} else {
					return false;
				}
			} else if (baseEntity instanceof PersonEntity) {
				PersonEntity entity = (PersonEntity) baseEntity;
				if (entity.isChecked()) {
					continue;
				} else {
					return false;
				}
			}
		}

		return true;
	}
}
