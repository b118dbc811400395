/*
 * Keeps file tasks in insertion order with at most one per key: offering an existing key moves its
 * task to the end, and poll takes tasks from the end, so the most recently offered task comes out
 * first.
 */
package cn.solvelia.jkdl.dz.util.collection;

import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 有序序列
 * @param <K>
 * @param <V>
 */
public class OrderSet<K,V extends FileTask> {

	private HashMap<K,V> mMap;
	private ArrayList<V> mList;

	public OrderSet() {
		mMap = new HashMap<K,V>();
		mList = new ArrayList<V>();
	}

	/**
	 * 如果已经存在，则将其置为末端，返回true
	 * 
	 * @param k
	 * @param v
	 *            value带有有序标识
	 * @return
	 */
	public boolean offer(K k, V v) {
		boolean exsit = false;
		if (mMap.containsKey(k)) {
			exsit = true;
			// Removes the old value from the list too, so map and list stay the same size.
			mList.remove(mMap.remove(k));
		}
		mMap.put(k, v);
		mList.add(mList.size(), v);
		return exsit;
	}

	/**
	 * 返回并删除末端元素
	 * 
	 * @return
	 */
	public V poll() {
		V v;
		if (isEmpty()) {
			v = null;
		} else {
			v = mList.get(mList.size() - 1);
			mList.remove(v);
			// The map entry is found through the value's getTag(), so each key given to offer must
			// equal its task's tag, or the map keeps a stale entry.
			mMap.remove(v.getTag());
		}
		return v;
	}
	
	public int size() {
		return mList.size();
	}

	public boolean isEmpty() {
		return mList.size() <= 0 ? true : false;
	}
}
