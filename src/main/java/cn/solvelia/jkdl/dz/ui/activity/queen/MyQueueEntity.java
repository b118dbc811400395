/*
 * Serializable holder for two public lists of QueueEntity, wddl and gzdl.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import java.io.Serializable;
import java.util.List;

public class MyQueueEntity implements Serializable {
	public List<QueueEntity> wddl;
	public List<QueueEntity> gzdl;
}
