/*
 * Named group of queue entries; QueueList1Activity concatenates every group's list.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import java.io.Serializable;
import java.util.ArrayList;

public class QueueGroupEntity implements Serializable{
	public String pmmc;
	public ArrayList<QueueEntity> list;
}
