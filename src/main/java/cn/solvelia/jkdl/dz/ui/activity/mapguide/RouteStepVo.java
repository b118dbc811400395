/*
 * Holds one route's step instructions, travel time, total distance and destination text as a
 * serializable value.
 */
package cn.solvelia.jkdl.dz.ui.activity.mapguide;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteStepVo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
     * 交通指示
     */
    public ArrayList<String> steps;
    /**
     * 所需时间
     */
    public String time;
    /**
     * 总路程
     */
    public String distance;
    /**
     * 目的地
     */
    public String endtext;
    
    /**
     * Starts with an empty steps list, so callers can add to it straight away.
     */
    public RouteStepVo(){
    	steps = new ArrayList<String>();
	}
}
